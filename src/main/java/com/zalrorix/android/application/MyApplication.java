/*
 * Keeps a list of live activities through lifecycle callbacks registered in onCreate, adding on
 * creation and removing on destruction, so exitApplication can finish each one still open.
 */
package com.zalrorix.android.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用基类：记录打开着的Activity，退出应用时全部关闭
 */
public class MyApplication extends Application {
	/**
	 * Holds each activity until onActivityDestroyed removes it.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.add(activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	/**
	 * 退出应用：关闭所有Activity
	 */
	public void exitApplication() {
		// Iterates a copy so removals by onActivityDestroyed cannot disturb the loop; activities
		// already finishing are skipped so finish is not called twice.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
