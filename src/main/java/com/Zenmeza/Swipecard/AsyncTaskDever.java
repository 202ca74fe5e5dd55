/*
 * Fetches device information on a background thread behind a loading dialog and reports it through
 * the given Handler. All reporting happens inside doInBackground, which always returns null, so
 * onPostExecute only dismisses the dialog. Dismissing the dialog cancels the task, and
 * cancellation sends message 195.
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

public class AsyncTaskDever extends AsyncTask<String, Integer, String> implements DialogInterface.OnDismissListener{

	private ManagerDevice md;

	private Handler mHandler;
	private TextView dialog_data_load_txt;
	private long ic_time;
	private Dialog mLoadDialog;

	public AsyncTaskDever(Context mContext, Handler mHandler,ManagerDevice md) {

		this.mHandler = mHandler;
		this.md = md;

		InitLayout(mContext);

	}

	private void InitLayout(Context mContext) {
		mLoadDialog = new Dialog(mContext, R.style.dialog);
		mLoadDialog.setContentView(R.layout.dialog_swipecard_loading);
		mLoadDialog.setCanceledOnTouchOutside(false);
		dialog_data_load_txt = (TextView) mLoadDialog.findViewById(R.id.dialog_data_load_txt);
		dialog_data_load_txt.setText(" 获取设备id。。。");
		mLoadDialog.setOnDismissListener(this);
	}

	@Override
	protected String doInBackground(String... params) {
		//-1 dialog show
		publishProgress(-1);

		try {

			// A missing md or device id is reported with code 241 or 242 and skips the device
			// call.
			if(md == null){
				Utils.HandData(mHandler, "md为空", 241);
			}else if(MainActivity.deviceId == null){
				Utils.HandData(mHandler, "deviceId为空", 242);
			}else{
				md.open();
				ic_time = System.nanoTime();
				// Passes static MainActivity fields to getDeviceInfo and reports its int with code
				// 3350 as that number, '#', then the elapsed milliseconds, such as 0#120 followed
				// by the unit.
				int f = md.getDeviceInfo(MainActivity.Adc,MainActivity.DevTypes,MainActivity.deviceId,MainActivity.version);
				Utils.HandData(mHandler, f+"#"+((System.nanoTime() - ic_time) / 1000000)+ "毫秒", 3350);	
			}
		} catch (Exception e1) {
			// Exceptions are only printed, so a failed open or device call sends no 3350 message.
			e1.printStackTrace();
		}
		return null;

	}


	@Override
	protected void onProgressUpdate(Integer... values) {
		// Only -1 is ever published; it shows the dialog unless it is already showing.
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
		// Nothing is forwarded here, because the report was already sent from the background
		// thread.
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
