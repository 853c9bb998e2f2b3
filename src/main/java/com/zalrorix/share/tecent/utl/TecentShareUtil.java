/*
 * Tencent Weibo sharing. TecentWeiboApi starts authorization, by the client app when it is
 * installed and by web otherwise. The listener given to it saves the token through
 * TecentWeiboDBManager and signals shareValues. shareContent reads the stored token on each call
 * and reports through toasts and the optional listener.
 */
package com.zalrorix.share.tecent.utl;

import android.widget.Toast;

import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.zalrorix.raindrop3.ui.activity.BaseShareActivity;

/**
 * 腾讯微博分享：授权令牌由TecentWeiboDBManager保存，直到注销
 */
public class TecentShareUtil {

	private BaseShareActivity activity;
	private TecentWeiboDBManager manager;
	private TecentWeiboApi tencent;
	private TecentShareListener tecentShareListener;

	public TecentShareUtil(BaseShareActivity activity) {
		this.activity = activity;
		manager = new TecentWeiboDBManager(activity);
		tencent = new TecentWeiboApi(activity, new AuthHelper.OnAuthListener() {
			@Override
			public void onAuthPassed(String openId, String accessToken, long expiresIn) {
				manager.saveToken(openId, accessToken, expiresIn);
				if (tecentShareListener != null) {
					tecentShareListener.shareValues();
				}
			}
		});
	}

	/** 是否需要授权（没有有效令牌时返回true） */
	public boolean canAuthorizeTecent() {
		// getToken already returns null for an expired token, so expiry also counts as needing
		// authorization.
		return manager.getToken() == null;
	}

	public void authorizedTecent() {
		if (tencent.isSupportSSO()) {
			tencent.authSSO();
		} else {
			tencent.auth();
		}
	}

	public void shareContent(String content) {
		new WeiboAPI(manager.getToken()).addWeibo(content, new WeiboAPI.HttpCallback() {
			@Override
			public void onResult(int ret, String msg) {
				// ret 0 means success and any other value means failure. The toast appears even
				// when no listener is set.
				Toast.makeText(activity, ret == 0 ? "分享成功" : "分享失败", Toast.LENGTH_SHORT).show();
				if (tecentShareListener == null) {
					return;
				}
				if (ret == 0) {
					tecentShareListener.shareSuccess();
				} else {
					tecentShareListener.shareFail();
				}
			}
		});
	}

	public TecentWeiboApi getTencent() {
		return tencent;
	}

	public TecentWeiboDBManager getManager() {
		return manager;
	}

	public void setTencetShareListener(TecentShareListener tecentShareListener) {
		this.tecentShareListener = tecentShareListener;
	}

	public interface TecentShareListener {
		void shareSuccess();
		void shareFail();
		/** 授权完成 */
		void shareValues();
	}
}
