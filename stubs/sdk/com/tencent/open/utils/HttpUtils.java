// Stand-in for the Tencent QQ open SDK (open_sdk.jar): only what the app calls.
package com.tencent.open.utils;

public class HttpUtils {
	public static class HttpStatusException extends Exception {
	}

	public static class NetworkUnavailableException extends Exception {
	}
}
