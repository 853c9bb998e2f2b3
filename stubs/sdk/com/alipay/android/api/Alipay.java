// Stand-in for the Alipay mobile payment SDK (alipay_msp.jar and its Alipay/PartnerConfig helpers): only what the app calls.
package com.alipay.android.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Pays nothing: every payment answers "unpaid" (6001, user left the payment) on the main thread, unless a test
 * called answerPaidForTest(true) (then "paid", 9000).
 */
public class Alipay {
	private static boolean answerPaid;
	private static String lastTradeNo;

	public Alipay(Activity activity) {
	}

	public void payByAlipay(String outTradeNo, String subject, String body, String price, final PayResultInterface back) {
		lastTradeNo = outTradeNo;
		final boolean paid = answerPaid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				back.result(paid, paid ? 9000 : 6001);
			}
		});
	}

	/** For tests only: make later payments answer paid (true) or unpaid (false, the default). */
	public static void answerPaidForTest(boolean paid) {
		answerPaid = paid;
	}

	/** For tests: the order number of the last payment asked for, or null. */
	public static String getLastTradeNo() {
		return lastTradeNo;
	}
}
