/*
 * Adds timing, an optional dialog and an exception slot to AsyncTask. Subclasses set exception in
 * doInBackground and may assign dialog. onPostExecute closes the dialog if it is showing and logs
 * the time elapsed since onPreExecute.
 */
package hkrt.icardpay.task;

import android.app.Dialog;
import android.os.AsyncTask;

import hkrt.icardpay.log.Logger;

public abstract class BaseAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {
	private long beginTime = 0;
	protected Exception exception;
	protected Dialog dialog;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		beginTime = System.currentTimeMillis();
	}

	protected abstract String taskName();

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Timing is logged only for tasks that were not cancelled, and beginTime is reset
		// afterwards.
		if (!isCancelled()) {
			Logger.d(taskName(), " 执行时间：", System.currentTimeMillis() - beginTime, "ms");
			beginTime = 0;
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		Logger.d(taskName(), "---关闭!");
	}
}
