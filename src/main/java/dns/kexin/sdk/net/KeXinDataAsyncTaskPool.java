/*
 * Keeps at most two tasks: each execute cancels the task started two calls earlier, then starts
 * the new one.
 */
package dns.kexin.sdk.net;

public class KeXinDataAsyncTaskPool {
	protected KeXinBaseDataAsyncTask previousAsyncTask;
	protected KeXinBaseDataAsyncTask currAsyncTask;

	public void execute(KeXinBaseDataAsyncTask currAsyncTask, Object... obj) {
		if (previousAsyncTask != null) {
			previousAsyncTask.cancel(true);
			previousAsyncTask = null;
		}
		previousAsyncTask = this.currAsyncTask;
		this.currAsyncTask = currAsyncTask;
		this.currAsyncTask.execute(obj);
	}
}
