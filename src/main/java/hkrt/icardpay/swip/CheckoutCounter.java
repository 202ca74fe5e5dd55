/*
 * Runs the card-swipe payment screen, which walks the user through plugging in the reader, swiping
 * a magnetic card and typing a six-digit PIN on an on-screen keypad. Reader callbacks from the
 * base activity (plug in, plug out, sign-in, init success, card number read) switch the layout
 * between the reader animation and the keypad. Tapping OK encrypts the PIN on a worker thread,
 * stores the result in entries and posts message 0 to mHandler. On the UI thread, mHandler then
 * builds a PayAssist from the track data, the encrypted entries and the bill, and commits it.
 */
package hkrt.icardpay.swip;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.adapter.CardMaster;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.SwipCardAnim;
import hkrt.icardpay.views.TitleNormal;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Supplies the screen-specific reactions to the reader lifecycle that AbstractPosActivity02
 * drives, and handles all keypad and device-switch taps through onClick.
 */
public class CheckoutCounter extends AbstractPosActivity02 implements View.OnClickListener {
	private TitleNormal mTitleNormal;
	/**
	 * Written by the PIN worker thread and read in mHandler case 0; indexes 0 and 1 go to
	 * PayAssist as a pair, so both must be non-null.
	 */
	private String[] entries;
	private AccountBill bill;
	private Bundle extras;
	/**
	 * Plain PIN digits typed so far, at most six.
	 */
	private StringBuffer passStr01 = new StringBuffer("");
	/**
	 * Holds one mask character per digit in passStr01 and is the only text shown, so both buffers
	 * must always grow and shrink together.
	 */
	private StringBuffer passStr02 = new StringBuffer("");
	private ProgressDialog mLoadDialog;

	private TextView mCardNumberTv;
	private TextView mPassWordTv;
	private TextView mMoneyTv;

	private Vibrator vibrator;
	private static final String TAG = "ICardPay";

	/**
	 * Indexes of keys, imageViewId, iamgeIds_f and iamgeIds_d line up: index 9 is swip_key_11 with
	 * the back image and index 10 is swip_key_10 with the zero image.
	 */
	private ImageView[] keys = new ImageView[12];
	private int[] imageViewId = { R.id.swip_key_01, R.id.swip_key_02,
			R.id.swip_key_03, R.id.swip_key_04, R.id.swip_key_05,
			R.id.swip_key_06, R.id.swip_key_07, R.id.swip_key_08,
			R.id.swip_key_09, R.id.swip_key_11, R.id.swip_key_10,
			R.id.swip_key_12 };
	// 键盘
	private List<Integer> numView;// 保存键盘id的数组
	/**
	 * The position of each id is the digit it types: swip_key_10 sits at index 0, so it types 0,
	 * and swip_key_03 at index 3 types 3.
	 */
	private Integer[] numViewId = { R.id.swip_key_10, R.id.swip_key_01,
			R.id.swip_key_02, R.id.swip_key_03, R.id.swip_key_04,
			R.id.swip_key_05, R.id.swip_key_06, R.id.swip_key_07,
			R.id.swip_key_08, R.id.swip_key_09,

	};
	private int[] iamgeIds_f = { R.drawable.btn_keyboard_one,
			R.drawable.btn_keyboard_two, R.drawable.btn_keyboard_three,
			R.drawable.btn_keyboard_four, R.drawable.btn_keyboard_five,
			R.drawable.btn_keyboard_six, R.drawable.btn_keyboard_seven,
			R.drawable.btn_keyboard_eight, R.drawable.btn_keyboard_nine,
			R.drawable.btn_keyboard_back, R.drawable.btn_keyboard_zero,
			R.drawable.btn_keyboard_ok, };
	private int[] iamgeIds_d = { R.drawable.one_d, R.drawable.two_d,
			R.drawable.three_d, R.drawable.four_d, R.drawable.five_d,
			R.drawable.six_d, R.drawable.seven_d, R.drawable.eight_d,
			R.drawable.nine_d, R.drawable.back_d, R.drawable.zero_d,
			R.drawable.ok_d,

	};

	private View keyboardView;
	private View animationView;
	private View swip_logo;
	private View switchView;
	private AnimationSet anim_disappear;
	private AnimationSet anim_appear;
	private TextView deviceName;
	private View yibaoView;
	private SwipCardAnim animView;
	private SwipCardAnim swipImageView;

	/**
	 * Toggle counter for the device switch: its parity picks the reader model, and onClick
	 * increments it after each switch.
	 */
	private int i;

