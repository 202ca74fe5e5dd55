/*
 * Receives a BaseHandlerAsyncTask's start, progress, success and failure events on the UI thread.
 */
package hkrt.icardpay.task;

public interface AsyncTaskHandler<Params, Progress, Result> {

	public void onTaskStart();

	public void onTaskFinish(Result result);

	public void onTaskProgress(Progress... values);
	
	public void onTaskFailed(Result result,Exception exption);
}
