/*
 * Thin wrapper over the private preferences file named by PREFERENCES_NAME; every instance from
 * newInstance reads and writes the same file.
 */
package com.zalrorix.android.base.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单的键值存储（SharedPreferences）
 */
public class SharePreferencesDB {
	private static final String PREFERENCES_NAME = "dns_preferences";
	private SharedPreferences settings;

	private SharePreferencesDB(Context context) {
		settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static SharePreferencesDB newInstance(Context context) {
		return new SharePreferencesDB(context);
	}

	public boolean getBooleanValue(String key) {
		// Missing keys read as false here and as 0 in getIntValue.
		return settings.getBoolean(key, false);
	}

	public int getIntValue(String key) {
		return settings.getInt(key, 0);
	}

	public void saveValue(String key, boolean value) {
		// commit writes synchronously on the calling thread, one write per save.
		settings.edit().putBoolean(key, value).commit();
	}

	public void saveValue(String key, int value) {
		settings.edit().putInt(key, value).commit();
	}
}
