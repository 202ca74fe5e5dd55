/*
 * Drives a card-reader device through the POSManager interface, as one shared instance per
 * process. Each public operation builds a command, usually as a hex string, sends it with
 * CSwiperController.getCSwiper and a timeout, and decodes the reply. In most methods a first reply
 * byte of 0x90 means success, a reply that starts with 0 and has fewer than three bytes means
 * busy, and otherwise byte 1 is a device status that ErrorNum translates. Before sending, every
 * public command method except InitDevFileAndAppFile calls SwiperCardCancel, so a background swipe
 * worker started by requestSwipeCard stops before the device is reused. That worker reports the
 * card number and card data through setEvent, which posts Messages to a Handler bound to the
 * constructing thread's Looper or to a dedicated looper thread; dispatchEvent then calls the
 * listener given to setListener. Results come back through caller-supplied arrays, through int
 * codes from ErrorCode, or as strings whose fields are joined with "|$".
 */
package com.Zenmeza.Swipecard.CSwiper;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.melrevik.util.FM_Bytes;

import com.Zenmeza.Swipecard.CrashLog.Logs;
import com.Zenmeza.Swipecard.MyUtils.ErrorCode;
import com.elrazo.swipecard.POSManager;
import com.elrazo.swipecard.StatusListener;

import java.util.Arrays;

public class ManagerDevice implements POSManager {
	private static final String TAG = "ManagerDevice";
	/**
	 * Timeout passed to getCSwiper calls. SCardTransmit uses the caller's value instead, and
	 * getIcCard55Data passes three times this value, 18000.
	 */
	private int TIME_OUT_NORMAL = 6000;
	
	private static ManagerDevice mManageDevice = null;
	/**
	 * Lazily creates the single instance under the class lock. The context from the first call is
	 * the one kept, and later contexts are ignored until close() clears the instance and the next
	 * call builds a new one.
	 */
	public static synchronized ManagerDevice getInstance(Context context) {
		if(mManageDevice == null) {
			mManageDevice = new ManagerDevice(context);
		}
		return mManageDevice;
	}
	private StatusListener listener = null;
	private Context context;
	private CSwiperController control;

	private Thread mCThread;
	/**
	 * Static flag that is true while a getCardInfo worker is polling. The worker sets it when it
	 * starts and clears it when it finishes or fails, and SwiperCardCancel clears it to stop the
	 * worker. Because it is static, an instance created after close() sees the same flag.
	 */
	public static Boolean mBoolean;

