/*
 * Saves the cached copy of an image URL into the system gallery on a background thread and reports
 * success or failure with a short toast. save stores the context in a field. The worker thread
 * picks the GIF or still-image cache and calls LibIOUtil.addToSysGallery. The outcome returns to
 * handler as RESULT_SUCCESS or RESULT_FAIL, and handleMessage reads that same context field to
 * show the toast.
 */
package com.zalrorix.raindrop3.ui.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.util.ImageUtil;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.android.util.StringUtil;

/**
 * 图片保存的辅助类
 */
public class ImageSaveUtil {
    private final int RESULT_SUCCESS = 0; // 添加到系统图库成功
    private final int RESULT_FAIL = 1; // 添加到系统图库失败
    private Context context = null; // 上下文
    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
     * this object; create instances on the UI thread so the toasts can be shown.
     */
    private Handler handler = new Handler() { // 消息处理器
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RESULT_SUCCESS:
                    Toast.makeText(
                            context,
                            ResourceUtil.getInstance(context).getStringId(
                                    "add_to_sys_gallery_succ"), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case RESULT_FAIL:
                    Toast.makeText(
                            context,
                            ResourceUtil.getInstance(context).getStringId(
                                    "add_to_sys_gallery_fail"), Toast.LENGTH_SHORT)
                            .show();
                    break;
            }

        }

    };

    /**
     * 存到系统图库
     * @param imageUrl
     * @param context
     */
    public void save(final String imageUrl, Context context) {
        // Set before the thread starts because handleMessage reads it later; another save call
        // replaces it, so a still pending toast uses the newest context.
        this.context = context;
        // 耗时操作放在线程里进行
        new Thread(new Runnable() {
            @Override
            public void run() {
                String fileName = ImageUtil.getPathName(imageUrl);
                boolean isSaveSucc = false;
                // 添加到系统图库
                if ("gif".equals(StringUtil.getExtensionName(fileName)
                        .toLowerCase())) {
                    // The cached file is found by joining the cache directory with the hash of the
                    // full URL, so the same URL always maps to the same cached file.
                    String gifPath = LibIOUtil.getGIFPath(context)
                            + AsyncTaskLoaderImage.getHash(imageUrl);
                    isSaveSucc = LibIOUtil.addToSysGallery(context, gifPath,
                            fileName + ".gif");
                } else {
                    String imagePath = LibIOUtil.getImagePath(context)
                            + AsyncTaskLoaderImage.getHash(imageUrl);
                    isSaveSucc = LibIOUtil.addToSysGallery(context, imagePath,
                            fileName + ".jpg");
                }
                if (isSaveSucc) {
                    handler.sendEmptyMessage(RESULT_SUCCESS);
                } else {
                    handler.sendEmptyMessage(RESULT_FAIL);
                }
            }
        }).start();
    }
}
