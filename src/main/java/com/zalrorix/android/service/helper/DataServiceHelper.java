/*
 * Abstract callback trio for BaseDataAsyncTask, letting a caller hook in before the data fetch, in
 * place of it, and after it.
 */
package com.zalrorix.android.service.helper;

/**
 * BaseDataAsyncTask的回调：preExecute在onPreExecute中调用；doInBackground先于取数据调用，
 * 返回非null则直接作为结果；postExecute在onPostExecute中调用
 */
public abstract class DataServiceHelper {
	public abstract void preExecute();

	public abstract Object doInBackground(Object... params);

	public abstract void postExecute(String TAG, Object result, Object... params);
}
