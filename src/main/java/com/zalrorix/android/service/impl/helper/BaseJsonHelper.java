/*
 * Base for JSON request helpers: subclasses supply the request URL, the request parameters and how
 * a JSON response is parsed, and share one Context that can be replaced.
 */
package com.zalrorix.android.service.impl.helper;

import android.content.Context;

import java.util.HashMap;

public abstract class BaseJsonHelper{

	protected Context context;
	
	public BaseJsonHelper(Context context) {
		this.context = context;
	}
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * 解析
	 */
	public abstract Object parseJson(String jsonStr);
	/**
	 * 创建json请求的路径
	 * @return
	 */
	public abstract String createReqUrl();
	
	/**
	 * 创建请求参数
	 * @return
	 */
	public abstract HashMap<String,String> createReqParams();
	
	/**
	 * 创建json请求格式
	 */
	protected HashMap<String,String> createJsonReq(HashMap<String,String> params){
		// The map passed in is changed in place and returned, so the caller's own map also gains
		// from=android.
		params.put("from", "android");
		return params;
	}
}
