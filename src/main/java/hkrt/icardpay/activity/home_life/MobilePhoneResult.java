package hkrt.icardpay.activity.home_life;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.FixedLinePaymentDetailBean;
import hkrt.icardpay.bean.FounderPayCostDetailBean;
import hkrt.icardpay.bean.MobilePhoneDetailBean;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.parse.BaseParse;
import hkrt.icardpay.swip.AccountBill;
import hkrt.icardpay.thread.AsyncTaskHttp;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯费 缴费结果
 */
public class MobilePhoneResult extends BaseActivity implements View.OnClickListener {

	/**
	 * Controls the shared title bar set up in InitLayout.
	 */
	private TitleNormal mobile_result_title;
	private ImageView txf_success_iv;
	private TextView state_msg_01, state_msg_02;
	private JSONObject info;
	private AccountBill bill;
	private String rspcd;

	/**
	 * Message 192 carries the response body as a String in msg.obj. 193 to 195 only show an error
	 * dialog and leave the page as it is.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160:
				backHome();
				break;
			case 192:
				DisposeResult((String) msg.obj);
				break;
			case 193:
				AlertDialogTool.show(MobilePhoneResult.this, "网络连接失败,请检查网络");
				break;
			case 194:
				AlertDialogTool.show(MobilePhoneResult.this, "网络数据解析异常,请检查网络！");
				break;
			case 195:
				AlertDialogTool.show(MobilePhoneResult.this, "链接中断！");
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_phone_result);
		// The bill is read without a null check. The success branch and nextStep both call it, so
		// callers must always pass a "bill" extra.
		bill = (AccountBill) getIntent().getSerializableExtra("bill");
		try {
			info = new JSONObject(getIntent().getStringExtra("result"));
			rspcd = info.getString("RSPCD");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		InitLayout();
	}

	private void InitLayout() {
		mobile_result_title = (TitleNormal) findViewById(R.id.mobile_result_title);
		mobile_result_title.InitLayout(mHandler);
		mobile_result_title.EmployLeftText("返回");
		mobile_result_title.EmployCenterText("通讯费");
		txf_success_iv = (ImageView) findViewById(R.id.txf_success_iv);
		state_msg_01 = (TextView) findViewById(R.id.state_msg_01);
		state_msg_02 = (TextView) findViewById(R.id.state_msg_02);
		findViewById(R.id.mobile_success_continue_pay).setOnClickListener(this);
		findViewById(R.id.monile_success_return).setOnClickListener(this);
		findViewById(R.id.mobile_detail).setOnClickListener(this);

		// Only the trimmed code "00" counts as success. A missing code or any other value shows
		// the failure screen.
		if (rspcd != null && rspcd.trim().equals("00")) {
			txf_success_iv.setImageResource(R.drawable.success);
			state_msg_01.setText("缴费成功");
			state_msg_02.setText("缴费金额：" + bill.getPayMoney() + "元");
			// 更新交易记录为支付成功
			try {
				TradeRecordDBDao dao = new TradeRecordDBDao(this);
				JSONObject record = new JSONObject(dao.query(bill.getOrderNo()));
				record.put("orderState", "支付成功");
				dao.update(bill.getOrderNo(), record.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			txf_success_iv.setImageResource(R.drawable.fail);
			state_msg_01.setText("缴费失败");
			state_msg_02.setText("缴费失败!请联系客服热线.");
			try {
				// cpscod is a raw JSON map from CPSCOD to display text. If the code is absent or
				// unmapped, the generic failure text set above stays.
				JSONObject cps = new JSONObject(Utils.readStream(getResources().openRawResource(R.raw.cpscod)));
				if (info.has("CPSCOD") && cps.has(info.getString("CPSCOD"))) {
					state_msg_02.setText(cps.getString(info.getString("CPSCOD")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Hides the detail button on failure, so nextStep can only be reached after a
			// successful payment.
			findViewById(R.id.mobile_detail).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mobile_success_continue_pay:
			ActivitysManager.OnlyOneActivityNoAnim();
			startActivity(new Intent(this, MobilePhoneCitiesAndUnit.class));
			break;
		case R.id.monile_success_return:
			backHome();
			break;
		case R.id.mobile_detail:
			nextStep();
			break;
		}
	}

	/**
	 * 缴费结果明细查询
	 */
	private void nextStep() {
		String trdt = Utils.getFormatTime();
		// The MAC digest covers the same TrCd, ChlCd and TrDt values sent below. trdt is computed
		// once so the digest and the TrDt field always match.
		String mac = MD5Util.getMD5String("F10116" + "00000001" + trdt + "MAC_KEY_PLACEHOLDER");
		List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
		mList.add(new BasicNameValuePair("TrCd", "F10116"));
		mList.add(new BasicNameValuePair("ChlCd", "00000001"));
		mList.add(new BasicNameValuePair("TrDt", trdt));
		mList.add(new BasicNameValuePair("userId", Convention.USERID));
		// The saved "name" preference is sent as phoneType. DisposeResult reads the same
		// preference to pick the bean type, so the two must stay in step.
		mList.add(new BasicNameValuePair("phoneType", SharedPreferencesTool.getString(this, "name", "")));
		mList.add(new BasicNameValuePair("serialNo", bill.getOrderNo()));
		mList.add(new BasicNameValuePair("MAC", mac));
		AsyncTaskHttp mAsyncTaskHttp = new AsyncTaskHttp(this, mHandler, mList, "正在查询，请稍等。。。", "post");
		mAsyncTaskHttp.execute(new String[] { "http://pay-gateway.example/hk-frt-sys-web/F10116.front" });
	}

	/**
	 * 按所缴单位类型解析明细，进入详情页
	 */
	private void DisposeResult(String mStrJson) {
		try {
			JSONObject json = new JSONObject(mStrJson);
			// A missing RSPCD gives "" through optString, so it is treated as a non-success reply.
			if ("00".equals(json.optString("RSPCD").trim())) {
				String number = SharedPreferencesTool.getString(this, "name", "");
				Class<?> detailClass = MobilePhoneDetailBean.class;
				// "3" parses as FounderPayCostDetailBean and "4" as FixedLinePaymentDetailBean.
				// Any other value, including the "" default, parses as MobilePhoneDetailBean.
				if (number.equals("3")) {
					detailClass = FounderPayCostDetailBean.class;
				} else if (number.equals("4")) {
					detailClass = FixedLinePaymentDetailBean.class;
				}
				Intent mIntent = new Intent(this, MobilePhoneDetail.class);
				// The extra key is the bean class's simple name, so the detail page must read it
				// under that same name.
				mIntent.putExtra(detailClass.getSimpleName(),
						(Serializable) BaseParse.Parse(mStrJson, detailClass));
				startActivity(mIntent);
			} else if (!json.optString("RSPMSG").equals("")) {
				AlertDialogTool.show(this, json.getString("RSPMSG").trim());
			} else {
				mHandler.sendEmptyMessage(194);
			}
		} catch (JSONException e) {
			mHandler.sendEmptyMessage(194);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, with repeat count 0, goes home. Returning false leaves the
		// key event reported as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backHome();
		}
		return false;
	}
}
