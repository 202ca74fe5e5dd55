/*
 * Runs one request and response exchange at a time with an audio-jack device. getCSwiper marks the
 * controller busy, opens the device and starts a SendThread. That thread appends a CRC to the hex
 * command and makes up to three attempts through AudioDevice, while the caller blocks on its own
 * thread monitor until notified or timed out. The outcome comes back through the shared fields
 * result and isTIMEOUT. Headset broadcasts passed to onReceive keep Config.isPlugin current, and
 * an unplug aborts a running exchange by clearing isRunning. Every failure is returned as an
 * ErrorCode value converted with Utils.IntToHex.
 */
package com.zenmeza.xsswipe.controller;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.com.melrevik.util.FM_Bytes;

import com.renveZa.audioDevice.AudioDevice;
import com.renveZa.audioDevice.AudioVolumeModifier;
import com.renveZa.audioDevice.ReadResult;
import com.renveZa.config.PhonePrefer;
import com.renveZa.config.PhonePreferManager;
import com.renveZa.logs.O;
import com.zenmeza.xsswipe.utils.CRC16;
import com.zenmeza.xsswipe.utils.L;
import com.zenmeza.xsswipe.utils.Lw;
import com.zenmeza.xsswipe.utils.Utils;
import com.elrazo.swipecard.Config;

public class AudioController {
	private static final String TAG = "AudioController";
	private PhonePrefer mPhonePrefer;// 手机适配对象
	/**
	 * True while a getCSwiper call is in progress, so a second call meanwhile gets SYSTEM_BUSY.
	 * Clearing it before the result is read makes a finished exchange return Common_Interrupt.
	 */
	private volatile boolean isRunning = false;// 线程更新此对象，其他线程同步看到（不会与本地内存不一致）
	private AudioDevice XAudio;// 设备通讯类
	private Context mContext;
	private Event mEvent;// 主类响应函数指针
	private volatile SendThread mSendThread = null;// 内部发送序列的线程
	private ReadResult result;// 交互结果
	private AudioVolumeModifier mAudioVolumeModifier;
	/**
	 * Set to true before waiting and cleared only by the SendThread that publishes a result, so if
	 * it is still true after the wait, the time ran out.
	 */
	private volatile boolean isTIMEOUT = true;// 发送线程同步唤醒对象

	/** 音频设备相关方法* */
	public AudioController() {
		L.e("初始化");

		XAudio = AudioDevice.getInstance();
		XAudio.setSyncTimeout(4000, 6000);

		// 音频适配参数
		mPhonePrefer = PhonePreferManager.getPhonePrefer(1);
		XAudio.setParams(mPhonePrefer);
	}

	/**
	 * 注册监听器
	 */
	public boolean setListener(Context mContexts, Event mEvents) {

		if (mContexts == null)
			return false;
		mContext = mContexts;

		mAudioVolumeModifier = new AudioVolumeModifier(mContexts);
		mEvent = mEvents;
		try {
			// Forwards native-layer log lines tagged dataIO to the file log, using the context
			// captured here.
			O.setListener(new O.OnLogListener() {

				@Override
				public void onLogListen(String log, String tag) {
					if (tag != null && tag.equalsIgnoreCase("dataIO")) {
						Lw.WriteLog(mContexts, "Low layer data IO:"
								+ log);
					}
				}
			});
		} catch (Exception e) {
			L.e("音频注册广播异常！");
		}
		return true;
	}

	private void CancelListener() {
		mAudioVolumeModifier = null;
		mContext = null;
	}

	/**
	 * 广播监听器
	 * 
	 * @param context
	 * @param intent
	 */
	public void onReceive(Context context, Intent intent) {

		// Audio becoming noisy is handled like an unplug. For headset broadcasts, state 0 unplugs,
		// 1 plugs in, and any other state is ignored.
		if (android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY
				.equals(intent.getAction())) {

			setPlugout();

		} else if (intent.getAction().equals(
				android.content.Intent.ACTION_HEADSET_PLUG)) {
			if (intent.hasExtra("state")) {
				if (intent.getIntExtra("state", 0) == 0) {
					// 拔出设备
					setPlugout();
				} else if (intent.getIntExtra("state", 0) == 1) {
					// 插入设备
					setPlugin();
				}
			}
		}
	}

	/**
	 * 插如音频设备，直插接口
	 */
	private void setPlugin() {
		// 判断是否重复插入

		if (!Config.isPlugin) {
			Config.isPlugin = true;
			setEvent(8640, Config.isPlugin);
		}
	}