	/**
	 * animType and bill are set before initViews because it reads both; super.onCreate runs only
	 * after the views exist.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		animType = SharedPreferencesTool
				.getBoolean(this, "deviceType", true);
		setContentView(R.layout.activity_swip);
		bill = (AccountBill) getIntent().getSerializableExtra("bill");
		extras = getIntent().getExtras();

		numView = Arrays.asList(numViewId);
		initViews();
		super.onCreate(savedInstanceState);
	}

	private void initViews() {

		mTitleNormal = (TitleNormal) findViewById(R.id.home_app_title);
		mTitleNormal.InitLayout(mHandler);
		if (bill.funType == AccountBill.FUN_BANKQUERY) {
			mTitleNormal.EmployCenterText(AccountBill.funcName[bill.funType]);
		} else {
			mTitleNormal.EmployCenterText("刷卡支付");
		}
		mTitleNormal.EmployLeftText("返回");

		swip_logo = findViewById(R.id.swip_logo);
		animationView = findViewById(R.id.ll_anim);
		keyboardView = findViewById(R.id.ll_keyboard);
		switchView = findViewById(R.id.ll_switch);
		deviceName = (TextView) findViewById(R.id.deviceName);
		yibaoView = findViewById(R.id.yibao);
		findViewById(R.id.switchDevice).setOnClickListener(this);
		anim_disappear = (AnimationSet) AnimationUtils.loadAnimation(this,
				R.anim.disappear);
		anim_appear = (AnimationSet) AnimationUtils.loadAnimation(this,
				R.anim.keyboardappear);

		for (int i = 0; i < keys.length; i++) {
			keys[i] = (ImageView) this.findViewById(imageViewId[i]);
		}
		mCardNumberTv = (TextView) findViewById(R.id.card_number_textview);
		mPassWordTv = (TextView) findViewById(R.id.pass_word_textview);
		mMoneyTv = (TextView) findViewById(R.id.swip_money);

		animView = (SwipCardAnim) findViewById(R.id.swip_big);
		animView.initViews(animType, true);
		animView.startAnim(SwipCardAnim.PlayMode.PLUG_CARD);
		swipImageView = (SwipCardAnim) findViewById(R.id.swip);
		swipImageView.initViews(animType, false);
		mCardNumberTv.setTextColor(getResources().getColor(R.color.black));
		mCardNumberTv.setText("请插入刷卡器");
		swipImageView.startAnim(SwipCardAnim.PlayMode.PLUG_CARD);
		// i is 1 when the saved DeviceType is 0 and 0 otherwise, so the first switch tap selects
		// the other model.
		i = SharedPreferencesTool.getInt(this, "DeviceType", 0) == 0 ? 1
				: 0;

		deviceName
		.setText(String.format(
				"  %s用户刷卡请点击  ",
				SharedPreferencesTool.getInt(this, "DeviceType",
						0) == 0 ? "易刷宝(p600)" : "掌芯宝"));
		yibaoView.setVisibility(i == 1 ? View.GONE : View.VISIBLE);
		animView.setVisibility(i == 1 ? View.VISIBLE : View.GONE);

		// Train payMoney is read as cents: "1250" becomes 12.5 before formatting. Other types
		// format the string unchanged.
		if (null != bill.payMoney) {
			if (bill.funType == AccountBill.FUN_TRAIN) {
				mMoneyTv.setText("￥"
						+ LUtils.formatMoney(Utils
								.parseDouble(bill.payMoney) / 100) + " ");
			} else {
				mMoneyTv.setText("￥" + LUtils.formatMoney(bill.payMoney) + " ");
			}

		}
		if (bill.funType == AccountBill.FUN_BANKQUERY) {
			// 8 and 0 are View.GONE and View.VISIBLE: a balance query hides the amount row and
			// shows the alternate row.
			findViewById(R.id.swip_jine).setVisibility(8);
			findViewById(R.id.swip_ll).setVisibility(0);
		}

		if (bill.funType == AccountBill.FUN_BANKQUERY
				|| bill.funType == AccountBill.FUN_BANKCARD
				|| bill.funType == AccountBill.FUN_CREDIT) {
			mPassWordTv.setText("本次交易不支持信用卡");
		} else {
			// For the ETC and IC electronic types the device switch is hidden and the user is
			// warned not to remove the card.
			if (bill.funType != AccountBill.FUN_ETC
					&& bill.funType != AccountBill.FUN_ICELEC) {
				mPassWordTv.setText("");
			} else {
				// 隐藏切换设备
				switchView.setVisibility(View.GONE);
				mPassWordTv.setText("操作过程中，请不要拔出IC卡");
			}

		}
	}

	@Override
	protected void onPlugOut() {
		if (bill.funType != AccountBill.FUN_ICELEC
				&& bill.funType != AccountBill.FUN_ETC) {
			switchView.setVisibility(View.VISIBLE);
		}
		keyboardView.setVisibility(View.INVISIBLE);
		keyboardView.startAnimation(anim_disappear);
		animationView.setVisibility(View.VISIBLE);
		mPassWordTv.setText(" ");

		swip_logo.setVisibility(View.VISIBLE);
		swipImageView.setVisibility(View.GONE);
		swipImageView.startAnim(SwipCardAnim.PlayMode.PLUG_CARD);
		animView.startAnim(SwipCardAnim.PlayMode.PLUG_CARD);
		mCardNumberTv.setTextColor(getResources().getColor(R.color.black));
		mCardNumberTv.setText("请插入刷卡器");
		Convention.icInterrupt = true;
	}

	@Override
	protected void onPlugIn() {
		// Returns without changes if any of these views has not been assigned yet.
		if (swipImageView == null || animView == null
				|| mCardNumberTv == null || switchView == null) {
			return;
		}
		switchView.setVisibility(View.GONE);
		swipImageView.startAnim(SwipCardAnim.PlayMode.SIGNAL);
		animView.startAnim(SwipCardAnim.PlayMode.SIGNAL);
		mCardNumberTv.setTextColor(getResources().getColor(R.color.black));
		mCardNumberTv.setText("正在进行设备验证");
	}

	@Override
	protected void onInitDeviceFailed() {
		if (mCardNumberTv == null) {
			return;
		}
		mCardNumberTv.setTextColor(getResources().getColor(R.color.red));
		mCardNumberTv.setText("该设备目前不支持");
	}

	@Override
	protected void onRegister() {
		if (mCardNumberTv == null) {
			return;
		}
		mCardNumberTv.setTextColor(getResources().getColor(R.color.black));
		mCardNumberTv.setText("正在签到");
	}

	@Override
	protected void onRegisterFailed() {
		if (mCardNumberTv == null) {
			return;
		}
		mCardNumberTv.setTextColor(getResources().getColor(R.color.red));
		mCardNumberTv.setText("签到失败，请检查网络");
	}

	@Override
	protected int initData() {
		return CardMaster.MAGNETIC;
	}

	@Override
	protected void onInitSucess() {
		mCardNumberTv.setText("请刷卡");
		swipImageView.startAnim(SwipCardAnim.PlayMode.SWIP_CARD);
		animView.startAnim(SwipCardAnim.PlayMode.SWIP_CARD);
	}

	@Override
	protected void onSwipNumBack(String accNo) {
		mCardNumberTv.setText("请输入密码");
		passStr02 = new StringBuffer();
		passStr01 = new StringBuffer();

		// 128 is the password variation of InputType.
		mPassWordTv.setInputType(128);
		mPassWordTv.setHint("请输入6位密码");
		mPassWordTv.setText("");
		swip_logo.setVisibility(View.GONE);
		switchView.setVisibility(View.GONE);
		animationView.setVisibility(View.GONE);
		keyboardView.setVisibility(View.VISIBLE);
		keyboardView.startAnimation(anim_appear);
		swipImageView.setVisibility(View.VISIBLE);
		swipImageView.startAnim(SwipCardAnim.PlayMode.KEYBOARD);
		animView.startAnim(SwipCardAnim.PlayMode.KEYBOARD);

		// Bank lookup answer: on RSPCD "00" it fills the bank name, code and card type in Holder.
		// Otherwise it blanks only the code and type. A parse error is printed and leaves Holder
		// unchanged.
		Utils.getF10190Param(this, accNo, new Handler() {
			public void handleMessage(Message msg) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(msg.obj.toString());

					if (jsonObject.getString("RSPCD").equals("00")) {

						Holder.BANK_NAME = jsonObject.getString("BANKCODENAME");
						Holder.BANK_CODE = jsonObject.getString("BANKCODE");
						Holder.BANK_TYPE = jsonObject
								.getString("BANKCARDTYPE");
						Log.i("CARD", "BANKCODE:" + Holder.BANK_CODE);
						Log.i("CARD", "BANK_TYPE:" + Holder.BANK_TYPE);
					} else {
						Holder.BANK_CODE = "";
						Holder.BANK_TYPE = "";
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		changeImageViewInfo(true);
		Holder.swip_card_no = accNo;
		mPassWordTv.setVisibility(View.VISIBLE);
	}

	@Override
	protected void doIcMast() {
	}

	/**
	 * Enables or disables all twelve keys at once: false swaps in the dimmed images and removes
	 * the click listener, so taps are ignored. Returns its argument.
	 */
	private boolean changeImageViewInfo(boolean isEable) {
		for (int i = 0; i < keys.length; i++) {

			keys[i].setImageResource(isEable ? iamgeIds_f[i] : iamgeIds_d[i]);
			keys[i].setOnClickListener(isEable ? this : null);
		}

		return isEable;
	}

