// Stand-in for the Tencent Weibo open API "t/add" (com.tencent.weibo.sdk.android.api.WeiboAPI): records the text in POSTED.
package com.tencent.weibo.sdk.android.api;

import java.util.ArrayList;
import java.util.List;

public class WeiboAPI {
	/** every text posted, in order (tests read and clear it) */
	public static final List<String> POSTED = new ArrayList<String>();
	private final String accessToken;

	public interface HttpCallback {
		/** ret 0 = success */
		void onResult(int ret, String msg);
	}

	public WeiboAPI(String accessToken) {
		this.accessToken = accessToken;
	}

	public void addWeibo(String content, HttpCallback callback) {
		if (accessToken == null || accessToken.length() == 0) {
			callback.onResult(3, "access_token invalid");
		} else if (content == null || content.trim().length() == 0) {
			callback.onResult(4, "content is empty");
		} else {
			POSTED.add(content);
			callback.onResult(0, "ok");
		}
	}
}
