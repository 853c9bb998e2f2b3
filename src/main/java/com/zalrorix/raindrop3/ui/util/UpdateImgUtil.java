/*
 * Loads images asynchronously for a screen identified by TAG and puts each bitmap into the
 * ImageView whose tag equals its URL, optionally fading it in. updateImage records every requested
 * URL in urls, asks AsyncTaskLoaderImage to load it, and posts the result to handler so views are
 * touched on that handler's thread. recycleBitmaps hands the same TAG and URL map back to the
 * loader. A BitmapBackListener, if set, receives each usable bitmap before the view is updated.
 */
package com.zalrorix.raindrop3.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.zalrorix.android.util.AsyncTaskLoaderImage;

import java.util.HashMap;
import java.util.Map;

public class UpdateImgUtil {

    private Context context = null;
    /**
     * Keys are the URLs requested through updateImage and values are always null, so the map acts
     * as the set of URLs passed to recycleBitmaps.
     */
    private Map<String, String> urls = null;
    private String TAG = null;
    /**
     * Bound to the Looper of the constructing thread; load results are posted here, so create this
     * object on the UI thread.
     */
    private Handler handler = new Handler();
    private boolean isAnimation = false;
    private final int ANIMATION_DURATION = 200;
    private BitmapBackListener bitmapListener = null;

    public UpdateImgUtil(String TAG, Context context) {
        this.TAG = TAG;
        this.context = context;
        urls = new HashMap<String, String>();
    }

    public void setBitmapBackListener(BitmapBackListener bitmapListener) {
        this.bitmapListener = bitmapListener;
    }

    public Context getContext() {
        return context;
    }

    public void updateImage(final String imgUrl, final View convertView) {
        // Recorded before loading so a later recycleBitmaps covers this URL even if the load has
        // not finished.
        urls.put(imgUrl, null);
        AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, imgUrl,
                new AsyncTaskLoaderImage.BitmapImageCallback() {

                    @Override
                    public void onImageLoaded(final Bitmap bitmap,
                            final String url) {
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                // A null or already recycled bitmap is dropped: neither the
                                // listener nor the view is called.
                                if (null != bitmap && !bitmap.isRecycled()) {
                                    if (null != bitmapListener) {
                                        bitmapListener.back(bitmap, url);
                                    }
                                    if (null != convertView) {
                                        // The view is looked up by tag only when the result
                                        // arrives, so a reused row whose ImageView now carries
                                        // another URL as its tag keeps its image.
                                        ImageView imageViewByTag = (ImageView) convertView
                                                .findViewWithTag(imgUrl);
                                        if (imageViewByTag != null) {
                                            // 是否变化图像
                                            if (isAnimation) {
                                                // When enableAnimation was called, cross-fades from
                                                // a ColorDrawable layer to the bitmap over
                                                // ANIMATION_DURATION, 200 ms.
                                                TransitionDrawable td = new TransitionDrawable(
                                                        new Drawable[] {
                                                                new ColorDrawable(
                                                                        android.R.color.transparent),
                                                                new BitmapDrawable(
                                                                        context.getResources(),
                                                                        bitmap), });
                                                imageViewByTag
                                                        .setImageDrawable(td);
                                                td.startTransition(ANIMATION_DURATION);
                                            } else {
                                                imageViewByTag
                                                        .setImageBitmap(bitmap);
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 回收bitmap
     */
    public void recycleBitmaps() {
        AsyncTaskLoaderImage.getInstance(context).recycleBitmaps(TAG, urls);
    }

    /**
     * 开启动画
     */
    public void enableAnimation() {
        isAnimation = true;
    }

    /**
     * 关闭动画
     */
    public void unenableAnimation() {
        isAnimation = false;
    }

    public interface BitmapBackListener {
        void back(Bitmap bitmap, String url);
    }
}
