/*
 * Reads a bank card's electronic-cash balance on a background thread while a modal loading dialog
 * is shown, and reports the elapsed time and the result through the given Handler.
 * publishProgress(-1) shows the dialog on the UI thread, and onPostExecute posts the result and
 * dismisses it. Dismissing the dialog by any route cancels the task, which then sends message 195.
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

public class AsyncTaskBalance  extends AsyncTask<String, Integer, Integer>  implements DialogInterface.OnDismissListener{

	private ManagerDevice md;

	private Handler mHandler;
	private long bal_time;
	private Dialog mLoadDialog;

	public AsyncTaskBalance(Context mContext, Handler mHandler,ManagerDevice md) {

		this.mHandler = mHandler;
		this.md = md;

		InitLayout(mContext);

	}

	private void InitLayout(Context mContext) {
		mLoadDialog = new Dialog(mContext, R.style.dialog);
		mLoadDialog.setContentView(R.layout.dialog_swipecard_loading);
		// Outside taps cannot close the dialog, which matters because any dismissal cancels the
		// task.
		mLoadDialog.setCanceledOnTouchOutside(false);
		((TextView) mLoadDialog.findViewById(R.id.dialog_data_load_txt)).setText(" 获得电子现金余额。。。");
		mLoadDialog.setOnDismissListener(this);
	}

	@Override
	protected Integer doInBackground(String... params) {
		publishProgress(-1);
		Integer Flag = -1;
		try {
			if(md == null){
				Utils.HandData(mHandler, "md为空", 241);
				// A null md or device id is reported with code 241 or 242 and yields a null
				// result, which onPostExecute still forwards with code 217.
				return null; 
			}
			if(MainActivity.deviceId == null){
				Utils.HandData(mHandler, "deviceId为空", 242);
				return null; 
			}
			md.open();
			bal_time = System.nanoTime();
			// Flag stays -1 if open or the balance call throws.
			Flag = md.getBankIcCardBalance(MainActivity.moneys);
			// Nanoseconds divided by 1000000 give milliseconds: 2500000000 ns reports 2500, sent
			// with code 3344.
			Utils.HandData(mHandler, ((System.nanoTime() - bal_time) / 1000000)+ "毫秒", 3344);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return Flag;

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
	protected void onPostExecute(Integer result) {
		if (!isCancelled()) {
			Utils.HandData(mHandler, result, 217);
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
