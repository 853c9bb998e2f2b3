/*
 * Runs map SDK initialization with the application context on every getInstance call, not just the
 * first, and returns one shared instance created lazily under the class lock.
 */
package com.zalrorix.raindrop3.service.util;

import android.content.Context;

import com.baidu.mapapi.SDKInitializer;

/**
 * 百度地图SDK初始化（须在创建MapView之前调用）
 */
public class BaiduMapUtil {
	private static BaiduMapUtil instance;

	private BaiduMapUtil() {
	}

	public static synchronized BaiduMapUtil getInstance(Context context) {
		SDKInitializer.initialize(context.getApplicationContext());
		if (instance == null) {
			instance = new BaiduMapUtil();
		}
		return instance;
	}
}
