/*
 * Maps a request's error code to a KeXinErrorModel with the message to show.
 */
package dns.kexin.sdk.net.util;

import dns.kexin.sdk.net.model.KeXinErrorModel;

/**
 * 可信认证错误编码转换
 */
public class KeXinErrorCodeUtil {

	/**
	 * @param returnCode 请求返回的错误编码
	 * @return KeXinErrorModel，result 为错误编码，message 为提示文字
	 */
	public static Object getError(String returnCode) {
		KeXinErrorModel errorModel = new KeXinErrorModel();
		// A null or unrecognised code becomes "100003" and falls to the last branch. For example,
		// "999" gives result "100003" with 获取数据异常.
		if (returnCode == null || !isError(returnCode)) {
			returnCode = "100003";
		}
		// Both connection codes report "connection_fail", so "local_connection_fail" comes back as
		// "connection_fail".
		if (returnCode.equals("connection_fail")
				|| returnCode.equals("local_connection_fail")) {
			errorModel.setResult("connection_fail");
			errorModel.setMessage("网络连接失败，请检查网络");
		} else if (returnCode.equals("100001")) {
			errorModel.setResult(returnCode);
			errorModel.setMessage("网络连接超时");
		} else if (returnCode.equals("100002")) {
			errorModel.setResult(returnCode);
			errorModel.setMessage("服务器没有返回数据");
		} else {
			errorModel.setResult(returnCode);
			errorModel.setMessage("获取数据异常");
		}
		return errorModel;
	}

	/**
	 * Only these five codes count as errors; the argument must not be null.
	 */
	public static boolean isError(String returnCode) {
		return returnCode.equals("connection_fail")
				|| returnCode.equals("local_connection_fail")
				|| returnCode.equals("100001")
				|| returnCode.equals("100002")
				|| returnCode.equals("100003");
	}
}
