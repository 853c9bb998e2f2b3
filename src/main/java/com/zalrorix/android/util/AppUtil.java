/*
 * Thin static wrappers over Context and PackageManager for this app's own package. The version
 * getters share getPackageInfo and fall back to 0 or an empty string when the lookup fails.
 */
package com.zalrorix.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息：包名、应用名、版本号
 */
public class AppUtil {

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		// A null versionName is also mapped to "", so callers never receive null.
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Flags 0 asks for the basic PackageInfo only; a NameNotFoundException is printed and
			// turned into null.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
