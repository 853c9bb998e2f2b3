/*
 * AsyncTask frame around an optional helper. The helper's preExecute runs first. Its
 * doInBackground may supply the result, and only when it returns null does the subclass's getData
 * run. postExecute then receives the tag, the result and the original execute arguments.
 */
package dns.kexin.sdk.net;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 可信认证异步任务基类
 */
public abstract class KeXinBaseDataAsyncTask extends AsyncTask<Object, Void, Object> {
	protected Context context;
	protected String TAG;
	protected boolean serverMode;

	/**
	 * 数据辅助类，通过该辅助类，完成后处理
	 */
	protected KeXinDataServiceHelper dataServiceHelper;
	/**
	 * execute方法的参数，后处理时原样传回
	 */
	private Object[] params;

	public KeXinBaseDataAsyncTask(String tag, KeXinDataServiceHelper dataServiceHelper) {
		super();
		TAG = tag;
		this.dataServiceHelper = dataServiceHelper;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Saved so onPostExecute can hand the same arguments to the helper.
		this.params = params;
		// 辅助类先处理，返回非null时直接作为结果
		Object obj = null;
		if (dataServiceHelper != null) {
			obj = dataServiceHelper.doInBackground(params);
		}
		if (obj != null) {
			return obj;
		}
		return getData();
	}

	/**
	 * 后台取得数据，由子类实现
	 */
	protected abstract Object getData();

	@Override
	protected void onPreExecute() {
		if (dataServiceHelper != null) {
			dataServiceHelper.preExecute();
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		// Without a helper, the result is dropped.
		if (dataServiceHelper != null) {
			dataServiceHelper.postExecute(TAG, result, params);
		}
	}
}
