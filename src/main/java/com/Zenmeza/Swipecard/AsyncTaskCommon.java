/*
 * Sends the command string in params[0] to the card device on a background thread behind a loading
 * dialog, and reports the elapsed time and the device reply through the given Handler. The dialog
 * is shown through publishProgress(-1) and dismissed on completion. Any dismissal cancels the
 * task, and a cancelled task sends message 195 in place of a result.
 */
package com.Zenmeza.Swipecard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.TextView;

import com.Zenmeza.Swipecard.CSwiper.ManagerDevice;

import hkrt.icardpay.R;

public class AsyncTaskCommon extends AsyncTask<String, Integer, String> implements DialogInterface.OnDismissListener{

	private ManagerDevice md;

	private Handler mHandler;
	private TextView dialog_data_load_txt;
	private long ic_time;
	private Dialog mLoadDialog;

	public AsyncTaskCommon(Context mContext, Handler mHandler,ManagerDevice md) {

		this.mHandler = mHandler;
		this.md = md;

		InitLayout(mContext);

	}

	private void InitLayout(Context mContext) {
		mLoadDialog = new Dialog(mContext, R.style.dialog);
		mLoadDialog.setContentView(R.layout.dialog_swipecard_loading);
		// Outside taps cannot close the dialog, since dismissing it cancels the running command.
		mLoadDialog.setCanceledOnTouchOutside(false);
		dialog_data_load_txt = (TextView) mLoadDialog.findViewById(R.id.dialog_data_load_txt);
		dialog_data_load_txt.setText(" 命令下发中。。。");
		mLoadDialog.setOnDismissListener(this);
	}

	@Override
	protected String doInBackground(String... params) {
		//-1 dialog show
		publishProgress(-1);
		String mStr = null;
		try {

			if(md == null){
				Utils.HandData(mHandler, "md为空", 241);
				// A null md or device id is reported with code 241 or 242 and returns null, which
				// onPostExecute still forwards.
				return null; 
			}
			if(MainActivity.deviceId == null){
				Utils.HandData(mHandler, "deviceId为空", 242);
				return null; 
			}

			md.open();

			ic_time = System.nanoTime();
			// Only the first parameter is sent; with no parameters the indexing throws, the catch
			// below prints it, and a null reply is returned.
			mStr = md.OrderSend(params[0]);
			// Elapsed nanoseconds over 1000000 give milliseconds, sent with code 3351.
			Utils.HandData(mHandler, ((System.nanoTime() - ic_time) / 1000000)+ "毫秒", 3351);

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return mStr;

	}


	@Override
	protected void onProgressUpdate(Integer... values) {
		if (values[0] == -1) {// -1: show the loading dialog
			try {
				if (mLoadDialog != null) {
					if (!mLoadDialog.isShowing()) {
						mLoadDialog.show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (!isCancelled()) {
			try {
				if (mLoadDialog != null) {
					if (mLoadDialog.isShowing()) {
						mLoadDialog.dismiss();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The reply, possibly null, goes out with code 3352 after the dialog has been
			// dismissed.
			Utils.HandData(mHandler, result, 3352);
		}else{
			mHandler.sendEmptyMessage(195);
		}
	}

	@Override
	protected void onCancelled() {
		mHandler.sendEmptyMessage(195);
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
		cancel(true);
	}
}
