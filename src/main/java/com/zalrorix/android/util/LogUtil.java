/*
 * Forwards messages to android.util.Log; String.valueOf makes a null message print as "null".
 */
package com.zalrorix.android.util;

import android.util.Log;

/**
 * logcat输出
 */
public class LogUtil {

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
