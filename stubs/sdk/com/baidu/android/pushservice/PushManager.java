// Stand-in for the Baidu push SDK (pushservice-x.x.x.jar): only what the app calls.
package com.baidu.android.pushservice;

import android.content.Context;

/** Records the start request; no push connection is made. */
public class PushManager {
	private static String startedApiKey;

	public static void startWork(Context context, int loginType, String apiKey) {
		startedApiKey = apiKey;
	}

	/** For tests: the api key push was started with, or null. */
	public static String getStartedApiKey() {
		return startedApiKey;
	}
}
