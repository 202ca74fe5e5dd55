/*
 * Shows an ETC account's details parsed from the "EtcInfo" intent extra and offers two actions: a
 * top-up through EtcChargeC or a circle-save/rewrite through EtcCircleOnly. onCreate parses the
 * JSON, copies the account number, name and rewrite amount into static fields of this class,
 * EtcMain and Holder, then builds the view. Each button checks the rewrite and circle amounts
 * before starting its screen with fields copied from the JSON.
 */
package hkrt.icardpay.activity.home_life;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import org.json.JSONException;
import org.json.JSONObject;

public class EtcInfoC extends BaseActivity implements View.OnClickListener {

	/**
	 * Handed to the title bar in InitLayout; code 160 closes a screen through ActivitysManager,
	 * 193 to 195 each show a fixed error dialog, and other codes are ignored.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;
			case 193:
				AlertDialogTool.show(EtcInfoC.this, "网络连接失败,请检查网络");
				break;
			case 194:
				AlertDialogTool.show(EtcInfoC.this, "网络数据解析异常,请检查网络！");
				break;
			case 195:
				AlertDialogTool.show(EtcInfoC.this, "链接中断！");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Every later read goes through getString on this object, so a missing key throws
	 * JSONException and is caught by the surrounding block.
	 */
	private JSONObject queryBean;
	/**
	 * Public static, so they keep the values from the most recently created instance after it is
	 * gone.
	 */
	public static String sutongaccountnum;
	public static String sutongaccountname;
	private String ElecPurseBal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EtcMain.topActivity = this;
		// All assignments share one try, so a JSONException on any key silently skips the ones
		// after it and leaves the earlier ones set.
		try {
			queryBean = new JSONObject(getIntent().getStringExtra("EtcInfo"));
			ElecPurseBal = EtcMain.ElecPurseBal;
			EtcMain.rewriteCardMoney = queryBean.getString("REWRITECARDAMOUNT");
			sutongaccountnum = queryBean.getString("SUTONGACCOUNTNUM");
			sutongaccountname = queryBean.getString("SUTONGACCOUNTNAME");
			Holder.etc_num = sutongaccountnum;
			Holder.etc_name = sutongaccountname;
		} catch (JSONException e) {
		}
		setContentView(R.layout.activity_etc_charge);
		InitLayout();
	}

	private void InitLayout() {
		TitleNormal home_app_title = (TitleNormal) findViewById(R.id.etc_charge_title);
		home_app_title.InitLayout(mHandler);
		home_app_title.EmployLeftText("返回");
		home_app_title.EmployCenterText("ETC充值");
		try {
			TextView etc_charge_id_number = (TextView) findViewById(R.id.etc_charge_id_number);
			etc_charge_id_number.setText(queryBean.getString("SUTONGACCOUNTNUM"));
			TextView etc_charge_id_name = (TextView) findViewById(R.id.etc_charge_id_name);
			etc_charge_id_name.setText(queryBean.getString("SUTONGACCOUNTNAME"));
			TextView etc_charge_linkman = (TextView) findViewById(R.id.etc_charge_linkman);
			etc_charge_linkman.setText(queryBean.getString("CONTACTERNAME"));
			// Hides the contact row when the name is empty; the phone row below gets the same
			// check.
			if (queryBean.getString("CONTACTERNAME") == null || queryBean.getString("CONTACTERNAME").equals("")) {
				findViewById(R.id.rl_contact).setVisibility(View.GONE);
			}
			TextView etc_charge_linkman_phone = (TextView) findViewById(R.id.etc_charge_linkman_phone);
			etc_charge_linkman_phone.setText(queryBean.getString("CONTACTERTELEPHONE"));
			if (queryBean.getString("CONTACTERTELEPHONE") == null || queryBean.getString("CONTACTERTELEPHONE").equals("")) {
				findViewById(R.id.rl_teleno).setVisibility(View.GONE);
			}
			TextView etc_charge_surplus_money = (TextView) findViewById(R.id.etc_charge_surplus_money);
			// Divided by 100.0 and turned into text by concatenation, so a value that parses to
			// 1250 shows as 12.5 and 1200 as 12.0.
			etc_charge_surplus_money.setText(Utils.parseDouble(queryBean.getString("SUTONGACCOUNTBALANCE")) / 100.0 + "");
			TextView etc_charge_can_circle_save = (TextView) findViewById(R.id.etc_charge_can_circle_save);
			etc_charge_can_circle_save.setText(Utils.parseDouble(queryBean.getString("CIRCLEMONEY")) / 100.0 + "");
			TextView etc_charge_need_write_up = (TextView) findViewById(R.id.etc_charge_need_write_up);
			etc_charge_need_write_up.setText(LUtils.formatMoney(queryBean.getString("REWRITECARDAMOUNT")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Outside the try, so the wallet line and both button listeners are still set when a JSON
		// field is missing.
		TextView etc_charge_wallet_surplus = (TextView) findViewById(R.id.etc_charge_wallet_surplus);
		etc_charge_wallet_surplus.setText(Utils.parseDouble(ElecPurseBal) / 100.0 + "");
		Button chargeAndSave = (Button) findViewById(R.id.etc_charge_charge_and_circle_save);
		Button onlySave = (Button) findViewById(R.id.etc_charge_only_circle_save);
		chargeAndSave.setOnClickListener(this);
		onlySave.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.etc_charge_charge_and_circle_save:
			// 只充值
			try {
				// Top-up is refused while either amount is above zero, and break leaves the switch
				// so no screen starts. If a field cannot be read, the exception is only printed
				// and the launch below still goes ahead.
				if (Utils.parseDouble(queryBean.getString("REWRITECARDAMOUNT")) > 0 || Utils.parseDouble(queryBean.getString("CIRCLEMONEY")) > 0) {
					AlertDialogTool.show(this, "账户中有补写或可圈存金额时,请先选择圈存!");
					break;
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			Intent intent = new Intent(this, EtcChargeC.class);
			try {
				intent.putExtra("F61DataMD5", queryBean.getString("F61DATAMD5"));
				intent.putExtra("F61Data", queryBean.getString("F61DATA"));
				intent.putExtra("NetCodeMd5", queryBean.getString("NETCODEMD5"));
				intent.putExtra("TerminalCodeMd5", queryBean.getString("TERMINALCODEMD5"));
				// Taken from the ELECPURSEBALL key, not from the ElecPurseBal field shown on
				// screen.
				intent.putExtra("ElecPurseBal", queryBean.getString("ELECPURSEBALL"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			startActivity(intent);
			break;
		case R.id.etc_charge_only_circle_save:
			// 只圈存
			try {
				// Refuses only when both amounts parse to zero, e.g. "0" and "0"; a positive value
				// in either lets it proceed.
				if (Utils.parseDouble(queryBean.getString("REWRITECARDAMOUNT")) == 0 && Utils.parseDouble(queryBean.getString("CIRCLEMONEY")) == 0) {
					AlertDialogTool.show(this, "账户中无可圈存或补写金额！");
					break;
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			Intent buxie = new Intent(this, EtcCircleOnly.class);
			try {
				buxie.putExtra("ElecPurseBal", queryBean.getString("ELECPURSEBALL"));
				buxie.putExtra("maxPayMoney", queryBean.getString("MAXPAYAMOUNT"));
				String money;
				// The rewrite amount wins: with REWRITECARDAMOUNT "300" and CIRCLEMONEY "5000",
				// chargeAmount is "300". Only the exact string "0" selects CIRCLEMONEY, so "0.00"
				// would still send the rewrite amount.
				if (queryBean.getString("REWRITECARDAMOUNT").equals("0")) {
					money = queryBean.getString("CIRCLEMONEY");
				} else {
					money = queryBean.getString("REWRITECARDAMOUNT");
				}
				buxie.putExtra("chargeAmount", money);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			startActivity(buxie);
			break;
		default:
			break;
		}
	}
}
