/*
 * Writes three kinds of log record to files under the app's log path and later uploads those
 * files. e, d and u each build a record from the given error and message plus the current time in
 * milliseconds. When FileUtil.isEmptyFile reports the target file empty, they first prepend a
 * header line describing the device and app. sendLogInfo maps a log type number to the same file
 * names the writers use, uploads that file on a background thread, and deletes it once the server
 * replies "yes".
 */
package com.zalrorix.android.service.impl.helper;

import android.content.Context;

import com.zalrorix.android.api.DataRestfulApiRequester;
import com.zalrorix.android.api.constant.LogApiConstant;
import com.zalrorix.android.constant.LogConstant;
import com.zalrorix.android.constant.ResultType;
import com.zalrorix.android.util.AppUtil;
import com.zalrorix.android.util.FileUtil;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.android.util.LogUtil;
import com.zalrorix.android.util.PhoneConnectionUtil;
import com.zalrorix.android.util.PhoneUtil;
import com.zalrorix.android.util.ResourceUtil;

/**
 * 记录日志的类
 */
public class LogHelper implements LogConstant,LogApiConstant{


	
	/**
	 * 打印错误日志信息
	 * @param context
	 * @param className
	 * @param methodName
	 * @param error
	 * @param msg
	 */
	public static void e(Context context,String className,String methodName,String error,String msg){
			// The record is made of sections, each opened by a line of hashes: the error text
			// fills the first two, then come the message and the time.
			long now = System.currentTimeMillis();
			String content = "";
			content += "##########\r\n";
			content += error + "\r\n";
			
			content += "##########\r\n";
			content += error + "\r\n";
			
			content += "##########\r\n";
			content += msg + "\r\n";
			content += "##########\r\n";
			content += now + "\r\n";
			// The name must stay "crash_log.txt" so that sendLogInfo finds it for log type 1.
			String fileName = LibIOUtil.getLogPath(context) + "crash_log.txt";
			// The header is added only to an empty file, so each new file starts with one
			// description line. For example, "1\r\n#<sdk>#<imei>#<phone
			// type>#MainActivity#onCreate#12#1.2#<net type>\r\n" comes before the first record.
			if(FileUtil.isEmptyFile(fileName)){
				int versionCode = AppUtil.getVersionCode(context);
				String versionName = AppUtil.getVersionName(context);
				StringBuilder stringBuilder = new StringBuilder();
				stringBuilder.append("1").append("\r\n");;
				stringBuilder.append("#" + PhoneUtil.getSDKVersionName());
				stringBuilder.append("#" + PhoneUtil.getIMEI(context));
				
				String deviceInfo = PhoneUtil.getPhoneType();
				stringBuilder.append("#" + deviceInfo);
				stringBuilder.append("#" + className);
				stringBuilder.append("#" + methodName);
				stringBuilder.append("#" + versionCode);
				stringBuilder.append("#" + versionName);
				String nettype = PhoneConnectionUtil.getNetworkType(context);
				stringBuilder.append("#" + nettype);
				stringBuilder.append("\r\n");
				// The header is placed ahead of the record so that it is the first line of the
				// file.
				content = stringBuilder.toString() + content;
				FileUtil.saveFileStr(fileName,content);
			}else{
				FileUtil.saveFileStr(fileName, content);
			}
	}
	
	/**
	 * 打印开发日志信息
	 * @param context
	 * @param className
	 * @param methodName
	 * @param error
	 * @param msg
	 */
	public static void d(Context context,String className,String methodName,String error,String msg){
		// Debug records are written only when the "debug" resource string is exactly "true". In
		// every other case this method does nothing.
		if(ResourceUtil.getInstance(context).getString("debug").equals("true")){
			long now = System.currentTimeMillis();
			String content = "";
			content += "##########\r\n";
			// Unlike e, the record is a line of hashes followed by one line of time#error#message,
			// for example "123#E1#retry failed".
			content += now + "#";
			content += error + "#";
			
			content += msg + "\r\n";

			// The name must match the file that sendLogInfo uploads for log type 2.
			String fileName = LibIOUtil.getLogPath(context) + "debug_log.txt";
			if(FileUtil.isEmptyFile(fileName)){
				LogUtil.i("log file", "isEmptyFile");
				int versionCode = AppUtil.getVersionCode(context);
				String versionName = AppUtil.getVersionName(context);
				StringBuilder stringBuilder = new StringBuilder();
				stringBuilder.append("1").append("\r\n");;
				stringBuilder.append("#" + PhoneUtil.getSDKVersionName());
				stringBuilder.append("#" + PhoneUtil.getIMEI(context));
				
				String deviceInfo = PhoneUtil.getPhoneType();
				stringBuilder.append("#" + deviceInfo);
				stringBuilder.append("#" + className);
				stringBuilder.append("#" + methodName);
				stringBuilder.append("#" + versionCode);
				stringBuilder.append("#" + versionName);
				String nettype = PhoneConnectionUtil.getNetworkType(context);
				stringBuilder.append("#" + nettype);
				stringBuilder.append("\r\n");
				content = stringBuilder.toString() + content;
				FileUtil.saveFileStr(fileName,content);
			}else{
				LogUtil.i("log file", "not isEmptyFile");
				FileUtil.saveFileStr(fileName, content);
			}
		}
	}
	
