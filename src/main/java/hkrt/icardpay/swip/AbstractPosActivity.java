/*
 * Base activity for screens that use a plug-in card reader. On create it opens the shared
 * POSManager and registers a StatusListener. When the reader is plugged in, a worker thread signs
 * in to the device after a 500 ms pause and posts numeric codes to xHandler. The handler shows
 * errors or sends a registration request, then reaches doAfterReg, which either polls for an IC
 * card in an AsyncTask or asks the reader for a swipe. Subclasses give the card type through
 * initData and react through the abstract callbacks. The static device fields are shared by every
 * subclass.
 */
package hkrt.icardpay.swip;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.elrazo.proxy.POSProxy;
import com.elrazo.swipecard.POSManager;
import com.elrazo.swipecard.StatusListener;
import com.umeng.analytics.MobclickAgent;

import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.activity.FirmwareUpdate;
import hkrt.icardpay.adapter.CardMaster;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.network.BaseNetwork;
import hkrt.icardpay.parse.SwipRegistPaser;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.utils.Utils;

public abstract class AbstractPosActivity extends BaseActivity {
	protected static final String TAG = "AbstractPosActivity";
	/**
	 * Filled by getSignInfo; Adc[0] is read by the battery check and the whole array is passed to
	 * requestSwipeCard.
	 */
	public static int[] Adc = new int[2];
	public static String[] DevTypes = new String[1];
	public static boolean animType;
	public static POSManager mDevice;
	/**
	 * deviceId and checkCode are filled by getSignInfo; deviceId goes as hex to checkUpdate, and
	 * both go to the registration request together with randoms.
	 */
	public static byte[] deviceId = new byte[7];
	public static byte[] checkCode = new byte[16];
	/**
	 * Refilled by generateRandom before each sign-in, so the registration always sends the randoms
	 * of the latest sign-in.
	 */
	protected byte[] randoms = new byte[9];
	protected byte[] version = new byte[9];
	protected String accno;
	protected String termTypeCode;
	/**
	 * Replaced by the server's factor after a successful registration, then passed to
	 * requestSwipeCard.
	 */
	public static byte[] encryptFactor = new byte[8];
	protected byte[] track;
	/**
	 * Held so that plug-out, the firmware dialog, onClosed and onDestroy can cancel the IC polling
	 * task.
	 */
	protected AsyncTask<Integer, Integer, Integer> plugIc;
	private int cardType;
	/**
	 * 监听线程
	 */
	private Thread mainThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Cleared before initDevice so the startup path and onPlugin are allowed to start the
		// sign-in thread.
		Convention.isListenerRelease = false;
		// Must run before initDevice because start2HasPluged and xHandler branch on cardType.
		cardType = initData();
		initDevice();
		super.onCreate(savedInstanceState);
	}

	private void initDevice() {
		try {
			// Exceptions here are only printed; mDevice is static, so after a failure it keeps
			// whatever value it had before.
			mDevice = POSProxy.getInstance(this);
			mDevice.open();
			mDevice.setListener(mISwiperListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		boolean isplug = mDevice != null && mDevice.isPluged();
		Log.i(TAG, "是否插入：   " + isplug);
		if (isplug) {
			onPlugIn();// 告诉子类 插入
			if (!Convention.isListenerRelease) {
				// The sign-in runs off the UI thread after a 500 ms pause; its results reach the
				// UI only through xHandler.
				mainThread = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						start2HasPluged();

					}
				});
				mainThread.start();
			}
		}
	}

	/**
	 * Sign-in sequence: code 226 on an exception, a nonzero sign or an empty type, otherwise 9 and
	 * then one of 210, 212, 227 or 225.
	 */
	private void start2HasPluged() {
		int sign;
		mDevice.open();
		SwipHelper.generateRandom(randoms);
		try {
			sign = mDevice.getSignInfo(randoms, Adc, DevTypes, deviceId,
					checkCode);
			Log.i(TAG, "checkCode received");
		} catch (Exception e) {
			xHandler.sendEmptyMessage(226);
			return;
		}
		if (sign != 0 || DevTypes[0] == null || DevTypes[0].equals("")) {
			xHandler.sendEmptyMessage(226);
			return;
		}
		String DType = DevTypes[0];
		animType = DType.startsWith("ZFT-ZXB-I-");
		xHandler.sendEmptyMessage(9);
		termTypeCode = animType ? "ZXBI" : "ZXBS";
		SharedPreferencesTool.putBoolean(AbstractPosActivity.this, "deviceType",
				animType);
		// Checks the three characters at indexes 7 to 9 of the type; for example Adc[0] = 3 with
		// an "S" there sends 210 and stops the sign-in.
		if ((Adc[0] <= 3 && DevTypes[0].substring(7, 10).contains("S"))) {
			xHandler.sendEmptyMessage(210);// 电量不足，请连接数据线充电;
		} else if (animType
				&& (cardType == CardMaster.ETC || cardType == CardMaster.PBOC || cardType == CardMaster.ELECIC)) {
			// 只支持掌芯宝S版
			xHandler.sendEmptyMessage(212);
		} else {
			// Only PBOC compares the first 7 ASCII chars of the reader version with the remote
			// "firmwareVersion"; a parse error is logged and the flow still reaches 225.
			if (cardType == CardMaster.PBOC) {// 查询终端固件版本号
				Log.i(TAG, "native firmwareVersion : 开始获取硬件版本");
				mDevice.open();
				mDevice.getDeviceInfo(new int[2], new String[1], new byte[7], version);
				String nativeVersion = Utils.byteToAscii(version).substring(0, 7);
				Log.i(TAG, "native firmwareVersion : " + nativeVersion);
				String remoteVersion = MobclickAgent.getConfigParams(this,
						"firmwareVersion");
				Log.i(TAG, "firmwareVersion : " + remoteVersion);
				try {
					if (checkUpdate(Utils.bytes2Hex(deviceId), animType,
							remoteVersion, nativeVersion) == 0) {
						xHandler.sendEmptyMessage(227);
						return;
					}
				} catch (Exception e) {
					Log.i(TAG, e.toString());
				}
			}
			xHandler.sendEmptyMessage(225);
		}
	}

	/**
	 * 获取卡号后 回调的方法
	 * 
	 * @param accno
	 */

	protected abstract void onSwipNumBack(String accno);

	/**
	 * 插入刷卡器回调
	 */
	protected abstract void onPlugIn();

	/**
	 * 拔出刷卡器回调
	 */
	protected abstract void onPlugOut();

	/**
	 * 子类初始化数据，返回卡类型
	 */
	protected abstract int initData();

	/**
	 * 设备初始化成功后回调
	 */
	protected abstract void onInitSucess();

	/**
	 * onPlugin starts a sign-in thread only when none is alive, so two sign-ins never run at once
	 * from this listener; onCardNum and onCardData keep the card number and encrypted track for
	 * subclasses.
	 */
	private StatusListener mISwiperListener = new StatusListener() {

		@Override
		public void onPlugout() {
			if (plugIc != null)
				plugIc.cancel(true);
			onPlugOut();
		}

		@Override
		public void onPlugin() {
			Log.i(TAG, "监听中onPlugin()");
			if (!Convention.isListenerRelease) {
				if (mainThread == null || !mainThread.isAlive()) {
					mainThread = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							start2HasPluged();
						}
					});
					mainThread.start();
				}

				onPlugIn();
			}
		}

		@Override
		public void onError(int errorCode) {
			Log.i("onError errorCode:", errorCode + "");
		}

		@Override
		public void onCardNum(String accNo) {
			accno = accNo;
			onSwipNumBack(accNo);
		}

		@Override
		public void onCardInfo(String info, byte[] data) {
		}

		@Override
		public void onCardData(byte[] encTrack) {
			track = encTrack;
		}

	};

	/**
	 * 处理刷卡器插入、签到过程中的消息
	 */
	Handler xHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 226:
				AlertDialogTool.show(AbstractPosActivity.this,
						"设备初始化失败，请重新插入");
				break;
			case 225:
				// Only MAGNETIC and PBOC register with the server; other types go on with the
				// current encryptFactor.
				if (cardType == CardMaster.MAGNETIC || cardType == CardMaster.PBOC) {
					BaseNetwork.regist(deviceId, checkCode, randoms,
							AbstractPosActivity.this, this, null);
				} else {
					doAfterReg();
				}
				break;
			case 176:// 注册结果
				// The registration reply arrives as code 176 and msg.obj must be non-null here.
				handleRegResult(msg.obj.toString());
				break;
			case 14:
				AlertDialogTool.show(AbstractPosActivity.this,
						"设备签到失败");
				break;
			case 212:// 只支持掌芯宝S版
				AlertDialogTool.icShow(AbstractPosActivity.this,
						"该业务只支持掌芯宝S版");
				break;
			case 227:// 固件版本过低，提示升级
				AlertDialog.Builder builder = new AlertDialog.Builder(
						AbstractPosActivity.this);
				builder.setMessage("您的刷卡器固件版本过低，请升级固件版本")
						.setCancelable(false)
						.setPositiveButton("查看详情",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int id) {
										// Both branches open FirmwareUpdate; the running IC
										// polling task is cancelled first when there is one.
										if (plugIc != null) {
											plugIc.cancel(true);
											Intent detial = new Intent(
													AbstractPosActivity.this,
													FirmwareUpdate.class);
											startActivity(detial);
										} else {
											Intent detial = new Intent(
													AbstractPosActivity.this,
													FirmwareUpdate.class);
											startActivity(detial);
										}
									}
								})
						.setNegativeButton("以后再说",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
										// The dialog cannot be cancelled by the user, so the user
										// must pick upgrade or go home.
										backHome();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
				break;
			case 210:// 电量不足，请连接数据线充电
				AlertDialogTool.show(AbstractPosActivity.this,
						"电量不足，请连接数据线充电");
				break;
			case 9:// 刷卡器类型已获取
				OnDeviceTypeChange();
				break;
			case 177: // 网络异常
				AlertDialogTool.show(AbstractPosActivity.this,
						"网络连接失败,请检查网络");
				break;
			case 178: // 设备签到失败
				AlertDialogTool.show(AbstractPosActivity.this,
						"设备签到失败");
				break;
			}
		}
	};

	/**
	 * 插入IC卡后的处理，由子类实现
	 */
	protected abstract void doIcMast();

	/**
	 * 获取到刷卡器类型后回调，子类可覆盖
	 */
	protected void OnDeviceTypeChange() {

	}

	/**
	 * Response code "00" counts as success; any other code or a null reply sends 14.
	 */
	private void handleRegResult(String obj) {
		if (obj != null) {
			SwipRegistPaser mSwipRegistPaser = new SwipRegistPaser(obj);
			if (mSwipRegistPaser.getRspCd().equals("00")) {
				// 服务器获取 分散因子
				String retByte = mSwipRegistPaser.getRetByte();
				// Hex text becomes bytes, two digits each: "0A1B" gives {0x0A, 0x1B}.
				encryptFactor = Utils.hex2Bytes(retByte);
				Log.i("服务器获取 分散因子", "retByte received");
				doAfterReg();
			} else {
				xHandler.sendEmptyMessage(14);
			}
		} else {
			xHandler.sendEmptyMessage(14);
		}
	}

	private void doAfterReg() {
		onInitSucess();
		// IC card types wait for card insertion instead of requesting a swipe.
		if (cardType == CardMaster.ETC || cardType == CardMaster.PBOC || cardType == CardMaster.ELECIC) {
			plugIc = new AsyncTask<Integer, Integer, Integer>() {
				private int icPlugIn;

				@Override
				protected Integer doInBackground(Integer... params) {
					try {
						if (mDevice != null) {
							mDevice.open();
							icPlugIn = mDevice.SCardGetStatus();
						} else {
							xHandler.sendEmptyMessage(226);
							return 0;
						}
						// 轮询等待IC卡插入
						while (icPlugIn != 5003) {
							if (!isFinishing()) {
								icPlugIn = mDevice.SCardGetStatus();
								Thread.sleep(200);
							} else {
								return icPlugIn;
							}
						}
						Thread.sleep(500);
						// Progress value 1 runs doIcMast on the UI thread after a further 500 ms.
						publishProgress(1);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return icPlugIn;
				}

				@Override
				protected void onProgressUpdate(Integer... values) {
					super.onProgressUpdate(values);
					if (values[0] == 1) {
						doIcMast();
					}
				}
			};
			plugIc.execute(0);
		} else {
			// The card number and track then arrive through onCardNum and onCardData.
			mDevice.requestSwipeCard(encryptFactor, Adc);
		}
	}

	/**
	 * 终端固件版本判断
	 * 
	 * @param terminalNo
	 *            终端号
	 * @param isICM
	 *            是否为I版设备
	 * @param remoteCategorySn
	 *            远端版本号
	 * @param nativeCategorySn
	 *            本地版本号
	 * @return 0:需要升级 1:不需要升级
	 * @throws NumberFormatException
	 */
	public int checkUpdate(String terminalNo, boolean isICM,
			String remoteCategorySn, String nativeCategorySn)
			throws NumberFormatException {
		if (!isICM) {
			if ((terminalNo.startsWith("2110001")
					&& Integer.parseInt(terminalNo.substring(7)) <= 100)
					|| (terminalNo.startsWith("2100002")
							&& Integer.parseInt(terminalNo.substring(7)) <= 1100 && Integer
							.parseInt(terminalNo.substring(7)) >= 101)) {
				if (nativeCategorySn.equals("0000000")) {
					Log.i(TAG, "首制，需要次一次升级");
					return 0;
				}
				if (versionCompare(remoteCategorySn, nativeCategorySn)) {
					Log.i(TAG, "需要升级");
					return 0;
				}
			} else if (versionCompare(remoteCategorySn, nativeCategorySn)) {
				Log.i(TAG, "需要升级");
				return 0;
			}
		}
		Log.i(TAG, "不需要升级");
		return 1;
	}

	/**
	 * 终端固件版本比较
	 * 
	 * @param newVersion
	 * @param oldVersion
	 * @return
	 * @throws NumberFormatException
	 */
	public boolean versionCompare(String newVersion, String oldVersion)
			throws NumberFormatException {
		// Dots are dropped and the rest is parsed as a float: "1.2.3" against "1.2.2" gives 123 >
		// 122, so true; an empty string gives false, and non-numeric text throws
		// NumberFormatException.
		String remoteVer = newVersion.replace(".", "");
		String nativeVer = oldVersion.replace(".", "");
		if (remoteVer != null && !remoteVer.equals("") && nativeVer != null
				&& !nativeVer.equals("")
				&& Float.parseFloat(remoteVer) > Float.parseFloat(nativeVer)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press runs onClosed; repeats from a held key are ignored.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			onClosed();
		}
		return false;
	}

	public void onClosed() {
		// Stops onPlugin from starting new sign-in threads after the screen is closed.
		Convention.isListenerRelease = true;
		if (plugIc != null) {
			plugIc.cancel(true);
		}
		// Magnetic screens finish the last activity; all others go home.
		if (cardType == CardMaster.MAGNETIC) {
			ActivitysManager.finishFinalOneActivity();
		} else {
			backHome();
		}
	}

	@Override
	protected void onStop() {
		// Clearing the flag in onResume and setting it in onStop allows sign-in only while the
		// screen is visible.
		Convention.isListenerRelease = true;
		super.onStop();
	}

	@Override
	protected void onResume() {
		Convention.isListenerRelease = false;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (plugIc != null) {
			plugIc.cancel(true);
		}
		// Stops any pending swipe request on the shared reader before the activity is destroyed.
		mDevice.SwiperCardCancel();
		super.onDestroy();
	}

}
