// Stand-in for the Tencent QQ open SDK (open_sdk.jar): only what the app calls.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No QQ client here: login signs in at once with a stand-in token, shares are recorded, and every call
 * answers onComplete on the main thread.
 */
public class Tencent {
	private final String appId;
	private final QQToken token = new QQToken();
	private String openId;
	private final List<Bundle> shares = Collections.synchronizedList(new ArrayList<Bundle>());
	private final Handler handler = new Handler(Looper.getMainLooper());

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public String getAppId() {
		return appId;
	}

	public String getOpenId() {
		return openId;
	}

	public QQToken getQQToken() {
		return token;
	}

	public boolean isSessionValid() {
		return token.getAccessToken() != null;
	}

	/**
	 * Unlike the real SDK, which opens the QQ client or a web page to authorize, this stub signs
	 * in at once and ignores the activity and scope.
	 */
	public void login(Activity activity, String scope, IUiListener listener) {
		openId = "standin-openid";
		token.setAccessToken("standin-token-" + appId);
		complete(listener, json("openid", openId, "access_token", token.getAccessToken()));
	}

	public void logout(Context context) {
		openId = null;
		token.setAccessToken(null);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * The url, params and method are ignored here: the real SDK sends the request to the Open API,
	 * while this stub answers only "ret" and "openid".
	 */
	public void requestAsync(String url, Object params, String method, final IRequestListener listener, Object state) {
		final JSONObject answer = json("openid", openId);
		handler.post(new Runnable() {
			public void run() {
				listener.onComplete(answer);
			}
		});
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		share("qq", params, listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		share("qzone", params, listener);
	}

	private void share(String target, Bundle params, IUiListener listener) {
		Bundle shared = new Bundle(params);
		shared.putString("target", target);
		shares.add(shared);
		complete(listener, json("target", target));
	}

	private void complete(final IUiListener listener, final JSONObject answer) {
		handler.post(new Runnable() {
			public void run() {
				listener.onComplete(answer);
			}
		});
	}

	private static JSONObject json(String... keysAndValues) {
		try {
			JSONObject json = new JSONObject().put("ret", 0);
			for (int i = 0; i < keysAndValues.length; i += 2) {
				json.put(keysAndValues[i], keysAndValues[i + 1]);
			}
			return json;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** For tests: the shares made, each a copy of its params plus "target" = "qq" or "qzone". */
	public List<Bundle> getShares() {
		return new ArrayList<Bundle>(shares);
	}
}