	/**
	 * Returned unchanged by getSDKVersion.
	 */
	private final String mVersion = "1.1.1.7";
	
	
	/**
	 * Monitor for setEvent; the zero-length array serves only as a lock.
	 */
	private byte[] eventLock = null;
	private ManagerDevice(Context context) {
		eventLock = new byte[0];
		// The Handler that delivers listener events must be bound to a Looper. When the
		// constructing thread already has one, the Handler is built on it. Otherwise a
		// SubThreadLooper thread prepares its own Looper and assigns handler once it starts
		// running.
		looper = Looper.myLooper();
		if (looper == null) {
			new SubThreadLooper().start();
		} else {
			MainThreadLooper();
		}
		mBoolean = false;
		this.context = context;
		// The controller owns the device link, and every command in this class goes through its
		// getCSwiper method.
		control = new CSwiperController(context);
	}
	@Override
	public boolean isPluged() {
		return control.getPlugIn();
	}
	@Override
	public boolean open() {
		return control.openCswiper();
	}
	@Override
	public boolean close() {
		// Clearing the singleton makes the next getInstance call build a fresh ManagerDevice and
		// controller. Any running worker is cancelled before the controller is closed.
		mManageDevice = null;
		SwiperCardCancel();
		if (control != null) {
			control.closeCswiper(false);
		}
		return true;
	}
	@Override
	public int getDeviceInfo(int[] Adc, String[] DevType, byte[] devId,
			byte[] version) {
		Log.d(TAG, "entry method getDeviceInfo ");
		int errorCode = -1;
		try {
			if (Adc != null && DevType != null && devId != null && version != null) {
				
					// The output arrays must match the sizes filled below: two ADC slots, at least
					// one type slot, 7 id bytes and 9 version bytes. The finally block still runs
					// on this early return, so the listener also receives onError(-404).
					if (Adc.length != 2 || DevType.length < 1 || devId.length != 7 || version.length != 9) {
						errorCode = ErrorCode.INPUT_PARAMS;
						return errorCode;
						
					}
					SwiperCardCancel();
					// Command 01 requests device information; a null reply means the controller
					// received no answer.
					byte[] arr = control.getCSwiper("01", TIME_OUT_NORMAL);
					if(arr == null) {
						errorCode = ErrorCode.GET_DEVICE_INFO_FAIL;
						return errorCode;
					}
					// Reply layout on success: byte 3 goes to Adc[0], bytes 1-2 form Adc[1], bytes
					// 4-18 are the device type text, bytes 19-25 the id and bytes 27-35 the
					// version.
					if (arr[0] == (byte) 0x90) {
						Adc[0] = arr[3];
						byte[] BytesAdc = new byte[2];
						System.arraycopy(arr, 1, BytesAdc, 0, 2);
						Adc[1] = FM_Bytes.bytesToInt(BytesAdc);

						byte[] mDeviceType = new byte[15];
						System.arraycopy(arr, 4, mDeviceType, 0, 15);
						// All 15 type bytes are decoded as UTF-8, so any zero padding bytes become
						// NUL characters in DevType[0].
						DevType[0] = new String(mDeviceType, "utf-8");

						System.arraycopy(arr, 19, devId, 0, 7);

						// The version is copied only when the reply is longer than 35 bytes. A
						// shorter reply leaves version untouched but the method still returns 0.
						if (arr.length > 35) {
							System.arraycopy(arr, 27, version, 0, 9);
						}
						errorCode = 0;
						return errorCode;
					} else if (arr[0] == 0x00 && arr.length < 3) {
						errorCode = ErrorCode.SYSTEM_BUSY;
						return errorCode;
					} else {
						errorCode = ErrorNum(arr[1]);
						return errorCode;
					}
					
			} else {
				errorCode = ErrorCode.INPUT_PARAMS;
				return errorCode;
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
			Logs.WriteLog(context, "获取获取终端信息错误" + e.getMessage());
			System.out.println("获取获取终端信息错误" + e.getMessage());
			errorCode = ErrorCode.UNKNOW_ERROR;
			return errorCode;
		}finally{
			Log.d(TAG, "errorCode is  " + errorCode);
			// Runs on every exit path, including parameter errors and exceptions. Any non-zero
			// result is also reported to the listener as onError(-404), called directly on the
			// calling thread rather than through the Handler.
			if (errorCode != 0 & listener != null) {
				listener.onError(-404);
			}
		}
	}
	@Override
	public int requestSwipeCard(byte[] factor, int[] Adc) {
		int errorCode = 0;
		try {

			if (factor != null && Adc != null) {
				// factor and Adc each need at least one element. factor may be any length, because
				// it is appended as hex after command 03.
				if(factor.length < 1 || Adc.length < 1){
					errorCode = ErrorCode.INPUT_PARAMS;
					return errorCode;
				}
				
					SwiperCardCancel();
					StringBuilder sb = new StringBuilder("");
					sb.append("03");
					// Example: factor {0x1a, 0x2b} gives the command string 031A2B once the whole
					// string is upper-cased.
					sb.append(FM_Bytes.bytesToHexString(factor));
					byte[] arr = control.getCSwiper(sb.toString().toUpperCase(), TIME_OUT_NORMAL);
					if (arr == null) {

						errorCode = ErrorCode.GET_DEVICE_INFO_FAIL;
							return errorCode;
					}

					// The swipe starts both on success and when byte 1 is 0x0b, a status that
					// ErrorNum would map to DEVICE_IS_OPEN. Adc[0] is written only from a success
					// reply.
					if ( arr[0] == (byte) 0x90 || arr[1] == 0x0b) {
						if (arr[0] == (byte) 0x90) {
							Adc[0] = arr[3];
						}

						// The card number and data are not returned here. The getCardInfo worker
						// polls for them and delivers them to the listener, so a return of 0 only
						// means the swipe has begun.
						mCThread = new Thread(new getCardInfo());
						mCThread.start();
						if (!mCThread.isAlive()) {

							errorCode = ErrorCode.UNKNOW_ERROR;
						}
					} else if (arr[0] == 0x00) {

						errorCode = ErrorCode.SYSTEM_BUSY;
					} else {

						errorCode = ErrorNum(arr[1]);
						// Other failures are reported twice: as the return value and as error
						// event 12 through the Handler.
						setEvent(12, errorCode);
					}
			

			} else {
				errorCode = ErrorCode.INPUT_PARAMS;
			}
			

		} catch (Exception e) {
			// An exception stops any swipe worker that may already have started.
			SwiperCardCancel();
			Logs.WriteLog(context, "刷卡请求错误：" + e.getMessage());
			System.out.println("刷卡请求错误：" + e.getMessage());
			errorCode = ErrorCode.UNKNOW_ERROR;
		}
		return errorCode;
	}
	@Override
	public int SwiperCardCancel() {
		// Acts only while a worker is flagged as running, so calling it before each command does
		// nothing when the device is idle.
		if (mBoolean) {
			Log.e("刷卡取消", "命令");
			Logs.WriteLog(context, "刷卡取消命令");
			mBoolean = false;
			if (mCThread != null) {
				if (mCThread.isAlive()) {
					// The worker's loops test Thread.interrupted() at the top of each pass. The
					// controller is also interrupted below, since the worker may be inside a
					// getCSwiper call.
					mCThread.interrupt();
				}
			}
			
			mCThread = null;
			control.interrupt();
		}
		return 0;
	}
	@Override
	public byte[] encryptDigest(byte keyIndex, byte[] digest, byte[] factor,
			int[] Adc, int error) {
		byte[] mDigest = null;
		if (digest != null && factor != null && Adc != null) {
			// digest needs at least 6 bytes, factor exactly 8 and Adc one slot. A rejected or
			// failed call returns null.
			if (digest.length < 6 || factor.length != 8 || Adc.length < 1) {
				return mDigest;
				
			}
				StringBuilder sb = new StringBuilder("");
				sb.append("02");

				int hig, low;
				// The digest length is sent as two bytes, high then low, each as two hex digits. A
				// 16-byte digest gives 0010 and a 300-byte one gives 012C after upper-casing.
				hig = (digest.length & 0xff00) >> 8;
				low = digest.length & 0xff;
				String stmp = Integer.toHexString(hig);
				if (stmp.length() == 1) {
					stmp = "0" + stmp;
				}
				sb.append(stmp);

				String stLow = Integer.toHexString(low);
				if (stLow.length() == 1) {
					stLow = "0" + stLow;
				}
				sb.append(stLow);

				// keyIndex is converted from its int value, and indexes 0 to 15 gain a leading
				// zero, so 5 becomes 05.
				stmp = Integer.toHexString(keyIndex);
				if (stmp.length() == 1) {
					stmp = "0" + stmp;
				}
				sb.append(stmp);

				// Factor bytes and then digest bytes follow. Each is masked with 0xff so a
				// negative byte prints as two hex digits, for example -1 becomes ff.
				for (int i = 0; i < factor.length; i++) {
					stmp = Integer.toHexString(factor[i] & 0xff);
					if (stmp.length() == 1) {
						stmp = "0" + stmp;
					}
					sb.append(stmp);
				}

				for (int i = 0; i < digest.length; i++) {
					stmp = Integer.toHexString(digest[i] & 0xff);
					if (stmp.length() == 1) {
						stmp = "0" + stmp;
					}
					sb.append(stmp);
				}

				
					SwiperCardCancel();
					// The whole command is upper-cased, so the final string reads 02, length, key
					// index, factor, digest.
					byte[] arr = control.getCSwiper(sb.toString()
							.toUpperCase(), TIME_OUT_NORMAL);
					if (arr == null) {

						return mDigest;
						
					}
					// On success the result is the reply from byte 4 up to, but not including, the
					// last two bytes, and byte 3 goes to Adc[0]. A 14-byte reply yields 8
					// encrypted bytes from indexes 4 to 11.
					if ( arr[0] == (byte) 0x90 && arr.length >= 6) {
						if (arr[0] == (byte) 0x90) {
							Adc[0] = arr[3];
							mDigest = new byte[arr.length - 6];
							System.arraycopy(arr, 4, mDigest, 0, mDigest.length);

							Log.e("加密字数：",
									new StringBuilder(String.valueOf(mDigest.length))
											.toString());

							return mDigest;

						}
					} else if (arr.length > 1) {
						// Failure statuses are only logged through ErrorNum; the caller just
						// receives null.
						ErrorNum(arr[1]);
						
					}
				

			

		}
		return mDigest;
	}
	@Override
	public int setListener(StatusListener listener) {
		this.listener = listener;
		// The listener is stored here for setEvent and dispatchEvent and is also handed to the
		// controller, whose result is returned.
		return control.setListener(this.listener);
	}
	@Override
	public String getSDKVersion() {
		return mVersion;
	}
	@Override
	public int getSignInfo(byte[] random, int[] Adc, String[] DevType,
			byte[] devId, byte[] checkCode) {
		int errorCode = 0;
		try {

			if (random != null && Adc != null && DevType != null && devId != null
					&& checkCode != null) {
				// random must be 9 bytes, devId 7 and checkCode 16. Adc and DevType need one slot
				// each, and Adc[1] is filled only when a second slot exists.
				if (random.length != 9 || Adc.length < 1 || DevType.length < 1
						|| devId.length != 7 || checkCode.length != 16) {
					errorCode = ErrorCode.INPUT_PARAMS;
					return errorCode;
				}
				
					SwiperCardCancel();
					StringBuilder sb = new StringBuilder("");
					sb.append("07");
					sb.append(FM_Bytes.bytesToHexString(random));
					// Command 07 followed by the random bytes. Unlike commands 02 and 03, this
					// string is not upper-cased.
					byte[] arr = control.getCSwiper(sb.toString(), TIME_OUT_NORMAL);
					if(arr == null) {
						errorCode = ErrorCode.GET_DEVICE_INFO_FAIL;
						return errorCode;
					}
					// The reply has the same layout getDeviceInfo reads up to byte 25, then the
					// 16-byte check code at bytes 27-42. A reply shorter than 43 bytes makes
					// arraycopy throw, and the method returns UNKNOW_ERROR.
					if (arr[0] == (byte) 0x90) {
						if (arr[0] == (byte) 0x90)
							Adc[0] = arr[3];

						byte[] mAdc = new byte[2];
						System.arraycopy(arr, 1, mAdc, 0, 2);
						if (Adc.length > 1)
							Adc[1] = FM_Bytes.bytesToInt(mAdc);

						byte[] mDeviceType = new byte[15];
						System.arraycopy(arr, 4, mDeviceType, 0, 15);
						DevType[0] = new String(mDeviceType, "utf-8");

						System.arraycopy(arr, 19, devId, 0, 7);

						System.arraycopy(arr, 27, checkCode, 0, 16);

					} else {
						if(arr[0] == 0 && arr.length < 3) {
							errorCode = ErrorCode.SYSTEM_BUSY;
						} else {
							errorCode = ErrorNum(arr[1]);
						}
						
					}
					
			

			} else {
				errorCode = ErrorCode.INPUT_PARAMS;
			}
		} catch (Exception e) {
			Logs.WriteLog(context, "获取获取终端信息错误" + e.getMessage());
			System.out.println("获取获取终端信息错误" + e.getMessage());
			errorCode = ErrorCode.UNKNOW_ERROR;
		}
		return errorCode;
	}
	@Override
	public int KeyWrite(byte[] ID, String[] key) {
		int errorCode = 0;
		try {
			// ID must be exactly 8 bytes, and at most three key strings are accepted. An empty key
			// array still sends the ID on its own.
			if (ID == null || ID.length != 8 || key == null
					|| key.length > 3) {
				errorCode = ErrorCode.INPUT_PARAMS;
				return errorCode;
			}
			byte[] KeyWrite = new byte[ID.length];
			System.arraycopy(ID, 0, KeyWrite, 0, ID.length);

			// Each key is appended as one length byte, holding its decoded size minus 3, followed
			// by the key bytes. Example: an 8-byte ID and one 19-byte key (38 hex digits) give 8 +
			// 1 + 19 = 28 bytes, with 16 in the length byte.
			for (int i = 0; i < key.length; i++) {
				byte[] mKeys = FM_Bytes.hexStringToBytes(key[i]);
				byte[] mWrites = new byte[KeyWrite.length + mKeys.length + 1];
				System.arraycopy(KeyWrite, 0, mWrites, 0, KeyWrite.length);
				mWrites[KeyWrite.length] = (byte) (mKeys.length - 3);
				System.arraycopy(mKeys, 0, mWrites, KeyWrite.length + 1,
						mKeys.length);
				KeyWrite = new byte[mWrites.length];
				System.arraycopy(mWrites, 0, KeyWrite, 0, KeyWrite.length);
			}
			if(KeyWrite.length == 0) {
				errorCode = ErrorCode.INPUT_PARAMS;
				return errorCode;
			}
			
				Log.e("写入密钥", String.valueOf(KeyWrite.length));
				SwiperCardCancel();
				// Command 10 carries the assembled buffer as hex.
				byte[] arr = control.getCSwiper("10"
						+ FM_Bytes.bytesToHexString(KeyWrite), TIME_OUT_NORMAL);
				Log.e("返回值", String.valueOf(arr));
				if(arr == null) {
					errorCode = ErrorCode.GET_DEVICE_INFO_FAIL;
					return errorCode;
				}
				if (arr[0] == (byte) 0x90) {
					// After a successful write, command 3004 is sent and its reply ignored.
					// Command 01 is then sent to read back 8 bytes from offset 19 of the device
					// information reply. The method returns 0 only when those bytes equal ID,
					// otherwise -1. A null read-back reply throws and ends in UNKNOW_ERROR.
					control.getCSwiper("3004", TIME_OUT_NORMAL);
					byte[] arr2 = control.getCSwiper("01", TIME_OUT_NORMAL);

					byte[] mID = new byte[8];
					System.arraycopy(arr2, 19, mID, 0, 8);
					Log.e("比较", FM_Bytes.bytesToHexString(ID) + ":::"
							+ FM_Bytes.bytesToHexString(arr2) + ":::"
							+ FM_Bytes.bytesToHexString(mID) + ":::");
					if (Arrays.equals(ID, mID)) {
						return 0;
					} else {
						return -1;
					}

				} else {

					if (arr[0] == 0 && arr.length < 3) {
						errorCode = ErrorCode.SYSTEM_BUSY;
						return errorCode;
					} else {
						Logs.WriteLog(context, "获错误码" + arr[1]);
						System.out.println("获错误码" + arr[1]);
						errorCode = ErrorNum(arr[1]);
						return errorCode;
					}
					
				}
			
		} catch (Exception e) {
			e.printStackTrace();
			Logs.WriteLog(context, "写入密钥错误" + e.getMessage());
			System.out.println("写入密钥错误" + e.getMessage());
			errorCode = ErrorCode.UNKNOW_ERROR;
		}
		return errorCode;
	}
	@Override
	public int InitDevFileAndAppFile(byte[] Id, byte[] KSN, byte[] Model,
			byte[] Version, byte[] App_num, byte[] User_info, byte[] Reserve) {
		int errorCode = 0;
		try {

			if (Id != null && KSN != null && Model != null && Version != null
					&& App_num != null && User_info != null && Reserve != null) {
				// KSN and Model have only minimum lengths; every other field must match its length
				// exactly.
				if (Id.length != 2 || KSN.length < 8 || Model.length < 4
						|| Version.length != 4 || App_num.length != 2
						|| User_info.length != 16 || Reserve.length != 6) {
					errorCode = ErrorCode.INPUT_PARAMS;
					return errorCode;
				}
				// The 43-byte file holds Id at 0-1, byte 2 left 0, KSN at 3-10, Model at 11-14,
				// Version at 15-18, App_num at 19-20, User_info at 21-36 and Reserve at 37-42. A
				// longer KSN or Model is copied in full, and the next field then overwrites its
				// tail. If a copy runs past byte 42, arraycopy throws and UNKNOW_ERROR is
				// returned.
				byte[] mFile = new byte[43];
				System.arraycopy(Id, 0, mFile, 0, Id.length);
				System.arraycopy(KSN, 0, mFile, 3, KSN.length);
				System.arraycopy(Model, 0, mFile, 11, Model.length);
				System.arraycopy(Version, 0, mFile, 15, Version.length);
				System.arraycopy(App_num, 0, mFile, 19, App_num.length);
				System.arraycopy(User_info, 0, mFile, 21, User_info.length);
				System.arraycopy(Reserve, 0, mFile, 37, Reserve.length);

					// This command is sent without calling SwiperCardCancel first, so a running
					// swipe worker is not stopped.
					byte[] arr = control.getCSwiper("11"
							+ FM_Bytes.bytesToHexString(mFile).toString(),
							TIME_OUT_NORMAL);
					if(arr == null) {
						errorCode = ErrorCode.GET_DEVICE_INFO_FAIL;
						return errorCode;
					}
					if (arr[0] == (byte) 0x90) {
						errorCode = 0;
					} else {
						if(arr[0] == 0 && arr.length < 3) {
							errorCode = ErrorCode.SYSTEM_BUSY;
						} else {
							Logs.WriteLog(context, "获错误码" + arr[1]);
							System.out.println("获错误码" + arr[1]);
							errorCode = ErrorNum(arr[1]);
						}
						
					}
					

			} else {
				errorCode = ErrorCode.INPUT_PARAMS;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			Logs.WriteLog(context, "配置设备文件和应用文件错误" + e.getMessage());
			System.out.println("配置设备文件和应用文件错误" + e.getMessage());
			errorCode = ErrorCode.UNKNOW_ERROR;
		}
		return errorCode;
	}
	@Override
	public String Etc_GetCardNoType(String strTermId) {
		// The Etc_ methods return text. Success gives fields joined by |$. Failure gives 10101 for
		// no reply, 10100 for busy, 10111 for an exception, or the decimal ErrorNum code for any
		// other device failure.
		String errorCode = "";
		try {
			byte[] mstrTermId = FM_Bytes.hexStringToBytes(strTermId);

			// From here on, commands share a 5-byte header: 0x7D, a group byte (0x06 here), a
			// sub-command byte, a parameter byte and a payload length, followed by the payload and
			// sent as hex. The length byte keeps only the low 8 bits. Example: a 6-byte terminal
			// id gives an 11-byte command with 06 in byte 4.
			byte[] st = new byte[mstrTermId.length + 5];
			st[0] = 0x7D;
			st[1] = 0x06;
			st[2] = 0x00;
			st[3] = 0x00;
			st[4] = (byte) mstrTermId.length;
			System.arraycopy(mstrTermId, 0, st, 5, mstrTermId.length);

			
				SwiperCardCancel();
				byte[] arr = control.getCSwiper(FM_Bytes.bytesToHexString(st)
						.toString(), TIME_OUT_NORMAL);
				if(arr == null) {
					errorCode = "10101";
					return errorCode;
				}
				// Success requires 0x90 in byte 0 and 0 in byte 1. The payload runs from byte 2 up
				// to the last two bytes, so a 15-byte reply gives 11 bytes: one type byte, then 8
				// card-number bytes.
				if ( arr[0] == (byte) 0x90 && arr[1] == 0x00) {
					byte[] GetCardNoType = new byte[arr.length - 4];
					System.arraycopy(arr, 2, GetCardNoType, 0, GetCardNoType.length);

					byte[] type = new byte[1];
					System.arraycopy(GetCardNoType, 0, type, 0, 1);

					String cardType = FM_Bytes.bytesToHexString(type);

					byte[] no = new byte[8];

					System.arraycopy(GetCardNoType, 1, no, 0, 8);

					String carNo = FM_Bytes.bytesToHexString(no);

					// Result format: card number hex, then |$, then type hex.
					errorCode = carNo + "|$" + cardType;
					return errorCode;
				} else {
					if(arr[0] == 0 && arr.length < 3) {
						errorCode = "10100";
						return errorCode;
					} else {
						Logs.WriteLog(context, "获错误码" + arr[1]);
						System.out.println("获错误码" + arr[1]);
						errorCode = "" + ErrorNum(arr[1]);
						return errorCode;
					}
					
				}

		} catch (Exception e) {
			e.printStackTrace();
			Logs.WriteLog(context, "获得ETC卡卡号与卡类型错误" + e.getMessage());
			System.out.println("获得ETC卡卡号与卡类型错误" + e.getMessage());
			errorCode = 10111 + "";
		}
		return errorCode;
	}
	@Override
	public int Etc_VerifyPass(String strpass) {
		int errorCode = 0;
		try {
			// The password is sent as the string's bytes in the platform default charset, not
			// hex-decoded like the other string inputs.
			byte[] mstrpass = (strpass).getBytes();
			byte[] st = new byte[mstrpass.length + 5];
			st[0] = 0x7D;
			st[1] = 0x06;
			st[2] = 0x01;
			st[3] = 0x00;
			st[4] = (byte) mstrpass.length;
			System.arraycopy(mstrpass, 0, st, 5, mstrpass.length);
			
				SwiperCardCancel();
				byte[] arr = control.getCSwiper(FM_Bytes.bytesToHexString(st)
						.toString(), TIME_OUT_NORMAL);
				if(arr == null) {
					errorCode = ErrorCode.GET_DEVICE_INFO_FAIL;
					return errorCode;
				}
				// Success leaves errorCode at 0; there is no payload to read.
				if (arr[0] == (byte) 0x90 && arr[1] == 0x00) {

				} else {
					if(arr[0] == 0 && arr.length < 3) {
						errorCode = ErrorCode.SYSTEM_BUSY;
						return errorCode;
					} else {
						errorCode = ErrorNum(arr[1]);
					}
					
				}
				
			
		} catch (Exception e) {
			e.printStackTrace();
			Logs.WriteLog(context, "验证ETC卡卡密错误" + e.getMessage());
			System.out.println("验证ETC卡卡密错误" + e.getMessage());
			errorCode = ErrorCode.UNKNOW_ERROR;
		}
		return errorCode;
	}
	@Override
	public String Etc_GetCardInfo() {
		String errorCode = "";
		try {
			// A bare header: the parameter and length bytes stay 0, and no payload follows.
			byte st[] = new byte[5];
			st[0] = 0x7D;
			st[1] = 0x06;
			st[2] = 0x03;
			String instruct = FM_Bytes.bytesToHexString(st);

			
				SwiperCardCancel();
				byte[] arr = control.getCSwiper(instruct.toString(), TIME_OUT_NORMAL);
				if(arr == null) {
					errorCode = "10101";
					return errorCode;
				}
				if (arr[0] == (byte) 0x90 && arr[1] == 0x00) {

					// Payload fields: card number at 0-7, net number at 8-9 and terminal id at
					// 10-15. The payload needs 16 bytes, otherwise arraycopy throws and 10111 is
					// returned.
					byte[] Etc_GetCardInfo = new byte[arr.length - 4];
					System.arraycopy(arr, 2, Etc_GetCardInfo, 0, Etc_GetCardInfo.length);

					byte[] cardNo = new byte[8];
					System.arraycopy(Etc_GetCardInfo, 0, cardNo, 0, 8);
					String cardNoS = FM_Bytes.bytesToHexString(cardNo);

					byte[] netNo = new byte[2];
					System.arraycopy(Etc_GetCardInfo, 8, netNo, 0, 2);
					String netNoS = FM_Bytes.bytesToHexString(netNo);

					byte[] TermId = new byte[6];
					System.arraycopy(Etc_GetCardInfo, 10, TermId, 0, 6);
					String TermIdS = FM_Bytes.bytesToHexString(TermId);

					errorCode = cardNoS + "|$" + netNoS + "|$" + TermIdS;

					return errorCode;
				} else {
					if(arr[0] == 0 && arr.length < 3) {
						errorCode = "10100";
						return errorCode;
					} else {
						Logs.WriteLog(context, "获错误码" + arr[1]);
						System.out.println("获错误码" + arr[1]);
						errorCode = "" + ErrorNum(arr[1]);
						return errorCode;
					}
					
				}
				

		} catch (Exception e) {
			e.printStackTrace();
			Logs.WriteLog(context, "获得ETC卡信息错误" + e.getMessage());
			System.out.println("获得ETC卡信息错误" + e.getMessage());
			errorCode = 10111 + "";
		}
		return errorCode;
	}
	@Override
	public String Etc_ValueCardQuery() {
		String errorCode = "";
		try {
			byte st[] = new byte[5];
			st[0] = 0x7D;
			st[1] = 0x06;
			st[2] = 0x02;
			String instruct = FM_Bytes.bytesToHexString(st);

			
				SwiperCardCancel();
				byte[] arr = control.getCSwiper(instruct.toString(), TIME_OUT_NORMAL);
				if(arr == null) {
					errorCode = "10101";
					return errorCode;
				}
				if (arr[0] == (byte) 0x90 && arr[1] == 0x00) {

					// Payload fields: card number 0-7, net number 8-9, TAC 10-13, SN 14-15,
					// balance 16-19 and terminal id 20-25. The six hex strings are joined in that
					// order.
					byte[] Etc_GetCardInfo = new byte[arr.length - 4];
					System.arraycopy(arr, 2, Etc_GetCardInfo, 0, Etc_GetCardInfo.length);

					byte[] cardNo = new byte[8];
					System.arraycopy(Etc_GetCardInfo, 0, cardNo, 0, 8);
					String cardNoS = FM_Bytes.bytesToHexString(cardNo);

					byte[] netNo = new byte[2];
					System.arraycopy(Etc_GetCardInfo, 8, netNo, 0, 2);
					String netNoS = FM_Bytes.bytesToHexString(netNo);

					byte[] TAC = new byte[4];
					System.arraycopy(Etc_GetCardInfo, 10, TAC, 0, 4);
					String TACS = FM_Bytes.bytesToHexString(TAC);

					byte[] SN = new byte[2];
					System.arraycopy(Etc_GetCardInfo, 14, SN, 0, 2);
					String SNS = FM_Bytes.bytesToHexString(SN);

					byte[] Balance = new byte[4];
					System.arraycopy(Etc_GetCardInfo, 16, Balance, 0, 4);
					String BalanceS = FM_Bytes.bytesToHexString(Balance);

					byte[] TermId = new byte[6];
					System.arraycopy(Etc_GetCardInfo, 20, TermId, 0, 6);
					String TermIdS = FM_Bytes.bytesToHexString(TermId);

					errorCode = cardNoS + "|$" + netNoS + "|$" + TACS + "|$"
							+ SNS + "|$" + BalanceS + "|$" + TermIdS;
					return errorCode;
				} else {
					if(arr[0] == 0 && arr.length < 3) {
						errorCode = "10100";
						return errorCode;
					} else {
						Logs.WriteLog(context, "获错误码" + arr[1]);
						System.out.println("获错误码" + arr[1]);
						errorCode = "" + ErrorNum(arr[1]);
						return errorCode;
					}
					
				}

		} catch (Exception e) {
			e.printStackTrace();
			Logs.WriteLog(context, "ETC储值卡查询错误" + e.getMessage());
			System.out.println("ETC储值卡查询错误" + e.getMessage());
			errorCode = 10111 + "";
		}
		return errorCode;
	}
	@Override
	public String Etc_ValueCardInitializeLoad(int nval) {
		String errorCode = "";
		try {
			// The amount goes out as the 4-byte payload produced by FM_Bytes.intToBytes.
			byte[] mnval = FM_Bytes.intToBytes(nval, 4);
			byte[] st = new byte[mnval.length + 5];
			st[0] = 0x7D;
			st[1] = 0x06;
			st[2] = 0x04;
			st[3] = 0x00;
			st[4] = (byte) mnval.length;
			System.arraycopy(mnval, 0, st, 5, mnval.length);
			
				SwiperCardCancel();
				byte[] arr = control.getCSwiper(FM_Bytes.bytesToHexString(st)
						.toString(), TIME_OUT_NORMAL);
				if(arr == null) {
					errorCode = "10101";
					return errorCode;
				}
				if (arr[0] == (byte) 0x90 && arr[1] == 0x00) {

					// Payload fields: card number 0-7, net number 8-9, balance 10-13, SN 14-15,
					// random 16-19, MAC1 20-23, load value 24-27 and terminal id 28-33. Here the
					// balance comes before SN, not after it as in Etc_ValueCardQuery.
					byte[] Etc_GetCardInfo = new byte[arr.length - 4];
					System.arraycopy(arr, 2, Etc_GetCardInfo, 0, Etc_GetCardInfo.length);

					byte[] cardNo = new byte[8];
					System.arraycopy(Etc_GetCardInfo, 0, cardNo, 0, 8);
					String cardNoS = FM_Bytes.bytesToHexString(cardNo);

					byte[] netNo = new byte[2];
					System.arraycopy(Etc_GetCardInfo, 8, netNo, 0, 2);
					String netNoS = FM_Bytes.bytesToHexString(netNo);

					byte[] Balance = new byte[4];
					System.arraycopy(Etc_GetCardInfo, 10, Balance, 0, 4);
					String BalanceS = FM_Bytes.bytesToHexString(Balance);

					byte[] SN = new byte[2];
					System.arraycopy(Etc_GetCardInfo, 14, SN, 0, 2);
					String SNS = FM_Bytes.bytesToHexString(SN);

					byte[] bRandom = new byte[4];
					System.arraycopy(Etc_GetCardInfo, 16, bRandom, 0, 4);
					String bRandomS = FM_Bytes.bytesToHexString(bRandom);

					byte[] MAC1 = new byte[4];
					System.arraycopy(Etc_GetCardInfo, 20, MAC1, 0, 4);
					String MAC1S = FM_Bytes.bytesToHexString(MAC1);

					byte[] Load_Value = new byte[4];
					System.arraycopy(Etc_GetCardInfo, 24, Load_Value, 0, 4);
					String Load_Value_s = FM_Bytes.bytesToHexString(Load_Value);

					byte[] TermId = new byte[6];
					System.arraycopy(Etc_GetCardInfo, 28, TermId, 0, 6);
					String TermIdS = FM_Bytes.bytesToHexString(TermId);

					errorCode = cardNoS + "|$" + netNoS + "|$" + BalanceS
							+ "|$" + SNS + "|$" + bRandomS + "|$" + MAC1S + "|$"
							+ Load_Value_s + "|$" + TermIdS;
					return errorCode;
				} else {
					if(arr[0] == 0 && arr.length < 3) {
						errorCode = "10100";
						return errorCode;
					} else {
						Logs.WriteLog(context, "获错误码" + arr[1]);
						System.out.println("获错误码" + arr[1]);
						errorCode = "" + ErrorNum(arr[1]);
						return errorCode;
					}
					
				}

		} catch (Exception e) {
			e.printStackTrace();
			Logs.WriteLog(context, "ETC卡储值卡圈存初始化错误" + e.getMessage());
			System.out.println("ETC卡储值卡圈存初始化错误" + e.getMessage());
			errorCode = 10111 + "";
		}
		return errorCode;
	}
	@Override
	public String Etc_ValueCard_Load(String strMacsever, String Timestamp,
			String TermTransSn) {
		String errorCode = "";
		try {
			// The three hex strings are concatenated before decoding, so an odd digit count in one
			// shifts the byte boundaries of the next. The total decoded size goes in the length
			// byte.
			byte[] mstt = FM_Bytes.hexStringToBytes(strMacsever + Timestamp
					+ TermTransSn);
			byte[] st = new byte[mstt.length + 5];
			st[0] = 0x7D;
			st[1] = 0x06;
			st[2] = 0x05;
			st[3] = 0x00;
			st[4] = (byte) mstt.length;
			System.arraycopy(mstt, 0, st, 5, mstt.length);
			
				SwiperCardCancel();
				byte[] arr = control.getCSwiper(FM_Bytes.bytesToHexString(st)
						.toString(), TIME_OUT_NORMAL);
				if(arr == null) {
					errorCode = "10101";
					return errorCode;
				}
				if (arr[0] == (byte) 0x90 && arr[1] == 0x00) {

					// Payload fields: card number 0-7, net number 8-9, transaction TAC 10-13,
					// balance 14-17, SN 18-19, load value 20-23, terminal id 24-29 and timestamp
					// 30-36. Everything after byte 36 becomes the terminal transaction number, so
					// a 37-byte payload gives an empty last field.
					byte[] Etc_GetCardInfo = new byte[arr.length - 4];
					System.arraycopy(arr, 2, Etc_GetCardInfo, 0, Etc_GetCardInfo.length);

					byte[] cardNo = new byte[8];
					System.arraycopy(Etc_GetCardInfo, 0, cardNo, 0, 8);
					String cardNoS = FM_Bytes.bytesToHexString(cardNo);

					byte[] netNo = new byte[2];
					System.arraycopy(Etc_GetCardInfo, 8, netNo, 0, 2);
					String netNoS = FM_Bytes.bytesToHexString(netNo);

					byte[] Trans_Tac = new byte[4];
					System.arraycopy(Etc_GetCardInfo, 10, Trans_Tac, 0, 4);
					String Trans_Tacs = FM_Bytes.bytesToHexString(Trans_Tac);

					byte[] Balance = new byte[4];
					System.arraycopy(Etc_GetCardInfo, 14, Balance, 0, 4);
					String BalanceS = FM_Bytes.bytesToHexString(Balance);

					byte[] SN = new byte[2];
					System.arraycopy(Etc_GetCardInfo, 18, SN, 0, 2);
					String SNS = FM_Bytes.bytesToHexString(SN);

					byte[] Load_Value = new byte[4];
					System.arraycopy(Etc_GetCardInfo, 20, Load_Value, 0, 4);
					String Load_Value_s = FM_Bytes.bytesToHexString(Load_Value);

					byte[] TermId = new byte[6];
					System.arraycopy(Etc_GetCardInfo, 24, TermId, 0, 6);
					String TermIdS = FM_Bytes.bytesToHexString(TermId);

					byte[] Time_Stamp = new byte[7];
					System.arraycopy(Etc_GetCardInfo, 30, Time_Stamp, 0, 7);
					String Time_StampS = FM_Bytes.bytesToHexString(Time_Stamp);

					byte[] Term_Trans_Sn = new byte[Etc_GetCardInfo.length - 37];
					System.arraycopy(Etc_GetCardInfo, 37, Term_Trans_Sn, 0,
							Etc_GetCardInfo.length - 37);
					String Term_Trans_Sns = FM_Bytes
							.bytesToHexString(Term_Trans_Sn);

					errorCode = cardNoS + "|$" + netNoS + "|$" + Trans_Tacs
							+ "|$" + BalanceS + "|$" + SNS + "|$"
							+ Load_Value_s + "|$" + TermIdS + "|$"
							+ Time_StampS + "|$" + Term_Trans_Sns;
					return errorCode;
				} else {
					if(arr[0] == 0 && arr.length < 3) {
						errorCode = "10100";
						return errorCode;
					} else {
						Logs.WriteLog(context, "获错误码" + arr[1]);
						System.out.println("获错误码" + arr[1]);
						errorCode = "" + ErrorNum(arr[1]);
						return errorCode;
					}
					
				}

		} catch (Exception e) {
			e.printStackTrace();
			Logs.WriteLog(context, "ETC 储值卡圈存错误" + e.getMessage());
			System.out.println("ETC 储值卡圈存错误" + e.getMessage());
			errorCode = 10111 + "";
		}
		return errorCode;
	}
	
	/**
	 * Card serial number from the latest SG_GetCardType call. It is reset to null at the start of
	 * each call, so after a failed call SG_GetCardSN returns null.
	 */
	private String sn_result = null;
	@Override
	public String SG_GetCardType() {
		String errorCode = "";
		try {
			sn_result = null;
			// Group 0x05 with sub-command 0 and no payload.
			byte st[] = new byte[5];
			st[0] = 0x7D;
			st[1] = 0x05;
			String instruct = FM_Bytes.bytesToHexString(st);

			
				SwiperCardCancel();
				byte[] arr = control.getCSwiper(instruct.toString(), TIME_OUT_NORMAL);
				if(arr == null) {
					errorCode = "10101";
					return errorCode;
				}
				if (arr[0] == (byte) 0x90 && arr[1] == 0x00) {

					byte[] id = new byte[3];
					byte[] sn = new byte[8];
					// The 8 serial bytes start at byte 2, and the 3 type bytes end two bytes
					// before the end of the reply. Example: in a 15-byte reply the serial is at
					// 2-9 and the type bytes at 10-12.
					System.arraycopy(arr, arr.length - 3 - 2, id, 0, 3);
					System.arraycopy(arr, 2, sn, 0, 8);
					sn_result = FM_Bytes.bytesToHexString(sn);

					// changeToDecimal reads the type bytes as UTF-8 text, so the card type is
					// returned as those characters, not as hex.
					String cardType = changeToDecimal(FM_Bytes.bytesToHexString(id));
					errorCode = cardType;
					return errorCode;
				} else {
					if(arr[0] == 0 && arr.length < 3) {
						errorCode = "10100";
						return errorCode;
					} else {
						Logs.WriteLog(context, "获错误码" + arr[1]);
						System.out.println("获错误码" + arr[1]);
						// On failure this method returns the hex of the whole reply minus its last
						// two bytes instead of a mapped code; ErrorNum is not called.
						byte[] sg = new byte[arr.length - 2];
						System.arraycopy(arr, 0, sg, 0, sg.length);
						errorCode = FM_Bytes.bytesToHexString(sg);
						return errorCode;
					}
					
				}
				

		} catch (Exception e) {
			e.printStackTrace();
			Logs.WriteLog(context, "获取获取购电信息错误" + e.getMessage());
			System.out.println("获取获取购电信息错误" + e.getMessage());
			errorCode = 10111 + "";
		}
		return errorCode;
	}
	@Override
	public String SG_GetCardSN() {
		// Reads the serial cached by SG_GetCardType without touching the device.
		return sn_result;
	}
	@Override
	public String SG_GetUserId() {
		String errorCode = "";
		try {
			byte st[] = new byte[5];
			st[0] = 0x7D;
			st[1] = 0x05;
			st[2] = 0x01;
			String instruct = FM_Bytes.bytesToHexString(st);
			
				SwiperCardCancel();
				byte[] arr = control.getCSwiper(instruct.toString(), TIME_OUT_NORMAL);
				if(arr == null) {
					errorCode = "10101";
					return errorCode;
				}
				if (arr[0] == (byte) 0x90 && arr[1] == 0x00) {

					byte[] id = new byte[5];
					// The user id is the 5 reply bytes at 2-6.
					System.arraycopy(arr, 2, id, 0, 5);
					errorCode = FM_Bytes.bytesToHexString(id);
					return errorCode;
				} else {
					if(arr[0] == 0 && arr.length < 3) {
						errorCode = "10100";
						return errorCode;
					} else {
						Logs.WriteLog(context, "获错误码" + arr[1]);
						System.out.println("获错误码" + arr[1]);
						errorCode = "" + ErrorNum(arr[1]);
						return errorCode;
					}
					
				}

		} catch (Exception e) {
			e.printStackTrace();
			Logs.WriteLog(context, "获取用户ID错误" + e.getMessage());
			System.out.println("获取用户ID错误" + e.getMessage());
			errorCode = 10111 + "";
		}
		return errorCode;
	}
	@Override
	public String SG_GetRandom() {
		String errorCode = "";
		try {
			byte st[] = new byte[5];
			st[0] = 0x7D;
			st[1] = 0x05;
			st[2] = 0x05;

			// Byte 4 is set to 0x04 even though no payload follows. SG_GetAuthOutRandom sends the
			// same sub-command with 0x08 in that byte.
			st[4] = 0x04;
			String instruct = FM_Bytes.bytesToHexString(st);

			
				SwiperCardCancel();
				byte[] arr = control.getCSwiper(instruct.toString(), TIME_OUT_NORMAL);
				if(arr == null) {
					errorCode = "10101";
					return errorCode;
				}
				if (arr[0] == (byte) 0x90 && arr[1] == 0x00) {

					// The reply minus its 2-byte head and 2-byte tail is returned as hex, whatever
					// its length.
					byte[] bRandom = new byte[arr.length - 4];
					System.arraycopy(arr, 2, bRandom, 0, bRandom.length);
					errorCode = FM_Bytes.bytesToHexString(bRandom);
					return errorCode;
				} else {
					if(arr[0] == 0 && arr.length < 3) {
						errorCode = "10100";
						return errorCode;
					} else {
						Logs.WriteLog(context, "获错误码" + arr[1]);
						System.out.println("获错误码" + arr[1]);
						errorCode = "" + ErrorNum(arr[1]);
						return errorCode;
					}
					
				}

		} catch (Exception e) {
			e.printStackTrace();
			Logs.WriteLog(context, "获得电卡随机数错误" + e.getMessage());
			System.out.println("获得电卡随机数错误" + e.getMessage());
			errorCode = 10111 + "";
		}
		return errorCode;
	}
	@Override
	public String SG_GetCardGD() {
		String errorCode = "";
		try {
			byte st[] = new byte[5];
			st[0] = 0x7D;
			st[1] = 0x05;
			st[2] = 0x02;
			String instruct = FM_Bytes.bytesToHexString(st);

			
				SwiperCardCancel();
				byte[] arr = control.getCSwiper(instruct.toString(), TIME_OUT_NORMAL);
				if(arr == null) {
					errorCode = "10101";
					return errorCode;
				}
				if (arr[0] == (byte) 0x90 && arr[1] == 0x00) {

					// As in SG_GetRandom, the whole payload is returned as hex with no field
					// parsing.
					byte[] SG_GetCardGD = new byte[arr.length - 4];
					System.arraycopy(arr, 2, SG_GetCardGD, 0, SG_GetCardGD.length);
					errorCode = FM_Bytes.bytesToHexString(SG_GetCardGD);
					return errorCode;
				} else {
					if(arr[0] == 0 && arr.length < 3) {
						errorCode = "10100";
						return errorCode;
					} else {
						Logs.WriteLog(context, "获错误码" + arr[1]);
						System.out.println("获错误码" + arr[1]);
						errorCode = "" + ErrorNum(arr[1]);
						return errorCode;
					}
					
				}

		} catch (Exception e) {
			e.printStackTrace();
			Logs.WriteLog(context, "获得购电区数据错误" + e.getMessage());
			System.out.println("获得购电区数据错误" + e.getMessage());
			errorCode = 10111 + "";
		}
		return errorCode;
	}
	@Override
	public String SG_GetCardFX() {
		String errorCode = "";
		try {
			byte st[] = new byte[5];
			st[0] = 0x7D;
			st[1] = 0x05;
			st[2] = 0x03;
			String instruct = FM_Bytes.bytesToHexString(st);

			
				SwiperCardCancel();
				byte[] arr = control.getCSwiper(instruct.toString(), TIME_OUT_NORMAL);
				if(arr == null) {
					errorCode = "10101";
					return errorCode;
				}
				if (arr[0] == (byte) 0x90 && arr[1] == 0x00) {

					byte[] SG_GetCardFX = new byte[arr.length - 4];
					System.arraycopy(arr, 2, SG_GetCardFX, 0, SG_GetCardFX.length);
					errorCode = FM_Bytes.bytesToHexString(SG_GetCardFX);
					return errorCode;
				} else {
					if(arr[0] == 0 && arr.length < 3) {
						errorCode = "10100";
						return errorCode;
					} else {
						Logs.WriteLog(context, "获错误码" + arr[1]);
						System.out.println("获错误码" + arr[1]);
						errorCode = "" + ErrorNum(arr[1]);
						return errorCode;
					}
					
				}

		} catch (Exception e) {
			e.printStackTrace();
			Logs.WriteLog(context, "获取反写区数据错误" + e.getMessage());
			System.out.println("获取反写区数据错误" + e.getMessage());
			errorCode = 10111 + "";
		}
		return errorCode;
	}
	@Override
	public int SG_DoAuthOut(int nkey, String bstrAuth) {
		int errorCode = 0;
		try {
			byte[] mbstrAuth = FM_Bytes.hexStringToBytes(bstrAuth);
			// This header is 6 bytes. Byte 4 is fixed at 0x09 whatever the length of bstrAuth, and
			// byte 5 holds nkey cut to a byte, ahead of the auth bytes.
			byte[] st = new byte[mbstrAuth.length + 6];
			st[0] = 0x7D;
			st[1] = 0x05;
			st[2] = 0x06;
			st[3] = 0x00;
			st[4] = 0x09;
			st[5] = (byte) nkey;
			System.arraycopy(mbstrAuth, 0, st, 6, mbstrAuth.length);

			
				SwiperCardCancel();
				byte[] arr = control.getCSwiper(FM_Bytes.bytesToHexString(st)
						.toString(), TIME_OUT_NORMAL);
				if(arr == null) {
					errorCode = ErrorCode.GET_DEVICE_INFO_FAIL;
					return errorCode;
				}
				// Success returns 0; nothing is read from the reply.
				if (arr[0] == (byte) 0x90 && arr[1] == 0x00) {

				} else {
					if(arr[0] == 0 && arr.length < 3) {
						errorCode = ErrorCode.SYSTEM_BUSY;
						return errorCode;
					} else {
						Logs.WriteLog(context, "获错误码" + arr[1]);
						System.out.println("获错误码" + arr[1]);
						errorCode = ErrorNum(arr[1]);
					}
					
				}
				

		} catch (Exception e) {
			e.printStackTrace();
			Logs.WriteLog(context, "电卡权限外部认证错误" + e.getMessage());
			System.out.println("电卡权限外部认证错误" + e.getMessage());
			errorCode = ErrorCode.UNKNOW_ERROR;
		}
		return errorCode;
	}
	@Override
	public String SG_DoAuthIn() {
		String errorCode = "";
		try {
			byte st[] = new byte[5];
			st[0] = 0x7D;
			st[1] = 0x05;
			st[2] = 0x04;
			String instruct = FM_Bytes.bytesToHexString(st);

			
				SwiperCardCancel();
				byte[] arr = control.getCSwiper(instruct.toString(), TIME_OUT_NORMAL);
				if(arr == null) {
					errorCode = "10101";
					return errorCode;
				}
				if (arr[0] == (byte) 0x90 && arr[1] == 0x00) {

					// The reply carries two 8-byte fields. Bytes 2-9 are kept in cardRandom for
					// SG_GetAuthInRandom, and bytes 10-17 are returned.
					byte[] random = new byte[8];
					System.arraycopy(arr, 2, random, 0, 8);
					byte[] encription = new byte[8];
					System.arraycopy(arr, random.length + 2, encription, 0, 8);
					cardRandom = FM_Bytes.bytesToHexString(random);
					errorCode = FM_Bytes.bytesToHexString(encription);
					return errorCode;
				} else {
					if(arr[0] == 0 && arr.length < 3) {
						errorCode = "10100";
						return errorCode;
					} else {
						Logs.WriteLog(context, "获错误码" + arr[1]);
						System.out.println("获错误码" + arr[1]);
						errorCode = "" + ErrorNum(arr[1]);
						return errorCode;
					}
					
				}
				

		} catch (Exception e) {
			e.printStackTrace();
			Logs.WriteLog(context, "电卡内部身份认证加密数错误" + e.getMessage());
			System.out.println("电卡内部身份认证加密数错误" + e.getMessage());
			errorCode = 10111 + "";
		}
		return errorCode;
	}
	
	/**
	 * Set only by a successful SG_DoAuthIn; a later failure keeps the previous value.
	 */
	private String cardRandom = null;
	@Override
	public int SG_UpdateBinary(int tries, String data) {
		int errorCode = 0;
		try {
			byte[] mdata = FM_Bytes.hexStringToBytes(data);
			byte[] st = new byte[mdata.length + 5];
			st[0] = 0x7D;
			st[1] = 0x05;
			st[2] = 0x07;
			// tries goes in the parameter byte, keeping only its low 8 bits.
			st[3] = (byte) tries;
			st[4] = (byte) mdata.length;
			System.arraycopy(mdata, 0, st, 5, mdata.length);

			
				SwiperCardCancel();
				byte[] arr = control.getCSwiper(FM_Bytes.bytesToHexString(st)
						.toString(), TIME_OUT_NORMAL);
				if(arr == null) {
					errorCode = ErrorCode.GET_DEVICE_INFO_FAIL;
					return errorCode;
				}
				if (arr[0] == (byte) 0x90 && arr[1] == 0x00) {

				} else {
					if(arr[0] == 0 && arr.length < 3) {
						errorCode = ErrorCode.SYSTEM_BUSY;
						return errorCode;
					} else {
						Logs.WriteLog(context, "获错误码" + arr[1]);
						System.out.println("获错误码" + arr[1]);
						errorCode = ErrorNum(arr[1]);
						
					}
					
				}
				

		} catch (Exception e) {
			e.printStackTrace();
			Logs.WriteLog(context, "更新卡二进制文件错误" + e.getMessage());
			System.out.println("更新卡二进制文件错误" + e.getMessage());
			errorCode = ErrorCode.UNKNOW_ERROR;
		}
		return errorCode;
	}
	@Override
	public int SG_ClearFX(String mac) {
		int errorCode = 0;
		try {
			byte[] mmac = FM_Bytes.hexStringToBytes(mac);
			byte[] st = new byte[mmac.length + 5];
			st[0] = 0x7D;
			st[1] = 0x05;
			st[2] = 0x08;
			st[3] = 0x00;
			st[4] = (byte) mmac.length;
			System.arraycopy(mmac, 0, st, 5, mmac.length);

			
				SwiperCardCancel();
				byte[] arr = control.getCSwiper(FM_Bytes.bytesToHexString(st)
						.toString(), TIME_OUT_NORMAL);
				if(arr == null) {
					errorCode = ErrorCode.GET_DEVICE_INFO_FAIL;
					return errorCode;
				}
				if (arr[0] == (byte) 0x90 && arr[1] == 0x00) {

				} else {
					if(arr[0] == 0 && arr.length < 3) {
						errorCode = ErrorCode.SYSTEM_BUSY;
						return errorCode;
					} else {
						Logs.WriteLog(context, "获错误码" + arr[1]);
						System.out.println("获错误码" + arr[1]);
						errorCode = ErrorNum(arr[1]);
					}
					
				}
				

		} catch (Exception e) {
			e.printStackTrace();
			Logs.WriteLog(context, "清空反写区错误" + e.getMessage());
			System.out.println("清空反写区错误" + e.getMessage());
			errorCode = ErrorCode.UNKNOW_ERROR;
		}
		return errorCode;
	}
	@Override
	public String SG_GetG01ClientNo() {
		String errorCode = "";
		try {
			byte st[] = new byte[5];
			st[0] = 0x7D;
			st[1] = 0x05;
			st[2] = 0x0A;
			String instruct = FM_Bytes.bytesToHexString(st);

			
				SwiperCardCancel();
				byte[] arr = control.getCSwiper(instruct.toString(), TIME_OUT_NORMAL);
				if(arr == null) {
					errorCode = "10101";
					return errorCode;
				}
				if (arr[0] == (byte) 0x90 && arr[1] == 0x00) {

					byte[] G01ClientNo = new byte[arr.length - 4];
					System.arraycopy(arr, 2, G01ClientNo, 0, G01ClientNo.length);
					errorCode = FM_Bytes.bytesToHexString(G01ClientNo);
					return errorCode;
				} else {
					if(arr[0] == 0 && arr.length < 3) {
						errorCode = "10100";
						return errorCode;
					} else {
						Logs.WriteLog(context, "获错误码" + arr[1]);
						System.out.println("获错误码" + arr[1]);
						errorCode = "" + ErrorNum(arr[1]);
						return errorCode;
					}
					
				}

		} catch (Exception e) {
			e.printStackTrace();
			Logs.WriteLog(context, "获得G01电卡客户编号错误" + e.getMessage());
			System.out.println("获得G01电卡客户编号错误" + e.getMessage());
			errorCode = 10111 + "";
		}
		return errorCode;
	}
	@Override
	public String SG_GetG01CardMark() {
		String errorCode = "";
		try {
			byte st[] = new byte[5];
			st[0] = 0x7D;
			st[1] = 0x05;
			st[2] = 0x0B;
			String instruct = FM_Bytes.bytesToHexString(st);

			
				SwiperCardCancel();
				byte[] arr = control.getCSwiper(instruct.toString(), TIME_OUT_NORMAL);
				if(arr == null) {
					errorCode = "10101";
					return errorCode;
				}
				if (arr[0] == (byte) 0x90 && arr[1] == 0x00) {

					byte[] G01CardMark = new byte[arr.length - 4];
					System.arraycopy(arr, 2, G01CardMark, 0, G01CardMark.length);
					errorCode = FM_Bytes.bytesToHexString(G01CardMark);

					return errorCode;
				} else {
					if(arr[0] == 0 && arr.length < 3) {
						errorCode = "10100";
						return errorCode;
					} else {
						Logs.WriteLog(context, "获错误码" + arr[1]);
						System.out.println("获错误码" + arr[1]);
						errorCode = "" + ErrorNum(arr[1]);
						return errorCode;
					}
					
				}

		} catch (Exception e) {
			e.printStackTrace();
			Logs.WriteLog(context, "获得G01电卡标识数据错误" + e.getMessage());
			System.out.println("获得G01电卡标识数据错误" + e.getMessage());
			errorCode = 10111 + "";
		}
		return errorCode;
	}
	@Override
	public String SG_ReadG01EF(int index) {
		String errorCode = "";
		try {
			// Six bytes: the header with length 1, then the file index as the single payload byte.
			byte st[] = new byte[6];
			st[0] = 0x7D;
			st[1] = 0x05;
			st[2] = 0x0C;
			st[4] = 0x01;
			st[5] = (byte) index;

			String instruct = FM_Bytes.bytesToHexString(st);

			
				SwiperCardCancel();
				byte[] arr = control.getCSwiper(instruct.toString(), TIME_OUT_NORMAL);
				if(arr == null) {
					errorCode = "10101";
					return errorCode;
				}
				if (arr[0] == (byte) 0x90 && arr[1] == 0x00) {

					byte[] SG_ReadG01EF = new byte[arr.length - 4];
					System.arraycopy(arr, 2, SG_ReadG01EF, 0, SG_ReadG01EF.length);
					errorCode = FM_Bytes.bytesToHexString(SG_ReadG01EF);
					return errorCode;
				} else {
					if(arr[0] == 0 && arr.length < 3) {
						errorCode = "10100";
						return errorCode;
					} else {
						Logs.WriteLog(context, "获错误码" + arr[1]);
						System.out.println("获错误码" + arr[1]);
						errorCode = "" + ErrorNum(arr[1]);
						return errorCode;
					}
					
				}

		} catch (Exception e) {
			e.printStackTrace();
			Logs.WriteLog(context, "读取G01电卡EF文件错误" + e.getMessage());
			System.out.println("读取G01电卡EF文件错误" + e.getMessage());
			errorCode = 10111 + "";
		}
		return errorCode;
	}
	@Override
	public int SG_WriteG01EF(int index, String EfContex) {
		int errorCode = 0;
		try {
			byte[] mEfContex = FM_Bytes.hexStringToBytes(EfContex);
			byte[] st = new byte[mEfContex.length + 6];
			st[0] = 0x7D;
			st[1] = 0x05;
			st[2] = 0x0D;
			st[3] = 0x00;
			// The length byte counts the index byte plus the content, so 10 content bytes give 11.
			st[4] = (byte) (mEfContex.length + 1);
			st[5] = (byte) index;
			System.arraycopy(mEfContex, 0, st, 6, mEfContex.length);

			
				SwiperCardCancel();
				byte[] arr = control.getCSwiper(FM_Bytes.bytesToHexString(st)
						.toString(), TIME_OUT_NORMAL);
				if(arr == null) {
					errorCode = ErrorCode.GET_DEVICE_INFO_FAIL;
					return errorCode;
				}
				if (arr[0] == (byte) 0x90 && arr[1] == 0x00) {

				} else {
					if(arr[0] == 0 && arr.length < 3) {
						errorCode = ErrorCode.SYSTEM_BUSY;
						return errorCode;
					} else {
						Logs.WriteLog(context, "获错误码" + arr[1]);
						System.out.println("获错误码" + arr[1]);
						errorCode = ErrorNum(arr[1]);
					}
					
				}
				

		} catch (Exception e) {
			e.printStackTrace();
			Logs.WriteLog(context, "写G01电卡EF文件错误" + e.getMessage());
			System.out.println("写G01电卡EF文件错误" + e.getMessage());
			errorCode = ErrorCode.UNKNOW_ERROR;
		}
		return errorCode;
	}
	@Override
	public int SG_G01ExternAuth(int key, String data) {
		int errorCode = 0;
		try {
			byte[] mdata = FM_Bytes.hexStringToBytes(data);
			byte[] st = new byte[mdata.length + 5];
			st[0] = 0x7D;
			st[1] = 0x05;
			st[2] = 0x0E;
			// The key goes in the parameter byte, and the data follows as payload.
			st[3] = (byte) key;
			st[4] = (byte) mdata.length;
			System.arraycopy(mdata, 0, st, 5, mdata.length);

			
				SwiperCardCancel();
				byte[] arr = control.getCSwiper(FM_Bytes.bytesToHexString(st)
						.toString(), TIME_OUT_NORMAL);
				if(arr == null) {
					errorCode = ErrorCode.GET_DEVICE_INFO_FAIL;
					return errorCode;
				}
				if (arr[0] == (byte) 0x90 && arr[1] == 0x00) {

				} else {
					if(arr[0] == 0 && arr.length < 3) {
						errorCode = ErrorCode.SYSTEM_BUSY;
						return errorCode;
					} else {
						Logs.WriteLog(context, "获错误码" + arr[1]);
						System.out.println("获错误码" + arr[1]);
						errorCode = ErrorNum(arr[1]);
					}
					
				}
				

		} catch (Exception e) {
			e.printStackTrace();
			Logs.WriteLog(context, "G01电卡外部认证错误" + e.getMessage());
			System.out.println("G01电卡外部认证错误" + e.getMessage());
			errorCode = ErrorCode.UNKNOW_ERROR;
		}
		return errorCode;
	}
	@Override
	public String SG_GetAuthInRandom() {
		// Returns the value cached by the last successful SG_DoAuthIn, or null before one has
		// succeeded.
		return cardRandom;
	}
	@Override
	public String SG_GetAuthOutRandom() {
		String errorCode = "";
		try {
			byte st[] = new byte[5];
			st[0] = 0x7D;
			st[1] = 0x05;
			st[2] = 0x05;

			st[4] = 0x08;
			String instruct = FM_Bytes.bytesToHexString(st);

			
				SwiperCardCancel();
				byte[] arr = control.getCSwiper(instruct.toString(), TIME_OUT_NORMAL);
				if(arr == null) {
					errorCode = "10101";
					return errorCode;
				}
				if (arr[0] == (byte) 0x90 && arr[1] == 0x00) {

					// Same sub-command and reply handling as SG_GetRandom; only byte 4 of the
					// request differs.
					byte[] AuthOutRandom = new byte[arr.length - 4];
					System.arraycopy(arr, 2, AuthOutRandom, 0, AuthOutRandom.length);
					errorCode = FM_Bytes.bytesToHexString(AuthOutRandom);
					return errorCode;
				} else {
					if(arr[0] == 0 && arr.length < 3) {
						errorCode = "10100";
						return errorCode;
					} else {
						Logs.WriteLog(context, "获错误码" + arr[1]);
						System.out.println("获错误码" + arr[1]);
						errorCode = "" + ErrorNum(arr[1]);
						return errorCode;
					}
					
				}

		} catch (Exception e) {
			e.printStackTrace();
			Logs.WriteLog(context, "获得电卡外部认证随机数错误" + e.getMessage());
			System.out.println("获得电卡外部认证随机数错误" + e.getMessage());
			errorCode = 10111 + "";
		}
		return errorCode;
	}
	@Override
	public String SG_GetTerminalID() {
		String errorCode = "";
		try {
			byte st[] = new byte[5];
			st[0] = 0x7D;
			st[1] = 0x05;
			st[2] = 0x09;
			String instruct = FM_Bytes.bytesToHexString(st);

			
				SwiperCardCancel();
				byte[] arr = control.getCSwiper(instruct.toString(), TIME_OUT_NORMAL);
				if(arr == null) {
					errorCode = "10101";
					return errorCode;
				}
				if (arr[0] == (byte) 0x90 && arr[1] == 0x00) {

					// The whole payload between head and tail is returned as hex.
					byte[] GetTerminalID = new byte[arr.length - 4];
					System.arraycopy(arr, 2, GetTerminalID, 0, GetTerminalID.length);
					errorCode = FM_Bytes.bytesToHexString(GetTerminalID);
					return errorCode;
				} else {
					if(arr[0] == 0 && arr.length < 3) {
						errorCode = "10100";
						return errorCode;
					} else {
						Logs.WriteLog(context, "获错误码" + arr[1]);
						System.out.println("获错误码" + arr[1]);
						errorCode = "" + ErrorNum(arr[1]);
						return errorCode;
					}
					
				}

		} catch (Exception e) {
			e.printStackTrace();
			Logs.WriteLog(context, "获得终端ID号错误" + e.getMessage());
			System.out.println("获得终端ID号错误" + e.getMessage());
			errorCode = 10111 + "";
		}
		return errorCode;
	}
	@Override
	public int getIcCard55Data(String Amount, String Transdate,
			String TransTime, byte keyIndex, String[] data) {
		int errorCode = 0;
		try {
			if (Amount == null || Transdate == null || TransTime == null || data == null) {
				errorCode = ErrorCode.INPUT_PARAMS;
				return errorCode;
			}
			byte[] bAmount;
			// An odd digit count gets a leading 0 so it decodes to whole bytes: 123 becomes 0123.
			if (Amount.length() % 2 == 0) {
				bAmount = FM_Bytes.hexStringToBytes(Amount);
			} else {
				bAmount = FM_Bytes.hexStringToBytes("0" + Amount);
			}

			byte[] bTransdate = FM_Bytes.hexStringToBytes(Transdate);
			byte[] bTransTime = FM_Bytes.hexStringToBytes(TransTime);
			// Amount may take up to 6 bytes (12 digits). Date and time must each decode to exactly
			// 3 bytes, that is 6 hex digits.
			if (bAmount.length > 6 || bTransdate.length != 3 || bTransTime.length != 3) {
				errorCode = ErrorCode.INPUT_PARAMS;
				return errorCode;
			}
			byte[] b1 = new byte[6];
			// The amount is right-aligned in 6 zero-filled bytes, so 1234 becomes 00 00 00 00 12
			// 34.
			System.arraycopy(bAmount, 0, b1, b1.length - bAmount.length,bAmount.length);

			// 17 bytes in all: header 7D 08 00, then keyIndex, then length 0x0C (12 = 6 amount + 3
			// date + 3 time), then the three fields at offsets 5, 11 and 14.
			byte[] instruct = new byte[17];

			instruct[0] = 0x7D;
			instruct[1] = 0x08;
			instruct[2] = 0x00;
			instruct[3] = keyIndex;
			instruct[4] = 0x0C;
			System.arraycopy(b1, 0, instruct, 5, b1.length);
			System.arraycopy(bTransdate, 0, instruct, 11, bTransdate.length);
			System.arraycopy(bTransTime, 0, instruct, 14, bTransTime.length);

			
				SwiperCardCancel();
				byte[] arr = control.getCSwiper(FM_Bytes
						.bytesToHexString(instruct).toString(),TIME_OUT_NORMAL * 3);
				if(arr == null) {
					errorCode = ErrorCode.GET_DEVICE_INFO_FAIL;
					return errorCode;
				}
				if (arr[0] == (byte) 0x90 && arr[1] == 0x00) {

					byte[] getIcCard55Data = new byte[arr.length - 4];
					System.arraycopy(arr, 2, getIcCard55Data, 0,
							getIcCard55Data.length);
					// The payload hex goes to data[0]. A zero-length data array makes this line
					// throw, and the method returns UNKNOW_ERROR.
					data[0] = FM_Bytes.bytesToHexString(getIcCard55Data);

				} else {
					if(arr[0] == 0 && arr.length < 3) {
						errorCode = ErrorCode.SYSTEM_BUSY;
						return errorCode;
					} else {
						Logs.WriteLog(context, "获错误码" + arr[1]);
						System.out.println("获错误码" + arr[1]);
						errorCode = ErrorNum(arr[1]);
					}
					
				}
				

		} catch (Exception e) {
			e.printStackTrace();
			Logs.WriteLog(context, "获得金融IC卡55数据域" + e.getMessage());
			System.out.println("获得金融IC卡55数据域" + e.getMessage());
			errorCode = ErrorCode.UNKNOW_ERROR;
		}
		return errorCode;
	}
	@Override
	public int getBankIcCardNo55Data(byte[] factor, String[] data) {
		int errorCode = 0;
		try {
			if (factor == null || factor.length != 8 || data == null) {
				errorCode = ErrorCode.INPUT_PARAMS;
				return errorCode;
			}

			// 13 bytes: header 7D 08 04 00 with length 8, then the 8 factor bytes.
			byte[] bNo55Data = new byte[13];

			bNo55Data[0] = 0x7D;
			bNo55Data[1] = 0x08;
			bNo55Data[2] = 0x04;
			bNo55Data[3] = 0x00;
			bNo55Data[4] = 0x08;

			System.arraycopy(factor, 0, bNo55Data, 5, factor.length);

			
				SwiperCardCancel();
				byte[] arr = control.getCSwiper(FM_Bytes
						.bytesToHexString(bNo55Data).toString(), TIME_OUT_NORMAL);
				if(arr == null) {
					errorCode = ErrorCode.GET_DEVICE_INFO_FAIL;
					return errorCode;
				}
				if (arr[0] == (byte) 0x90 && arr[1] == 0x00) {

					byte[] getBankIcCardNo55Data = new byte[arr.length - 4];
					System.arraycopy(arr, 2, getBankIcCardNo55Data, 0,
							getBankIcCardNo55Data.length);
					data[0] = FM_Bytes.bytesToHexString(getBankIcCardNo55Data);

				} else {
					if(arr[0] == 0 && arr.length < 3) {
						errorCode = ErrorCode.SYSTEM_BUSY;
						return errorCode;
					} else {
						Logs.WriteLog(context, "获错误码" + arr[1]);
						System.out.println("获错误码" + arr[1]);
						errorCode = ErrorNum(arr[1]);
					}
					
				}

			
		}

		catch (Exception e) {
			e.printStackTrace();
			Logs.WriteLog(context, "获得金融IC卡非55数据域错误" + e.getMessage());
			System.out.println("获得金融IC卡非55数据域错误" + e.getMessage());
			errorCode = ErrorCode.UNKNOW_ERROR;
		}
		return errorCode;
	}
	@Override
	public int doBankIcCardScript(String script, byte keyIndex, String[] data) {
		int errorCode = 0;
		try {
			// An empty script is rejected before decoding.
			if (script == null || "".equals(script) || data == null) {
				errorCode = ErrorCode.INPUT_PARAMS;
				return errorCode;
			}
			byte[] mscript = FM_Bytes.hexStringToBytes(script);
			byte[] st = new byte[mscript.length + 5];
			st[0] = 0x7D;
			st[1] = 0x08;
			st[2] = 0x01;
			st[3] = keyIndex;
			// The length byte keeps only the low 8 bits. A 300-byte script is sent with 44 (300 -
			// 256) there, while all 300 bytes follow.
			st[4] = (byte) mscript.length;
			System.arraycopy(mscript, 0, st, 5, mscript.length);

			
				SwiperCardCancel();
				byte[] arr = control.getCSwiper(FM_Bytes.bytesToHexString(st)
						.toString(), TIME_OUT_NORMAL);
				if(arr == null) {
					errorCode = ErrorCode.GET_DEVICE_INFO_FAIL;
					return errorCode;
				}
				if (arr[0] == (byte) 0x90 && arr[1] == 0x00) {

					byte[] doBankIcCardScript = new byte[arr.length - 4];
					System.arraycopy(arr, 2, doBankIcCardScript, 0,
							doBankIcCardScript.length);
					data[0] = FM_Bytes.bytesToHexString(doBankIcCardScript);

				} else {
					if(arr[0] == 0 && arr.length < 3) {
						errorCode = ErrorCode.SYSTEM_BUSY;
						return errorCode;
					} else {
						Logs.WriteLog(context, "获错误码" + arr[1]);
						System.out.println("获错误码" + arr[1]);
						errorCode = ErrorNum(arr[1]);
					}
					
				}

			
		}

		catch (Exception e) {
			e.printStackTrace();
			Logs.WriteLog(context, "清除金融IC冲正信息错误" + e.getMessage());
			System.out.println("获清除金融IC冲正信息错误" + e.getMessage());
			errorCode = ErrorCode.UNKNOW_ERROR;
		}
		return errorCode;
	}
	@Override
	public int getBankIcCardAmount(byte[] data) {
		int errorCode = 0;
		try {
			if (data == null || data.length != 6) {
				errorCode = ErrorCode.INPUT_PARAMS;
				return errorCode;
			}

			byte st[] = new byte[5];
			st[0] = 0x7D;
			st[1] = 0x08;
			st[2] = 0x02;
			String instruct = FM_Bytes.bytesToHexString(st);

			
				SwiperCardCancel();
				byte[] arr = control.getCSwiper(instruct.toString(), TIME_OUT_NORMAL);
				if(arr == null) {
					errorCode = ErrorCode.GET_DEVICE_INFO_FAIL;
					return errorCode;
				}
				if (arr[0] == (byte) 0x90 && arr[1] == 0x00) {
					// Six bytes from reply offset 2 are copied into data. A reply shorter than 8
					// bytes makes arraycopy throw, and UNKNOW_ERROR is returned.
					System.arraycopy(arr, 2, data, 0, data.length);
					errorCode = 0;
				} else {
					if(arr[0] == 0 && arr.length < 3) {
						errorCode = ErrorCode.SYSTEM_BUSY;
						return errorCode;
					} else {
						Logs.WriteLog(context, "获错误码" + arr[1]);
						System.out.println("获错误码" + arr[1]);
						errorCode = ErrorNum(arr[1]);
					}
					
				}
			}
		
		catch (Exception e) {
			e.printStackTrace();
			Logs.WriteLog(context, "获得最大圈存限额错误" + e.getMessage());
			System.out.println("获得最大圈存限额错误" + e.getMessage());
			errorCode = ErrorCode.UNKNOW_ERROR;
		}
		return errorCode;
	}
	@Override
	public int getBankIcCardBalance(byte[] data) {
		int errorCode = 0;
		try {
			if (data == null || data.length != 6) {
				errorCode = ErrorCode.INPUT_PARAMS;
				return errorCode;
			}

			byte st[] = new byte[5];
			st[0] = 0x7D;
			st[1] = 0x08;
			st[2] = 0x03;
			String instruct = FM_Bytes.bytesToHexString(st);

			
				SwiperCardCancel();
				byte[] arr = control.getCSwiper(instruct.toString(), TIME_OUT_NORMAL);
				if(arr == null) {
					errorCode = ErrorCode.GET_DEVICE_INFO_FAIL;
					return errorCode;
				}
				if (arr[0] == (byte) 0x90 && arr[1] == 0x00) {

					// Same copy as getBankIcCardAmount, for sub-command 0x03.
					System.arraycopy(arr, 2, data, 0, data.length);
					errorCode = 0;
					
				} else {
					if(arr[0] == 0 && arr.length < 3) {
						errorCode = ErrorCode.SYSTEM_BUSY;
						return errorCode;
					} else {
						Logs.WriteLog(context, "获错误码" + arr[1]);
						System.out.println("获错误码" + arr[1]);
						errorCode = ErrorNum(arr[1]);
					}
					
				}
			
		}
			
		catch (Exception e) {
			e.printStackTrace();
			Logs.WriteLog(context, "获得电子现金余额错误" + e.getMessage());
			System.out.println("获得电子现金余额错误" + e.getMessage());
			errorCode = ErrorCode.UNKNOW_ERROR;
		}
		return errorCode;
	}
	@Override
	public int getBankIcCardReversalInfo(String[] data) {
		int errorCode = 0;
		try {
			if (data == null) {
				errorCode = ErrorCode.INPUT_PARAMS;
				return errorCode;
			}

			byte st[] = new byte[5];
			st[0] = 0x7D;
			st[1] = 0x08;
			st[2] = 0x05;
			String instruct = FM_Bytes.bytesToHexString(st);

			
				SwiperCardCancel();
				byte[] arr = control.getCSwiper(instruct.toString(), TIME_OUT_NORMAL);
				if(arr == null) {
					errorCode = ErrorCode.GET_DEVICE_INFO_FAIL;
					return errorCode;
				}
				if (arr[0] == (byte) 0x90 && arr[1] == 0x00) {

					// The whole payload between the 2-byte head and the 2-byte tail goes to
					// data[0] as hex.
					byte[] getBankIcCardReversalInfo = new byte[arr.length - 4];
					System.arraycopy(arr, 2, getBankIcCardReversalInfo, 0,
							getBankIcCardReversalInfo.length);
					data[0] = FM_Bytes.bytesToHexString(getBankIcCardReversalInfo);

				} else {
					if(arr[0] == 0 && arr.length < 3) {
						errorCode = ErrorCode.SYSTEM_BUSY;
						return errorCode;
					} else {
						Logs.WriteLog(context, "获错误码" + arr[1]);
						System.out.println("获错误码" + arr[1]);
						errorCode = ErrorNum(arr[1]);
					}
					
				}
				
			
		}

		catch (Exception e) {
			e.printStackTrace();
			Logs.WriteLog(context, "读金融IC卡冲正信息错误" + e.getMessage());
			System.out.println("读金融IC卡冲正信息错误" + e.getMessage());
			errorCode = ErrorCode.UNKNOW_ERROR;
		}
		return errorCode;
	}
	@Override
	public int clearBankIcCardReversalInfo() {
		int errorCode = 0;
		try {
			byte st[] = new byte[5];
			st[0] = 0x7D;
			st[1] = 0x08;
			st[2] = 0x05;
			// Same sub-command as getBankIcCardReversalInfo, with 1 in the parameter byte instead
			// of 0.
			st[3] = 0x01;
			String instruct = FM_Bytes.bytesToHexString(st);

			
				SwiperCardCancel();
				byte[] arr = control.getCSwiper(instruct.toString(), TIME_OUT_NORMAL);
				if(arr == null) {
					errorCode = ErrorCode.GET_DEVICE_INFO_FAIL;
					return errorCode;
				}
				if (arr[0] == (byte) 0x90 && arr[1] == 0x00) {

				} else {
					if(arr[0] == 0 && arr.length < 3) {
						errorCode = ErrorCode.SYSTEM_BUSY;
						return errorCode;
					} else {
						Logs.WriteLog(context, "获错误码" + arr[1]);
						System.out.println("获错误码" + arr[1]);
						errorCode = ErrorNum(arr[1]);
					}
					
				}
				
			
		}

		catch (Exception e) {
			Logs.WriteLog(context, "清除金融IC冲正信息错误" + e.getMessage());
			System.out.println("获清除金融IC冲正信息错误" + e.getMessage());
			errorCode = ErrorCode.UNKNOW_ERROR;
		}
		return errorCode;
	}
	@Override
	public int SCardGetStatus() {
		int errorCode = 0;
		try {
			byte st[] = new byte[5];
			st[0] = 0x7D;
			st[1] = 0x08;
			st[2] = 0x06;
			String instruct = FM_Bytes.bytesToHexString(st);

			
				SwiperCardCancel();
				byte[] arr = control.getCSwiper(instruct.toString(), TIME_OUT_NORMAL);
				if(arr == null) {
					errorCode = ErrorCode.GET_DEVICE_INFO_FAIL;
					return errorCode;
				}
				if (arr[0] == (byte) 0x90 && arr[1] == 0x00) {

					byte[] CardReaderStatus = new byte[arr.length - 4];
					System.arraycopy(arr, 2, CardReaderStatus, 0,
							CardReaderStatus.length);
					// The hex text of the status payload is parsed as a decimal number: 01 gives 1
					// and 0x10 gives 10. A byte with hex digits a-f throws, and UNKNOW_ERROR is
					// returned. The status and the error codes share the same return value.
					errorCode = Integer.parseInt(FM_Bytes
							.bytesToHexString(CardReaderStatus));

				} else {
					if(arr[0] == 0 && arr.length < 3) {
						errorCode = ErrorCode.SYSTEM_BUSY;
						return errorCode;
					} else {
						Logs.WriteLog(context, "获错误码" + arr[1]);
						System.out.println("获错误码" + arr[1]);
						errorCode = ErrorNum(arr[1]);
					}
					
				}
				

		} catch (Exception e) {
			e.printStackTrace();
			Logs.WriteLog(context, "获取卡的状态错误" + e.getMessage());
			System.out.println("获取卡的状态错误" + e.getMessage());
			errorCode = ErrorCode.UNKNOW_ERROR;
		}
		return errorCode;
	}
	@Override
	public int SCardTransmit(byte[] sendbuf, String[] recvbuf, int timeout) {
		int errorCode = 0;
		if (sendbuf == null || recvbuf == null) {
			errorCode = ErrorCode.INPUT_PARAMS;
			return errorCode;
		}
		try {
			byte[] st = new byte[sendbuf.length + 5];
			st[0] = 0x7D;
			st[1] = 0x0A;
			st[2] = 0x01;
			// The payload length is split into the quotient and remainder of division by 255. 300
			// bytes give 1 and 45, 200 bytes give 0 and 200, and exactly 255 bytes give 0 and 0.
			if (sendbuf.length > 255) {
				st[3] = (byte) (sendbuf.length / 255);
			} else {
				st[3] = (byte) (0);
			}
			st[4] = (byte) (sendbuf.length % 255);
			System.arraycopy(sendbuf, 0, st, 5, sendbuf.length);
			
				SwiperCardCancel();
				// The caller's timeout is used instead of TIME_OUT_NORMAL.
				byte[] arr = control.getCSwiper(FM_Bytes.bytesToHexString(st)
						.toString(), timeout);
				if(arr == null) {
					errorCode = ErrorCode.GET_DEVICE_INFO_FAIL;
					return errorCode;
				}
				// No 0x90 check is made, so any reply that is not the short busy form is returned
				// with its status bytes included.
				if (arr[0] == 0 && arr.length < 3) {
					errorCode = ErrorCode.SYSTEM_BUSY;
					return errorCode;
				} else {
					// The full reply except the trailing two bytes goes back to the caller
					byte[] SCardTransmit = new byte[arr.length - 2];
					System.arraycopy(arr, 0, SCardTransmit, 0,
							SCardTransmit.length);
					recvbuf[0] = FM_Bytes.bytesToHexString(SCardTransmit);
					errorCode = 0;

					return errorCode;
				}

			
		}

		catch (Exception e) {
			e.printStackTrace();
			Logs.WriteLog(context, "IC 数据传输错误" + e.getMessage());
			System.out.println("IC 数据传输错误" + e.getMessage());
			errorCode = ErrorCode.UNKNOW_ERROR;
		}
		return errorCode;
	}
	@Override
	public int SCardReset() {
		int errorCode = 0;
		try {
			// Reset is a bare header: 7D 0A with sub-command 0.
			SwiperCardCancel();
			byte st[] = new byte[5];
			st[0] = 0x7D;
			st[1] = 0x0A;
			byte[] arr = control.getCSwiper(FM_Bytes.bytesToHexString(st)
					, TIME_OUT_NORMAL);
			if (arr == null) {
				errorCode = ErrorCode.GET_DEVICE_INFO_FAIL;
				return errorCode;
			}
			if ( arr[0] == (byte) 0x90) {
				errorCode = 0;
				
			} else {
				if(arr[0] == 0 && arr.length < 3) {
					errorCode = ErrorCode.SYSTEM_BUSY;
					return errorCode;
				} else {
					errorCode = ErrorNum(arr[1]);
				}
				
			}
			

		} catch (Exception e) {
			e.printStackTrace();
			Logs.WriteLog(context, "IC卡复位错误" + e.getMessage());
			System.out.println("IC卡复位错误" + e.getMessage());
			errorCode = ErrorCode.UNKNOW_ERROR;
		}
		return errorCode;
	}
	@Override
	public String OrderSend(String mStr) {
		String errorCode = "";
		try {
			// A null or empty command returns 10114 without touching the device.
			if(mStr == null || mStr.length() < 1){
				errorCode = 10114 + "";
				return errorCode;
			}
			SwiperCardCancel();
			// mStr is sent exactly as given, with no header and no upper-casing.
			byte[] arr = control.getCSwiper(mStr, TIME_OUT_NORMAL);

			if ( arr == null) {
				errorCode = "10101";
				return errorCode;
			}
			if(arr[0] == 0 && arr.length < 3) {
				errorCode = "10100";
				return errorCode;
			} else {
				// As in SCardTransmit, any reply that is not busy is returned as hex minus its
				// last two bytes, without checking byte 0.
				byte[] reset = new byte[arr.length - 2];
				System.arraycopy(arr, 0, reset, 0, reset.length);
				errorCode = FM_Bytes.bytesToHexString(reset);
				return errorCode;
			}
			
			

		} catch (Exception e) {
			e.printStackTrace();
			Logs.WriteLog(context, "命令直接发送错误" + e.getMessage());
			System.out.println("命令直接发送错误" + e.getMessage());
			errorCode = 10111 + "";
		}
		return errorCode;
	}
	@Override
	public int ChangeUpgradeMode() {
		int errorCode = 0;
		try {
			SwiperCardCancel();
			// Command 83 is sent on its own, with no payload.
			byte[] arr = control.getCSwiper("83"
					, TIME_OUT_NORMAL);
			if (arr == null) {
				errorCode = ErrorCode.GET_DEVICE_INFO_FAIL;
				return errorCode;
			}
			if ( arr[0] == (byte) 0x90) {
				errorCode = 0;
			} else {
				if(arr[0] == 0 && arr.length < 3) {
					errorCode = ErrorCode.SYSTEM_BUSY;
					return errorCode;
				} else {
					errorCode = ErrorNum(arr[1]);
				}
				
			}
			

		} catch (Exception e) {
			e.printStackTrace();
			Logs.WriteLog(context, "切换到升级模式错误" + e.getMessage());
			System.out.println("切换到升级模式错误" + e.getMessage());
			errorCode = ErrorCode.UNKNOW_ERROR;
		}
		return errorCode;
	}
	
	/**
	 * Decodes the hex string to bytes, then reads those bytes as UTF-8 text, so 313233 yields the
	 * text 123.
	 */
	private String changeToDecimal(String str) {
		byte[] by = hex2byte(str);
		char[] chr = null;
		try {
			String un_utf8 = new String(by, "utf-8");
			chr = un_utf8.toCharArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String(chr);
	}

	/**
	 * Odd-length input throws IllegalArgumentException, and a non-hex digit makes parseInt throw
	 * NumberFormatException.
	 */
	public byte[] hex2byte(String hex) throws IllegalArgumentException {
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException();
		}
		char[] arr = hex.toCharArray();
		byte[] b = new byte[hex.length() / 2];
		// i advances twice per pass, once inside the expression that takes two characters and once
		// in the loop header, while j advances once. So 6 characters give 3 bytes.
		for (int i = 0, j = 0, l = hex.length(); i < l; i++, j++) {
			String swap = "" + arr[i++] + arr[i];
			int byteint = Integer.parseInt(swap, 16) & 0xFF;
			b[j] = new Integer(byteint).byteValue();
		}
		return b;
	}
	
	/**
	 * Maps device status values 1 to 14 to ErrorCode constants. 0x08 and 0x0A share
	 * SWIPE_CARD_FAIL, 0x0C and 13 share SYSTEM_BUSY, and 0x05 and 14 share SECRET_KEY_NO. Any
	 * other value is returned unchanged. Callers pass a signed byte, so a status of 0x80 arrives,
	 * and is returned, as -128.
	 */
	private int ErrorNum(int err) {
		System.out.println("获错误码:" + err);
		Logs.WriteLog(context, "获错误码:" + err);
		
		if (err == 0x01) {
			err = ErrorCode.CRC_ERROR;
		} else if (err == 0x02) {
			err = ErrorCode.COMMAND_NOT_IMPLEMENTED;
		} else if (err == 0x03) {
			err = ErrorCode.SECRET_KEY_IS;
		} else if (err == 0x04) {
			err = ErrorCode.PARAMETER_IS_ERROR;
		} else if (err == 0x05) {
			err = ErrorCode.SECRET_KEY_NO;
		} else if (err == 0x06) {
			err = ErrorCode.ENCRYPT_FAIL;
		} else if (err == 0x07) {
			err = ErrorCode.NOT_SWIPE_CARD;
		} else if (err == 0x08) {
			err = ErrorCode.SWIPE_CARD_FAIL;
		} else if (err == 0x09) {
			err = ErrorCode.NOT_OPEN_DEVICE;
		} else if (err == 0x0A) {
			err = ErrorCode.SWIPE_CARD_FAIL;
		} else if (err == 0x0B) {
			err = ErrorCode.DEVICE_IS_OPEN;
		} else if (err == 0x0C) {
			err = ErrorCode.SYSTEM_BUSY;
		} else if (err == 13) {
			err = ErrorCode.SYSTEM_BUSY;
		} else if (err == 14) {
			err = ErrorCode.SECRET_KEY_NO;
		}
		
		return err;

	}
	
	/**
	 * Delivers listener events. It is assigned by MainThreadLooper or by the SubThreadLooper
	 * thread.
	 */
	private Handler handler = null;
	
	/**
	 * Looper of the constructing thread. When it is null, the constructor takes the
	 * SubThreadLooper path.
	 */
	private Looper looper = null;
	
	/**
	 * 初始化事件派发Handler
	 */
	public void MainThreadLooper() {
		// The no-argument Handler binds to the current thread's Looper. The constructor calls this
		// only after finding that Looper.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dispatchEvent(msg);
			}
		};
	}
	
