package com.zalrorix.android.api.constant;

/**
 * 版本更新接口常量（使用处已内联）
 */
public interface UpdateApiConstant {
}
