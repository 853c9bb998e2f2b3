// Stand-in for the Sina Weibo open API "statuses/update" (com.sina.weibo.sdk.openapi.StatusesAPI): records the text in POSTED.
package com.sina.weibo.sdk.openapi;

import java.util.ArrayList;
import java.util.List;

import com.sina.weibo.sdk.net.RequestListener;

public class StatusesAPI {
	/** every text posted, in order (tests read and clear it) */
	public static final List<String> POSTED = new ArrayList<String>();
	private final String accessToken;

	public StatusesAPI(String accessToken) {
		this.accessToken = accessToken;
	}

	public void update(String content, RequestListener listener) {
		if (accessToken == null || accessToken.length() == 0) {
			listener.onWeiboException(new Exception("21332 invalid_access_token"));
		} else if (content == null || content.trim().length() == 0) {
			listener.onWeiboException(new Exception("20008 content is null"));
		} else {
			POSTED.add(content);
			listener.onComplete("{\"id\":" + POSTED.size() + "}");
		}
	}
}
