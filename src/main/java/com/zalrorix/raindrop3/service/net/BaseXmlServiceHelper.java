/*
 * Supplies the request address and parameter encoding shared by service helpers built on
 * BaseXmlHelper: the URL is BaseUrlControlUtil's main URL for the current context, and parameters
 * go through the inherited createXmlReq.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;

import com.zalrorix.android.api.util.BaseUrlControlUtil;
import com.zalrorix.android.service.impl.helper.BaseXmlHelper;

import java.util.HashMap;

/**
 * 业务接口的基类：请求发往主站地址，请求体为 &lt;dns version="2.0"&gt;参数…&lt;from&gt;android&lt;/from&gt;&lt;/dns&gt;
 */
public abstract class BaseXmlServiceHelper extends BaseXmlHelper {

	public BaseXmlServiceHelper(Context context) {
		super(context);
	}

	@Override
	public String createReqUrl() {
		return BaseUrlControlUtil.getInstance(context).getMainUrl();
	}

	protected String createReqParam(HashMap<String, String> params) {
		return createXmlReq(params);
	}
}
