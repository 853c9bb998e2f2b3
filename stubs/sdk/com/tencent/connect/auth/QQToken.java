// Stand-in for the Tencent QQ open SDK (open_sdk.jar): only what the app calls.
package com.tencent.connect.auth;

public class QQToken {
	private String accessToken;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
