// Stand-in for the Sina Weibo SDK's sign-in (com.sina.weibo.sdk.auth.sso.SsoHandler): grants at once, no Weibo client or web page.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
	public static final String TOKEN = "sina-standin-token";

	public SsoHandler(Activity activity, String appKey) {
	}

	public void authorize(WeiboAuthListener listener) {
		Bundle values = new Bundle();
		values.putString("access_token", TOKEN);
		values.putString("expires_in", "86400");
		values.putString("uid", "1000");
		listener.onComplete(values);
	}

	/** the real SDK finishes a client sign-in here; the stand-in has already answered */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
