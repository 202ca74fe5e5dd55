/*
 * Takes payment for one order, passed in as the "order" extra, through a plugged-in card swiper.
 * Worker threads and device callbacks post message codes to mHandler, which chains the steps in
 * order: wait for the device to be plugged in, read sign info, send check-in (213), take the
 * returned factor, request a swipe, derive a check code and password from the card data (209,
 * 212), send the card pay request, then open the result screen. The static arrays are filled by
 * the device and reused across these steps. isSign routes each 192 reply to either check-in
 * handling or the result screen.
 */
package hkrt.icardpay.activity.home_gameshop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.elrazo.proxy.POSProxy;
import com.elrazo.swipecard.POSManager;
import com.elrazo.swipecard.StatusListener;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.JXT_Checkin;
import hkrt.icardpay.bean.JXT_Orders;
import hkrt.icardpay.swip.SwipHelper;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.RequestSend;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.SwipCardAnim;
import hkrt.icardpay.views.TitleNormal;

/**
 * 订单支付
 * 
 */
public class JxtuanGiftCardOrderPay extends BaseActivity {
	private TitleNormal jxtuan_title;
	private POSManager mDevice;
	private Thread mainThread;

	private SwipCardAnim animview;
	private TextView tv_hint;
	private JXT_Orders.JXT_OrderItem order;
	private TextView orderNo;
	private TextView orderName;
	private TextView orderBalance;
	/**
	 * Adc, DevTypes, deviceId and checkCode are filled in place by getSignInfo. encryptFactor is
	 * replaced by handleResult and then passed to requestSwipeCard and SwipHelper.entry.
	 */
	public static int[] Adc = new int[2];
	private boolean animType = false;
	/**
	 * Filled with random bytes before each sign-in. The same bytes are appended to the device id
	 * sent with check-in.
	 */
	private byte[] randoms = new byte[9];
	public static String[] DevTypes = new String[1];
	public static byte[] deviceId = new byte[7];
	public static byte[] checkCode = new byte[16];
	private byte[] encTrackInfo;
	public static byte[] encryptFactor = new byte[8];
	private String eccnoInfo;
	private String passPassword;
	private String payCheckCode;
	/**
	 * Holds the last return value of requestSwipeCard; a value of 0 ends the retry loop.
	 */
	private int swipCode;

