// Stand-in for the WeChat SDK (libammsdk.jar): only what the app calls (WXEntryActivity, and a text send for WeixinUtil).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
