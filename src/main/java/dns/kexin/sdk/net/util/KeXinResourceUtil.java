/*
 * Looks up resources by name and type in the app's own package, using a new wrapper for each
 * getInstance call.
 */
package dns.kexin.sdk.net.util;

import android.content.Context;

/**
 * 按名称查找资源(在应用自身的包名下)
 */
public class KeXinResourceUtil {
	private Context context;

	private KeXinResourceUtil(Context context) {
		this.context = context;
	}

	public static KeXinResourceUtil getInstance(Context context) {
		return new KeXinResourceUtil(context);
	}

	private int getId(String name, String type) {
		// getIdentifier returns 0 for an unknown name.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public int getLayoutId(String name) {
		return getId(name, "layout");
	}

	public int getViewId(String name) {
		return getId(name, "id");
	}

	public String getString(String name) {
		// An unknown name gives id 0, which getString rejects with Resources.NotFoundException.
		return context.getResources().getString(getId(name, "string"));
	}
}
