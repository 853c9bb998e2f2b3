// Stand-in for the Baidu map SDK (BaiduLBS_Android.jar): only what the app calls.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context appContext;

	public static void initialize(Context context) {
		appContext = context.getApplicationContext();
	}

	/** Like the real SDK, map views can only be made after initialize(Context). */
	public static void checkInitialized() {
		if (appContext == null) {
			throw new IllegalStateException("SDKInitializer.initialize(Context) was not called");
		}
	}
}
