package hkrt.icardpay.activity.home_life;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.MobilePhoneTradeBean;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.swip.AccountBill;
import hkrt.icardpay.swip.CheckoutCounter;
import hkrt.icardpay.thread.AsyncTaskHttp;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯费 填写缴费号码，查询账单、确认后下单并进入收银台。
 * number 为所选单位在 Convention.CONN_COMPANY 中的序号：0~2 手机，3 宽带，4 固话
 */
public class MobilePhoneInformation extends BaseActivity implements
		View.OnClickListener {

	private TitleNormal mobile_step2_title;
	private TextView area_code, which;
	private EditText mobile_step2_user_id;

	private String intentcompany;
	/**
	 * Required extra: InitLayout calls equals on it, so it throws if the extra is missing.
	 */
	private String number;
	private String phone;
	private String amount;
	private JSONObject billJson;

	/** 当前请求：查询账单 或 下单 */
	private static final int STEP_QUERY = 0, STEP_ORDER = 1;
	/**
	 * Chooses which parser handles the next 192 reply. It is set just before each request is sent.
	 */
	private int step = STEP_QUERY;

	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;
			case 192:
				if (step == STEP_QUERY) {
					DisposeQueryResult((String) msg.obj);
				} else {
					DisposeOrderResult((String) msg.obj);
				}
				break;
			case 193:
				AlertDialogTool.show(MobilePhoneInformation.this, "网络连接失败,请检查网络");
				break;
			case 194:
				AlertDialogTool.show(MobilePhoneInformation.this, "网络数据解析异常,请检查网络！");
				break;
			case 195:
				AlertDialogTool.show(MobilePhoneInformation.this, "链接中断！");
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_phone_information);
		intentcompany = getIntent().getStringExtra("intentcompany");
		number = getIntent().getStringExtra("number");
		// 详情页按此值选择明细类型
		SharedPreferencesTool.putString(this, "name", number);
		InitLayout();
	}

	private void InitLayout() {
		mobile_step2_title = (TitleNormal) findViewById(R.id.mobile_step2_title);
		mobile_step2_title.InitLayout(mHandler);
		mobile_step2_title.EmployLeftText("返回");
		mobile_step2_title.EmployCenterText(intentcompany);

		area_code = (TextView) findViewById(R.id.area_code);
		which = (TextView) findViewById(R.id.which);
		mobile_step2_user_id = (EditText) findViewById(R.id.mobile_step2_user_id);
		// "3" has no area code; "4" shows the fixed prefix 010; every other value is treated as a
		// mobile number.
		if (number.equals("3")) {
			which.setText("宽带账号");
			area_code.setVisibility(View.GONE);
		} else if (number.equals("4")) {
			which.setText("固话号码");
			area_code.setText("010");
		} else {
			which.setText("手机号码");
			area_code.setVisibility(View.GONE);
		}
		findViewById(R.id.pay_mobile_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_mobile_next:
			queryBill();
			break;
		}
	}

	/**
	 * 通讯费账单查询
	 */
	private void queryBill() {
		phone = mobile_step2_user_id.getText().toString().trim();
		if (phone.equals("")) {
			AlertDialogTool.show(this, which.getText().toString() + "不能为空");
			return;
		}
		if (number.equals("4")) {
			// Example: landline 12345678 is sent as "01012345678". Mobile and broadband numbers
			// are sent as typed.
			phone = area_code.getText().toString() + phone;
		}
		String trdt = Utils.getFormatTime();
		String mac = MD5Util.getMD5String("F10114" + "00000001" + trdt + "MAC_KEY_PLACEHOLDER");
		List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
		mList.add(new BasicNameValuePair("TrCd", "F10114"));
		mList.add(new BasicNameValuePair("ChlCd", "00000001"));
		mList.add(new BasicNameValuePair("TrDt", trdt));
		mList.add(new BasicNameValuePair("userId", Convention.USERID));
		mList.add(new BasicNameValuePair("phoneType", number));
		mList.add(new BasicNameValuePair("phone", phone));
		mList.add(new BasicNameValuePair("termId", Convention.termID));
		mList.add(new BasicNameValuePair("MAC", mac));
		// Set before execute, so the reply is sent to DisposeQueryResult.
		step = STEP_QUERY;
		AsyncTaskHttp mAsyncTaskHttp = new AsyncTaskHttp(this, mHandler, mList, "正在查询，请稍等。。。", "post");
		mAsyncTaskHttp.execute(new String[] { "http://pay-gateway.example/hk-frt-sys-web/F10114.front" });
	}

	/**
	 * 展示账单，确认后下单
	 */
	private void DisposeQueryResult(String mStrJson) {
		try {
			// Kept in a field because order() echoes F61DATA and F61DATAMD5 from this reply.
			billJson = new JSONObject(mStrJson);
			// optString returns "" for a missing key, so trim() cannot hit null here.
			if (!"00".equals(billJson.optString("RSPCD").trim())) {
				if (!billJson.optString("RSPMSG").equals("")) {
					// getString does not throw here, because the optString check just above found
					// a value.
					AlertDialogTool.show(this, billJson.getString("RSPMSG").trim());
				} else {
					mHandler.sendEmptyMessage(194);
				}
				return;
			}
			amount = billJson.optString("RECEVIEAMOUNT").trim();
			// An empty, zero or negative amount means nothing is due, so no order is offered.
			if (amount.equals("") || Utils.parseDouble(amount) <= 0) {
				AlertDialogTool.show(this, "此号码暂无需缴费用");
				return;
			}
			String text = which.getText().toString() + "：" + phone
					+ "\n户名：" + billJson.optString("CUSTOMERNAME");
			String begin = billJson.optString("FINANCESTARTDATE");
			if (!begin.equals("")) {
				// The bill period is shown only when a start date is present.
				text += "\n账期：" + begin + " 至 " + billJson.optString("FINANCEENDDATE");
			}
			text += "\n需付款：" + amount + "元";
			AlertDialogTool.showSelectDialog(this, text, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The callback's which is the dialog button and shadows the TextView field; it
					// is not used.
					order();
				}
			});
		} catch (JSONException e) {
			mHandler.sendEmptyMessage(194);
		}
	}

	/**
	 * 交易下单
	 */
	private void order() {
		String trdt = Utils.getFormatTime();
		String mac = MD5Util.getMD5String("F10115" + "00000001" + trdt + "MAC_KEY_PLACEHOLDER");
		List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
		mList.add(new BasicNameValuePair("TrCd", "F10115"));
		mList.add(new BasicNameValuePair("ChlCd", "00000001"));
		mList.add(new BasicNameValuePair("TrDt", trdt));
		mList.add(new BasicNameValuePair("userId", Convention.USERID));
		mList.add(new BasicNameValuePair("phoneType", number));
		mList.add(new BasicNameValuePair("phone", phone));
		mList.add(new BasicNameValuePair("termId", Convention.termID));
		// Sent back unchanged from the query reply together with its MD5, so the order matches the
		// bill the user confirmed.
		mList.add(new BasicNameValuePair("f61Data", billJson.optString("F61DATA")));
		mList.add(new BasicNameValuePair("F61DataMD5", billJson.optString("F61DATAMD5")));
		mList.add(new BasicNameValuePair("MAC", mac));
		// Must be set before execute so the 192 reply goes to DisposeOrderResult.
		step = STEP_ORDER;
		AsyncTaskHttp mAsyncTaskHttp = new AsyncTaskHttp(this, mHandler, mList, "正在下单，请稍等。。。", "post");
		mAsyncTaskHttp.execute(new String[] { "http://pay-gateway.example/hk-frt-sys-web/F10115.front" });
	}

	/**
	 * 下单成功，保存交易记录并进入收银台
	 */
	private void DisposeOrderResult(String mStrJson) {
		try {
			JSONObject json = new JSONObject(mStrJson);
			if ("00".equals(json.optString("RSPCD").trim())) {
				// A missing SERIALNO throws before anything is saved, and message 194 is reported
				// instead.
				MobilePhoneTradeBean bean = new MobilePhoneTradeBean(json.getString("SERIALNO"),
						Utils.getFormatDate2(), "通讯费", amount, "未支付", phone);
				TradeRecordDBDao dao = new TradeRecordDBDao(this);
				// The record is saved as unpaid before the checkout opens, so it exists even if
				// payment is never made.
				dao.add(bean.getOrderNo(), JSON.toJSONString(bean));

				AccountBill bill = new AccountBill(amount, json.getString("SERIALNO"),
						json.optString("RETTRANSCOD"), AccountBill.FUN_COMBILL, null);
				Intent mIntent = new Intent(this, CheckoutCounter.class);
				mIntent.putExtra("bill", bill);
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
}