	/**
	 * Given to the title bar in initViews. Message 160 closes the screen; message 0 comes from the
	 * PIN worker thread once encryptData returns.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 160:
				CheckoutCounter.super.onClosed();
				if (bill.funType == AccountBill.FUN_BANKQUERY) {
					overridePendingTransition(R.anim.activity_not_move,
							R.anim.activity_bottom_out);
				}

				break;
			case 0:

				Logger.d(TAG, "entries received = " + (entries != null));
				// On failure the alert is shown and the progress dialog dismissed here. On success
				// the dialog is passed to PayAssist along with the track hex and entries.
				if (entries == null || entries[0] == null
						|| entries[1] == null) {

					AlertDialogTool.show(CheckoutCounter.this, "刷卡器处理信息失败,请稍候再试...");
					mLoadDialog.dismiss();
				} else {
					PayAssist payAss = new PayAssist(CheckoutCounter.this,
							termTypeCode, "TRACK", deviceId,
							Utils.bytes2Hex(track), entries[0], entries[1],
							bill, mLoadDialog, extras,
							mDevice.getWrapperType());
					payAss.commit();
				}

				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		// Digit keys vibrate on every tap but append only while fewer than six digits exist, so a
		// seventh tap just redraws the same mask.
		if (numView.contains(v.getId())) {
			vibrator.vibrate(100);
			if (passStr01.toString().length() < 6) {
				passStr01.append(numView.indexOf(v.getId()));
				passStr02.append("＊");
			}
			mPassWordTv.setText(passStr02.toString());
		} else {
			switch (v.getId()) {
			// With saved DeviceType 0, i starts at 1. The first tap calls switchDevice(1),
			// announces the p600 reader, shows yibaoView and stores 1, then i becomes 2. The next
			// tap reverses all of this.
			case R.id.switchDevice:
				switchDevice(i % 2);
				AlertDialogTool.show(this,
						String.format("已切换到%s",
								(i % 2) == 1 ? "易刷宝(p600)" : "掌芯宝"));
				deviceName.setText(String.format(" %s用户刷卡请点击  ",
						(i % 2) == 1 ? "掌芯宝" : "易刷宝(p600)"));
				if ((i % 2) == 0) {
					yibaoView.setVisibility(View.GONE);
					animView.setVisibility(View.VISIBLE);
				} else {
					yibaoView.setVisibility(View.VISIBLE);
					animView.setVisibility(View.GONE);
				}
				SharedPreferencesTool.putInt(this, "DeviceType",
						(i % 2));
				Logger.e("记录 设备型号 ： " + i % 2);
				i++;
				break;
			case R.id.swip_key_11:
				vibrator.vibrate(100);
				// Back deletes the last digit and its mask only when at least one digit exists; an
				// empty PIN stays empty.
				if (passStr01.toString().length() - 1 >= 0) {
					passStr01.deleteCharAt(passStr01.toString().length() - 1);
					passStr02.deleteCharAt(passStr02.toString().length() - 1);
				}
				mPassWordTv.setText(passStr02.toString());
				break;
			case R.id.swip_key_12:
				// 处理密码
				if (passStr01.length() < 6) {
					AlertDialogTool.show(this, "密码不符合规则");
					return;
				}
				mLoadDialog = new ProgressDialog(this,R.style.ContentOverlay);
				mLoadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mLoadDialog.setMessage("正在请求,请稍候...");
				mLoadDialog.setCancelable(false);
				mLoadDialog.show();
				// encryptData runs off the UI thread while the non-cancelable dialog blocks input;
				// its result is only read after message 0 reaches mHandler.
				new Thread(){
					public void run() {
				entries = mDevice.encryptData(passStr01.toString());
					mHandler.sendEmptyMessage(0);
					};
				}.start();

				break;
			}
		}
	}

	@Override
	protected void OnDeviceTypeChange() {
		super.OnDeviceTypeChange();
		swipImageView.initViews(animType, false);
		animView.initViews(animType, true);
	}

	/**
	 * Always returns false after letting the base class handle the key. A balance query also gets
	 * the slide-out exit transition.
	 */
	public boolean onKeyDown(int keyCode, final KeyEvent event) {
		super.onKeyDown(keyCode, event);
		if (bill.funType == AccountBill.FUN_BANKQUERY) {
			overridePendingTransition(R.anim.activity_not_move,
					R.anim.activity_bottom_out);
		}
		return false;
	};

}
