/*
 * Fetches XML data for a tag according to a DataMode, picking the request style by NetReqType and
 * calling judgeUrl after failed network requests. HTTP_CONNECTION posts a prebuilt parameter
 * string with the helper's connect and read timeouts; any other type posts the parameter map
 * asking for an XML result. Results are cached in DataDBUtil under TAG and url + params.
 */
package com.zalrorix.android.service.helper;

import android.app.Application;
import android.content.Context;

import com.zalrorix.android.api.DataRestfulApiRequester;
import com.zalrorix.android.api.util.BaseUrlControlUtil;
import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.constant.ResultType;
import com.zalrorix.android.db.DataDBUtil;
import com.zalrorix.android.service.impl.helper.BaseXmlHelper;

public class DataXmlAsyncTask extends BaseDataAsyncTask {
	protected BaseXmlHelper xmlHelper;
	protected DataMode dataMode;
	protected NetReqType netReqType;
	protected boolean saveToDB;

	public DataXmlAsyncTask(String tag, DataServiceHelper dataServiceHelper,
			BaseXmlHelper xmlHelper) {
		// Every shorter constructor chains to the last one, defaulting to SERVER mode,
		// HTTP_CONNECTION and no saving.
		this(tag, dataServiceHelper, xmlHelper, DataMode.SERVER,
				NetReqType.HTTP_CONNECTION, false);
	}

	public DataXmlAsyncTask(String tag, DataServiceHelper dataServiceHelper,
			BaseXmlHelper xmlHelper, boolean saveToDB) {
		this(tag, dataServiceHelper, xmlHelper, DataMode.SERVER,
				NetReqType.HTTP_CONNECTION, saveToDB);
	}

	public DataXmlAsyncTask(String tag, DataServiceHelper dataServiceHelper,
			BaseXmlHelper xmlHelper, DataMode dataMode) {
		this(tag, dataServiceHelper, xmlHelper, dataMode,
				NetReqType.HTTP_CONNECTION, false);
	}

	public DataXmlAsyncTask(String tag, DataServiceHelper dataServiceHelper,
			BaseXmlHelper xmlHelper, DataMode dataMode, boolean saveToDB) {
		this(tag, dataServiceHelper, xmlHelper, dataMode,
				NetReqType.HTTP_CONNECTION, saveToDB);
	}

	public DataXmlAsyncTask(String tag, DataServiceHelper dataServiceHelper,
			BaseXmlHelper xmlHelper, NetReqType netReqType) {
		this(tag, dataServiceHelper, xmlHelper, DataMode.SERVER, netReqType,
				false);
	}

	public DataXmlAsyncTask(String tag, DataServiceHelper dataServiceHelper,
			BaseXmlHelper xmlHelper, NetReqType netReqType, boolean saveToDB) {
		this(tag, dataServiceHelper, xmlHelper, DataMode.SERVER, netReqType,
				saveToDB);
	}

	public DataXmlAsyncTask(String tag, DataServiceHelper dataServiceHelper,
			BaseXmlHelper xmlHelper, DataMode dataMode, NetReqType netReqType,
			boolean saveToDB) {
		super(tag, dataServiceHelper);
		this.xmlHelper = xmlHelper;
		this.context = xmlHelper.getContext();
		this.dataMode = dataMode;
		this.netReqType = netReqType;
		this.saveToDB = saveToDB;
	}

