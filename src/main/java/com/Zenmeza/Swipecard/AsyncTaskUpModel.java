/*
 * Switches the reader into upgrade mode on a background thread while a loading dialog is shown. A
 * missing md or MainActivity.deviceId is reported with code 241 or 242. Otherwise it opens the
 * reader, calls ChangeUpgradeMode, and reports the elapsed milliseconds with code 3353. The result
 * goes to the handler with code 3360, while a cancelled task, such as one whose dialog was
 * dismissed, sends 195.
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

public class AsyncTaskUpModel extends AsyncTask<String, Integer, Integer> 
	implements DialogInterface.OnDismissListener {
	private Handler mHandler;
	private ManagerDevice md;
	private long ic_time;
	private Dialog LoadDialog;
	private TextView dialog_data_load_txt;

	public AsyncTaskUpModel(Context mContext,Handler mHandler, ManagerDevice md) {
		this.mHandler = mHandler;
		this.md = md;
		this.InitLayout(mContext);
	}

	private void InitLayout(Context mContext) {
		LoadDialog = new Dialog(mContext, R.style.dialog);
		LoadDialog.setContentView(R.layout.dialog_swipecard_loading);
		LoadDialog.setCanceledOnTouchOutside(false);
		dialog_data_load_txt = (TextView) LoadDialog.findViewById(R.id.dialog_data_load_txt);
		dialog_data_load_txt.setText(" 切换至升级模式。。。");
		LoadDialog.setOnDismissListener(this);
	}

	@Override
	protected Integer doInBackground(String... params) {
		// Stays -1 if open or ChangeUpgradeMode throws. The null checks below return null instead,
		// so code 3360 may carry null.
		int cancelResponse = -1;
		this.publishProgress(-1);
		try {
			if (md == null) {
				Utils.HandData(mHandler, "md为空", 241);
				return null;
			} else if (MainActivity.deviceId == null) {
				Utils.HandData(mHandler, "deviceId为空", 242);
				return null;
			}
			md.open();
			ic_time = System.nanoTime();
			cancelResponse = md.ChangeUpgradeMode();
			Utils.HandData(mHandler, ((System.nanoTime() - ic_time) / 1000000) + "毫秒", 3353);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cancelResponse;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (values[0] == -1) {
			try {
				if (LoadDialog != null && ! LoadDialog.isShowing()) {
					LoadDialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPostExecute(Integer result) { 
		if (! isCancelled()) {
			try {
				if (LoadDialog != null && LoadDialog.isShowing()) {
					LoadDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Utils.HandData(mHandler, result, 3360);
		} else {
			mHandler.sendEmptyMessage(195);
		}
	}
	
	/**
	 * AsyncTask calls this instead of onPostExecute once cancel has taken effect, so a dismissal
	 * before completion still yields message 195.
	 */
	@Override
	protected void onCancelled() {
		mHandler.sendEmptyMessage(195);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		cancel(true);
    }
}
