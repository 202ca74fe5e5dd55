package hkrt.icardpay.activity.home_life;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.WarmFeePaymentDetailBean;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.parse.BaseParse;
import hkrt.icardpay.swip.AccountBill;
import hkrt.icardpay.thread.AsyncTaskHttp;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供暖费 缴费结果，查看详情时查询缴费明细并展示
 */
public class WarmFeePaymentResult extends BaseActivity implements View.OnClickListener {

	private TitleNormal result_title;
	private JSONObject info;
	private AccountBill bill;
	private String rspcd;

	/**
	 * Message 160 returns home. 192 carries the response text to DisposeResult. 193 to 195 each
	 * show a network or parse error. This handler is given to both the title bar and
	 * AsyncTaskHttp.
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
				AlertDialogTool.show(WarmFeePaymentResult.this, "网络连接失败,请检查网络");
				break;
			case 194:
				AlertDialogTool.show(WarmFeePaymentResult.this, "网络数据解析异常,请检查网络！");
				break;
			case 195:
				AlertDialogTool.show(WarmFeePaymentResult.this, "链接中断！");
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warm_fee_result);
		bill = (AccountBill) getIntent().getSerializableExtra("bill");
		// If the result extra is not valid JSON or has no RSPCD, rspcd stays null and InitLayout
		// shows the failure branch.
		try {
			info = new JSONObject(getIntent().getStringExtra("result"));
			rspcd = info.getString("RSPCD");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		InitLayout();
	}

	private void InitLayout() {
		result_title = (TitleNormal) findViewById(R.id.result_title);
		result_title.InitLayout(mHandler);
		result_title.EmployLeftText("返回");
		result_title.EmployCenterText("供暖费");
		findViewById(R.id.warm_success_continue_pay).setOnClickListener(this);
		findViewById(R.id.warm_success_return).setOnClickListener(this);
		findViewById(R.id.warm_detail).setOnClickListener(this);

		TextView state_msg = (TextView) findViewById(R.id.state_msg_01);
		// Only RSPCD "00" counts as success, with surrounding spaces ignored; any other code, or
		// null, is shown as failure.
		if (rspcd != null && rspcd.trim().equals("00")) {
			state_msg.setText("缴费成功，缴费金额：" + bill.getPayMoney() + "元");
			// 更新交易记录为支付成功
			try {
				// The stored record is JSON keyed by order number, and only orderState is
				// replaced. Any error here is just logged, and the page still shows success.
				TradeRecordDBDao dao = new TradeRecordDBDao(this);
				JSONObject record = new JSONObject(dao.query(bill.getOrderNo()));
				record.put("orderState", "支付成功");
				dao.update(bill.getOrderNo(), record.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// The detail query is offered only after a successful payment.
			findViewById(R.id.warm_detail).setVisibility(View.GONE);
			state_msg.setText("缴费失败");
			String msg = "缴费失败!请联系客服热线.";
			try {
				// The failure text is looked up by CPSCOD in the raw cpscod JSON map. If there is
				// no match or reading fails, the generic hotline message stays.
				JSONObject cps = new JSONObject(Utils.readStream(getResources().openRawResource(R.raw.cpscod)));
				if (info.has("CPSCOD") && cps.has(info.getString("CPSCOD"))) {
					msg = cps.getString(info.getString("CPSCOD"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			AlertDialogTool.show(this, "付款失败\n" + msg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.warm_success_continue_pay:
			ActivitysManager.OnlyOneActivityNoAnim();
			startActivity(new Intent(this, WarmFeePaymentCityAndUnits.class));
			break;
		case R.id.warm_success_return:
			backHome();
			break;
		case R.id.warm_detail:
			nextStep();
			break;
		}
	}

	/**
	 * 缴费结果明细查询
	 */
	private void nextStep() {
		// The MAC is the MD5 of transaction code, channel code, timestamp and key, joined in that
		// order. The same trdt must go into TrDt, or the two values will not match.
		String trdt = Utils.getFormatTime();
		String mac = MD5Util.getMD5String("F10113" + "00000001" + trdt + "MAC_KEY_PLACEHOLDER");
		List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
		mList.add(new BasicNameValuePair("TrCd", "F10113"));
		mList.add(new BasicNameValuePair("ChlCd", "00000001"));
		mList.add(new BasicNameValuePair("TrDt", trdt));
		mList.add(new BasicNameValuePair("userId", Convention.USERID));
		mList.add(new BasicNameValuePair("serialNo", bill.getOrderNo()));
		mList.add(new BasicNameValuePair("MAC", mac));
		AsyncTaskHttp mAsyncTaskHttp = new AsyncTaskHttp(this, mHandler, mList, "正在查询，请稍等。。。", "post");
		mAsyncTaskHttp.execute(new String[] { "http://pay-gateway.example/hk-frt-sys-web/F10113.front" });
	}

	/**
	 * A missing body or missing RSPCD is reported as a parse error (194). A code other than "00"
	 * shows RSPMSG when it is non-empty, and otherwise the same parse error.
	 */
	private void DisposeResult(String mStrJson) {
		WarmFeePaymentDetailBean detail = (WarmFeePaymentDetailBean) BaseParse.Parse(mStrJson,
				WarmFeePaymentDetailBean.class);
		if (detail == null || detail.getRSPCD() == null) {
			mHandler.sendEmptyMessage(194);
			return;
		}
		if (detail.getRSPCD().trim().equals("00")) {
			// The date shown is the device's current date from Utils.getFormatDate, not a value
			// returned by the query.
			String text = "交易流水：" + nvl(detail.getSERIALNO())
					+ "\n交易金额：" + nvl(detail.getCUSTRACC()) + "元"
					+ "\n交易状态：成功"
					+ "\n用户编号：" + nvl(detail.getCUSTCC())
					+ "\n户名：" + nvl(detail.getCUSTNAME())
					+ "\n地址：" + nvl(detail.getCUSTADD())
					+ "\n交易日期：" + Utils.getFormatDate();
			AlertDialogTool.showProvision(this, text, "交易详情");
		} else if (detail.getRSPMSG() != null && !detail.getRSPMSG().equals("")) {
			AlertDialogTool.show(this, detail.getRSPMSG().trim());
		} else {
			mHandler.sendEmptyMessage(194);
		}
	}

	/**
	 * Turns absent fields into empty text so the detail dialog never prints "null".
	 */
	private String nvl(String s) {
		return s == null ? "" : s;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes straight home instead of to the payment steps. Repeat events from a held key
		// are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backHome();
		}
		return false;
	}
}
