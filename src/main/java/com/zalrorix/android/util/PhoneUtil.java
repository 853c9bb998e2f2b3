/*
 * Collects device details: a stable identifier, manufacturer and model, OS release, and display
 * metrics read from the current Resources. getIMEI returns the system ANDROID_ID when it is
 * present. Otherwise it returns a random id persisted in a private preferences file, so the
 * fallback id stays the same until app data is cleared.
 */
package com.zalrorix.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * 设备信息：设备标识、屏幕尺寸、系统版本
 */
public class PhoneUtil {
	private static final String DEVICE_PREFERENCES = "device_preferences";
	private static final String DEVICE_ID = "device_id";

	/**
	 * 设备唯一标识：ANDROID_ID，取不到时生成一个UUID保存下来，以后一直使用
	 */
	public static String getIMEI(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!TextUtils.isEmpty(id)) {
			return id;
		}
		SharedPreferences settings = context.getSharedPreferences(DEVICE_PREFERENCES, Context.MODE_PRIVATE);
		id = settings.getString(DEVICE_ID, null);
		// Only the first call without an ANDROID_ID creates an id; later calls read the stored
		// one.
		if (id == null) {
			// Removing the dashes leaves a 32-character hex string.
			id = UUID.randomUUID().toString().replace("-", "");
			// commit writes synchronously, so the id is saved before it is returned.
			settings.edit().putString(DEVICE_ID, id).commit();
		}
		return id;
	}

	public static String getPhoneType() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String getSDKVersionName() {
		return Build.VERSION.RELEASE;
	}

	public static int dip2px(Context context, float dip) {
		// Adding 0.5 before truncation rounds to the nearest pixel: 3 dip at density 1.5 gives 4.5
		// + 0.5 = 5.0, which becomes 5, while 10 dip gives 15.5, which becomes 15.
		return (int) (dip * getDisplayDensity(context) + 0.5f);
	}

	public static float getDisplayDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int getDisplayDensityDpi(FragmentActivity activity) {
		return activity.getResources().getDisplayMetrics().densityDpi;
	}

	public static int getDisplayWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getDisplayHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
}