	/**
	 * Kept current by the plug callbacks. start2HasPluged talks to the device only while this is
	 * true.
	 */
	private boolean isPluged;
	/**
	 * Set just before check-in so that the next 192 reply goes to handleResult, and cleared once
	 * that reply has been handled.
	 */
	private boolean isSign;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jxt_payorder);
		order = (JXT_Orders.JXT_OrderItem) getIntent().getSerializableExtra("order");
		initLayout();
		initDevice();
	}

	/**
	 * The listener is registered before the watcher thread starts. The thread polls every 300 ms
	 * until the device is plugged in or mDevice is cleared, then calls start2HasPluged. An
	 * interrupt during sleep is only printed, and polling goes on.
	 */
	private void initDevice() {
		mDevice = POSProxy.getInstance(this);
		mDevice.open();
		isPluged = mDevice.isPluged();
		mDevice.setListener(mISwiperListener);
		mainThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (mDevice != null) {
						if (mDevice.isPluged()) {
							break;
						}
					} else {
						break;
					}
				}
				start2HasPluged();
			}
		});
		mainThread.start();
	}

	private void initLayout() {
		jxtuan_title = (TitleNormal) findViewById(R.id.jxtuan_title);
		jxtuan_title.InitLayout(mHandler);
		jxtuan_title.EmployLeftText("返回");
		jxtuan_title.EmployCenterText("订单支付");
		tv_hint = (TextView) findViewById(R.id.jxt_hint);
		animview = (SwipCardAnim) findViewById(R.id.jxt_anim);
		animview.initViews(animType, true);
		animview.startAnim(SwipCardAnim.PlayMode.PLUG_CARD);
		orderNo = (TextView) findViewById(R.id.orderNo);
		orderName = (TextView) findViewById(R.id.orderName);
		orderBalance = (TextView) findViewById(R.id.orderBalance);
		orderNo.setText(order.getReq_id());
		orderName.setText(order.getGoods_name());
		orderBalance.setText(LUtils.formatMoney(order.getPay_amount()));
	}

	public StatusListener mISwiperListener = new StatusListener() {
		@Override
		public void onPlugin() {
			isPluged = true;
			mHandler.sendEmptyMessage(15);
			// A new start2HasPluged thread starts only if the previous one has ended, so at most
			// one of them is started from here.
			if (!mainThread.isAlive()) {
				mainThread = new Thread(new Runnable() {
					@Override
					public void run() {
						start2HasPluged();
					}
				});
				mainThread.start();
			}
		}

		@Override
		public void onPlugout() {
			isPluged = false;
			try {
				// The interrupt ends the sleep loop in start2HasPluged. Since isPluged is already
				// false, it then stops without reading the device.
				mainThread.interrupt();
			} catch (Exception e) {
				Log.i("mISwiperListener", "interrupt异常~");
			}
			mHandler.sendEmptyMessage(16);
		}

		@Override
		public void onError(int err) {
			System.out.println("监听中onSwipeError()-->errorCode = " + err);
		}

		@Override
		public void onCardData(byte[] cardInfo) {
			// Null card data shows the read-failure dialog (224); otherwise 209 starts deriving
			// the check code.
			encTrackInfo = cardInfo;
			if (encTrackInfo == null) {
				mHandler.sendEmptyMessage(224);
			} else {
				mHandler.sendEmptyMessage(209);
			}
		}

		@Override
		public void onCardInfo(String accno, byte[] encTrackInfo) {

		}

		@Override
		public void onCardNum(String cardNum) {
			eccnoInfo = cardNum;
			Holder.CARD_NO = cardNum;
			mHandler.sendEmptyMessage(211);
		}

	};

	/**
	 * Runs on the thread that created the activity. Worker threads post codes here so that all
	 * view changes and requests happen on this thread.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 192: // 请求结果
				DisposeResult((String) msg.obj);
				break;
			case 193: // 连接失败
				AlertDialogTool.show(JxtuanGiftCardOrderPay.this,
						"网络连接失败,请检查网络");
				break;
			case 194: // 解析异常
				AlertDialogTool.show(JxtuanGiftCardOrderPay.this,
						"网络数据解析异常,请检查网络！");
				break;
			case 195: // 连接中断
				AlertDialogTool.show(JxtuanGiftCardOrderPay.this, "链接中断！");
				break;
			case 160: // 返回
				try {
					// Clearing mDevice after the cancel makes the polling loops in start2HasPluged
					// and requestSwip exit.
					mDevice.SwiperCardCancel();
					mDevice = null;
					ActivitysManager.finishFinalOneActivity();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 209:
				// 获取检校码
				final Thread thread = new Thread() {
					public void run() {
						getCheckCode();
					}
				};
				thread.start();
				break;
			case 197: // 电量不足
				AlertDialogTool.show(JxtuanGiftCardOrderPay.this, "电量不足，请连接数据线充电");
				break;
			case 224: // 卡信息读取失败
				AlertDialogTool.show(JxtuanGiftCardOrderPay.this, "卡信息读取失败，请返回重试");
				break;
			case 12:
				tv_hint.setText("失败，请重新插入设备");
				break;
			case 15: // 设备已插入
				tv_hint.setText("正在初始化设备");
				animview.startAnim(SwipCardAnim.PlayMode.SIGNAL);
				break;
			case 16: // 设备已拔出
				tv_hint.setText("请插入刷卡器");
				animview.startAnim(SwipCardAnim.PlayMode.PLUG_CARD);
				break;
			case 17: // 等待刷卡
				tv_hint.setText("请刷卡支付");
				animview.startAnim(SwipCardAnim.PlayMode.SWIP_CARD_JXT);
				break;
			case 210: // 设备类型已确定
				animview.initViews(animType, true);
				break;
			case 212: // 校验码已获取，发起支付
				getOrdersFromServer(order.getReq_id());
				break;
			case 211: // 已读到卡号
				animview.startAnim(SwipCardAnim.PlayMode.STATIC_JXT);
				tv_hint.setText("正在支付...");
				break;
			case 213: // 签到
				isSign = true;
				// The 7-byte deviceId and 9-byte randoms give 14 + 18 = 32 hex characters. The
				// 16-byte checkCode gives a 32-character sign.
				String deviceid = Utils.bytes2Hex(deviceId)
						+ Utils.bytes2Hex(randoms);
				String sign = Utils.bytes2Hex(checkCode);
				RequestSend.sendCheckInRequest(deviceid, sign,
						JxtuanGiftCardOrderPay.this, mHandler, null);
				break;
			}
		}
	};

	private void getCheckCode() {
		// A fixed entry password is formatted and passed to SwipHelper.entry. Its result holds the
		// pay check code at index 0 and the password at index 1. A null result posts nothing, and
		// the flow stops there.
		String entryPassword = "000000";
		entryPassword = Utils.formatPassStr(entryPassword);
		String[] arrs = SwipHelper.entry(mDevice, mHandler, entryPassword,
				encryptFactor, encTrackInfo, Adc);
		if (arrs != null) {
			passPassword = arrs[1];
			payCheckCode = arrs[0];
			mHandler.sendEmptyMessage(212);
		}
	}

	private void DisposeResult(String result) {
		if (isSign) {
			handleResult(result);
			isSign = false;
		} else {
			//支付结果界面
			Intent intent = new Intent(this, JxtuanGiftCardPayResult.class);
			intent.putExtra("result", result);
			startActivity(intent);
		}
	}

	/**
	 * Runs on a worker thread and waits for the plug the same way initDevice does, but an
	 * interrupt ends the wait here. It then reads sign info and, on success, posts 210 and 213 to
	 * begin check-in.
	 */
	private void start2HasPluged() {
		while (true) {
			try {
				Thread.sleep(300);
				System.out.println("start2HasPluged中的循环");
				if (mDevice != null) {
					if (mDevice.isPluged()) {
						break;
					}
				} else {
					break;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}
		if (isPluged) {
			try {
				Log.i("onCreat", "isPluged" + mDevice.isPluged());
				mDevice.open();
			} catch (Exception e) {
			}
			int returnCode;
			// Fresh random bytes are generated for every sign-in attempt.
			SwipHelper.generateRandom(randoms);
			try {
				returnCode = mDevice.getSignInfo(randoms, Adc, DevTypes,
						deviceId, checkCode);
			} catch (Exception e) {
				mHandler.sendEmptyMessage(22);
				return;
			}
			if (returnCode != 0) {
				mHandler.sendEmptyMessage(194);
			} else {
				// An Adc[0] value of 3 or lower is reported as low battery (197), and check-in is
				// not sent.
				if (Adc[0] <= 3) {
					mHandler.sendEmptyMessage(197);
				} else {
					if (DevTypes[0] != null
							&& !DevTypes[0].equalsIgnoreCase("")) {
						if (DevTypes[0] != null
								&& !DevTypes[0].equalsIgnoreCase("")) {
							// A type starting with "ZFT-ZXB-I-" sets animType and is stored under
							// "deviceType". animType later chooses the animation and the pay code,
							// "ZXBI" or "ZXBS".
							boolean type = DevTypes[0]
									.startsWith("ZFT-ZXB-I-");
							SharedPreferencesTool.putBoolean(
									JxtuanGiftCardOrderPay.this, "deviceType",
									type);
							animType = DevTypes[0]
									.startsWith("ZFT-ZXB-I-");
							mHandler.sendEmptyMessage(210);
						} else {
							mHandler.sendEmptyMessage(194);
						}
						mHandler.sendEmptyMessage(213);
					} else {
						mHandler.sendEmptyMessage(194);
					}
				}
			}
		}
	}

	/**
	 * 处理签到结果
	 */
	private void handleResult(String result) {
		if (result != null) {
			try {
				JXT_Checkin mCheckin = new JXT_Checkin(result);
				if (mCheckin != null && mCheckin.getRsp_code() != null
						&& !mCheckin.getRsp_code().equals("")) {
					// On "0000", ret_byte is decoded from hex into encryptFactor. The swipe is
					// then requested on a new thread, because requestSwip sleeps between retries.
					if (mCheckin.getRsp_code().equalsIgnoreCase("0000")) {
						String password = mCheckin.getRet_byte();
						System.out.println("分散因子已获取");
						encryptFactor = Utils.hex2Bytes(password);
						new Thread(new Runnable() {
							@Override
							public void run() {
								requestSwip();
							}
						}).start();
					} else {
						// Any other non-empty code asks the user to reinsert the device (12).
						mHandler.sendEmptyMessage(12);
					}
				} else {
					mHandler.sendEmptyMessage(194);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			mHandler.sendEmptyMessage(194);
		}
	}

	/**
	 * Posts 17 first so the swipe prompt is shown while waiting. If the first call throws,
	 * swipCode keeps its earlier value, which is 0 on the first run, and the retry loop is
	 * skipped.
	 */
	private void requestSwip() {
		System.out.println("调用requestSwipeCard()");
		mHandler.sendEmptyMessage(17);
		try {
			swipCode = mDevice.requestSwipeCard(encryptFactor, Adc);
		} catch (Exception e) {
		}
		// The card request is retried every 300 ms until the device returns 0 or mDevice is
		// cleared. Every thrown exception also posts message 22.
		while (swipCode != 0 && mDevice != null) {
			try {
				Thread.sleep(300);
				swipCode = mDevice.requestSwipeCard(encryptFactor, Adc);
			} catch (InterruptedException e) {
				break;
			} catch (Exception e) {
				mHandler.sendEmptyMessage(22);
			}
		}
	}

	/**
	 * 发起刷卡支付请求
	 */
	private void getOrdersFromServer(String orderno) {
		// Sends the hex track data, the password and check code from SwipHelper, the device code
		// and the hex deviceId. Because isSign is false by then, the 192 reply opens the result
		// screen.
		RequestSend.sendCardPayRequest(
				SharedPreferencesTool.getString(this, "mobile", ""), orderno,
				Utils.bytes2Hex(encTrackInfo), passPassword, payCheckCode,
				this, mHandler, "正在支付...", animType ? "ZXBI" : "ZXBS",
				Utils.bytes2Hex(deviceId));
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) { // 返回键
		switch (keycode) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first key-down event acts, so holding Back does not cancel twice. The
			// method returns false for every key.
			if (event.getRepeatCount() == 0) {
				try {
					mDevice.SwiperCardCancel();
					mDevice = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
				ActivitysManager.finishFinalOneActivity();
			}
			break;
		}
		return false;
	}

}
