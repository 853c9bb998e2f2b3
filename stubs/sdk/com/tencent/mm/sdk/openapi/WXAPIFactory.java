// Stand-in for the WeChat SDK (libammsdk.jar): only what the app calls (WXEntryActivity, and a text send for WeixinUtil).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The stand-in WeChat is always "installed": sendReq records the request and returns true; handleIntent answers
 * an intent carrying the SDK's extra "_wxapi_baseresp_errcode" with a SendMessageToWX.Resp of that code.
 */
public class WXAPIFactory {
	public static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";
	private static final List<BaseReq> sent = Collections.synchronizedList(new ArrayList<BaseReq>());

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			public boolean isWXAppInstalled() {
				return true;
			}

			public boolean sendReq(BaseReq req) {
				sent.add(req);
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) {
					return false;
				}
				SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
				resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, 0);
				handler.onResp(resp);
				return true;
			}
		};
	}

	/** For tests: every request sent through any IWXAPI, oldest first (clear it between tests). */
	public static List<BaseReq> getSentRequests() {
		return sent;
	}
}
