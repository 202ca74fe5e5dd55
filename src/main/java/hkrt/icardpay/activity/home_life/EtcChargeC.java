/*
 * Collects and validates an ETC card top-up amount, then sends the charge request and forwards a
 * successful response to the confirmation screen. Card and terminal data come from static fields
 * on EtcMain and from the extras of the launching Intent, and they are copied into fields before
 * the layout is built. onClick checks the typed amount and calls charge(), which posts the request
 * through AsyncTaskHttp. The result comes back to mHandler, which either starts EtcChargeCommit or
 * shows the server's message or a network error dialog.
 */
package hkrt.icardpay.activity.home_life;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.convention.Convention;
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

public class EtcChargeC extends BaseActivity implements View.OnClickListener {

	private String balance;
	private TextView tv_balance;
	private String termId;
	private String cardType;
	private String cardNo;
	private String ElecPurseBal;
	private String netNo;
	private JSONObject responseJSON;
	private String NetCodeMd5;
	private String TerminalCodeMd5;
	private String F61Data;
	private String F61DataMD5;
	private String SpcPassF61Data;
	private String SpcPassF61DataMD5;
	private String SpcTerminalCode;
	/**
	 * Receives both the HTTP result codes from AsyncTaskHttp and the title bar's back event (160),
	 * because the same handler is passed to each of them.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// request succeeded
			case 192:

				try {
					// msg.obj is parsed as the whole response. A parse failure is only logged, so
					// the user sees no feedback.
					responseJSON = new JSONObject(msg.obj.toString());
					if (null != responseJSON) {
						if (responseJSON.getString("RSPCD").equals("00")) {
							Intent intent = new Intent(EtcChargeC.this,
									EtcChargeCommit.class);
							// The raw response text, not the parsed object, is handed on as
							// "EtcInfo" for the next screen to parse again.
							intent.putExtra("EtcInfo", msg.obj.toString());
							startActivity(intent);
						} else {
							Toast.makeText(EtcChargeC.this,
									responseJSON.getString("RSPMSG"),
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			// Codes 193 to 195 each show a fixed network error dialog and leave the user on this
			// screen to retry.
			case 194:
				AlertDialogTool.show(EtcChargeC.this, "网络数据解析异常,请检查网络！");
				break;
			case 193:
				AlertDialogTool.show(EtcChargeC.this, "网络连接失败,请检查网络");
				break;
			case 195:
				AlertDialogTool.show(EtcChargeC.this, "链接中断！");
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
		// This registers the activity as EtcMain's current top screen before any of EtcMain's
		// static card data is read.
		EtcMain.topActivity = this;
		// initDevice must run before InitLayout, because InitLayout branches on cardType and would
		// throw if it were still null.
		initDevice();
		InitLayout();
	}

	private void initDevice() {
		netNo = EtcMain.netNo;
		termId = EtcMain.termId;
		cardType = EtcMain.cardType;
		cardNo = EtcMain.cardNo;
		SpcPassF61Data = EtcMain.SpcPassF61Data;
		SpcPassF61DataMD5 = EtcMain.SpcPassF61DataMD5;
		SpcTerminalCode = EtcMain.SpcTerminalCode;
		System.out.println("ElecPurseBal--->" + ElecPurseBal);
		// The balance, MD5 values and F61 data come from the launching Intent. If an extra is
		// missing, its field is null and is sent as such by charge().
		ElecPurseBal = getIntent().getStringExtra("ElecPurseBal");
		NetCodeMd5 = getIntent().getStringExtra("NetCodeMd5");
		TerminalCodeMd5 = getIntent().getStringExtra("TerminalCodeMd5");
		F61Data = getIntent().getStringExtra("F61Data");
		F61DataMD5 = getIntent().getStringExtra("F61DataMD5");
	}

	private void InitLayout() {
		// Card type "23" uses a different layout. Both branches set tv_balance and a next button,
		// which onClick relies on.
		if (cardType.equals("23")) {
			setContentView(R.layout.activity_etc_account_input_money);
			tv_balance = (TextView) findViewById(R.id.etc_account_input_money_charge_money);
			findViewById(R.id.etc_account_input_money_next).setOnClickListener(this);
		} else {
			setContentView(R.layout.activity_etc_input_money);
			tv_balance = (TextView) findViewById(R.id.etc_input_money_charge_money);
			TextView next = (TextView) findViewById(R.id.etc_input_money_next);
			next.setOnClickListener(this);
			TextView tv_circle_money = (TextView) findViewById(R.id.tv_circle_money);
			tv_circle_money.setText(Holder.ETC_MAXCIRCLEMONEY);
		}
		// This title id is looked up after the branch, so both layouts must contain it.
		TitleNormal home_app_title = (TitleNormal) findViewById(R.id.etc_input_money_title);
		home_app_title.InitLayout(mHandler);
		home_app_title.EmployLeftText("返回");
		home_app_title.EmployCenterText("ETC充值");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.etc_account_input_money_next:
		case R.id.etc_input_money_next:
			balance = tv_balance.getText().toString();
			if (balance != null && !balance.equals("")) {
				// afterPoint holds the typed fraction digits. It defaults to "00" when there is no
				// point or the point is last, so "12" and "12." both pass the precision check.
				String afterPoint = "00";
				if (balance.contains(".") && !balance.endsWith(".")) {
					afterPoint = balance.substring(balance.indexOf(".") + 1);
				} else if (balance.contains(".") && balance.endsWith(".")) {
					afterPoint = "00";
				}
				double amount;
				try {
					amount = Double.parseDouble(balance);
				} catch (NumberFormatException e) {
					AlertDialogTool.show(EtcChargeC.this, "请输入正确的金额格式(0.00)");
					return;
				}
				// Example: "0" stops here, "abc" has already failed parsing, and "12.345" gives
				// afterPoint "345", whose length is 3, so it is rejected by the next check.
				if (amount <= 0) {
					AlertDialogTool.show(EtcChargeC.this, "最少充值金额不得少于0.00元！");
					return;
				} else if (afterPoint.length() > 2) {
					AlertDialogTool.show(EtcChargeC.this, "请输入正确的金额格式(0.00)");
					return;
				}

				if (balance != null && !balance.equals("")) {
					// An amount of 1000.00 is accepted, while 1000.01 is rejected here.
					if (Double.parseDouble(balance) > 1000) {
						AlertDialogTool.show(this, "单笔充值金额上限为1000元");
						return;
					}
					charge();
				} else {
					AlertDialogTool.show(EtcChargeC.this, "请填写充值金额！");
				}
			} else {
				AlertDialogTool.show(EtcChargeC.this, "充值金额不能为空！");
			}
			break;
		}
	}

	private void charge() {
		List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
		mList.add(new BasicNameValuePair("TrCd", "F10151"));
		mList.add(new BasicNameValuePair("ChlCd", "00000001"));
		// TrDt is kept in a local variable so the exact timestamp sent in the request is also the
		// one hashed into the MAC.
		String TrDt = Utils.getFormatTime();
		mList.add(new BasicNameValuePair("TrDt", TrDt));
		mList.add(new BasicNameValuePair("userId", Convention.USERID));
		mList.add(new BasicNameValuePair("termId", termId));
		// money is the text the user typed, such as "12.5", not a value in cents or a reformatted
		// number.
		mList.add(new BasicNameValuePair("money", balance));
		mList.add(new BasicNameValuePair("SpcNo", cardNo));
		mList.add(new BasicNameValuePair("SpcFeeType", "1"));
		mList.add(new BasicNameValuePair("ElecPurseBal", ElecPurseBal));
		mList.add(new BasicNameValuePair("clId", "9"));
		mList.add(new BasicNameValuePair("productName", "ETC速通卡"));
		mList.add(new BasicNameValuePair("provinceId", "北京"));
		mList.add(new BasicNameValuePair("productName", "ETC速通卡"));
		mList.add(new BasicNameValuePair("F61Data", F61Data));
		mList.add(new BasicNameValuePair("F61DataMD5", F61DataMD5));
		mList.add(new BasicNameValuePair("spcTerminalCodeMD5", TerminalCodeMd5));
		mList.add(new BasicNameValuePair("SPCNetCodeMd5", NetCodeMd5));
		mList.add(new BasicNameValuePair("SPCNetCode", netNo));
		mList.add(new BasicNameValuePair("SPCPASSF61Data", SpcPassF61Data));
		mList.add(new BasicNameValuePair("SPCPASSF61DataMD5", SpcPassF61DataMD5));
		mList.add(new BasicNameValuePair("SPCTerminalCode", SpcTerminalCode));
		// request signature: MD5 over trade code, channel code, time and key
		String mac = MD5Util.getMD5String("F1015100000001" + TrDt + "YOUR_MAC_KEY");
		mList.add(new BasicNameValuePair("MAC", mac));
		// The handler receives the outcome on the UI thread, and the progress text is shown while
		// the request runs.
		AsyncTaskHttp mAsyncTaskHttp = new AsyncTaskHttp(EtcChargeC.this,
				mHandler, mList, "查询中,请稍等..", "GET");
		mAsyncTaskHttp.execute("http://user.payapp.example/hk-frt-sys-web/F10151.front");
	}
}
