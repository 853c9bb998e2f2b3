// Stand-in for the Baidu map SDK (BaiduLBS_Android.jar): only what com/baidu/platform/comapi/a/b.java uses.
package com.baidu.mapapi.http;

public class HttpClient {
	public enum HttpStateError {
		NO_ERROR, REQUEST_ERROR
	}

	public static abstract class ProtoResultCallback {
		public abstract void onSuccess(String result);

		public abstract void onFailed(HttpStateError error);
	}
}