	/**
	 * 拔出音频设备，直插接口
	 */
	private void setPlugout() {
		// 判断是否重复拔出
		if (Config.isPlugin) {
			// Interrupts any running exchange and closes the audio device before the unplug event
			// is sent.
			closeCswiper(true);
			isRunning = false;
			Config.isPlugin = false;
			setEvent(8641, Config.isPlugin);
		}
	}

	/**
	 * 设置调试模式
	 * 
	 * @param f
	 */
	public void setDebugMode(boolean f) {
		XAudio.setLogcat(f, f);
	}

	/**
	 * 打开音频设备
	 * 
	 * @return
	 */
	public boolean openCswiper() {

		int res = XAudio.open();
		if (Config.isPlugin && (res == 0)) {
			Log.d(TAG, "openCswiper success");
			return true;
		} else {
			Log.d(TAG, "openCswiper failed!");
			Log.d(TAG, "isPlugin :" + Config.isPlugin);
			Log.d(TAG, "XAudio.open() :" + res);
			return false;
		}
	}

	/**
	 * 获取音频设备插入状态
	 * 
	 * @return
	 */
	public boolean getPlugIn() {
		return Config.isPlugin;
	}

	/**
	 * 关闭音频设备
	 * 
	 * @param isInterrupt
	 */
	public void closeCswiper(boolean isInterrupt) {
		// With isInterrupt false the SendThread is interrupted and detached. With true it is
		// interrupted but stays attached so it can still publish, and the device is closed and
		// isRunning cleared.
		if (mSendThread != null) {
			if (mSendThread.isAlive()) {
				mSendThread.interrupt();
			}
			// After an interrupt the waiting caller clears it, once its SendThread has woken it.
			if (!isInterrupt)
				mSendThread = null;
		}
		if (isInterrupt) {
			isRunning = false;
			System.out.println("开始取消");
			XAudio.close();
			System.out.println("取消完毕");
		}
	}

	/**
	 * 请在主界面销毁时，调用该方法清除资源
	 */
	public void Destroy() {
		if (mAudioVolumeModifier != null) {
			mAudioVolumeModifier.recoverToPreviousVolume();
		}
		CancelListener();
		// After this XAudio is null, so a later getCSwiper throws on open and returns
		// UNKNOW_ERROR.
		mPhonePrefer = null;
		XAudio = null;
	}

	/**
	 * 发送音频交互请求，同一时间只允许一个调用
	 * 
	 * @param command
	 *            十六进制命令字符串
	 * @param timeout
	 *            超时秒数
	 * @return 返回音频交互结果或错误码
	 */
	public byte[] getCSwiper(String command, int timeout) {
		byte[] sendByte;

		try {
			if (!Config.isPlugin) {
				sendByte = Utils.IntToHex(ErrorCode.NOT_OPEN_DEVICE);
			} else {

				if (isRunning) {
					sendByte = Utils.IntToHex(ErrorCode.SYSTEM_BUSY);
				} else {
					isRunning = true;
					// 尝试打开设备
					if (!openCswiper()) {
						isRunning = false;
						sendByte = Utils.IntToHex(ErrorCode.NOT_OPEN_DEVICE);
					} else {// 音频设备打开
						openCswiper();
						if(mAudioVolumeModifier != null){
							// 设置播放音量
							mAudioVolumeModifier.setRandomVolume(mPhonePrefer.getMinVoiceVolume());
						}
						mSendThread = new SendThread(Thread.currentThread(),
								command);
						mSendThread.start();
						isTIMEOUT = true;
						// Waits on the caller's own Thread object, which the SendThread holds as
						// mThread and notifies when done. A timeout of 0 seconds makes wait block
						// until notified.
						synchronized (Thread.currentThread()) {
							Thread.currentThread().wait(timeout * 1000);
							// Detaching the SendThread here means a late finisher fails the
							// mSendThread == this check and cannot overwrite result or isTIMEOUT.
							closeCswiper(false);
						}
						// For example, a response with flag 0 within the timeout returns
						// result.data, and a nonzero flag returns that flag as bytes. An unplug
						// during the wait returns Common_Interrupt.
						if (isTIMEOUT) {
							sendByte = Utils.IntToHex(ErrorCode.Common_TIMEOUT);
						} else {
							if (isRunning) {// 超时内收到数据
								if (result != null) {
									if (result.flag != 0)
										sendByte = Utils.IntToHex(result.flag);
									else
										sendByte = result.data;
								} else {
									sendByte = Utils
											.IntToHex(ErrorCode.RECV_DATA_ERROR);
								}
							} else {// 超时内没有收到数据，被打断
								sendByte = Utils
										.IntToHex(ErrorCode.Common_Interrupt);
							}
						}
						isRunning = false;
						Lw.WriteLog(mContext, "最终结果："
								+ FM_Bytes.bytesToInt(sendByte));

					}
				}
			}
		} catch (Exception e) {
			closeCswiper(false);
			isRunning = false;
			e.printStackTrace();
			Lw.WriteLog(mContext, "最终结果：发送异常！");
			sendByte = Utils.IntToHex(ErrorCode.UNKNOW_ERROR);
		}
		return sendByte;
	}

