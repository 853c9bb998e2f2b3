// Stand-in for the Tencent QQ open SDK (open_sdk.jar): only what the app calls.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
