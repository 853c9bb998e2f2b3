// Stand-in for the WeChat SDK (libammsdk.jar): only what the app calls (WXEntryActivity, and a text send for WeixinUtil).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;
}
