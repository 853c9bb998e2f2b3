/*
 * Abstract hooks around a manual update check; checkUpdate calls both from AsyncTask's main-thread
 * callbacks.
 */
package com.zalrorix.android.service.helper;

/**
 * 手动检查更新时的回调，onPostExecute收到UpdateModel或ErrorModel
 */
public abstract class UpdateImplHelper {
	public abstract void onPreExecute();

	public abstract void onPostExecute(Object model);
}
