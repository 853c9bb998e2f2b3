/*
 * Keeps the logged-in user as one string in private preferences; a non-empty value means logged
 * in. Logging out removes it and broadcasts a logout, autoLogin re-broadcasts a member login for a
 * saved user, and saveUser stores without broadcasting. Broadcasts carry loginType and isAuto
 * extras.
 */
package com.zalrorix.android.interceptor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.zalrorix.android.model.UserModel;

import java.util.regex.Pattern;

/**
 * 登录拦截：登录用户保存在SharedPreferences中，登录/退出时广播 包名+"Login.Filter"
 */
public class LoginInterceptor {
	private static final String PREFERENCES = "Login_Preferences";
	private static final String KEY_USER = "user";
	/** 登录类型：退出登录 */
	private static final int LOGIN_TYPE_LOGOUT = -1;
	/** 登录类型：会员登录 */
	private static final int LOGIN_TYPE_MEMBER = 1;
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 保存登录用户（由会员中心登录界面调用）
	 */
	public static void saveUser(Context context, String user) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(KEY_USER, user).commit();
	}

	/**
	 * 登录用户的标识(user_id)，未登录时为""
	 */
	public static String getUser(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY_USER, "");
	}

	public static boolean isLogin(Context context) {
		// Saving an empty string therefore counts as logged out.
		return getUser(context).length() > 0;
	}

	/**
	 * 登录用户，未登录时为null
	 */
	public static UserModel getLoginUser(Context context) {
		if (!isLogin(context)) {
			return null;
		}
		// Only the user name is filled, from the stored string.
		UserModel user = new UserModel();
		user.setUserName(getUser(context));
		return user;
	}

	/**
	 * 退出登录
	 */
	public static void delUser(Context context) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().remove(KEY_USER).commit();
		sendLoginBroadcast(context, LOGIN_TYPE_LOGOUT, false);
	}

	/**
	 * 自动登录：已保存用户时重新广播登录
	 */
	public static void autoLogin(Context context) {
		if (isLogin(context)) {
			sendLoginBroadcast(context, LOGIN_TYPE_MEMBER, true);
		}
	}

	/**
	 * 是否为手机号码
	 */
	public static boolean isMobileNO(String mobile) {
		// Eleven digits, starting with 1 and then a digit from 3 to 9: 13812345678 matches,
		// 12812345678 and 1381234567 do not.
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	public static void goToLogin(FragmentActivity activity) {
		startLoginActivity(activity);
	}

	/**
	 * 打开会员中心登录界面
	 */
	public static void startLoginActivity(Context context) {
		Intent intent = new Intent(context, membercentre.LoginStandInActivity.class);
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
		// startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private static void sendLoginBroadcast(Context context, int loginType, boolean isAuto) {
		// No separator is added: package a.b gives action a.bLogin.Filter.
		Intent intent = new Intent(context.getPackageName() + "Login.Filter");
		intent.putExtra("loginType", loginType);
		intent.putExtra("isAuto", isAuto);
		context.sendBroadcast(intent);
	}
}
