/*
 * Runs a data request off the main thread and reports its result through an optional
 * DataServiceHelper, whose preExecute, doInBackground and postExecute hooks wrap the work. When
 * the helper's doInBackground gives null, the subclass's getData does the fetch. After a failed
 * network request, subclasses call judgeUrl, which may look up fresh URLs and store them in the
 * shared BaseUrlControlUtil singleton.
 */
package com.zalrorix.android.service.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.zalrorix.android.api.DataRestfulApiRequester;
import com.zalrorix.android.api.constant.BaseApiConstant;
import com.zalrorix.android.api.util.BaseUrlControlUtil;
import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.UrlModel;
import com.zalrorix.android.service.impl.helper.BaseXmlHelper;
import com.zalrorix.android.service.impl.helper.UrlJsonHelper;
import com.zalrorix.android.service.impl.helper.UrlXmlHelper;
import com.zalrorix.android.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseDataAsyncTask extends AsyncTask<Object, Void, Object>
		implements BaseApiConstant {
	protected Context context;
	protected String TAG;
	/**
	 * Set by subclasses in getData: true when the result came from the server, false when it came
	 * from the local store.
	 */
	protected boolean serverMode;

	/**
	 * 数据辅助类，通过该辅助类，完成后处理
	 */
	protected DataServiceHelper dataServiceHelper;
	/**
	 * execute方法，作为保存，预处理方法
	 */
	private Object[] params;

	public BaseDataAsyncTask(String tag, DataServiceHelper dataServiceHelper) {
		super();
		TAG = tag;
		this.dataServiceHelper = dataServiceHelper;
	}

	/**
	 * Parses the reply as XML only when the isCanGetDomainJsonOrXml resource is "xml", otherwise
	 * as JSON, and stores the URLs only if the parse yields a UrlModel.
	 */
	protected void doGetDomain(Context context, BaseXmlHelper xmlHelper) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mode", "getUrl");
		params.put("infoId",
				ResourceUtil.getInstance(context).getString("infoid"));
		String appID = ResourceUtil.getInstance(context).getString("appid");
		params.put("app_id", appID);

		String postParams = xmlHelper.createXmlReq(params);
		String result = DataRestfulApiRequester.doPostRequest(
				BaseUrlControlUtil.getInstance(context).getStaticUrl(),
				postParams, context);
		if (result != null && !ErrorCodeUtil.isError(result)) {
			Object obj = null;
			String isCanGetDomain = ResourceUtil.getInstance(context)
					.getString("isCanGetDomainJsonOrXml");
			if (isCanGetDomain.equals("xml")) {
				obj = UrlXmlHelper.parser(result);
			} else {
				obj = UrlJsonHelper.parser(result);
			}
			if (obj != null && obj instanceof UrlModel) {
				UrlModel urlModel = (UrlModel) obj;
				BaseUrlControlUtil.getInstance(this.context).setUrl(
						urlModel.getAppUrl(), urlModel.getMemberUrl(),
						urlModel.getMessageUrl());
			}
		}
		// Cleared on every path, failure included, so later errors can start a new lookup.
		BaseUrlControlUtil.getInstance(this.context).setLoadingUrl(false);
		return;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// 保存Params
		this.params = params;
		// 先调用方法(如果不是null)，以便处理一些方法
		Object obj = null;
		// A non-null helper result skips getData and is returned as is.
		if (dataServiceHelper != null) {
			obj = dataServiceHelper.doInBackground(params);
		}
		if (obj != null) {
			return obj;
		}

		// 将后台处理的逻辑放在具体的类中
		return getData();
	}

	/**
	 * 后台异步逻辑 取得数据的方式在子类中加入
	 */
	protected abstract Object getData();

	public boolean isServerMode() {
		return serverMode;
	}

	/**
	 * Looks up URLs only if the result is a URL error, the isCanGetDomain resource parses as true,
	 * doNetErrorCount returns true and no lookup is already running; the lookup runs on the
	 * calling thread.
	 */
	protected void judgeUrl(String result, BaseXmlHelper xmlHelper) {
		// 如果网络不通了,去获取域名
		if (ErrorCodeUtil.isUrlError(result)
				&& Boolean.valueOf(ResourceUtil.getInstance(context).getString(
						"isCanGetDomain"))
				&& BaseUrlControlUtil.getInstance(context).doNetErrorCount()
				&& !BaseUrlControlUtil.getInstance(context).isLoadingUrl()) {
			BaseUrlControlUtil.getInstance(context).setLoadingUrl(true);
			doGetDomain(context, xmlHelper);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		// 如果该实例存在，则进行事务处理
		if (dataServiceHelper != null) {
			dataServiceHelper.postExecute(TAG, result, params);
		}
	}

	@Override
	protected void onPreExecute() {
		if (dataServiceHelper != null) {
			dataServiceHelper.preExecute();
		}
	}

	public void setServerMode(boolean serverMode) {
		this.serverMode = serverMode;
	}

}
