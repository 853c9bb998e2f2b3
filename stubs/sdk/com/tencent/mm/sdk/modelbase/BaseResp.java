// Stand-in for the WeChat SDK (libammsdk.jar): only what the app calls (WXEntryActivity, and a text send for WeixinUtil).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}
}
