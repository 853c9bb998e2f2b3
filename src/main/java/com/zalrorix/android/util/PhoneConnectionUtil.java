/*
 * Reports the active network's type name, or "none" when there is no connectivity service, no
 * active network, or the network is not connected.
 */
package com.zalrorix.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class PhoneConnectionUtil {

	/**
	 * 当前网络类型（WIFI、MOBILE…），没有网络返回"none"
	 */
	public static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		return info.getTypeName();
	}
}
