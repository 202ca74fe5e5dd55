/*
 * Sends one command, given as a hex string in params[0], to the card through SCardTransmit on a
 * background thread while a loading dialog is shown. The return code is forwarded as 0xd13 and the
 * elapsed milliseconds as 0xd12. Dismissing the dialog cancels the task, and cancellation reports
 * 0xc3.
 */
package com.Zenmeza.Swipecard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.TextView;

import cn.com.melrevik.util.FM_Bytes;

import com.Zenmeza.Swipecard.CSwiper.ManagerDevice;

import hkrt.icardpay.R;

public class AsyncTaskICData extends AsyncTask<String, Integer, Integer>
		implements DialogInterface.OnDismissListener {

	private Dialog mLoadDialog;
	private Handler mHandler;
	private ManagerDevice md;
	private long ic_time;
	private TextView dialog_data_load_txt;

	public AsyncTaskICData(Context mContext, Handler mHandler,ManagerDevice md) {
		this.mHandler = mHandler;
		this.md=md;
		InitLayout(mContext);
	}

	/*************函数初始化布局设置****************/
	private void InitLayout(Context mContext) {
		mLoadDialog = new Dialog(mContext, R.style.dialog);
		mLoadDialog.setContentView(R.layout.dialog_swipecard_loading);
		mLoadDialog.setCanceledOnTouchOutside(false);
		dialog_data_load_txt = (TextView) mLoadDialog
				.findViewById(R.id.dialog_data_load_txt);
		dialog_data_load_txt.setText(" 数据传输。。。");
		mLoadDialog.setOnDismissListener(this);
	}

	@Override
	protected Integer doInBackground(String... params) {
		publishProgress(-1);
		// -1 stays the result when an exception is thrown before SCardTransmit returns. A missing
		// device manager or deviceId returns null instead, and both values are forwarded as 0xd13.
		int mInfor = -1;
		try {
			if (md == null) {
				Utils.HandData(mHandler, "md为空", 0xf1);
				return null;
			}
			if (MainActivity.deviceId != null) {
				//打开驱动
				md.open();
	            ic_time=System.nanoTime();
	        	// params[0] must be a hex string. The buffer argument is the static
	        	// MainActivity.recvbuf, shared across tasks, not a buffer owned by this one.
	        	mInfor=md.SCardTransmit(FM_Bytes.hexStringToBytes(params[0]),MainActivity.recvbuf, 6000);
				Utils.HandData(mHandler, (System.nanoTime()-ic_time)/1000000+"毫秒", 0xd12);
			} else {
				// 设备ID不存在
				Utils.HandData(mHandler, "deviceId为空", 0xf2);
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mInfor;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (values[0] == -1) {
			try {
				if ((mLoadDialog != null) && (!mLoadDialog.isShowing())) {
					mLoadDialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (isCancelled()) {
			mHandler.sendEmptyMessage(0xc3);
		} else {
			try {
				// Here the dialog is closed before the result is forwarded, which is the reverse
				// of AsyncTaskIC's order.
				if ((mLoadDialog != null) && (mLoadDialog.isShowing())) {
					mLoadDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Utils.HandData(mHandler, result, 0xd13);
		}
	}

	@Override
	protected void onCancelled() {
		mHandler.sendEmptyMessage(0xc3);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Dismissal cancels with interruption, so a transfer in progress may be interrupted.
		cancel(true);
	}

}
