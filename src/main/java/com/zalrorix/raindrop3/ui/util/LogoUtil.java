/*
 * Reads the app_logo_text string resource: isText reports whether it is non-empty, meaning a text
 * logo is configured, and getText returns the string as is.
 */
package com.zalrorix.raindrop3.ui.util;

import android.content.Context;
import android.text.TextUtils;

import raindrop3.dns.com.R;

/**
 * logo工具包
 */
public class LogoUtil {

    /**
     * 是否文字标识
     * 
     * @param context
     * @return true-是；false-否
     */
    public boolean isText(Context context) {
        String textFlag = context.getString(R.string.app_logo_text);
        return !TextUtils.isEmpty(textFlag);
    }

    /**
     * 获取logo文本
     * 
     * @param context
     * @return
     */
    public String getText(Context context) {
        return context.getString(R.string.app_logo_text);
    }

}
