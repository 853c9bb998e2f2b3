/*
 * Selects the transport used by the network layer; the enum has two constants and no behaviour of
 * its own.
 */
package com.zalrorix.android.service.helper;

/**
 * 网络请求方式：HTTP_CONNECTION 用HttpURLConnection发送xml字符串；HTTP_CLIENT 用HttpClient发送表单
 */
public enum NetReqType {
	HTTP_CONNECTION, HTTP_CLIENT
}
