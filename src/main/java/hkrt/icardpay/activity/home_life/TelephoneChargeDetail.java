/*
 * Shows the details of a mobile top-up, either right after a charge or for an order chosen from
 * the trade history. onCreate reads a CommitParser0003 from the RESULT extra. If an ORDERS extra
 * holds a TradeRecordBean, the screen is filled from that record and from the JSON stored for it
 * in TradeRecordDBDao. Otherwise it is filled from static fields of TelephoneChargeMoneyNew,
 * Holder.PRDORDNO and the parser's response code. When the stored JSON has no mobile number,
 * TelephoneChargeDetailTask fetches the details, and its result is kept so that taps on the
 * operator logo can open the checkout for that order.
 */
package hkrt.icardpay.activity.home_life;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.TelephoneChargeTradeBean;
import hkrt.icardpay.bean.TradeRecordBean;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.swip.AccountBill;
import hkrt.icardpay.swip.CheckoutCounter;
import hkrt.icardpay.swip.CommitParser0003;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.task.TelephoneChargeDetailTask;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.utils.WUtils;
import hkrt.icardpay.views.TitleNormal;

import org.json.JSONObject;

public class TelephoneChargeDetail extends BaseActivity implements View.OnClickListener {
	private TextView chageTimeTv;
	private TextView payMoneyTv;
	private TextView payStsTv;
	private TextView zftNoTv;
	private TextView phoneTv;
	private TextView chargeMoneyTv;
	private CommitParser0003 parser;
	private ImageView isSuccess;
	private ImageView logoIV;
	private AnimationSet animationSet;
	private TradeRecordDBDao dao;
	/**
	 * Set only when TelephoneChargeDetailTask finishes; while it is null the logo taps never open
	 * the checkout.
	 */
	private TelephoneChargeTradeBean result;
	private JSONObject json;
	private View ll_detail;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;
			}
		}

	};

	/**
	 * Tap-counting state for the logo handler: waitTime is 2000 ms and pressCount counts taps.
	 */
	private long touchTime = 0;
	private long waitTime = 2000;
	private long currentTime = 0;
	private int pressCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_mobile_charge);
		// Any exception during setup, including a missing extras bundle, is caught and printed,
		// which can leave the screen partly filled.
		try {
			if (((parser = (CommitParser0003) getIntent().getExtras().getSerializable("RESULT")) == null)) {
			} else {
				Logger.d("parse CommitParser0003 success!!!!");
				Logger.d(parser.toString());
			}
			initViews();
			// A history order takes the record path; without one, the live-charge path fills the
			// fields and reveals the panel immediately.
			if (getIntent().getSerializableExtra("ORDERS") != null) {
				initRecordData((TradeRecordBean) getIntent().getSerializableExtra("ORDERS"));
			} else {
				initData();
				ll_detail.setVisibility(View.VISIBLE);
				ll_detail.startAnimation(animationSet);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Traced from the starting values, currentTime and touchTime stay 0, so each of the first
		// five taps raises pressCount, and the sixth resets it to 0 and opens the checkout if
		// result is set.
		case R.id.image_logo:
			// 连续快速点击图标后打开收银台
			if (currentTime != 0) {
				currentTime = System.currentTimeMillis();
			}
			if ((currentTime - touchTime) >= waitTime) {
				touchTime = currentTime;
			} else if (pressCount < 5) {
				touchTime = currentTime;
				pressCount++;
			} else {
				pressCount = 0;
				if (result != null) {
					Tips.tipShort(this, "恭喜发现新大陆！！！！！");
					AccountBill bill = new AccountBill(result.getOrderBalance(), result.getOrderNo(),
							result.getRetTranscode(), AccountBill.FUN_MOBILECHARGE, result.getMerNo());
					Intent mIntent = new Intent();
					mIntent.setClass(this, CheckoutCounter.class);
					mIntent.putExtra("bill", bill);
					startActivity(mIntent);
				}
			}

			break;
		}
	}

	private void initViews() {
		TitleNormal login_title = (TitleNormal) findViewById(R.id.home_app_title);
		login_title.InitLayout(mHandler);
		login_title.EmployCenterText("交易详情");
		login_title.EmployLeftText("返回");
		login_title.setSizhiVisibility(View.GONE);
		chageTimeTv = (TextView) findViewById(R.id.telephone_charge_time);
		payMoneyTv = (TextView) findViewById(R.id.telephone_charge_paymoney);
		payStsTv = (TextView) findViewById(R.id.telephone_charge_pay_sts);
		zftNoTv = (TextView) findViewById(R.id.telephone_charge_zft_no);
		phoneTv = (TextView) findViewById(R.id.telephone_charge_phone);
		chargeMoneyTv = (TextView) findViewById(R.id.telephone_charge_money);
		logoIV = (ImageView) findViewById(R.id.image_logo);
		isSuccess = (ImageView) findViewById(R.id.isSuccess);
		ll_detail = findViewById(R.id.ll_detail);
		logoIV.setOnClickListener(this);

		// Loaded once and reused by every path that reveals ll_detail; the cast needs
		// R.anim.appear to be an animation set.
		animationSet = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.appear);

	}

	/**
	 * Reads static values left by TelephoneChargeMoneyNew; the operator name chooses the logo, and
	 * any other name falls back to the first branch's drawable.
	 */
	private void initData() {
		chageTimeTv.setText(Utils.getFormatDate());
		payMoneyTv.setText("￥" + TelephoneChargeMoneyNew.price);
		// parser must be non-null here; a null one throws, and the exception is caught in
		// onCreate. An RSPCD of 00, ignoring case, shows success.
		payStsTv.setText(parser.getRSPCD().equalsIgnoreCase("00") ? "成功" : "失败");
		zftNoTv.setText(Holder.PRDORDNO);
		phoneTv.setText(TelephoneChargeMoneyNew.mobile_num);
		chargeMoneyTv.setText("￥" + TelephoneChargeMoneyNew.moneyStr);
		String ISPTYPE = TelephoneChargeMoneyNew.oper_type;
		if (ISPTYPE.equals("联通")) {
			logoIV.setBackgroundResource(R.drawable.chinaunicom);
		} else if (ISPTYPE.equals("移动")) {
			logoIV.setBackgroundResource(R.drawable.chinamobile);
		} else if (ISPTYPE.equals("电信")) {
			logoIV.setBackgroundResource(R.drawable.chinatelecom);
		} else {
			logoIV.setBackgroundResource(R.drawable.chinaunicom);
		}
	}
	/**
	 * Both amount views start with the same formatted order balance; the charge amount is
	 * overwritten if the detail task later succeeds.
	 */
	private void initRecordData(TradeRecordBean order) {
		isSuccess.setBackgroundResource(WUtils.getImageRes(order.getOrderState()));
		chageTimeTv.setText(order.getOrderTime());
		chargeMoneyTv.setText("￥" + LUtils.formatMoney(order.getOrderBalance()));
		payMoneyTv.setText("￥" + LUtils.formatMoney(order.getOrderBalance()));
		payStsTv.setText(order.getOrderState());
		zftNoTv.setText(order.getOrderNo());
		dao = new TradeRecordDBDao(this);
		try {
			// The stored JSON is looked up by order number; a record with a mobile key is shown
			// directly, and one without it is fetched from the server.
			json = new JSONObject(dao.query(order.getOrderNo()));

			if (json.has("mobile")) {
				phoneTv.setText(json.getString("mobile"));
				ll_detail.setVisibility(View.VISIBLE);
				ll_detail.startAnimation(animationSet);
			} else {
				TelephoneChargeDetailTask detail = new TelephoneChargeDetailTask();
				detail.execute(new AsyncTaskHandler<String, Integer, TelephoneChargeTradeBean>() {

					@Override
					public void onTaskStart() {
						showProgressDialog("正在查询...");
					}

					@Override
					public void onTaskProgress(Integer... value) {
					}

					@Override
					public void onTaskFinish(TelephoneChargeTradeBean result) {
						// The fetched bean is kept for the logo-tap checkout path. Operator codes
						// 1, 2 and 3 choose the logo, and any other code uses the first one.
						TelephoneChargeDetail.this.result = result;
						phoneTv.setText(result.getMobile());
						chargeMoneyTv.setText(result.getOrderBalance());
						String ISPTYPE = result.getIsType();
						if (ISPTYPE.equals("1")) {
							logoIV.setBackgroundResource(R.drawable.chinaunicom);
						} else if (ISPTYPE.equals("2")) {
							logoIV.setBackgroundResource(R.drawable.chinamobile);
						} else if (ISPTYPE.equals("3")) {
							logoIV.setBackgroundResource(R.drawable.chinatelecom);
						} else {
							logoIV.setBackgroundResource(R.drawable.chinaunicom);
						}
						ll_detail.setVisibility(View.VISIBLE);
						ll_detail.startAnimation(animationSet);
						dismissProgressDialog();
					}

					@Override
					public void onTaskFailed(TelephoneChargeTradeBean result, Exception exception) {
						dismissProgressDialog();
						ll_detail.setVisibility(View.VISIBLE);
						ll_detail.startAnimation(animationSet);
						findViewById(R.id.ll_mobile).setVisibility(View.GONE);
						findViewById(R.id.line).setVisibility(View.GONE);
						Tips.tipShort(TelephoneChargeDetail.this, "查询详情失败，请稍候再试");
					}

				}, new String[] { order.getOrderNo() });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
