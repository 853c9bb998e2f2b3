/*
 * Holds one string constant, a delimiter, which classes implementing this interface inherit.
 */
package com.zalrorix.raindrop3.service.constant;

public interface MessageApiConstant {
    public static final String SUBSCRIPTION_SEGMENTATION = ">>>";// 接口中分割订阅字段的标签

}
