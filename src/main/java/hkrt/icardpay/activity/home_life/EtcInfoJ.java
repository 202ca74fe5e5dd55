/*
 * Shows an ETC account's details parsed from the "EtcInfo" intent extra and, on its single save
 * button, starts EtcChargeC. onCreate also keeps the SpcPassF61Data and SpcPassF61DataMD5 extras
 * as received and copies the account name and number into Holder before building the view. The
 * click forwards those two strings unchanged, along with a cardType of 0x17 and four fields from
 * the JSON. mHandler closes the screen on code 160 or shows an error dialog for 193 to 195.
 */
package hkrt.icardpay.activity.home_life;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import org.json.JSONException;
import org.json.JSONObject;

public class EtcInfoJ extends BaseActivity implements View.OnClickListener {

	/**
	 * Passed to the title bar in InitLayout; codes other than the four listed do nothing.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;
			case 193:
				AlertDialogTool.show(EtcInfoJ.this, "网络连接失败,请检查网络");
				break;
			case 194:
				AlertDialogTool.show(EtcInfoJ.this, "网络数据解析异常,请检查网络！");
				break;
			case 195:
				AlertDialogTool.show(EtcInfoJ.this, "链接中断！");
				break;
			default:
				break;
			}
		}
	};

	private JSONObject queryBean;
	public static String sutongaccountnum;
	public static String sutongaccountname;
	/**
	 * Read from separate intent extras, not from the JSON; getStringExtra gives null when an extra
	 * is absent, and that null is forwarded as is.
	 */
	private String SpcPassF61Data;
	private String SpcPassF61DataMD5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EtcMain.topActivity = this;
		// One try covers the parsing and both Holder writes, so a missing key stops there without
		// any message.
		try {
			queryBean = new JSONObject(getIntent().getStringExtra("EtcInfo"));
			SpcPassF61Data = getIntent().getStringExtra("SpcPassF61Data");
			SpcPassF61DataMD5 = getIntent().getStringExtra("SpcPassF61DataMD5");
			Holder.etc_name = queryBean.getString("SUTONGACCOUNTNAME");
			Holder.etc_num = queryBean.getString("SUTONGACCOUNTNUM");
		} catch (JSONException e) {
		}
		setContentView(R.layout.activity_etc_account_charge);
		InitLayout();
	}

	private void InitLayout() {
		TitleNormal home_app_title = (TitleNormal) findViewById(R.id.etc_account_charge_title);
		home_app_title.InitLayout(mHandler);
		home_app_title.EmployLeftText("返回");
		home_app_title.EmployCenterText("ETC充值");
		// Unlike EtcInfoC, the contact rows stay visible when empty, and no wallet balance is
		// shown.
		try {
			TextView etc_account_charge_id_number = (TextView) findViewById(R.id.etc_account_charge_id_number);
			etc_account_charge_id_number.setText(queryBean.getString("SUTONGACCOUNTNUM"));
			TextView etc_account_charge_id_name = (TextView) findViewById(R.id.etc_account_charge_id_name);
			etc_account_charge_id_name.setText(queryBean.getString("SUTONGACCOUNTNAME"));
			TextView etc_account_charge_linkman = (TextView) findViewById(R.id.etc_account_charge_linkman);
			etc_account_charge_linkman.setText(queryBean.getString("CONTACTERNAME"));
			TextView etc_account_charge_linkman_phone = (TextView) findViewById(R.id.etc_account_charge_linkman_phone);
			etc_account_charge_linkman_phone.setText(queryBean.getString("CONTACTERTELEPHONE"));
			TextView etc_account_charge_surplus_money = (TextView) findViewById(R.id.etc_account_charge_surplus_money);
			// The balance arrives in cents and is shown divided by 100.
			etc_account_charge_surplus_money.setText(Utils.fenToyuan(queryBean.getString("SUTONGACCOUNTBALANCE")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Set up outside the try, so the button still works if a JSON field is missing.
		TextView etc_account_charge_save_btn = (TextView) findViewById(R.id.etc_account_charge_save_btn);
		etc_account_charge_save_btn.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.etc_account_charge_save_btn:
			// There is no amount check here, unlike EtcInfoC. The intent always carries the
			// pass-through strings and cardType, while the four JSON fields are added only up to
			// the first missing key.
			Intent intent = new Intent(this, EtcChargeC.class);
			intent.putExtra("SpcPassF61Data", SpcPassF61Data);
			intent.putExtra("SpcPassF61DataMD5", SpcPassF61DataMD5);
			intent.putExtra("cardType", 0x17);
			try {
				intent.putExtra("F61DataMD5", queryBean.getString("F61DATAMD5"));
				intent.putExtra("F61Data", queryBean.getString("F61DATA"));
				intent.putExtra("NetCodeMd5", queryBean.getString("NETCODEMD5"));
				intent.putExtra("TerminalCodeMd5", queryBean.getString("TERMINALCODEMD5"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
