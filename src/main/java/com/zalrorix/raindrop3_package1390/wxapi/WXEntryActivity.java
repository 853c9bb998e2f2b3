/*
 * Receives callbacks from the WeChat SDK. onCreate builds an IWXAPI from the app key stored as a
 * string resource and hands it the launching intent, which calls back onReq or onResp on this
 * activity. A request is only logged before the activity closes; a response becomes a toast for
 * success, cancel, denial or an unknown error, then the activity closes. Any activity result also
 * closes it.
 */
package com.zalrorix.raindrop3_package1390.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.zalrorix.android.util.ResourceUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 用于接收微信客户端返回的请求数据
 *
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
    private ResourceUtil resourceUtil;
    /**
     * Guards onResp so only the first response on this instance shows a toast and calls finish.
     */
    private boolean getResp;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resourceUtil=ResourceUtil.getInstance(this);
		api = WXAPIFactory.createWXAPI(this, resourceUtil.getString("weixin_key"),true);
        // handleIntent dispatches the intent to onReq or onResp, with this activity as handler.
        api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
        Log.e("tag", "WXEntryActivity BaseReq = "+req.toString());
        finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if(!getResp){
			getResp=true;
			int stringId;
	        switch (resp.errCode) {
	        case BaseResp.ErrCode.ERR_OK:
	            stringId=  resourceUtil.getStringId("weixin_errcode_success");
	            break;
	        case BaseResp.ErrCode.ERR_USER_CANCEL:
	            stringId=  resourceUtil.getStringId("weixin_errcode_cancel");
	            break;
	        case BaseResp.ErrCode.ERR_AUTH_DENIED:
	            stringId=  resourceUtil.getStringId("weixin_errcode_deny");
	            break;
	        default:
	            stringId=  resourceUtil.getStringId("weixin_errcode_unknown");
	            break;
	        }
	        // stringId is a resource id, so makeText looks up the text in the app's string
	        // resources.
	        Toast.makeText(this, stringId, Toast.LENGTH_LONG).show();
	        finish();
		}
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	finish();
    }

	
}
