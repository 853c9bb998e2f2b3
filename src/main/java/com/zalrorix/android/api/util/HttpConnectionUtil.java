/*
 * Performs HTTP work over HttpURLConnection: raw-string POSTs, multipart file uploads and file
 * downloads. Each public call checks connectivity first and builds its connection through open;
 * POST and upload then read the reply through readResult, which gives the UTF-8 body on 200 and a
 * caller-chosen code otherwise. Exceptions thrown inside the request blocks become TIME_OUT, a
 * failure code or OTHER_EXCEPTION, and the connection is disconnected in finally.
 */
package com.zalrorix.android.api.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalrorix.android.api.constant.BaseApiConstant;
import com.zalrorix.android.api.constant.BaseReturnCodeConstant;
import com.zalrorix.android.api.constant.UploadApiConstant;
import com.zalrorix.android.constant.ResultType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 基于HttpURLConnection的请求。失败时不返回内容，而返回BaseReturnCodeConstant中的错误编码
 */
public class HttpConnectionUtil implements BaseApiConstant, BaseReturnCodeConstant, UploadApiConstant {

	/**
	 * 本机是否有可用网络
	 */
	static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated as online so the request is still tried;
		// otherwise an active network must exist and be connected.
		if (cm == null) {
			return true;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	static String getAccept(ResultType resultType) {
		if (resultType == ResultType.XML) {
			return "text/xml";
		} else if (resultType == ResultType.JSON) {
			return "application/json";
		}
		return "*/*";
	}

	private static HttpURLConnection open(String url, int connectTimeout, int readTimeout) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Zero or negative values, such as the -1 the overloads pass, select DEFAULT_TIME_OUT.
		conn.setConnectTimeout(connectTimeout > 0 ? connectTimeout : DEFAULT_TIME_OUT);
		conn.setReadTimeout(readTimeout > 0 ? readTimeout : DEFAULT_TIME_OUT);
		conn.setUseCaches(false);
		return conn;
	}

	/**
	 * 读取200的返回内容（UTF-8），否则返回错误编码
	 */
	private static String readResult(HttpURLConnection conn, String failCode) throws IOException {
		// failCode lets each caller choose the code for a non-200 status: CONNECTION_FAIL for
		// POST, UPLOAD_IMAGES_FAIL for uploads.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return failCode;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(conn.getInputStream(), out);
		String result = out.toString("UTF-8");
		return result.length() == 0 ? EMPTY_RESULT : result;
	}

	/**
	 * Copies in 4 KB chunks and closes only the input stream; the caller keeps ownership of out
	 * and must close it.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
	}

	public static String doPostRequest(String url, String paramStr, Context context) {
		return doPostRequest(url, paramStr, -1, -1, context);
	}

	/**
	 * POST原始字符串（UTF-8），超时为-1时使用默认值
	 */
	public static String doPostRequest(String url, String paramStr, int connectTimeout, int readTimeout, Context context) {
		if (!isNetworkAvailable(context)) {
			return LOCAL_CONNECTION_FAIL;
		}
		HttpURLConnection conn = null;
		try {
			conn = open(url, connectTimeout, readTimeout);
			// Encoded before sending because fixed-length streaming needs the byte count, not the
			// char count: "é" is one char but two UTF-8 bytes. A null paramStr fails here and ends
			// as OTHER_EXCEPTION.
			byte[] body = paramStr.getBytes("UTF-8");
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			return readResult(conn, CONNECTION_FAIL);
		} catch (SocketTimeoutException e) {
			// Must precede the IOException catch, since SocketTimeoutException is an IOException.
			return TIME_OUT;
		} catch (IOException e) {
			return CONNECTION_FAIL;
		} catch (Exception e) {
			e.printStackTrace();
			return OTHER_EXCEPTION;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 以multipart/form-data上传文件，返回服务器的返回内容
	 */
	public static String uploadFile(String url, String filePath, Context context, ResultType resultType) {
		if (!isNetworkAvailable(context)) {
			return LOCAL_CONNECTION_FAIL;
		}
		File file = new File(filePath);
		// A missing path or a directory is rejected before any connection is opened.
		if (!file.isFile()) {
			return UPLOAD_IMAGES_FAIL;
		}
		// The boundary appends the current millis to a fixed prefix so it is unlikely to occur
		// inside the file bytes.
		String boundary = "----dns" + System.currentTimeMillis();
		HttpURLConnection conn = null;
		try {
			byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + UPLOAD_FILE_FIELD
					+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8");
			byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");
			conn = open(url, -1, -1);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// The declared length must equal exactly what is written below, head bytes plus file
			// length plus tail bytes; a file that changes size in between makes the write or close
			// throw.
			conn.setFixedLengthStreamingMode(head.length + file.length() + tail.length);
			conn.setRequestProperty("Accept", getAccept(resultType));
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			out.write(head);
			// copy closes the FileInputStream; out stays open for the tail.
			copy(new FileInputStream(file), out);
			out.write(tail);
			out.close();
			return readResult(conn, UPLOAD_IMAGES_FAIL);
		} catch (SocketTimeoutException e) {
			return TIME_OUT;
		} catch (IOException e) {
			// Transport errors in an upload report UPLOAD_IMAGES_FAIL rather than CONNECTION_FAIL.
			return UPLOAD_IMAGES_FAIL;
		} catch (Exception e) {
			e.printStackTrace();
			return OTHER_EXCEPTION;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * GET下载到文件，失败时删除不完整的文件
	 */
	public static void downloadFile(String url, File file, Context context) {
		// With no network the method returns before the try, so an existing file is left
		// untouched.
		if (!isNetworkAvailable(context)) {
			return;
		}
		HttpURLConnection conn = null;
		boolean succ = false;
		try {
			conn = open(url, -1, -1);
			// Only a 200 reply writes the file; any other status leaves succ false and the file is
			// deleted in finally, as is a partial file after an exception.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				File dir = file.getParentFile();
				if (dir != null && !dir.exists()) {
					dir.mkdirs();
				}
				OutputStream out = new FileOutputStream(file);
				try {
					copy(conn.getInputStream(), out);
				} finally {
					out.close();
				}
				succ = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			if (!succ) {
				file.delete();
			}
		}
	}
}
