/*
 * Builds the verification request body from the package name, the application label and the
 * version name.
 */
package dns.kexin.sdk.net.util;

import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

public class KeXinReqJsonUtil {

	/**
	 * 可信认证请求体：{"appPackage":包名,"appName":应用名,"appVersion":版本名}
	 */
	public static String getJson(Context context) {
		JSONObject json = new JSONObject();
		PackageManager pm = context.getPackageManager();
		String appVersion = "";
		try {
			// If the package lookup fails, appVersion stays "". A null versionName is turned into
			// "" below.
			appVersion = pm.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		try {
			json.put("appPackage", context.getPackageName());
			json.put("appName", String.valueOf(context.getApplicationInfo().loadLabel(pm)));
			json.put("appVersion", appVersion == null ? "" : appVersion);
		} catch (JSONException e) {
		}
		// Keys put before a JSONException are kept in the returned text.
		return json.toString();
	}
}
