/*
 * Looks up one application meta-data entry from the manifest and returns it as text, or null when
 * it is absent.
 */
package com.zalrorix.raindrop3.service.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 推送工具
 */
public class PushUtil {

	/**
	 * 读取AndroidManifest中application的meta-data，没有时返回null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai.metaData != null && ai.metaData.get(metaKey) != null) {
				// String.valueOf turns any stored type into text, so an integer entry 12345 comes
				// back as "12345".
				return String.valueOf(ai.metaData.get(metaKey));
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		// An unknown package name ends up here too, giving the same null as a missing key.
		return null;
	}
}
