/*
 * Sends a URL-encoded form POST with Apache HttpClient and returns either the UTF-8 response body
 * or one of the BaseReturnCodeConstant codes, so callers tell a body from a code by comparing
 * strings; the network check and Accept header come from HttpConnectionUtil.
 */
package com.zalrorix.android.api.util;

import android.content.Context;

import com.zalrorix.android.api.constant.BaseApiConstant;
import com.zalrorix.android.api.constant.BaseReturnCodeConstant;
import com.zalrorix.android.constant.ResultType;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 基于HttpClient的表单POST。失败时返回BaseReturnCodeConstant中的错误编码
 */
public class HttpClientUtil implements BaseApiConstant, BaseReturnCodeConstant {

	public static String doPostRequest(String url, HashMap<String, String> params, Context context, ResultType resultType) {
		// Without an active connected network no client is built and LOCAL_CONNECTION_FAIL comes
		// back at once.
		if (!HttpConnectionUtil.isNetworkAvailable(context)) {
			return LOCAL_CONNECTION_FAIL;
		}
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, DEFAULT_TIME_OUT);
		HttpConnectionParams.setSoTimeout(httpParams, DEFAULT_TIME_OUT);
		// A fresh client per call, with DEFAULT_TIME_OUT for both connecting and reading; the
		// finally block shuts its connection manager down.
		DefaultHttpClient client = new DefaultHttpClient(httpParams);
		try {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			// A null map posts an empty form body.
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				}
			}
			HttpPost post = new HttpPost(url);
			post.setHeader("Accept", HttpConnectionUtil.getAccept(resultType));
			post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			HttpResponse response = client.execute(post);
			// Any status but 200 yields CONNECTION_FAIL without reading the body.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return CONNECTION_FAIL;
			}
			String result = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
			// A missing entity and a zero-length body both map to EMPTY_RESULT.
			return result == null || result.length() == 0 ? EMPTY_RESULT : result;
		} catch (InterruptedIOException e) {
			// Timeouts surface as InterruptedIOException subclasses; this catch must stay ahead of
			// the IOException one, which would otherwise report them as CONNECTION_FAIL.
			return TIME_OUT;
		} catch (IOException e) {
			return CONNECTION_FAIL;
		} catch (Exception e) {
			e.printStackTrace();
			return OTHER_EXCEPTION;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
