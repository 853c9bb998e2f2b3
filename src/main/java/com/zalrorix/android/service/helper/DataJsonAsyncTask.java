/*
 * Fetches JSON data for a tag according to a DataMode, using DataDBUtil under the key TAG plus url
 * + params.toString(). LOCAL reads only the store, LOCAL_SERVER posts to the network on a miss,
 * SERVER posts only, and SERVER_LOCAL falls back to the store when the post or parse fails.
 * serverMode records which source supplied the returned object.
 */
package com.zalrorix.android.service.helper;

import android.app.Application;
import android.content.Context;

import com.zalrorix.android.api.DataRestfulApiRequester;
import com.zalrorix.android.api.util.BaseUrlControlUtil;
import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.db.DataDBUtil;
import com.zalrorix.android.service.impl.helper.BaseJsonHelper;

import java.util.HashMap;

public class DataJsonAsyncTask extends BaseDataAsyncTask {
	protected DataMode dataMode;
	protected BaseJsonHelper jsonHelper;
	/**
	 * When true, a network response that parses to a non-null object is saved under the cache key;
	 * stored data is read either way.
	 */
	private boolean saveToDB;

	public DataJsonAsyncTask(String tag, DataServiceHelper dataServiceHelper,
			BaseJsonHelper jsonHelper) {
		this(tag, dataServiceHelper, jsonHelper, DataMode.SERVER);
	}

	public DataJsonAsyncTask(String tag, DataServiceHelper dataServiceHelper,
			BaseJsonHelper jsonHelper, DataMode dataMode) {
		super(tag, dataServiceHelper);
		this.jsonHelper = jsonHelper;
		this.context = jsonHelper.getContext();
		this.dataMode = dataMode;
		this.saveToDB = false;
	}

	public DataJsonAsyncTask(String tag, DataServiceHelper dataServiceHelper,
			BaseJsonHelper jsonHelper, DataMode dataMode, boolean saveToDB) {
		super(tag, dataServiceHelper);
		this.jsonHelper = jsonHelper;
		this.context = jsonHelper.getContext();
		this.dataMode = dataMode;
		this.saveToDB = saveToDB;
	}

	@Override
	protected Object getData() {
		String url = jsonHelper.createReqUrl();
		HashMap<String, String> params = jsonHelper.createReqParams();
		Context context = null;
		// Store and request calls use the application context, taking this.context directly when
		// it already is an Application.
		if (this.context instanceof Application) {
			context = this.context;
		} else {
			context = this.context.getApplicationContext();
		}
		Object returnObj = null;
		String result = null;
		// 离线模式
		if (dataMode == DataMode.LOCAL || dataMode == DataMode.LOCAL_SERVER) {
			serverMode = false;
			// For url "U" and a params map printing as {a=1}, the key is "U{a=1}".
			result = DataDBUtil.getInstance(context).getList(TAG,
					url + params.toString());
			if (result == null || ErrorCodeUtil.isError(result)) {
				if (dataMode == DataMode.LOCAL_SERVER) {
					String response = DataRestfulApiRequester
							.doPostRequest(url, params, context);
					if (response != null && !ErrorCodeUtil.isError(response)) {
						returnObj = jsonHelper.parseJson(response);
						//设置当前URL获取数据成功
						BaseUrlControlUtil.getInstance(this.context).clearNetErrorCount();
					}
					// A null parse of a good response counts as a failure, so the error object is
					// returned and nothing is saved.
					if (returnObj == null) {
						returnObj = ErrorCodeUtil.getError(result);
					} else {
						// 设置模式为服务器模式
						serverMode = true;
						if (saveToDB) {
							DataDBUtil.getInstance(context).saveList(TAG,
									url + params.toString(), response);
						}
					}
				} else {
					returnObj = ErrorCodeUtil.getError(result);
				}
			} else {
				returnObj = jsonHelper.parseJson(result);
			}
		} else if (dataMode == DataMode.SERVER
				|| dataMode == DataMode.SERVER_LOCAL) {
			serverMode = true;
			result = DataRestfulApiRequester.doPostRequest(url, params,
					context);
			// A null or error response leaves returnObj null, which sends SERVER to the error
			// object and SERVER_LOCAL to the stored copy.
			if (result == null || ErrorCodeUtil.isError(result)) {
				returnObj = null;
			} else {
				returnObj = jsonHelper.parseJson(result);
			}
			if (returnObj == null) {
				// 服务器模式,如果使用草稿则获取本地草稿
				if (dataMode == DataMode.SERVER) {
					// 返回出错
					returnObj = ErrorCodeUtil.getError(result);
				} else if (dataMode == DataMode.SERVER_LOCAL) {
					String localResult = DataDBUtil.getInstance(context).getList(TAG,
							url + params.toString());
					// Falls back to the stored copy only when it exists and is not an error,
					// marking the result as local.
					if (localResult == null || ErrorCodeUtil.isError(localResult)) {
						returnObj = ErrorCodeUtil.getError(result);
					} else {
						// 设置模式为本地
						serverMode = false;
						returnObj = jsonHelper.parseJson(localResult);
					}
				}
			} else {
				if (saveToDB) {
					DataDBUtil.getInstance(context).saveList(TAG,
							url + params.toString(), result);
				}
			}
		}
		// Any other dataMode, null included, returns null.
		return returnObj;
	}

	public DataMode getDataMode() {
		return dataMode;
	}
}
