// Stand-in for the Sina Weibo SDK's authorisation callback (com.sina.weibo.sdk.auth.WeiboAuthListener).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public interface WeiboAuthListener {
	/** values: access_token, expires_in (seconds), uid */
	void onComplete(Bundle values);
}
