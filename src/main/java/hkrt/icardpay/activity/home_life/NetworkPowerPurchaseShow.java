/*
 * Shows an electricity bill parsed from the JSON string in the RESULT extra and turns it into a
 * pending order. onCreate reads the extra, InitLayout binds the views and setData fills them.
 * setData keeps F61DATA and TYPE_CODE in fields and stores the customer number and amount in
 * Holder statics. Tapping the pay button makes nextStep post a signed request whose reply reaches
 * mHandler and then DisposeResult. On response code 00 the order is saved locally as unpaid and
 * the checkout screen opens with an AccountBill; otherwise the server's message is shown in a
 * dialog.
 */
package hkrt.icardpay.activity.home_life;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.NetworkPowerTradeBean;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.swip.AccountBill;
import hkrt.icardpay.swip.CheckoutCounter;
import hkrt.icardpay.thread.AsyncTaskHttp;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkPowerPurchaseShow extends BaseActivity implements View.OnClickListener {
	private TitleNormal electricity_pay_title;
	/**
	 * Raw bill JSON from the RESULT extra; when the extra is absent it stays null, setData fills
	 * nothing and the tiered pricing screen receives a null msg.
	 */
	private String result;
	private TextView electricity_pay_user_id, electricity_pay_user_name, electricity_pay_user_address,
	electricity_pay_buy_money, electricity_pay_need_pay;
	private JSONObject jsonObject;
	private TextView tiered_pricing_for_electricity;
	private Button alipayout_charge_number_creditcardpayment;
	/**
	 * Both are copied from the bill JSON in setData and sent unchanged by nextStep as F61Data and
	 * type_code; they stay null if their keys are missing.
	 */
	private String F61DATA;
	private String TYPE_CODE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_electricity_pay);
		if(getIntent().getStringExtra("RESULT")!=null){
			result = getIntent().getStringExtra("RESULT");
			
		}
		InitLayout();
		setData();
	}

	private void InitLayout() {
		electricity_pay_title = (TitleNormal) findViewById(R.id.electricity_pay_title);
		// The title bar is given mHandler, so messages it sends are handled by handleMessage
		// below.
		electricity_pay_title.InitLayout(mHandler);
		electricity_pay_title.EmployLeftText("返回");
		electricity_pay_title.EmployCenterText("电费");

		electricity_pay_user_id = (TextView) findViewById(R.id.electricity_pay_user_id);
		electricity_pay_user_name = (TextView) findViewById(R.id.electricity_pay_user_name);
		electricity_pay_user_address = (TextView) findViewById(R.id.electricity_pay_user_address);
		electricity_pay_buy_money = (TextView) findViewById(R.id.electricity_pay_buy_money);
		electricity_pay_need_pay = (TextView) findViewById(R.id.electricity_pay_need_pay);
		alipayout_charge_number_creditcardpayment = (Button) findViewById(R.id.alipayout_charge_number_creditcardpayment);
		alipayout_charge_number_creditcardpayment.setOnClickListener(this);
		tiered_pricing_for_electricity = (TextView) findViewById(R.id.tiered_pricing_for_electricity);
		tiered_pricing_for_electricity.setOnClickListener(this);
	}
	private void setData() {
		if (result != null) {
			try {
				// The Holder fields set here outlive this screen: DisposeResult reads
				// NETWORKPOWERCUSERID when it builds the saved trade record.
				jsonObject = new JSONObject(result);
				if (jsonObject.has("CUST_NO")) {
					electricity_pay_user_id.setText(jsonObject.getString("CUST_NO"));
				}
				Holder.NETWORKPOWERCUSERID = jsonObject.getString("CUST_NO");
				if (jsonObject.has("CUST_NAME")) {
					electricity_pay_user_name.setText(jsonObject.getString("CUST_NAME"));
				}
				if (jsonObject.has("USERADDRESS")) {
					electricity_pay_user_address.setText(jsonObject.getString("USERADDRESS"));
				}
				if (jsonObject.has("ELEC_AMOUNT")) {
					// The purchase amount gets a currency suffix, while the amount to pay below is
					// the same formatted value without it.
					electricity_pay_buy_money.setText(LUtils.formatMoney(jsonObject.getString("ELEC_AMOUNT")) + "元");
				}
				// Stored raw, before formatMoney, unlike the two displayed copies.
				Holder.NETWORKPOWERAMT =  jsonObject.getString("ELEC_AMOUNT");
				if (jsonObject.has("ELEC_AMOUNT")) {
					electricity_pay_need_pay.setText(LUtils.formatMoney(jsonObject.getString("ELEC_AMOUNT")));
				}
				if(jsonObject.has("F61DATA")){
					F61DATA = jsonObject.getString("F61DATA");
				}
				if(jsonObject.has("TYPE_CODE")){
					TYPE_CODE = jsonObject.getString("TYPE_CODE");
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tiered_pricing_for_electricity:
			Intent tiered_pricing = new Intent(NetworkPowerPurchaseShow.this, NetworkPowerPurchaseLadderElectricityPrice.class);
			// The whole raw JSON is passed on, so the tiered pricing screen parses its own fields
			// from it.
			tiered_pricing.putExtra("msg", result);
			startActivity(tiered_pricing);
			break;
		case R.id.alipayout_charge_number_creditcardpayment:
			nextStep();
			
			break;

		default:
			break;
		}
	}
	private void nextStep() {
		// The MAC is the MD5 of the transaction code, channel code and timestamp followed by a
		// key; "F1010500000001" is TrCd "F10105" joined to ChlCd "00000001", so the same trdt must
		// be sent as TrDt for the values to match.
		String trdt = Utils.getFormatTime();
		String mac = MD5Util.getMD5String("F1010500000001" + trdt + "YOUR_MAC_KEY");
		List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
		mList.add(new BasicNameValuePair("TrCd","F10105"));
		mList.add(new BasicNameValuePair("ChlCd","00000001"));
		mList.add(new BasicNameValuePair("TrDt",trdt));
		mList.add(new BasicNameValuePair("userId",Convention.USERID));
		mList.add(new BasicNameValuePair("termId","63200000001130200000001"));//终端信息
		mList.add(new BasicNameValuePair("F61Data",F61DATA));
		mList.add(new BasicNameValuePair("type_code",TYPE_CODE));
		mList.add(new BasicNameValuePair("MAC",mac));
		// mHandler is handed to the task; handleMessage expects the reply JSON as a String in
		// msg.obj under what 192.
		AsyncTaskHttp mAsyncTaskHttp = new AsyncTaskHttp(this, mHandler,mList, "正在查询，请稍等。。。","post");
		mAsyncTaskHttp.execute(new String[] { "http://api.payment.example/hk-frt-sys-web/F10105.front"});
		
	}
	
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;
			case 193:
				AlertDialogTool.show(NetworkPowerPurchaseShow.this, "网络连接失败,请检查网络");
				break;
			case 194:
				AlertDialogTool.show(NetworkPowerPurchaseShow.this, "网络数据解析异常,请检查网络！");
				break;
			case 195:
				AlertDialogTool.show(NetworkPowerPurchaseShow.this, "链接中断！");
				break;
			case 192:
				String json = (String) msg.obj;
				DisposeResult(json);
				break;

			default:
				break;
			}
		}
	};
	/**
	 * RSPCD defaults to an empty string, so a reply without it falls to the error branch; success
	 * needs RSPCD equal to 00, ignoring case.
	 */
	protected void DisposeResult(String obj){
		String PrdOrdNo = "";
		String money = "";
		String RetTransCod = "";
		if(obj != null){
			try {
				JSONObject jsonObject = new JSONObject(obj);
				String RSPCD = "";
				if(jsonObject.has("RSPCD")){
					RSPCD = jsonObject.getString("RSPCD");
				}
				if (RSPCD.equalsIgnoreCase("00")) {
					/*
					 * 记录流水
					 */

				
					if (jsonObject.has("RETTRANSCOD")) {
						RetTransCod = jsonObject
								.getString("RETTRANSCOD");
					}
					if (jsonObject.has("SERIALNO")) {
						PrdOrdNo = jsonObject.getString("SERIALNO");
					}
					if (jsonObject.has("CTXNAT")) {
						money = jsonObject.getString("CTXNAT");
					}
					// SERIALNO becomes the order number and the database key, and CTXNAT the
					// amount; missing keys leave empty strings. The row is saved as unpaid before
					// the checkout opens, so it exists even if payment is never finished.
					NetworkPowerTradeBean bean = new NetworkPowerTradeBean(PrdOrdNo,//电费账单号
							Utils.getFormatDate2(), "网络购电", money, "未支付", Holder.NETWORKPOWERCUSERID, "");
					TradeRecordDBDao dao = new TradeRecordDBDao(NetworkPowerPurchaseShow.this);
					dao.add(bean.getOrderNo(), JSON.toJSONString(bean));

					// The bill carries the amount, the order number, RETTRANSCOD and FUN_ELECBILL,
					// and reaches CheckoutCounter as the "bill" extra.
					AccountBill bill = new AccountBill(money, PrdOrdNo,RetTransCod, AccountBill.FUN_ELECBILL, null);
					Intent mIntent = new Intent();
					mIntent.setClass(NetworkPowerPurchaseShow.this, CheckoutCounter.class);
					mIntent.putExtra("bill", bill);
					startActivity(mIntent);

				} else {
					String RSPMSG = "";
					if (jsonObject != null && jsonObject.has("RSPMSG")) {
						RSPMSG = jsonObject.getString("RSPMSG");
					}
					// A missing or empty RSPMSG is replaced by a fixed failure text, so the dialog
					// never shows blank.
					if (RSPMSG.equalsIgnoreCase("")) {
						RSPMSG = "查询信息失败";
					}
					AlertDialogTool.show(NetworkPowerPurchaseShow.this,
							RSPMSG);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			// A null reply gets a generic failure dialog instead of parsing.
			AlertDialogTool.show(NetworkPowerPurchaseShow.this,"获取数据失败");
		}
	}

}
