/*
 * Sends plain text to WeChat through IWXAPI, registered in the constructor with the app id from
 * the weixin_key string resource.
 */
package com.zalrorix.share.weixin.util;

import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.raindrop3.ui.activity.BaseShareActivity;

/**
 * 微信分享：结果由wxapi.WXEntryActivity接收
 */
public class WeixinUtil {

	private IWXAPI api;

	public WeixinUtil(BaseShareActivity activity) {
		String appId = ResourceUtil.getInstance(activity).getString("weixin_key");
		api = WXAPIFactory.createWXAPI(activity, appId, true);
		api.registerApp(appId);
	}

	/**
	 * 分享文字
	 * @param isTimeline true 分享到朋友圈，false 发给好友
	 */
	public void sendText(BaseShareActivity activity, String text, boolean isTimeline) {
		// Without the app installed, a toast is shown and nothing is sent.
		if (!api.isWXAppInstalled()) {
			Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
			return;
		}
		WXTextObject textObject = new WXTextObject();
		textObject.text = text;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObject;
		// The text is also set as the description.
		msg.description = text;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// A per-request transaction tag taken from the current time in milliseconds.
		req.transaction = "text" + System.currentTimeMillis();
		req.message = msg;
		// Timeline posts to the friends feed; Session sends to one chat.
		req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		// sendReq returning false means the request was not handed over, which is reported as a
		// failure.
		if (!api.sendReq(req)) {
			Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
		}
	}
}