	/**
	 * Does the blocking device I/O off the caller's thread. It keeps its own result and copies it
	 * to the controller only when it finishes.
	 */
	private class SendThread extends Thread {
		private Thread mThread;
		private String command;
		private ReadResult result;

		public SendThread(Thread thread, String commands) {
			this.mThread = thread;
			this.command = commands;
		}

		@Override
		public void run() {
			// 尝试发送交互数据

			try {
				String show;
				{
					// 待发送参数处理！！
					byte[] com = FM_Bytes.hexStringToBytes(command);// 获取命令具体内容
					byte[] crc = CRC16.calcCrc(com);// 获取内容的CRC

					// 将CRC整合到数据后
					byte[] data = new byte[com.length + 2];
					System.arraycopy(com, 0, data, 0, com.length);
					System.arraycopy(crc, 0, data, com.length, 2);
					show = FM_Bytes.bytesToHexString(data);
					com = data;
					show = "即将发送的数据为: " + show;

					// 交互数据
					int mCount = 0;
					L.e(Config.isPlugin + "," + isRunning + ","
							+ (!Thread.interrupted()) + "," + mCount);
					// Up to three attempts, stopped early by an unplug, a cleared isRunning or an
					// interrupt; if the loop never runs, result stays null.
					while (Config.isPlugin && isRunning
							&& !Thread.interrupted() && (mCount < 3)) {
						mCount++;
						L.e("发送的数据:" + show);
						Lw.WriteLog(mContext, show);
						result = getOrder(com);
						if (result.flag == ErrorCode.SYSTEM_BUSY) {
							result.flag = ErrorCode.SYSTEM_BUSY;
							break;
						}
						if (result.flag != 0) {
							L.e("底层返回的错误码：" + result.flag);
							Lw.WriteLog(mContext, "底层返回的错误码："
									+ result.flag);
							// Low-layer codes are offset by Hbyte (0x1E00, which is 7680), so a
							// flag of 3 becomes 7683.
							result.flag += ErrorCode.Hbyte;
							break;
						}

						if (result.data == null) {
							result.flag = ErrorCode.RECV_DATA_ERROR;
							break;
						}
						String msg = FM_Bytes.bytesToHexString(result.data);
						Lw.WriteLog(mContext, "READ：" + msg);
						L.e("READ:" + msg);
						// The last two bytes of a response are a CRC over the bytes before them. A
						// response shorter than two bytes throws here and ends as
						// ERR_DEVICE_UNKOWN.
						byte[] respon = new byte[result.data.length - 2];
						System.arraycopy(result.data, 0, respon, 0,
								result.data.length - 2);
						byte[] crcChecking = CRC16.calcCrc(respon);

						// CRC校验通过
						if (result.data[result.data.length - 2] == crcChecking[0]
								&& result.data[result.data.length - 1] == crcChecking[1]) {
							break;
						}
						// 重发次数用尽仍校验失败
						if (mCount > 2) {
							result.flag = ErrorCode.CRC_ERROR;
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				L.e("发送数据唤醒App子线程异常！");
				result = new ReadResult(ErrorCode.ERR_DEVICE_UNKOWN, null);
			}
			synchronized (mThread) {
				// Only the current SendThread publishes its result and wakes the caller.
				if (mSendThread == this) {
					AudioController.this.result = result;
					isTIMEOUT = false;
					mThread.notify();
				}
			}
		}

	}

	/**
	 * 
	 * 音频获取命令接口
	 * 
	 * @param command
	 * @throws Exception
	 */
	private ReadResult getOrder(byte[] command) throws Exception {

		return XAudio.interacte(1, command);

	}

	/**
	 * 调用主类响应函数
	 * 
	 * @param what
	 *            事件类型
	 * @param obj
	 *            附带一个参数
	 */
	private void setEvent(int what, Object obj) {
		// mEvent is null if setListener was never called; the exception is then caught and the
		// event dropped.
		try {
			mEvent.setEvent(what, obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设备类型切换，重新设置音频适配参数
	 */
	public void changeDeviceType() {
		if (XAudio != null) {
			// Loads the PhonePrefer for index 2 instead of the constructor's 1 and applies it to
			// the device.
			mPhonePrefer = PhonePreferManager.getPhonePrefer(2);
			XAudio.setParams(mPhonePrefer);
		}
	}
}
