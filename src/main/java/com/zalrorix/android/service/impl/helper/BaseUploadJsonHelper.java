/*
 * Base for upload helpers whose reply is JSON. Subclasses supply the upload path and the request
 * URL, while the reply parsing here is shared and the request parameters are null.
 */
package com.zalrorix.android.service.impl.helper;

import android.content.Context;

import com.zalrorix.android.api.constant.BaseApiConstant;
import com.zalrorix.android.api.constant.UploadApiConstant;
import com.zalrorix.android.model.ErrorModel;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class BaseUploadJsonHelper extends BaseJsonHelper implements BaseApiConstant, UploadApiConstant{

	public BaseUploadJsonHelper(Context context) {
		super(context);
	}

	
	public abstract String getUploadPath();
	
	@Override
	public Object parseJson(String jsonStr) {
		Object obj = null;
		try{
			JSONObject json = new JSONObject(jsonStr);
			// optInt gives 0 for a missing key, so a missing rs also yields an ErrorModel with
			// isError false. Any other rs yields the path string, which optString makes empty when
			// path is absent.
			if(json.optInt("rs") == 0){
				ErrorModel errorModel = new ErrorModel();
				errorModel.setIsError(false);
				obj = errorModel;
			}else{
				obj = json.optString("path");
			}
		}catch (Exception e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

	@Override
	public HashMap<String, String> createReqParams() {
		return null;
	}



}
