/*
 * Shows Android toasts, either from a plain message or from a resource name resolved through
 * ResourceUtil, with a short or caller-chosen duration.
 */
package com.zalrorix.android.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示用的工具类
 */
public class ToastUtil {


	public static void warnMessageById(Context context, String resId){
		// The name is resolved with ResourceUtil's getStringId on each call. Overloads without a
		// duration use Toast.LENGTH_SHORT.
		Toast.makeText(context, ResourceUtil.getInstance(context).getStringId(resId), Toast.LENGTH_SHORT).show();
	}
	
	public static void warnMessageById(Context context, String resId, int duration){
		Toast.makeText(context, ResourceUtil.getInstance(context).getStringId(resId), duration).show();
	}
	
	public static void warnMessageByStr(Context context, String msg){
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	public static void warnMessageByStr(Context context, String msg, int duration){
		Toast.makeText(context, msg, duration).show();
	}
	
}
