/*
 * Each execute starts the given task and cancels, with interruption, the one started two calls
 * earlier; the immediately preceding task keeps running.
 */
package com.zalrorix.android.service.helper;

public class DataAsyncTaskPool {
	protected BaseDataAsyncTask previousAsyncTask;
	protected BaseDataAsyncTask currAsyncTask;

	public void execute(BaseDataAsyncTask currAsyncTask, Object... obj) {
		if (previousAsyncTask != null) {
			previousAsyncTask.cancel(true);
			previousAsyncTask = null;
		}
		previousAsyncTask = this.currAsyncTask;
		this.currAsyncTask = currAsyncTask;
		this.currAsyncTask.execute(obj);
	}
}
