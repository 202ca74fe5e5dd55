/*
 * Runs the sign-in-then-swipe sequence for a card reader on a background thread. It waits until
 * the reader is plugged in, reads device info, and gets sign info for a fresh 9-byte random
 * challenge. It then posts these as hex form fields through HttpParam. When the reply has RSPCD
 * "00" and RETBYTE, it copies those bytes into MainActivity.encryptFactor and asks the reader for
 * a swipe. Each phase publishes a progress code: negative codes change the loading dialog text,
 * and positive codes log and toast a failure.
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
import hkrt.icardpay.network.HttpParam;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.security.SecureRandom;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AsyncTaskSign extends AsyncTask<String, Integer, String> implements DialogInterface.OnDismissListener {
	private Context context;
	private Handler mHandler;
	private ManagerDevice md;
	private long statTime;
	private TextView dialog_data_load_txt;
	private String Method;
	/**
	 * Static, so each new task replaces the dialog and pending-swipe flag that other code reads.
	 * mBoolean is true only from just before requestSwipeCard until that request fails or the
	 * dialog is dismissed.
	 */
	public static Dialog mLoadDialog;
	public static boolean mBoolean;
	public static long Encrypt_times,Detection_times;
	public static long Sign_times,swiping_time;
	public static long DeviceInfo_time, DevVersion_time;
	
	public AsyncTaskSign(Context context, Handler mHandler,ManagerDevice md,String Method,long statTime) {
		this.context = context;
		this.mHandler = mHandler;
		this.md = md;
		this.Method = Method;
		this.statTime = statTime;
		InitLayout();
		// Cleared so that a flag left true by an earlier task does not make this dialog's
		// dismissal cancel a swipe.
		mBoolean = false;
	}

	private void InitLayout() {
		mLoadDialog = new Dialog(context, R.style.dialog); 
		mLoadDialog.setContentView(R.layout.dialog_swipecard_loading);
		mLoadDialog.setCanceledOnTouchOutside(false);
		dialog_data_load_txt = (TextView) mLoadDialog.findViewById(R.id.dialog_data_load_txt);
		// Any dismissal, whether by the user or by onPostExecute, reaches onDismiss, which cancels
		// this task.
		mLoadDialog.setOnDismissListener(this);
	}

	@Override
	protected String doInBackground(String... params) {
			try {
				this.publishProgress(-1);
				Detection_times = System.nanoTime();
				// Polls every 300 ms without checking isCancelled. cancel(true) interrupts the
				// worker, so Thread.sleep throws InterruptedException, which the outer catch
				// reports as progress 4.
				while (! md.isPluged()) {
					Thread.sleep(300);
				}
				// Example: a reader found after 1,500,000,000 ns is reported as "1500毫秒" with code
				// 208.
				Utils.HandData(mHandler, ((System.nanoTime() - Detection_times) / 1000000) + "毫秒", 208);
				md.open();
				if (isCancelled()) {
					this.publishProgress(3);
					return null;
				}
				this.publishProgress(-6);
				DevVersion_time = System.nanoTime();
				// 0 goes on to the sign step, 10100 ends with progress 6, and any other value ends
				// with progress 7. Each failure returns null, so onPostExecute closes the dialog.
				int GetDeviceInfo = md.getDeviceInfo(MainActivity.Adc, MainActivity.DevTypes, MainActivity.deviceId, MainActivity.version);
				if (GetDeviceInfo == 0) {
					Utils.HandData(mHandler, (System.nanoTime() - DevVersion_time) / 1000000 + "毫秒", 3345);
				}else if (GetDeviceInfo == 10100) {
					this.publishProgress(6);
					return null;
				} else {
					this.publishProgress(7);
					return null;
				}
				if (isCancelled()) {
					this.publishProgress(3);
					return null;
				}
				this.publishProgress(-2);
				DeviceInfo_time = System.nanoTime();
				// The same 9 random bytes go to the reader in getSignInfo and to the server as the
				// Random field, so both receive one challenge.
				byte[] random = new byte[9];
				generateRandom(random);
				int GetSignInfo = md.getSignInfo(random, MainActivity.Adc,MainActivity.DevTypes,MainActivity.deviceId,MainActivity.checkCode);
				if (GetSignInfo == 0) {
					Utils.HandData(mHandler, (System.nanoTime() - DeviceInfo_time) / 1000000 + "毫秒", 209);
				} else if (GetSignInfo == 10100) {
					this.publishProgress(6);
					return null;
				} else {
					this.publishProgress(1);
					return null;
				}
				if (isCancelled()) {
					this.publishProgress(3);
					return null;
				}
				// Needs at least two params; fewer throw inside the try and end as progress 4.
				// params[1] equal to "no" stops after the device steps with progress 8 and makes
				// no network call.
				if (params[1].equals("no")) {
					this.publishProgress(8);
					return null;
				}
				this.publishProgress(-3);
				String mStrtime = getFormatTime();
				if (mStrtime == null || mStrtime.equals("")) {
					this.publishProgress(9);
					return null;
				}
				List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
				mList.add(new BasicNameValuePair("TrDt", mStrtime));
				mList.add(new BasicNameValuePair("userId", "12110600001"));
				mList.add(new BasicNameValuePair("phoneID", Utils.bytes2Hex(MainActivity.deviceId)));
				mList.add(new BasicNameValuePair("Random", Utils.bytes2Hex(random)));
				mList.add(new BasicNameValuePair("checkCode", Utils.bytes2Hex(MainActivity.checkCode)));
				mList.add(new BasicNameValuePair("mac", ""));
				Sign_times = System.nanoTime();
				// params[0], the form fields and Method are all handed to HttpParam. Its reply is
				// reported raw with code 224 before any parsing.
				String mStr = new HttpParam().getStringData(params[0], mList,Method,0);
				Utils.HandData(mHandler, ((System.nanoTime() - Sign_times) / 1000000) + "毫秒", 210);
				Utils.HandData(mHandler, mStr, 224);
				// A null or empty reply gives progress 5. A reply without RSPCD "00" or without
				// RETBYTE gives 10. Text that is not JSON throws and gives 4.
				if (mStr != null && ! mStr.equals("")) {
					JSONObject mJSONObject = new JSONObject(mStr);
					if (mJSONObject.has("RSPCD") && mJSONObject.getString("RSPCD").equals("00")) {
						if (mJSONObject.has("RETBYTE")) {
							if (isCancelled()) {
								this.publishProgress(3);
								return null;
							}
							this.publishProgress(-4);
							swiping_time = System.nanoTime();
							// Copies exactly encryptFactor.length decoded bytes. Extra bytes are
							// ignored, and too few make arraycopy throw, which ends as progress 4.
							System.arraycopy(Utils.hex2Bytes(mJSONObject.getString("RETBYTE")), 0, MainActivity.encryptFactor, 0, MainActivity.encryptFactor.length);
							// Raised before the request so that a dismissal while the reader is
							// waiting also sends SwiperCardCancel.
							mBoolean = true;
							int RequestSwipe = md.requestSwipeCard(MainActivity.encryptFactor, MainActivity.Adc);
							if (RequestSwipe == 0) {
								this.publishProgress(-5);
								Utils.HandData(mHandler, ((System.nanoTime() - swiping_time) / 1000000) + "毫秒", 211);
								// An empty string marks success. Because it is not null,
								// onPostExecute leaves the dialog open for the swipe.
								return "";
							}
							// Cleared before reporting so the dialog's later dismissal does not
							// send SwiperCardCancel for a request that failed.
							mBoolean = false;
							this.publishProgress(2);
						} else {
							this.publishProgress(10);
						}
					} else {
						this.publishProgress(10);
					}
				} else {
					this.publishProgress(5);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logs.WriteLog(context, "异常");
				this.publishProgress(4);
			}
		return null;
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		// Runs on the UI thread. Only -1 shows the dialog; the other negative codes only change
		// its text, and the failure codes leave closing the dialog to onPostExecute.
		if (values[0] == -1) {
			try {
				dialog_data_load_txt.setText("未插入刷卡器，请插入刷卡器");
				if (mLoadDialog != null && ! mLoadDialog.isShowing()) {
					mLoadDialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (values[0] == -2) {
			dialog_data_load_txt.setText("获取设备信息checkCode加密");
		} else if (values[0] == -3) {
			dialog_data_load_txt.setText("网络签到");
		} else if (values[0] == -4) {
			dialog_data_load_txt.setText("正在请求刷卡");
		} else if (values[0] == -5) {
			dialog_data_load_txt.setText("请刷卡");
		} else if (values[0] == -6) {
			dialog_data_load_txt.setText("正在获取设备信息，请稍等");
		} else if (values[0] == 1) {
			Logs.WriteLog(context, "获取设备信息checkCode加密失败！");
			Toast.makeText(context, "获取设备信息checkCode加密失败！", Toast.LENGTH_SHORT).show();
		} else if (values[0] == 2) {
			Logs.WriteLog(context, "请求刷卡失败！");
			Toast.makeText(context, "请求刷卡失败！", Toast.LENGTH_SHORT).show();
		} else if (values[0] == 3) {
			Logs.WriteLog(context, "操作被中断！");
			Toast.makeText(context, "操作被中断！", Toast.LENGTH_SHORT).show();
		} else if (values[0] == 4) {
			Logs.WriteLog(context, "操作异常！");
			Toast.makeText(context, "操作异常！", Toast.LENGTH_SHORT).show();
		} else if (values[0] == 5) {
			Logs.WriteLog(context, "网络链接失败！");
			Toast.makeText(context, "网络链接失败！", Toast.LENGTH_SHORT).show();
		} else if (values[0] == 6) {
			Logs.WriteLog(context, "设备忙。。。");
			Toast.makeText(context, "设备忙。。。", Toast.LENGTH_SHORT).show();
		} else if (values[0] == 7) {
			Logs.WriteLog(context, "获取设备版本失败");
			Toast.makeText(context, "获取设备版本失败", Toast.LENGTH_SHORT).show();
		} else if (values[0] == 8) {
			Toast.makeText(context, "成功获取设备信息！", Toast.LENGTH_SHORT).show();
		} else if (values[0] == 9) {
			Toast.makeText(context, "日期格式化错误！", Toast.LENGTH_SHORT).show();
		} else if (values[0] == 10) {
			Logs.WriteLog(context, "网络签到失败！");
			Toast.makeText(context, "网络签到失败！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// statTime is handed on with code 196 whenever the task completes, whatever the result.
		Utils.HandData(mHandler, statTime, 196);
		try {
			if (! isCancelled() && result != null && ! result.equals("") && mLoadDialog.isShowing()) {
				Toast.makeText(context, "刷卡成功，请输入密码！", Toast.LENGTH_SHORT).show();
			}
			// Only a null result, which every failure path returns, closes the dialog here.
			if (result == null && mLoadDialog != null && mLoadDialog.isShowing()) {
				mLoadDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// The reader is told to cancel only when it is plugged in and a swipe request is pending.
		// cancel(true) runs on every dismissal.
		if (md.isPluged() && mBoolean) {
			Log.e("刷卡取消", "刷卡取消");
			mBoolean = false;
			md.SwiperCardCancel();
			Logs.WriteLog(context, "取消刷卡，余额查询结束。。。");
		}
      cancel(true);
    }
	
	/**
	 * SimpleDateFormat is not thread-safe, so format calls lock on the shared instance. The
	 * pattern yields ten digits, from month to second, with no year.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("MMddHHmmss");
	private String getFormatTime() {
		synchronized (sdf) {
			String strTime = "";
			try {
				strTime = sdf.format(new Date());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return strTime;
		}
	}
	
	private void generateRandom(byte[] data) {
		SecureRandom ran = new SecureRandom();
		ran.nextBytes(data);
	}

}
