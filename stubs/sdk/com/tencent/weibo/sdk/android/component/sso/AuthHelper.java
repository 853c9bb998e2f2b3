// Stand-in for the Tencent Weibo SDK's sign-in (com.tencent.weibo.sdk.android.component.sso.AuthHelper): grants at once.
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

public class AuthHelper {
	public static final String TOKEN = "tecent-standin-token";

	public interface OnAuthListener {
		void onAuthPassed(String openId, String accessToken, long expiresIn);
	}

	/** sso: through the installed Tencent Weibo client, else through the web page; the stand-in grants either way */
	public static void auth(Context context, boolean sso, OnAuthListener listener) {
		listener.onAuthPassed("standin-openid", TOKEN, 604800);
	}
}
