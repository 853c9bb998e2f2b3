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
		if(TextUtils.isEmpty(returnCode)){
			return "";
		}
		String returnInfo = returnCode;
		
		if(returnCode.equals("connection_fail")
				||returnCode.equals("local_connection_fail")){
			returnInfo = resourceUtil.getString("connection_fail");
		}else if(returnCode.equals("upload_images_fail")){
			returnInfo = resourceUtil.getString("upload_image_fail");
		}else if(returnCode.equals("100001")){
			returnInfo = resourceUtil.getString("connection_time_out");
		}else if(returnCode.equals("100002")){
			returnInfo = resourceUtil.getString("other_exception");
		}else if(returnCode.equals("100003")){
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
		if(TextUtils.isEmpty(returnCode)){
			returnCode = "100003";
		}
		
		if(returnCode.equals("connection_fail")
				||returnCode.equals("local_connection_fail")){
			errorModel.setErrorCode("connection_fail");
		}else if(returnCode.equals("upload_images_fail")){
			errorModel.setErrorCode("upload_images_fail");
		}else if(returnCode.equals("100001")){
			errorModel.setErrorCode("100001");
		}else if(returnCode.equals("100002")){
			errorModel.setErrorCode("100002");
		}else if(returnCode.equals("100003")){
			errorModel.setErrorCode("100003");
		}else{
			errorModel.setErrorCode("100003");
		}
		
		return errorModel;
	}
	
	public static boolean isError(String returnCode){
		if(returnCode.equals("connection_fail")
				||returnCode.equals("local_connection_fail")
				||returnCode.equals("upload_images_fail")
				||returnCode.equals("100001")
				||returnCode.equals("100002")
				||returnCode.equals("100003")){
			return true;
		}
		
		return false;
	}
	
	public static boolean isUrlError(String returnCode){
		if(returnCode.equals("connection_fail")
				||returnCode.equals("100003")){
			return true;
		}
		
		return false;
	}
}
