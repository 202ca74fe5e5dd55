/*
 * Uses the same dialog and cancel pattern as the sign task, but with no device info or network
 * step. It waits until the reader is plugged in, opens it, and asks it for a swipe using a factor
 * decoded from a fixed hex string. Codes 0, -1 and -2 show and update the loading dialog, while -3
 * and -4 close it and toast a failure. It returns "" on success and null otherwise.
 */
package com.Zenmeza.Swipecard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.Zenmeza.Swipecard.CSwiper.ManagerDevice;
import com.Zenmeza.Swipecard.CrashLog.Logs;

import hkrt.icardpay.R;

public class AsyncTaskSw extends AsyncTask<String, Integer, String> implements DialogInterface.OnDismissListener {
	private Context mContext;
	private Handler mHandler;
	private ManagerDevice md;
	private long statTime;
	private TextView dialog_data_load_txt;
	/**
	 * Static and separate from AsyncTaskSign's fields; each new task replaces them.
	 */
	public static Dialog mLoadDialog;
	public static boolean mBoolean;
	private long swiping_time;

	public AsyncTaskSw(Context mContext, Handler mHandler,ManagerDevice md, long statTime) {
		this.mHandler = mHandler;
		this.md = md;
		this.mContext = mContext;
		this.statTime = statTime;
		InitLayout();
		mBoolean = false;
	}

	private void InitLayout() {
		mLoadDialog = new Dialog(mContext, R.style.dialog); 
		mLoadDialog.setContentView(R.layout.dialog_swipecard_loading);
		mLoadDialog.setCanceledOnTouchOutside(false);
		dialog_data_load_txt = (TextView) mLoadDialog.findViewById(R.id.dialog_data_load_txt);
		mLoadDialog.setOnDismissListener(this);
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			this.publishProgress(0);
			// Polls every 300 ms. cancel(true) interrupts the sleep, and the catch reports -3.
			while (! md.isPluged()) {
				Thread.sleep(300);
			}
			md.open();
			this.publishProgress(-1);
			swiping_time = System.nanoTime();
			// Set before the request so that dismissing the dialog while the reader waits sends
			// SwiperCardCancel.
			mBoolean = true;
			int RequestSwipe = md.requestSwipeCard(Utils.hex2Bytes("7F18EC53ADEB599C"), MainActivity.Adc);
			if (RequestSwipe == 0) {
				this.publishProgress(-2);
				Utils.HandData(mHandler, ((System.nanoTime() - swiping_time) / 1000000) + "毫秒", 211);
				return "";
			} else {
				// mBoolean is cleared before -3 or -4 closes the dialog, so the resulting
				// onDismiss cancels only the task and not the reader.
				if (RequestSwipe == 10100) {
					mBoolean = false;
					this.publishProgress(-4);
				} else {
					mBoolean = false;
					this.publishProgress(-3);
				}
			}
		} catch (Exception e) {
			this.publishProgress(-3);
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (values[0] == 0) {
			try {
				dialog_data_load_txt.setText("插入刷卡器检测");
				if (mLoadDialog != null && ! mLoadDialog.isShowing()) {
					mLoadDialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (values[0] == -1) {
			dialog_data_load_txt.setText("正在请求刷卡中");
		} else if (values[0] == -2) {
			dialog_data_load_txt.setText("请刷卡。。");
		} else if (values[0] == -3) {
			try {
				if (mLoadDialog != null) {
					mLoadDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Toast.makeText(mContext, "请求刷卡失败。。", Toast.LENGTH_SHORT).show();
		} else if (values[0] == -4) {
			try {
				if (mLoadDialog != null) {
					mLoadDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Toast.makeText(mContext, "设备忙。。。", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		Utils.HandData(mHandler, statTime, 196);
		try {
			if (! isCancelled() && result != null && ! result.equals("") && mLoadDialog.isShowing()) {
				Toast.makeText(mContext, "刷卡成功，请输入密码！", Toast.LENGTH_SHORT).show();
			}
			// On failure, -3 or -4 has already closed the dialog, so the isShowing check keeps
			// this from dismissing it twice.
			if (result == null && mLoadDialog != null && mLoadDialog.isShowing()) {
				mLoadDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (md.isPluged() && mBoolean) {
			Log.e("刷卡取消", "刷卡取消");
			mBoolean = false;
			md.SwiperCardCancel();
			Logs.WriteLog(mContext, "取消刷卡，余额查询结束。。。");
		}
      cancel(true);
    }
	
}
