/*
 * Reads and writes a boolean update-in-progress flag in SharePreferencesDB under the key held by
 * IS_UPDATE_ING, calling newInstance on each access.
 */
package com.zalrorix.android.service.helper;

import android.content.Context;

import com.zalrorix.android.base.db.SharePreferencesDB;

public class UpdateServiceHelper {
	public static String IS_UPDATE_ING = "isUpdateIng";

	public static boolean getUpdateIng(Context context) {
		return SharePreferencesDB.newInstance(context).getBooleanValue(
				IS_UPDATE_ING);
	}

	public static void updateIng(Context context, boolean isUpdateIng) {
		SharePreferencesDB.newInstance(context).saveValue(IS_UPDATE_ING,
				isUpdateIng);
	}

}
