// Stand-in for the Baidu map SDK internal class com.baidu.platform.comapi.a.a (BaiduLBS_Android.jar):
// only what the decompiled b.java in this package uses.
package com.baidu.platform.comapi.a;

import com.baidu.mapapi.http.HttpClient;

public class a {
	public interface a_2 {
		void a(HttpClient.HttpStateError error);
	}

	/** The SDK's check of a server answer: an empty answer is a request error. */
	static HttpClient.HttpStateError access$3200(a owner, String rsp) {
		return rsp == null || rsp.length() == 0 ? HttpClient.HttpStateError.REQUEST_ERROR : HttpClient.HttpStateError.NO_ERROR;
	}
}
