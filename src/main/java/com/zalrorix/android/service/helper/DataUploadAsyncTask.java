/*
 * Uploads the file at the helper's upload path to its request URL, asking for the given ResultType
 * (JSON by default), and parses the reply with parseJson whatever that type is.
 */
package com.zalrorix.android.service.helper;

import com.zalrorix.android.api.DataRestfulApiRequester;
import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.constant.ResultType;
import com.zalrorix.android.service.impl.helper.BaseUploadJsonHelper;

public class DataUploadAsyncTask extends BaseDataAsyncTask {

	protected ResultType resultType;
	protected BaseUploadJsonHelper jsonHelper;

	public DataUploadAsyncTask(String tag,
			DataServiceHelper dataServiceHelper, BaseUploadJsonHelper jsonHelper) {
		this(tag, dataServiceHelper, jsonHelper, ResultType.JSON);
	}

	public DataUploadAsyncTask(String tag,
			DataServiceHelper dataServiceHelper,
			BaseUploadJsonHelper jsonHelper, ResultType resultType) {
		super(tag, dataServiceHelper);
		this.jsonHelper = jsonHelper;
		this.context = jsonHelper.getContext();
		this.resultType = resultType;
	}

	@Override
	protected Object getData() {
		String result = DataRestfulApiRequester.uploadImage(
				jsonHelper.createReqUrl(), jsonHelper.getUploadPath(), context, resultType);
		// 如果返回结果为null或出错
		if (result == null || ErrorCodeUtil.isError(result)) {
			// A null or error reply is turned into ErrorCodeUtil's error object instead of being
			// parsed.
			return ErrorCodeUtil.getError(result);
		}
		return jsonHelper.parseJson(result);
	}

}