	private void setEvent(int what, Object obj) {
		// With no listener set, the event is dropped before any Message is built. The lock
		// serialises posts from the worker and from calling threads.
		if(eventLock != null&&this.listener!=null){
			synchronized(eventLock){
				Message m = Message.obtain();
				m.what = what;
				m.obj = obj;
				handler.sendMessage(m);
			}
		}
	}

	protected void dispatchEvent(Message msg) {
		try {
			// Event codes: 10 carries the card number String, 11 the card data bytes, and any
			// other code (12 in this class) an Integer error for onError. Exceptions from the
			// listener or from a payload of the wrong type are swallowed, so the Handler's thread
			// keeps running.
			switch (msg.what) {
				case 10:
					listener.onCardNum((String) msg.obj);
					break;
				case 11:
					listener.onCardData((byte[]) msg.obj);
					break;
				default:
					listener.onError((Integer) msg.obj);
					break;
			}
		} catch (Exception e) {

		}
	}
	
	/**
	 * Background swipe worker started by requestSwipeCard. Phase one polls command 04 until a card
	 * number arrives, and phase two polls command 05 for the card data. Each phase also ends when
	 * the device is unplugged, the thread is interrupted or mBoolean is cleared.
	 */
	private class getCardInfo implements Runnable {

		public void run() {
			try {
				mBoolean = true;
				boolean mBoolAcc = true;
				// In phase one, a reply that is not null and has neither 0x90 nor 0 in byte 0 is
				// ignored, and the command is sent again.
				while (!Thread.interrupted() && mBoolAcc && isPluged()) {
					if(!mBoolean)
						return;
					byte[] bytAccNo = control.getCSwiper("04", TIME_OUT_NORMAL);
					if(mBoolean && bytAccNo == null) {
						mBoolean = false;
						// After an error the flag is cleared and the loop continues only so that
						// the check at its top returns.
						setEvent(12, ErrorCode.Device_Card_NULL);
						continue;
					}
					if(mBoolean && bytAccNo[0] == (byte) 0x90) {
						// Byte 1 gives the length of the number that starts at byte 2, and the
						// bytes are read as text in the default charset. A negative or too-large
						// length throws, and the catch ends the worker.
						byte[] bytAcc = new byte[bytAccNo[1]];
						System.arraycopy(bytAccNo, 2, bytAcc, 0, bytAcc.length);
						String accNo = new String(bytAcc);
						setEvent(10, accNo);
						// Ending phase one moves straight to phase two, with mBoolean still true.
						mBoolAcc = false;
						continue;
					}
					if(mBoolean && bytAccNo[0] == 0) {
						mBoolean = false;
						setEvent(12, ErrorCode.SYSTEM_BUSY);
					}
				}
				
				
				// mCount is tested before it is incremented, so up to 21 requests are sent (mCount
				// 0 to 20) before Device_encrypt_1 is reported.
				int mCount = 0;
				while (!Thread.interrupted() && isPluged()) {
					if (!mBoolean)
						return;
					byte[] bytEncNo = control.getCSwiper("05", TIME_OUT_NORMAL);
					if(mBoolean && bytEncNo == null) {
						mBoolean = false;
						setEvent(12, ErrorCode.Device_encrypt_NULL);
						
					} else if(mBoolean && bytEncNo[0] == (byte) 0x90) {
						byte[] bytEnc = new byte[bytEncNo[1]];
						System.arraycopy(bytEncNo, 2, bytEnc, 0, bytEnc.length);
						// Card data is reported with code 11. Clearing the flag makes the next
						// pass return.
						setEvent(11, bytEnc);
						mBoolean = false;
					} else if(mBoolean && bytEncNo[0] == 0){
						setEvent(12, ErrorCode.SYSTEM_BUSY);
						mBoolean = false;
					}
					
					if(mBoolean && mCount >= 20) {
						mBoolean = false;
						setEvent(12, ErrorCode.Device_encrypt_1);
						return;
					}
					mCount++;
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on every exit. It does nothing when mBoolean is already false; otherwise it
				// also interrupts this thread and the controller.
				SwiperCardCancel();
			}
		}
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts are passed straight to the controller.
		control.onReceive(context, intent);
	}
	
	/**
	 * 初始化多线程Handler
	 */
	class SubThreadLooper extends Thread {
		/**
		 * Looper.prepare must come before the Handler is created on this thread. Looper.loop then
		 * blocks, processing posted events for as long as the loop runs.
		 */
		public void run() {
			Looper.prepare();
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					dispatchEvent(msg);
				}
			};
			Looper.loop();
		}
	}
	
}
