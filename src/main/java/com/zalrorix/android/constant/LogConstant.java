package com.zalrorix.android.constant;

/**
 * 日志相关常量（使用处已内联）
 */
public interface LogConstant {
}
