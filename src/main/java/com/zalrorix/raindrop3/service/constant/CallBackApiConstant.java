/*
 * Holds one string key, the feedback field name, for callbacks.
 */
package com.zalrorix.raindrop3.service.constant;

/**
 * 回调语句的静态变量定义
 *
 */
public interface CallBackApiConstant {
    public static final String FEED_BACK = "feedback";
}
