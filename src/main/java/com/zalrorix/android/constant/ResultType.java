/*
 * Lists the kinds of response data a network request can expect.
 */
package com.zalrorix.android.constant;

/**
 * 网络请求期望的返回数据类型
 */
public enum ResultType {
	XML, JSON, NONE
}
