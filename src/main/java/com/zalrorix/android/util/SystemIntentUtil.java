/*
 * Opens system apps for dialing, texting, email, web pages and the home screen. Every method
 * builds an Intent and passes it to start. start adds NEW_TASK when the context is not an
 * Activity, and it logs instead of crashing when no app can handle the intent.
 */
package com.zalrorix.android.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * 调用系统功能（电话、短信、邮件、浏览器、桌面）
 */
public class SystemIntentUtil {

	/** 打开拨号界面 */
	public static void gotoTel(Context context, String tel) {
		// ACTION_DIAL only fills in the number and the user presses call, so no call permission is
		// needed.
		start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
	}

	/** 打开短信编辑界面 */
	public static void goSMS(Context context, String phone, String content) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
		// sms_body is the extra that messaging apps commonly read as prefilled text.
		intent.putExtra("sms_body", content);
		start(context, intent);
	}

	/** 写邮件（无收件人） */
	public static void goEmail(Context context, String subject, String text) {
		// An empty recipient gives the bare mailto: URI, leaving the user to choose the address.
		goEmail(context, "", subject, text, null, null);
	}

	/** 写邮件给email，cc/bcc可为null */
	public static void goEmail(Context context, String email, String subject, String text, String[] cc, String[] bcc) {
		// SENDTO with a mailto: URI restricts the handlers to email apps.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		if (cc != null) {
			intent.putExtra(Intent.EXTRA_CC, cc);
		}
		if (bcc != null) {
			intent.putExtra(Intent.EXTRA_BCC, bcc);
		}
		start(context, intent);
	}

	/** 用浏览器打开url */
	public static void openBrowser(Context context, String url) {
		start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** 回到桌面 */
	public static void goHome(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		start(context, intent);
	}

	private static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			// Starting an activity from a non-Activity context needs NEW_TASK, otherwise
			// startActivity throws.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// A missing handler, such as no installed mail app, is logged and otherwise ignored.
			Log.e("SystemIntentUtil", "no activity for " + intent, e);
		}
	}
}