	/**
	 * 使用日志
	 * @param context
	 * @param className
	 * @param methodName
	 * @param error
	 * @param msg
	 */
	public static void u(Context context,String className,String methodName,int error,String msg){
			// The int code is written in the same time#code#message layout as d. Unlike d, the
			// record is written whether or not debug is on.
			long now = System.currentTimeMillis();
			String content = "";
			content += "##########\r\n";
			content += now + "#";
			content += error + "#";
			
			content += msg + "\r\n";
			// The name must match the file that sendLogInfo uploads for log type 3.
			String fileName = LibIOUtil.getLogPath(context) + "use_log.txt";
			if(FileUtil.isEmptyFile(fileName)){
				int versionCode = AppUtil.getVersionCode(context);
				String versionName = AppUtil.getVersionName(context);
				StringBuilder stringBuilder = new StringBuilder();
				stringBuilder.append("1").append("\r\n");;
				stringBuilder.append("#" + PhoneUtil.getSDKVersionName());
				stringBuilder.append("#" + PhoneUtil.getIMEI(context));
				
				String deviceInfo = PhoneUtil.getPhoneType();
				stringBuilder.append("#" + deviceInfo);
				stringBuilder.append("#" + className);
				stringBuilder.append("#" + methodName);
				stringBuilder.append("#" + versionCode);
				stringBuilder.append("#" + versionName);
				String nettype = PhoneConnectionUtil.getNetworkType(context);
				stringBuilder.append("#" + nettype);
				stringBuilder.append("\r\n");
				content = stringBuilder.toString() + content;
				FileUtil.saveFileStr(fileName,content);
			}else{
				FileUtil.saveFileStr(fileName, content);
			}
	}
	
	/**
	 * 获取错误日志并且发送到远程服务器
	 */
	public static void sendErrorInfo(final Context context){
		// Type 1 selects crash_log.txt in sendLogInfo.
		sendLogInfo(context, 1);
	}
	
	/**
	 * 获取开发日志并且发送到远程服务器
	 */
	public static void sendDebugInfo(final Context context){
		// Type 2 selects debug_log.txt.
		sendLogInfo(context, 2);
	}
	
	/**
	 * 获取使用日志并且发送到远程服务器
	 */
	public static void sendUseInfo(final Context context){
		// Type 3 selects use_log.txt.
		sendLogInfo(context, 3);
	}
	
	
	/**
	 * 发送日志信息
	 * @param context
	 * @param logType
	 * 1 为错误日志
	 * 2 为开发日志
	 * 3 用户日志
	 */
	public static void sendLogInfo(final Context context,final int logType){
		// Each call starts a new thread, so the caller returns at once and gets no result back.
		new Thread() {
			@Override
			public void run() {
				String path = null;
				// The type numbers map to the writers' files: 1 to crash, 2 to debug and 3 to use.
				switch (logType) {
				case 1:
					path = LibIOUtil.getLogPath(context) + "crash_log.txt";
					break;
					
				case 2:
					path = LibIOUtil.getLogPath(context) + "debug_log.txt";
					break;
					
				case 3:
					path = LibIOUtil.getLogPath(context) + "use_log.txt";
					break;

				default:
					break;
				}
				
				// Nothing is sent when the file is empty, so no request goes out for a log that
				// holds nothing.
				if(FileUtil.isEmptyFile(path)){
					LogUtil.i("LogHelper", "it not exsits " + path);
				}else{
					ResourceUtil resourceUtil = ResourceUtil.getInstance(context);
					String url = resourceUtil.getString("upload_log_url");
					//相应类型的前缀
					url += "?";
					url += "logType" + "=" + logType + "&";
					url += "uuid" + "=" + (PhoneUtil.getIMEI(context)+"_"+System.currentTimeMillis()) + "&";
					url += "from" + "=" + "android" + "&";
					url += "appId" + "=" + resourceUtil.getString("appid") + "&";
					url += "enterId" + "=" + resourceUtil.getString("companyid");
					
					String fileStr = DataRestfulApiRequester.uploadLog(url, path, context,ResultType.NONE);
					// The file is deleted only on an exact "yes" reply, so after any other reply
					// it stays in place for a later send.
					if(fileStr.equals("yes")){
						FileUtil.deleteFile(path);
					}
				}
			};
		}.start();
	}
}
