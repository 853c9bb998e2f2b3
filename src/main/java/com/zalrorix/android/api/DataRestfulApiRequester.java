/*
 * Static POST and upload helpers that wrap the HTTP utility classes with debug logging. Each
 * method except uploadLog logs the URL and outgoing payload, delegates the call, then logs the URL
 * with the raw result and returns that result unchanged. String bodies go through
 * HttpConnectionUtil, map bodies through HttpClientUtil, and file uploads through
 * HttpConnectionUtil.uploadFile.
 */
package com.zalrorix.android.api;

import android.content.Context;

import com.zalrorix.android.api.util.HttpClientUtil;
import com.zalrorix.android.api.util.HttpConnectionUtil;
import com.zalrorix.android.constant.ResultType;
import com.zalrorix.android.service.impl.helper.LogHelper;
import com.zalrorix.android.util.ResourceUtil;

import java.util.HashMap;

/**
 * Restful风格的网络请求类，与具体业务无关的网络请求应该继承此类进行扩展
 *
 * @see com.zalrorix.android.api.DataRestfulApiRequester
 * @see com.zalrorix.android.api.UpdateRestfulApiRequester
 */
public abstract class DataRestfulApiRequester {
	
	/**
	 * post请求
	 * @param url
	 * @param paramStr
	 * @param context
	 * @return
	 */
	public static String doPostRequest(String url, String paramStr, int connectTimeout, int readTimeout, Context context) {
		// The app and company ids are looked up from resources on every call, once per log line;
		// calling toString on the payload means a null paramStr throws NullPointerException before
		// any request is sent.
		LogHelper.d(context, ResourceUtil.getInstance(context).getString("appid"), ResourceUtil.getInstance(context).getString("companyid"), url, paramStr.toString());
		String result = HttpConnectionUtil.doPostRequest(url, paramStr, connectTimeout, readTimeout, context);
		// Logged after the call, so the request and the response appear as two separate entries
		// sharing the same URL.
		LogHelper.d(context, ResourceUtil.getInstance(context).getString("appid"), ResourceUtil.getInstance(context).getString("companyid"), url, result);
		return result;
	}
	
	/**
	 * post请求
	 * @param url
	 * @param paramStr
	 * @param context
	 * @return
	 */
	public static String doPostRequest(String url, String paramStr, Context context) {
		LogHelper.d(context, ResourceUtil.getInstance(context).getString("appid"), ResourceUtil.getInstance(context).getString("companyid"), url, paramStr.toString());
		// Same flow as the timeout overload, but the connection and read timeouts are left to
		// HttpConnectionUtil's own overload.
		String result = HttpConnectionUtil.doPostRequest(url, paramStr, context);
		LogHelper.d(context, ResourceUtil.getInstance(context).getString("appid"), ResourceUtil.getInstance(context).getString("companyid"), url, result);
		return result;
	}
	
	/**
	 * post请求
	 * @param url
	 * @param params
	 * @param context
	 * @return
	 */
	public static String doPostRequest(String url, HashMap<String, String> params, Context context) {
		// Map parameters are logged via HashMap.toString, for example {a=1, b=2}, in hash order
		// rather than insertion order.
		LogHelper.d(context, ResourceUtil.getInstance(context).getString("appid"), ResourceUtil.getInstance(context).getString("companyid"), url, params.toString());
		// Without an explicit result type the request is fixed to ResultType.JSON; use the
		// four-argument overload for other types.
		String result = HttpClientUtil.doPostRequest(url, params, context, ResultType.JSON);
		LogHelper.d(context, ResourceUtil.getInstance(context).getString("appid"), ResourceUtil.getInstance(context).getString("companyid"), url, result);
		return result;
	}

	/**
	 * post请求
	 * @param url
	 * @param params
	 * @param context
	 * @return
	 */
	public static String doPostRequest(String url, HashMap<String, String> params, Context context, ResultType resultType) {
		LogHelper.d(context, ResourceUtil.getInstance(context).getString("appid"), ResourceUtil.getInstance(context).getString("companyid"), url, params.toString());
		String result = HttpClientUtil.doPostRequest(url, params, context, resultType);
		LogHelper.d(context, ResourceUtil.getInstance(context).getString("appid"), ResourceUtil.getInstance(context).getString("companyid"), url, result);
		return result;
	}
	
	/**
	 * 上传图片
	 * @param url
	 * @param imagePath
	 * @param context
	 * @return
	 */
	public static String uploadImage(String url,String imagePath,Context context,ResultType resultType){
		// Only the local file path is logged, not the file contents; a null imagePath fails here
		// on toString.
		LogHelper.d(context, ResourceUtil.getInstance(context).getString("appid"), ResourceUtil.getInstance(context).getString("companyid"), url, imagePath.toString());
		String result = HttpConnectionUtil.uploadFile(url, imagePath, context, resultType);
		LogHelper.d(context, ResourceUtil.getInstance(context).getString("appid"), ResourceUtil.getInstance(context).getString("companyid"), url, result);
		return result;
	}
	
	/**
	 * 上传日志
	 * @param url
	 * @param logFilePath
	 * @param context
	 * @return
	 */
	public static String uploadLog(String url,String logFilePath,Context context,ResultType resultType){
		// Unlike uploadImage, nothing is logged here, so a log upload adds no log entries around
		// itself.
		return HttpConnectionUtil.uploadFile(url, logFilePath, context, resultType);
	}
}
