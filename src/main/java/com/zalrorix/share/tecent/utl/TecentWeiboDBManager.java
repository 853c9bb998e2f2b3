/*
 * Keeps the Tencent Weibo open id, token and absolute expiry time in a private preferences file.
 */
package com.zalrorix.share.tecent.utl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 腾讯微博授权信息的保存（SharedPreferences）
 */
public class TecentWeiboDBManager {

	private static final String KEY_TOKEN = "access_token";
	private static final String KEY_EXPIRES = "expires_at";
	private SharedPreferences prefs;

	public TecentWeiboDBManager(Context context) {
		prefs = context.getSharedPreferences("tecent_weibo", Context.MODE_PRIVATE);
	}

	public void saveToken(String openId, String accessToken, long expiresIn) {
		// expiresIn is in seconds: 3600 stores now plus 3,600,000 ms.
		prefs.edit().putString("open_id", openId).putString(KEY_TOKEN, accessToken)
				.putLong(KEY_EXPIRES, System.currentTimeMillis() + expiresIn * 1000).commit();
	}

	/** 有效的令牌，未授权或已过期时返回null */
	public String getToken() {
		// Expiry is checked first; a missing expiry reads as 0, so no token is returned.
		if (prefs.getLong(KEY_EXPIRES, 0) < System.currentTimeMillis()) {
			return null;
		}
		return prefs.getString(KEY_TOKEN, null);
	}

	/** 清除授权（注销） */
	public void clearDB() {
		// Removes every entry in the file, open id included.
		prefs.edit().clear().commit();
	}
}
