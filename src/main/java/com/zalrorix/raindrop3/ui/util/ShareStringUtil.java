/*
 * Builds share text by filling the share_content_str or share_app_str template through
 * StringBundleUtil.resolveString. Both templates get the app name and the download URL from
 * resources, and the content template also gets the type and text.
 */
package com.zalrorix.raindrop3.ui.util;

import android.content.Context;

import com.zalrorix.android.util.AppUtil;
import com.zalrorix.android.util.StringBundleUtil;

import raindrop3.dns.com.R;

/**
 * 分享字符串组装工具包
 */
public class ShareStringUtil {

    /**
     * 获取分享内容字符串
     * 
     * @param context
     * @return 分享内容字符串
     */
    public static String getShareContentStr(Context context, String type,
            String text) {
        // Arguments are passed in template order: app name, type, text, download URL.
        return StringBundleUtil.resolveString(R.string.share_content_str,
                new String[] { AppUtil.getAppName(context), type,
                        text,
                        context.getString(R.string.download_app_url) }, context);
    }

    /**
     * 获取应用分享字符串
     * 
     * @param context
     * @return 应用分享内容
     */
    public static String getShareAppStr(Context context) {

        return StringBundleUtil.resolveString(R.string.share_app_str,
                new String[] { AppUtil.getAppName(context),
                        context.getString(R.string.download_app_url), }, context);
    }

}
