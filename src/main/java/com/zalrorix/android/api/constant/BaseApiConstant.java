package com.zalrorix.android.api.constant;

/**
 * 网络接口公共常量
 */
public interface BaseApiConstant {
	/** 连接、读写超时的默认值（毫秒），超时参数为-1时使用 */
	int DEFAULT_TIME_OUT = 10000;
}