	@Override
	protected Object getData() {
		String url = xmlHelper.createReqUrl();
		String params = "";
		// For HTTP_CONNECTION params is the request body; for other types it is only the map's
		// string form, used in the cache key while the map itself is sent.
		if (netReqType == NetReqType.HTTP_CONNECTION) {
			params += xmlHelper.createReqParam();
		} else {
			params += xmlHelper.createReqParams().toString();
		}
		Context context = null;
		// Store and request calls use the application context; this.context is still used for
		// BaseUrlControlUtil.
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
			// For url "U" and a request string "p=1", the key is "Up=1".
			result = DataDBUtil.getInstance(context).getList(TAG, url + params);
			// 如果草稿为null,则从网络获取
			if (result == null || ErrorCodeUtil.isError(result)) {
				if (dataMode == DataMode.LOCAL_SERVER) {
					String response;
					// The timeouts are whatever setConnectionTimeOut and setReadTimeOut return.
					if (netReqType == NetReqType.HTTP_CONNECTION) {
						response = DataRestfulApiRequester.doPostRequest(
								url, params, xmlHelper.setConnectionTimeOut(), xmlHelper.setReadTimeOut(),
								context);
					} else {
						response = DataRestfulApiRequester.doPostRequest(
								url, xmlHelper.createReqParams(), context, ResultType.XML);
					}
					if (response != null && !ErrorCodeUtil.isError(response)) {
						returnObj = xmlHelper.parser(response);
						//设置当前URL获取数据成功
						BaseUrlControlUtil.getInstance(this.context).clearNetErrorCount();
					}
					// Reached both when the post failed and when a good response parsed to null;
					// in either case judgeUrl decides whether to look up new URLs and the error
					// object is returned.
					if (returnObj == null) {
						// 先判断情况，如果是应用层，也就是具体业务问题，不进行域名重试，如果是网络层，则进行域名重试
						judgeUrl(response, xmlHelper);
						returnObj = ErrorCodeUtil.getError(result);
					} else {
						// 设置模式为服务器模式
						serverMode = true;
						if (saveToDB) {
							DataDBUtil.getInstance(context).saveList(TAG,
									url + params, response);
						}
					}
				} else {
					returnObj = ErrorCodeUtil.getError(result);
				}
			} else {
				// A usable stored copy is parsed without touching the network, and serverMode
				// stays false.
				returnObj = xmlHelper.parser(result);
			}
		} else if (dataMode == DataMode.SERVER
				|| dataMode == DataMode.SERVER_LOCAL) {
			// 设置模式为服务器模式
			serverMode = true;
			if (netReqType == NetReqType.HTTP_CONNECTION) {
				result = DataRestfulApiRequester.doPostRequest(url, params, xmlHelper.setConnectionTimeOut(),
						xmlHelper.setReadTimeOut(), context);
			} else {
				result = DataRestfulApiRequester.doPostRequest(url,
						xmlHelper.createReqParams(), context, ResultType.XML);
			}
			// Only a null or error response reaches judgeUrl here; a response that parses to null
			// skips it but still counts as a failure below.
			if (result == null || ErrorCodeUtil.isError(result)) {
				// 先判断情况，如果是应用层，也就是具体业务问题，不进行域名重试，如果是网络层，则进行域名重试
				judgeUrl(result, xmlHelper);
			} else {
				returnObj = xmlHelper.parser(result);
				//设置当前URL获取数据成功
				BaseUrlControlUtil.getInstance(this.context).clearNetErrorCount();
			}
			// SERVER returns the error object; SERVER_LOCAL tries the stored copy and, if it
			// exists and is not an error, returns it parsed with serverMode set to false.
			if (returnObj == null) {
				// 服务器模式,如果使用草稿则获取本地草稿
				if (dataMode == DataMode.SERVER) {
					// 返回出错
					returnObj = ErrorCodeUtil.getError(result);
				} else if (dataMode == DataMode.SERVER_LOCAL) {
					String localResult = DataDBUtil.getInstance(context).getList(TAG, url + params);
					if (localResult == null || ErrorCodeUtil.isError(localResult)) {
						returnObj = ErrorCodeUtil.getError(result);
					} else {
						// 设置模式为本地
						serverMode = false;
						returnObj = xmlHelper.parser(localResult);
					}
				}
			} else {
				// Saving happens only after a successful network parse, so an error reply is never
				// stored.
				if (saveToDB) {
					DataDBUtil.getInstance(context).saveList(TAG,
							url + params, result);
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
