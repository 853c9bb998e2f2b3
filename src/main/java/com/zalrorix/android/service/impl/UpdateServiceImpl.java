/*
 * Fetches the update description for an app through UpdateRestfulApiRequester and parses it into a
 * model with UpdateXmlHelper. When the fetch or the parse fails, it returns an error object
 * instead of a model.
 */
package com.zalrorix.android.service.impl;

import android.content.Context;

import com.zalrorix.android.api.UpdateRestfulApiRequester;
import com.zalrorix.android.api.constant.BaseApiConstant;
import com.zalrorix.android.api.constant.UpdateApiConstant;
import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.service.UpdateService;
import com.zalrorix.android.service.impl.helper.UpdateXmlHelper;

public class UpdateServiceImpl  implements UpdateService,BaseApiConstant,UpdateApiConstant {
	private Context context;
	public UpdateServiceImpl(Context context){
		this.context = context;
	}
	

	
	public Object getUpdateModel(String appId, String version, String type,
			String osVersion) {
		String result = UpdateRestfulApiRequester.getUpdateStr(context, appId, version, type, osVersion);
		Object model = null;
		if(result != null && !ErrorCodeUtil.isError(result)){
			model = UpdateXmlHelper.parser(result);
		}
		// A null model covers three cases: no response, a response that ErrorCodeUtil flags as an
		// error, or XML the parser rejected. All three are passed to ErrorCodeUtil.getError.
		if(model == null){
			return ErrorCodeUtil.getError(result);
		}else{
			return model;
		}
	}

}
