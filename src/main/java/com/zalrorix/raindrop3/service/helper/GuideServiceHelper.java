/*
 * Stores the app's version code in shared preferences and later compares the stored value against
 * the running version.
 */
package com.zalrorix.raindrop3.service.helper;

import android.content.Context;

import com.zalrorix.android.base.db.SharePreferencesDB;
import com.zalrorix.android.util.AppUtil;

public class GuideServiceHelper {
	public static void noInstall(Context context){
		SharePreferencesDB.newInstance(context).saveValue(IS_INSTALL, AppUtil.getVersionCode(context));
	}
	public static boolean isInstall(Context context){
		int versionCode=SharePreferencesDB.newInstance(context).getIntValue(IS_INSTALL);
		// True only when the stored code is at least the current one. For example, stored 5 with
		// running 6 gives false, so an upgrade reads as not installed.
		return versionCode>=AppUtil.getVersionCode(context);
	}
	public final static String IS_INSTALL="isInstall";
}
