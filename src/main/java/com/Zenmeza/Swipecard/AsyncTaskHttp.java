/*
 * Runs a card payment request on a background thread while a loading dialog is shown. The reader
 * device encrypts the PIN, the encrypted track and encrypted PIN are hashed together, and the
 * device encrypts the first 16 bytes of that hash. The fields are then posted through HttpParam.
 * Progress codes -1 to -4 from doInBackground drive the dialog on the UI thread. Results, errors
 * and step timings go to the caller's Handler as messages with distinct what codes. Dismissing the
 * dialog cancels the task, and cancellation reports 0xc3.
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

import cn.com.melrevik.util.FM_Bytes;

import com.Zenmeza.Swipecard.CSwiper.ManagerDevice;

import hkrt.icardpay.R;
import hkrt.icardpay.network.HttpParam;
import hkrt.icardpay.utils.MD5Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AsyncTaskHttp extends AsyncTask<String, Integer, String> implements
		DialogInterface.OnDismissListener {

	/**
	 * Gives month, day, hour, minute and second with no separators: 3 March at 14:05:09 gives
	 * 0303140509. SimpleDateFormat is not thread-safe, so getFormatTime formats while holding its
	 * lock.
	 */
	private SimpleDateFormat sdf=new SimpleDateFormat("MMddHHmmss");
	private Dialog mLoadDialog;
	private TextView dialog_data_load_txt;
	private Context mContext;
	private Handler mHandler;
	private ManagerDevice md ;
	private String Method;
	private byte[] encTrack;
	private String passwd;

	/**
	 * Start stamps from System.nanoTime; each elapsed value is divided by 1,000,000 so it is
	 * reported in milliseconds.
	 */
	private long passwd_time;
	private long abstract_time;
	private long Query_times;

	public AsyncTaskHttp(Context mContext,Handler mHandler,ManagerDevice md,String Method,byte[] encTrack,String passwd) {
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.md=md;
		this.Method=Method;
		this.encTrack=encTrack;
		this.passwd=passwd;
		InitLayout(mContext);
	}
	

	/****************函数初始化布局设置****************/
	private void InitLayout(Context mContext) {
		mLoadDialog = new Dialog(mContext, R.style.dialog);
		mLoadDialog.setContentView(R.layout.dialog_swipecard_loading);
		mLoadDialog.setCanceledOnTouchOutside(false);
		dialog_data_load_txt = (TextView) mLoadDialog
				.findViewById(R.id.dialog_data_load_txt);
		dialog_data_load_txt.setText("设备");
		// This task is the dialog's dismiss listener, so every dismissal calls cancel(true),
		// including the one in onPostExecute.
		mLoadDialog.setOnDismissListener(this);
	}

	@Override
	protected String doInBackground(String... params) {
		// -1 asks the UI thread to show the dialog; -2, -3 and -4 later change its text as each
		// step starts.
		publishProgress(-1);
		String mInfor = null;
		try {
			// With no device manager, null is returned; onPostExecute then sends only the timing
			// message and closes the dialog.
			if (md == null) {
				Utils.HandData(mHandler, "md为空", 0xf1);
				return mInfor;
			}
			if (MainActivity.deviceId != null) {
				publishProgress(-2);
				int ErrorCode = 0x00;
				// Step one: Utils.getPwd converts the PIN, and the device encrypts it with first
				// argument 5 and MainActivity's shared encryptFactor and Adc.
				byte[] passByte=Utils.getPwd(passwd);
				passwd_time = System.nanoTime();
				byte[] passpass = md.encryptDigest((byte) 5, passByte, MainActivity.encryptFactor,MainActivity.Adc, ErrorCode);
				if ((ErrorCode==0x00)&&(passpass != null)) {
					Utils.HandData(mHandler, (System.nanoTime() - passwd_time) / 1000000
							+ "毫秒", 0xd4);
					Log.e("卡磁", FM_Bytes.bytesToHexString(encTrack));
					// The hash input is the encrypted track followed by the encrypted PIN; a
					// 48-byte track and an 8-byte PIN block give 56 bytes.
					byte[] zhaiyaopass = new byte[encTrack.length + passpass.length];
					System.arraycopy(encTrack, 0, zhaiyaopass, 0,
							encTrack.length);
					System.arraycopy(passpass, 0, zhaiyaopass, encTrack.length,
							passpass.length);
					byte[] nzhaiyaopass = Utils.digestEncrypt(zhaiyaopass, "SHA-1");
					// SHA-1 output is 20 bytes and only the first 16 are kept. These 16 bytes are
					// encrypted with first argument 4 to form checkCode.
					byte[] xzhaiyao = new byte[16];
					System.arraycopy(nzhaiyaopass, 0, xzhaiyao, 0, xzhaiyao.length);
					publishProgress(-3);
					abstract_time = System.nanoTime();
					byte[] encDigest = md.encryptDigest((byte) 4, xzhaiyao,MainActivity.encryptFactor, MainActivity.Adc, ErrorCode);
					if ((ErrorCode==0x00)&&(encDigest != null)) {
						Utils.HandData(mHandler, (System.nanoTime() - abstract_time) / 1000000
								+ "毫秒", 0xd5);
						publishProgress(-4);
						String mStr=getFormatTime();
						// An empty time string skips the request and leaves mInfor null, so no
						// result message is sent.
						if(mStr!=null&&!mStr.equals("")){
							List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
							mList.add(new BasicNameValuePair("TrCd", "F10020"));// 业务类型
							mList.add(new BasicNameValuePair("ChlCd", "00000001"));// 渠道号
							mList.add(new BasicNameValuePair("TrDt", mStr));// 交易时间
							mList.add(new BasicNameValuePair("userId", "12110600001"));// 商户号
							mList.add(new BasicNameValuePair("termid", Utils.bytes2Hex(MainActivity.deviceId)));// 终端号
							mList.add(new BasicNameValuePair("accno", Utils.bytes2Hex(encTrack)));// 卡号+二磁道
							mList.add(new BasicNameValuePair("passwd", Utils.bytes2Hex(passpass)));// 密码密文
							mList.add(new BasicNameValuePair("checkCode", Utils.bytes2Hex(encDigest)));// 摘要密文
							// The MAC is the MD5 of the TrCd and ChlCd values joined ("F10020" +
							// "00000001" = "F1002000000001"), then the time, the merchant number
							// and a key string. Changing any of these fixed fields means changing
							// this input too.
							mList.add(new BasicNameValuePair("MAC", MD5Util
									.getMD5String("F1002000000001" + mStr
											+ "12110600001" + "MAC_KEY_PLACEHOLDER")));// MAC
							// Starts the request timer that onPostExecute reads.
							Query_times = System.nanoTime();
							// params[0] is the request target and Method is passed through
							// unchanged; the last argument is 0x00.
							mInfor = new HttpParam().getStringData(params[0], mList,
									Method, 0x00);
						}else{
							publishProgress(-3);
						}
					} else {
						//加密失败或为空
						Utils.HandData(mHandler, "摘要加密失败", 0xf4);
					}
				} else {
					//加密失败或为空
					Utils.HandData(mHandler, "密码加密失败", 0xf3);
				}

			} else {
				//设备ID不存在
				Utils.HandData(mHandler, "deviceId为空", 0xf2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// An exception gives an empty string, which onPostExecute reports as 0xc1, unlike
			// null, which sends no result.
			mInfor = "";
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
		} else if (values[0] == -2) {
			dialog_data_load_txt.setText("密码加密中。。。");
		} else if (values[0] == -3) {
			dialog_data_load_txt.setText("摘要加密中。。。");
		} else if (values[0] == -4) {
			dialog_data_load_txt.setText("网络链接中。。。");
		} else if (values[0] == -4) {
			Toast.makeText(mContext, "日期格式化错误！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// The request time is reported before any outcome.
		Utils.HandData(mHandler, (System.nanoTime() - Query_times) / 1000000
				+ "毫秒", 0xd6);
		if (isCancelled()) {
			mHandler.sendEmptyMessage(0xc3);
		} else {
			//正确
			if (result != null) {
				// An empty string comes from the exception path; any other text is the response
				// and is forwarded as 0xc0.
				if (result.equals("")) {
					mHandler.sendEmptyMessage(0xc1);
				} else {
					Utils.HandData(mHandler, result, 0xc0);
				}
			}
			try {
				if ((mLoadDialog != null) && (mLoadDialog.isShowing())) {
					mLoadDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCancelled() {
		mHandler.sendEmptyMessage(0xc3);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Outside touches are disabled, so a dismissal that is not from onPostExecute comes
		// through the dialog itself. cancel(true) also interrupts the worker thread.
		cancel(true);
	}

	
	private String getFormatTime(){
		synchronized (sdf) {
			String mStr = "";
			try {
				Date d = new Date();
				mStr = sdf.format(d);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mStr;
		}
	}
	
}
