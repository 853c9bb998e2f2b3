package com.zalrorix.android.api.constant;

/**
 * 网络请求失败时代替返回内容的错误编码，见ErrorCodeUtil
 */
public interface BaseReturnCodeConstant {
	/** 本机没有网络 */
	String LOCAL_CONNECTION_FAIL = "local_connection_fail";
	/** 连接失败或服务器返回非200 */
	String CONNECTION_FAIL = "connection_fail";
	/** 上传失败 */
	String UPLOAD_IMAGES_FAIL = "upload_images_fail";
	/** 连接或读取超时 */
	String TIME_OUT = "100001";
	/** 返回内容为空 */
	String EMPTY_RESULT = "100002";
	/** 其他异常 */
	String OTHER_EXCEPTION = "100003";
}
