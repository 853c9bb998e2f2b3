/*
 * Looks up resource ids by name at run time through Resources.getIdentifier in the app's own
 * package; each typed getter passes its type string to getId. Failed lookups return 0 and are
 * logged. One instance is cached and rebuilt whenever a different application context arrives.
 */
package com.zalrorix.android.util;

import android.content.Context;
import android.util.Log;

/**
 * 按名称查找资源（getIdentifier，包名为context.getPackageName()），库代码不依赖R类
 */
public class ResourceUtil {
	private static ResourceUtil resourceUtil;
	private Context context;

	private ResourceUtil(Context context) {
		this.context = context;
	}

	public static synchronized ResourceUtil getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if (appContext == null) {
			appContext = context;
		}
		// The instance is rebuilt only when the context differs, so repeated calls from the same
		// app reuse it.
		if (resourceUtil == null || resourceUtil.context != appContext) {
			resourceUtil = new ResourceUtil(appContext);
		}
		return resourceUtil;
	}

	private int getId(String name, String type) {
		int id = context.getResources().getIdentifier(name, type, context.getPackageName());
		// 0 is never a valid resource id, so it marks a missing name; the caller receives it
		// unchanged.
		if (id == 0) {
			Log.e("ResourceUtil", "no " + type + " resource named " + name);
		}
		return id;
	}

	/**
	 * 取字符串资源的内容
	 */
	public String getString(String name) {
		// When the name is missing, the id is 0 and getString throws Resources.NotFoundException.
		return context.getResources().getString(getStringId(name));
	}

	public int getStringId(String name) {
		return getId(name, "string");
	}

	public int getLayoutId(String name) {
		return getId(name, "layout");
	}

	public int getViewId(String name) {
		return getId(name, "id");
	}

	public int getDrawableId(String name) {
		return getId(name, "drawable");
	}

	public int getStyleId(String name) {
		return getId(name, "style");
	}

	public int getDimenId(String name) {
		return getId(name, "dimen");
	}
}
