// Stand-in for the WeChat SDK (libammsdk.jar): only what the app calls (WXEntryActivity, and a text send for WeixinUtil).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	public String description;
	public IMediaObject mediaObject;

	public interface IMediaObject {
	}
}
