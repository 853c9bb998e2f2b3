/*
 * Private-preferences cache of answer strings. Each entry is keyed by tag and key joined with "|",
 * so tag "a" and key "b" use "a|b".
 */
package dns.kexin.sdk.net.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 可信认证数据的本地缓存：按标签和请求地址保存服务器返回的数据
 */
public class KeXinDataDBUtil {
	private static final String PREFS_NAME = "kexin_data";
	private SharedPreferences preferences;

	private KeXinDataDBUtil(Context context) {
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static KeXinDataDBUtil getInstance(Context context) {
		// Returns a new wrapper on each call; every wrapper reads the same preferences file.
		return new KeXinDataDBUtil(context);
	}

	/**
	 * 读取缓存，不存在时返回null
	 */
	public String getList(String tag, String key) {
		return preferences.getString(tag + "|" + key, null);
	}

	public void saveList(String tag, String key, String jsonStr) {
		preferences.edit().putString(tag + "|" + key, jsonStr).commit();
	}
}
