/*
 * Starts Tencent Weibo authorization. isSupportSSO finds the client app by its package name, and
 * authSSO and auth call AuthHelper.auth with the flag set to true or false.
 */
package com.zalrorix.share.tecent.utl;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.weibo.sdk.android.component.sso.AuthHelper;

/**
 * 腾讯微博授权：装有腾讯微博客户端时走客户端授权(SSO)，否则走网页授权
 */
public class TecentWeiboApi {

	/** 腾讯微博客户端包名 */
	private static final String WEIBO_PACKAGE = "com.tencent.WBlog";
	private Context context;
	private AuthHelper.OnAuthListener listener;

	public TecentWeiboApi(Context context, AuthHelper.OnAuthListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public boolean isSupportSSO() {
		try {
			// getPackageInfo throws NameNotFoundException when the package is not installed.
			context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void authSSO() {
		AuthHelper.auth(context, true, listener);
	}

	public void auth() {
		AuthHelper.auth(context, false, listener);
	}
}
