/*
 * Maps request failure codes to user messages and to ErrorModel objects, and classifies code
 * strings. Checks run in a fixed order and compare exact, case-sensitive strings.
 */
package com.zalrorix.android.api.util;

import android.content.Context;
import android.text.TextUtils;

import com.zalrorix.android.api.constant.BaseReturnCodeConstant;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.util.ResourceUtil;

/**
 * 错误编码转换公共类
 */
public class ErrorCodeUtil implements BaseReturnCodeConstant{
	/**
	 *
	 * 获取错误信息
	 * @param context
	 * @param returnCode
	 * @return         错误的编码并且转换语言，未知编码原样返回
	 */
	public static String convertErrorCode(Context context,String returnCode){
		ResourceUtil resourceUtil = ResourceUtil.getInstance(context);
		// Empty or null input returns an empty string before any matching; codes outside the
		// listed ones are returned unchanged.
		if(TextUtils.isEmpty(returnCode)){
			return "";
		}
		String returnInfo = returnCode;
		
		if(returnCode.equals("connection_fail")
				||returnCode.equals("local_connection_fail")){
			returnInfo = resourceUtil.getString("connection_fail");
		}else if(returnCode.equals("upload_images_fail")){
			// The resource key is the singular upload_image_fail, not the code text.
			returnInfo = resourceUtil.getString("upload_image_fail");
		}else if(returnCode.equals(TIME_OUT)){
			returnInfo = resourceUtil.getString("connection_time_out");
		}else if(returnCode.equals(EMPTY_RESULT)){
			returnInfo = resourceUtil.getString("other_exception");
		}else if(returnCode.equals(OTHER_EXCEPTION)){
			returnInfo = resourceUtil.getString("exception");
		}
		
		return returnInfo;
	}
	
	/**
	 * 
	 * 获取错误信息
	 * @param returnCode
	 * @return         错误的编码
	 */
	public static ErrorModel getError(String returnCode){
		ErrorModel errorModel = new ErrorModel();
		// Empty input and any unmatched code both end as OTHER_EXCEPTION, and
		// local_connection_fail is normalised to connection_fail, so the model never carries an
		// unlisted code.
		if(TextUtils.isEmpty(returnCode)){
			returnCode = OTHER_EXCEPTION;
		}
		
		if(returnCode.equals("connection_fail")
				||returnCode.equals("local_connection_fail")){
			errorModel.setErrorCode("connection_fail");
		}else if(returnCode.equals("upload_images_fail")){
			errorModel.setErrorCode("upload_images_fail");
		}else if(returnCode.equals(TIME_OUT)){
			errorModel.setErrorCode(TIME_OUT);
		}else if(returnCode.equals(EMPTY_RESULT)){
			errorModel.setErrorCode(EMPTY_RESULT);
		}else if(returnCode.equals(OTHER_EXCEPTION)){
			errorModel.setErrorCode(OTHER_EXCEPTION);
		}else{
			errorModel.setErrorCode(OTHER_EXCEPTION);
		}
		
		return errorModel;
	}
	
	public static boolean isError(String returnCode){
		// Unlike the other methods there is no empty check, so a null code throws
		// NullPointerException.
		if(returnCode.equals("connection_fail")
				||returnCode.equals("local_connection_fail")
				||returnCode.equals("upload_images_fail")
				||returnCode.equals(TIME_OUT)
				||returnCode.equals(EMPTY_RESULT)
				||returnCode.equals(OTHER_EXCEPTION)){
			return true;
		}
		
		return false;
	}
	
	public static boolean isUrlError(String returnCode){
		// local_connection_fail, TIME_OUT and the other codes return false here even though
		// isError accepts them.
		if(returnCode.equals("connection_fail")
				||returnCode.equals(OTHER_EXCEPTION)){
			return true;
		}
		
		return false;
	}
}
