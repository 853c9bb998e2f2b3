/*
 * Sina Weibo sharing. Authorization goes through SsoHandler, and its result must be passed back
 * through sinaCallBack from the activity's onActivityResult. On success the token and its expiry
 * time are saved in private preferences and reloaded into accessToken, which canSinaAuthorize and
 * shareContent use. Share outcomes are shown as toasts and forwarded to the optional listener.
 */
package com.zalrorix.share.sina.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.raindrop3.ui.activity.BaseShareActivity;

/**
 * 新浪微博分享：授权令牌保存在SharedPreferences中，直到注销
 */
public class SinaShareUtil {

	/**
	 * A file used only for this data, so the clear() in loginOutSina removes exactly these
	 * entries.
	 */
	private static final String PREFS = "sina_weibo";
	private static final String KEY_TOKEN = "access_token";
	private static final String KEY_EXPIRES = "expires_at";

	private BaseShareActivity activity;
	private SharedPreferences prefs;
	private SsoHandler ssoHandler;
	private SinaShareListener sinaShareListener;
	/** 当前有效的令牌，未授权或已过期时为null */
	private String accessToken;

	public SinaShareUtil(BaseShareActivity activity) {
		this.activity = activity;
		prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		resetSinaInfo();
	}

	/** 重新读取保存的授权信息（过期的令牌视为未授权） */
	public void resetSinaInfo() {
		accessToken = prefs.getString(KEY_TOKEN, null);
		// A missing expiry reads as 0, which is always in the past, so the token counts as absent.
		if (accessToken != null && prefs.getLong(KEY_EXPIRES, 0) < System.currentTimeMillis()) {
			accessToken = null;
		}
	}

	/** 是否需要授权（没有有效令牌时返回true） */
	public boolean canSinaAuthorize() {
		return accessToken == null;
	}

	/** 授权，成功后保存令牌并通知shareValues */
	public void authorizedSina() {
		// The app key comes from the string resource named weibo_sina_key.
		ssoHandler = new SsoHandler(activity, ResourceUtil.getInstance(activity).getString("weibo_sina_key"));
		ssoHandler.authorize(new WeiboAuthListener() {
			@Override
			public void onComplete(Bundle values) {
				String token = values.getString(KEY_TOKEN);
				// expires_in is in seconds: "7200" stores now plus 7,200,000 ms. A missing value
				// becomes "0".
				long expiresIn = Long.parseLong(values.getString("expires_in", "0"));
				prefs.edit().putString(KEY_TOKEN, token)
						.putLong(KEY_EXPIRES, System.currentTimeMillis() + expiresIn * 1000).commit();
				// Reloads so that canSinaAuthorize sees the new token at once.
				resetSinaInfo();
				if (sinaShareListener != null) {
					sinaShareListener.shareValues(values);
				}
			}
		});
	}

	/** 客户端授权返回（onActivityResult） */
	public void sinaCallBack(int requestCode, int resultCode, Intent data) {
		// Results that arrive when no authorization was started here are ignored.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/** 注销：清除保存的授权 */
	public void loginOutSina() {
		prefs.edit().clear().commit();
		accessToken = null;
	}

	public void shareContent(String content) {
		// Uses the token held right now, so callers should check canSinaAuthorize first.
		new StatusesAPI(accessToken).update(content, new RequestListener() {
			@Override
			public void onComplete(String response) {
				Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
				if (sinaShareListener != null) {
					sinaShareListener.shareSuccess();
				}
			}

			@Override
			public void onWeiboException(Exception e) {
				Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
				if (sinaShareListener != null) {
					sinaShareListener.shareFail();
				}
			}
		});
	}

	public void setSinaShareListener(SinaShareListener sinaShareListener) {
		this.sinaShareListener = sinaShareListener;
	}

	public interface SinaShareListener {
		void shareSuccess();
		void shareFail();
		/** 授权完成，values为授权返回的信息 */
		void shareValues(Bundle values);
	}
}
