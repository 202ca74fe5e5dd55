/*
 * Screen that confirms an ETC card top-up before payment. It parses the JSON passed in the
 * "EtcInfo" intent extra, and shows the account number and name from EtcInfoC's static fields
 * along with the amount from the JSON. Tapping the credit-card payment view saves an unpaid trade
 * record in the local database, sets the "DeviceType" preference to 0, and opens CheckoutCounter
 * with an AccountBill built from the same JSON. The handler turns message codes into alert
 * dialogs, or closes the activity on the title bar's back action.
 */
package hkrt.icardpay.activity.home_life;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.EtcTradeBean;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.swip.AccountBill;
import hkrt.icardpay.swip.CheckoutCounter;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import org.json.JSONException;
import org.json.JSONObject;

public class EtcChargeCommit extends BaseActivity implements View.OnClickListener {

	/**
	 * Parsed once in onCreate; stays null when the extra fails to parse.
	 */
	private JSONObject responseJSON;
	private TextView etc_show_id_number;
	private TextView etc_show_id_name;
	private TextView etc_show_charge_money;
	private TextView etc_show_totalmoney;
	private TextView etc_show_creditcardpayment;

	/**
	 * InitLayout gives this handler to the title bar. Each handled code either shows one alert or
	 * closes the top activity, and unknown codes are ignored.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 194:
				AlertDialogTool.show(EtcChargeCommit.this, "网络数据解析异常,请检查网络！");
				break;
			case 193:
				AlertDialogTool.show(EtcChargeCommit.this, "网络连接失败,请检查网络");
				break;
			case 195:
				AlertDialogTool.show(EtcChargeCommit.this, "链接中断！");
				break;
			// back button in the title bar
			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this instance as EtcMain.topActivity before the layout is built.
		EtcMain.topActivity = this;
		setContentView(R.layout.activity_etc_show);

		try {
			responseJSON = new JSONObject(getIntent().getStringExtra(
					"EtcInfo"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Must run after the parse above, because InitLayout reads responseJSON.
		InitLayout();
	}

	private void InitLayout() {
		TitleNormal home_app_title = (TitleNormal) findViewById(R.id.etc_show_title);
		home_app_title.InitLayout(mHandler);
		home_app_title.EmployLeftText("返回");
		home_app_title.EmployCenterText("ETC充值");

		etc_show_id_number = (TextView) findViewById(R.id.etc_show_id_number);
		etc_show_id_number.setText(EtcInfoC.sutongaccountnum);

		etc_show_id_name = (TextView) findViewById(R.id.etc_show_id_name);
		etc_show_id_name.setText(EtcInfoC.sutongaccountname);

		etc_show_charge_money = (TextView) findViewById(R.id.etc_show_charge_money);

		etc_show_totalmoney = (TextView) findViewById(R.id.etc_show_totalmoney);

		etc_show_creditcardpayment = (TextView) findViewById(R.id.etc_show_creditcardpayment);
		etc_show_creditcardpayment.setOnClickListener(this);


		try {
			// The same CTXNAT value fills both the charge and total views, so this screen adds
			// nothing on top of the charge.
			etc_show_charge_money.setText(responseJSON.getString("CTXNAT"));
			etc_show_totalmoney.setText(responseJSON.getString("CTXNAT"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.etc_show_creditcardpayment:
			JSONObject jsonObject;
			try {
				// Re-parses the intent extra instead of using responseJSON. Each getString throws
				// JSONException on a missing key. For example, if only MERNO is missing, the trade
				// record and preference are already written, but checkout never starts.
				jsonObject = new JSONObject(getIntent().getStringExtra(
						"EtcInfo"));
				EtcTradeBean bean = new EtcTradeBean(jsonObject.getString("SERIALNO"),
						Utils.getFormatDate2(), "ETC速通卡", jsonObject.getString("MONEY"), "未支付",
						Holder.etc_num,Holder.etc_name);
				TradeRecordDBDao dao = new TradeRecordDBDao(EtcChargeCommit.this);
				// The record is keyed by the serial number and saved as unpaid before any payment
				// happens.
				dao.add(bean.getOrderNo(), JSON.toJSONString(bean));
				SharedPreferencesTool.putInt(EtcChargeCommit.this, "DeviceType", 0);
				AccountBill bill = new AccountBill(jsonObject.getString("MONEY"),
						jsonObject.getString("SERIALNO"),
						jsonObject.getString("RETTRANSCOD"),
						AccountBill.FUN_ETC,
						jsonObject.getString("MERNO"));
				Intent mIntent = new Intent();
				mIntent.setClass(EtcChargeCommit.this, CheckoutCounter.class);
				mIntent.putExtra("bill", bill);
				startActivity(mIntent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

}
