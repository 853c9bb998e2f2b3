/*
 * Holds two keys for the official-site view: its link and its layout style.
 */
package com.zalrorix.raindrop3.service.constant;

public interface OfficalApiConstant {
    public static final String URL = "url";
    public static final String STYLE = "style";// 0为上下结构 1 为左右结构
}
