/*
 * Forwards AsyncTask lifecycle events to an AsyncTaskHandler supplied at execute time, and picks
 * success or failure by whether a subclass recorded an exception.
 */
package hkrt.icardpay.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import hkrt.icardpay.convention.Convention;

@SuppressLint("NewApi")
public abstract class BaseHandlerAsyncTask<Params, Progress, Result> extends
		BaseAsyncTask<Params, Progress, Result> {
	private AsyncTaskHandler<Params, Progress, Result> taskHandler;
	protected RefreshType refreshType = RefreshType.NormalRefresh;

	public AsyncTask<Params, Progress, Result> execute(
			AsyncTaskHandler<Params, Progress, Result> taskHandler,
			Params... params) {
		this.taskHandler = taskHandler;
		// Above API 11 the task runs on Convention.FULL_TASK_EXECUTOR rather than the default
		// executor. The handler is stored before this call so onPreExecute already sees it.
		return Build.VERSION.SDK_INT > 11 ? super.executeOnExecutor(
				Convention.FULL_TASK_EXECUTOR, params) : super.execute(params);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (taskHandler != null) {
			taskHandler.onTaskStart();
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		// The base call runs first, so the dialog is dismissed and timing logged before the
		// handler is told. On failure the handler also receives result, which the shown tasks
		// return as null.
		super.onPostExecute(result);
		if (exception != null && taskHandler != null) {
			taskHandler.onTaskFailed(result,exception);
		} else if (taskHandler != null) {
			taskHandler.onTaskFinish(result);
		}
	}

	@Override
	protected void onProgressUpdate(Progress... values) {
		super.onProgressUpdate(values);
		if (taskHandler != null) {
			taskHandler.onTaskProgress(values);
		}
	}

	public void setRefreshType(RefreshType refreshType) {
		this.refreshType = refreshType;
	}

}
