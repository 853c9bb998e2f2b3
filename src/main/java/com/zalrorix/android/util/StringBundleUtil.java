/*
 * Loads a string resource and fills its numbered {n} placeholders with the given values.
 */
package com.zalrorix.android.util;

import android.content.Context;

public class StringBundleUtil {
	/**
	 * 凭借参数， 不支持分组
	 * 
	 * @param res
	 * @param params
	 * @param context
	 * @return
	 */
	public static String resolveString(int res, String[] params, Context context) {
		String result = context.getResources().getString(res);
		for (int i = 0; i < params.length; i++) {
			// The passes run in order, so "{0} and {1}" with params ["{1}", "x"] becomes "{1} and
			// {1}" and then "x and x".
			result = result.replace("{" + i + "}", params[i]);
		}
		return result;
	}
	
	public static String resolveString(int res, String param, Context context) {
		String result = context.getResources().getString(res);
		result = result.replace("{0}", param);
		return result;
	}
}
