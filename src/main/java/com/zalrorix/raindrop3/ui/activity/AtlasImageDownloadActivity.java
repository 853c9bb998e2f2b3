/*
 * Shows one zoomable image passed in the intent and lets the user save it. onCreate reads the
 * "imageUrl" extra, then builds the layout with a placeholder and starts an asynchronous load
 * keyed by the class-name TAG. The loaded bitmap is shown through the handler. The download button
 * hands the same URL to ImageSaveUtil. onDestroy detaches the image before asking the loader to
 * recycle the bitmap for that TAG and URL.
 */
package com.zalrorix.raindrop3.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.raindrop3.ui.util.ImageSaveUtil;
import com.zalrorix.raindrop3.ui.widget.gestimgs.PhotoView;

import raindrop3.dns.com.R;

/**
 * 图集图片查看与下载：全屏显示 intent 中 imageUrl 的图片（可缩放），
 * 下载按钮把已缓存的图片存到系统图库
 */
public class AtlasImageDownloadActivity extends BaseRaindrop3FragmentActivity {

    private final String TAG = getClass().getName();
    private String imageUrl;
    private PhotoView imageView;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initViews and initWidgetActions, because the image load and the
        // download button both read imageUrl.
        initData();
        initViews();
        initWidgetActions();
    }

    @Override
    protected void initData() {
        imageUrl = getIntent().getStringExtra("imageUrl");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.atlas_image_download_activity);
        imageView = (PhotoView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.default_320_320);
        if (!TextUtils.isEmpty(imageUrl)) {
            AsyncTaskLoaderImage.getInstance(this).loadAsync(TAG, imageUrl, new AsyncTaskLoaderImage.BitmapImageCallback() {
                @Override
                public void onImageLoaded(final Bitmap bitmap, String url) {
                    // The bitmap is applied in a Runnable posted to handler, which is bound to the
                    // looper of the thread that constructed the activity.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A bitmap that is null, already recycled, or arrives after the
                            // activity began finishing is ignored, and the placeholder stays.
                            if (bitmap != null && !bitmap.isRecycled() && !isFinishing()) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void initWidgetActions() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.img_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(imageUrl)) {
                    new ImageSaveUtil().save(imageUrl, AtlasImageDownloadActivity.this);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The drawable is detached first, so the view no longer draws the bitmap that the next
        // line asks the loader to recycle.
        imageView.setImageDrawable(null);
        AsyncTaskLoaderImage.getInstance(this).recycleBitmap(TAG, imageUrl);
    }
}
