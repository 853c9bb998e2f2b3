package com.zalrorix.android.api.constant;

/**
 * 日志上传接口常量（使用处已内联）
 */
public interface LogApiConstant {
}
