/*
 * Abstract BroadcastReceiver that turns MessageManager's broadcasts into callbacks: an intent
 * carrying the login extra goes to onLogin, any other to onMsg with the message, time and image
 * URL extras. The package-private constants are the action suffix and extra keys MessageManager
 * uses.
 */
package com.zalrorix.android.message.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 消息服务的接收器：MessageManager 以广播把登录结果和新消息送到主线程，这里分发给 onLogin/onMsg
 */
public abstract class MessageReceiver extends BroadcastReceiver {
	static final String ACTION = ".message.MessageReceiver";
	static final String EXTRA_LOGIN = "login";
	static final String EXTRA_MSG = "msg";
	static final String EXTRA_TIME = "time";
	static final String EXTRA_IMG_URL = "imgUrl";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.hasExtra(EXTRA_LOGIN)) {
			onLogin(intent.getStringExtra(EXTRA_LOGIN));
		} else {
			onMsg(intent.getStringExtra(EXTRA_MSG), intent.getStringExtra(EXTRA_TIME), intent.getStringExtra(EXTRA_IMG_URL));
		}
	}

	/**
	 * 已连上消息服务
	 * @param login 登录的用户
	 */
	public abstract void onLogin(String login);

	/**
	 * 收到新消息
	 */
	public abstract void onMsg(String msg, String time, String imgUrl);
}
