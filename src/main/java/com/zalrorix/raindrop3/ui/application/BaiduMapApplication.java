/*
 * An Application subclass that, after the base setup, calls BaiduMapUtil.getInstance with the
 * application context so it exists from process start.
 */
package com.zalrorix.raindrop3.ui.application;

import com.zalrorix.android.application.MyApplication;
import com.zalrorix.raindrop3.service.util.BaiduMapUtil;

public class BaiduMapApplication extends MyApplication {
	public void onCreate() {
		super.onCreate();
		BaiduMapUtil.getInstance(getApplicationContext());
	}
	public void onTerminate() {
		super.onTerminate();
	}
	public void exitApplication() {
		super.exitApplication();
	}
}
