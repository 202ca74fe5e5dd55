/*
 * Shows a water bill passed in through the launching Intent, then places a payment order and hands
 * it to the checkout screen. InitLayout fills the views from the bill bean, adds up the late fees
 * of its monthly records and builds monthList, which nextStep later sends, so InitLayout must run
 * before the pay button can be used. nextStep sends a signed request through AsyncTaskHttp, and
 * the reply comes back to mHandler as message 192. DisposeResult then parses it, saves an unpaid
 * trade record, copies the amount, number and address into static Holder fields and opens
 * CheckoutCounter with an AccountBill.
 */
package hkrt.icardpay.activity.home_life;

import android.content.Intent;
import android.net.Uri;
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
import hkrt.icardpay.bean.WaterFeePaymentFillIntheBillingInformationBean;
import hkrt.icardpay.bean.WaterFeePaymentFillIntheBillingInformationRECBean;
import hkrt.icardpay.bean.WaterFeePaymentShowBean;
import hkrt.icardpay.bean.WaterFeePaymentTradeBean;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.parse.BaseParse;
import hkrt.icardpay.swip.AccountBill;
import hkrt.icardpay.swip.CheckoutCounter;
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

public class WaterFeePaymentShow extends BaseActivity implements
		View.OnClickListener {
	private TitleNormal show_title;
	// UI
	TextView water_pay_user_id,// 用户编号
			water_pay_user_address,// 用户地址
			water_pay_before_money,// 预存金额
			water_pay_owe_money,// 欠费金额
			water_pay_stop_money,// 滞纳金
			water_pay_need_pay,// 需付款
			water_supply_service_hotline;// 供水服务热线
	// data
	WaterFeePaymentFillIntheBillingInformationBean mWaterFeePaymentFillIntheBillingInformationBean;
	WaterFeePaymentShowBean mWaterFeePaymentShowBean;
	Button water_pay_pay_money;// 付款按钮
	/**
	 * Filled once in InitLayout; because it is a field and the loop appends to it, building it a
	 * second time would duplicate the months.
	 */
	private String monthList="";//月份列表，多个月份用逗号分隔

	/**
	 * Both the title bar and AsyncTaskHttp are given this handler, so the codes in these cases are
	 * the shared protocol between them and this screen; the no-argument Handler binds to the
	 * Looper of the thread that constructs the activity.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 160:// 展示“后退”
				ActivitysManager.finishFinalOneActivity();
				break;
			case 194:// 数据解析异常
				AlertDialogTool.show(WaterFeePaymentShow.this, "网络数据解析异常,请检查网络！");
				break;
			case 195:// 网络连接中断
				AlertDialogTool.show(WaterFeePaymentShow.this, "链接中断！");
				break;
			case 192:// 处理“交易下单”数据
				DisposeResult((String) msg.obj);
				break;
			case 193:// 网络无连接
				AlertDialogTool.show(WaterFeePaymentShow.this, "网络连接失败,请检查网络");
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_water_fee_payment_show);
		// The cast relies on the caller having put a serializable extra under exactly this key;
		// without it the bean is null.
		mWaterFeePaymentFillIntheBillingInformationBean = (WaterFeePaymentFillIntheBillingInformationBean) getIntent()
				.getSerializableExtra(
						"WaterFeePaymentFillIntheBillingInformationBean");
		InitLayout();
	}

	private void InitLayout() {
		show_title = (TitleNormal) findViewById(R.id.show_title);
		show_title.InitLayout(mHandler);
		show_title.EmployLeftText("返回");
		show_title.EmployCenterText("水费");

		water_pay_user_id = (TextView) findViewById(R.id.water_pay_user_id);
		if (mWaterFeePaymentFillIntheBillingInformationBean != null) {
			water_pay_user_id
					.setText(mWaterFeePaymentFillIntheBillingInformationBean
							.getCUSNO());
			water_pay_user_address = (TextView) findViewById(R.id.water_pay_user_address);
			water_pay_user_address
					.setText(mWaterFeePaymentFillIntheBillingInformationBean
							.getADDRESS());
			water_pay_before_money = (TextView) findViewById(R.id.water_pay_before_money);
			water_pay_before_money.setText(mWaterFeePaymentFillIntheBillingInformationBean
							.getDEPOSITAMOUNT() + "元");
			water_pay_owe_money = (TextView) findViewById(R.id.water_pay_owe_money);
			water_pay_owe_money.setText(mWaterFeePaymentFillIntheBillingInformationBean
							.getARREARSAMOUNT() + "元");
			water_pay_stop_money = (TextView) findViewById(R.id.water_pay_stop_money);
			// Example: two records with MONTHWATER "m1", "m2" and TAXOVERDUE "1.5", "2.25" give
			// monthList "m1,m2" and a late fee of 3.75元. A null or non-numeric TAXOVERDUE makes
			// Double.parseDouble throw and aborts onCreate.
			if (mWaterFeePaymentFillIntheBillingInformationBean.getREC() != null) {
				double taxoverdue=0;
				for (int i = 0; i < mWaterFeePaymentFillIntheBillingInformationBean
						.getREC().size(); i++) {
					// The empty check decides whether a comma is needed, so the first month is
					// written bare and every later one is prefixed with a comma.
					if (monthList.equals("")) {
						monthList = mWaterFeePaymentFillIntheBillingInformationBean
								.getREC().get(i).getMONTHWATER();
					} else
						monthList = monthList
								+ ","
								+ mWaterFeePaymentFillIntheBillingInformationBean
										.getREC().get(i).getMONTHWATER();
					taxoverdue = taxoverdue+Double.parseDouble(mWaterFeePaymentFillIntheBillingInformationBean
							.getREC().get(i).getTAXOVERDUE());
				}
				water_pay_stop_money.setText(taxoverdue+"元");
			}
		} else {
			water_pay_stop_money.setText("0.00");
		}
		water_pay_need_pay = (TextView) findViewById(R.id.water_pay_need_pay);
		// 设置本次需付款
		water_pay_need_pay
				.setText(mWaterFeePaymentFillIntheBillingInformationBean
						.getARREARSAMOUNT());
		// 保存应付金额
		Holder.WATER_PAY_MONEY = mWaterFeePaymentFillIntheBillingInformationBean
				.getARREARSAMOUNT();

		water_supply_service_hotline = (TextView) findViewById(R.id.water_supply_service_hotline);
		water_supply_service_hotline.setOnClickListener(this);

		water_pay_pay_money = (Button) findViewById(R.id.water_pay_pay_money);
		water_pay_pay_money.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.water_pay_pay_money:// 付款
			nextStep();
			break;
		case R.id.water_supply_service_hotline://供水服务热线
			// ACTION_CALL dials at once without showing the dialer, which Android allows only when
			// the app holds the CALL_PHONE permission.
			Intent mIntent = new Intent("android.intent.action.CALL",
					Uri.parse("tel:96166"));
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}

	// 交易下单
	private void nextStep() {
		// The same timestamp string has to go into both the MAC and the TrDt field, so it is read
		// once and reused.
		String TeDt = Utils.getFormatTime();
		// The MAC is the MD5 of the trade code, channel code, timestamp and key joined in that
		// order; changing any of the first three pairs below without changing this string would
		// put them out of step.
		String mac = MD5Util.getMD5String("F10101" + "00000001" + TeDt
				+ "YOUR_MAC_KEY");
		List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();

		mList.add(new BasicNameValuePair("TrCd", "F10101"));
		mList.add(new BasicNameValuePair("ChlCd", "00000001"));
		mList.add(new BasicNameValuePair("TrDt", TeDt));
		mList.add(new BasicNameValuePair("userId", Convention.USERID));
		mList.add(new BasicNameValuePair("monthList",monthList));
		mList.add(new BasicNameValuePair("termId",
				"63200000001130200000001"));
		mList.add(new BasicNameValuePair("f61Data",
				mWaterFeePaymentFillIntheBillingInformationBean.getF61DATA()));
		mList.add(new BasicNameValuePair("F61DataMD5",
				mWaterFeePaymentFillIntheBillingInformationBean.getF61DATAMD5()));
		mList.add(new BasicNameValuePair("MAC", mac));

		// The reply is read back in mHandler's case 192, which expects msg.obj to be the response
		// text.
		AsyncTaskHttp mAsyncTaskHttp = new AsyncTaskHttp(this, mHandler, mList,
				"正在下单，请稍等。。。", "get");
		mAsyncTaskHttp.execute("http://user.payhost.example/hk-frt-sys-web/F10101.front");
	}

	// 展示结果
	private void DisposeResult(String mStrJson) {
		// All spaces are removed before both the bean parse and the JSONObject parse, including
		// spaces inside values such as RSPMSG.
		String s=mStrJson.replaceAll(" ","");
		mWaterFeePaymentShowBean = (WaterFeePaymentShowBean) BaseParse.Parse(s,
				WaterFeePaymentShowBean.class);
		// A reply without RSPCD or USERID is treated like unparseable data and raises the same 194
		// dialog.
		if (mWaterFeePaymentShowBean != null&&
				mWaterFeePaymentShowBean.getRSPCD()!=null&&
				mWaterFeePaymentShowBean.getUSERID()!=null) {
			// RSPCD返回码 00，表示成功
			if (mWaterFeePaymentShowBean.getRSPCD().trim().equals("00")) {
				// The amount paid comes from the bill's arrears, not from the reply; a missing
				// RETTRANSCOD or SERIALNO key leaves an empty string.
				String RETTRANSCOD = "", SERIALNO = "",PAYABLEAMOUNT = mWaterFeePaymentFillIntheBillingInformationBean
						.getARREARSAMOUNT();
				// If the JSON cannot be parsed, no trade record is saved and Holder is not
				// updated, but the checkout screen below still opens with the values set so far.
				try {
					JSONObject jsonObject=new JSONObject(s);
					if (jsonObject.has("RETTRANSCOD")) {
						RETTRANSCOD = jsonObject.getString("RETTRANSCOD");
					}
					if (jsonObject.has("SERIALNO")) {
						SERIALNO = jsonObject.getString("SERIALNO");
					}					
					//组装交易记录Bean
					WaterFeePaymentTradeBean bean=new WaterFeePaymentTradeBean(
							SERIALNO, Utils.getFormatDate2(), "水费", 
							PAYABLEAMOUNT,"未支付",
							mWaterFeePaymentFillIntheBillingInformationBean.getUSERNO(),
							mWaterFeePaymentFillIntheBillingInformationBean.getADDRESS());
					//入库，用于交易信息更新
					TradeRecordDBDao dao=new TradeRecordDBDao(this);
					//订单号，订单json数据
					dao.add(bean.getOrderNo(), JSON.toJSONString(bean));
					
					Holder.WATER_AMT=PAYABLEAMOUNT;
					Holder.WATER_NO=mWaterFeePaymentFillIntheBillingInformationBean.getUSERNO();
					Holder.WATER_ADDR=mWaterFeePaymentFillIntheBillingInformationBean.getADDRESS();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// AccountBill travels as an Intent extra, so it has to stay Serializable or
				// Parcelable.
				AccountBill bill = new AccountBill(
						PAYABLEAMOUNT,//交易金额
						SERIALNO,//SERIALNO
						RETTRANSCOD,//RETTRANSCOD
						AccountBill.FUN_WATERBILL,
						null);
				Intent mIntent = new Intent();
				mIntent.setClass(this, CheckoutCounter.class);
				mIntent.putExtra("bill", bill);
				startActivity(mIntent);
			} else {// 界面返回失败信息
				// The server's own message is shown if it is non-empty; otherwise the generic 194
				// error is raised.
				if (mWaterFeePaymentShowBean.getRSPMSG() != null&& !mWaterFeePaymentShowBean.getRSPMSG().equals("")) {
					AlertDialogTool.show(WaterFeePaymentShow.this,mWaterFeePaymentShowBean.getRSPMSG().trim());
				} else {
					// 数据解析异常，请检查网络！
					mHandler.sendEmptyMessage(194);
				}
			}
		} else {
			// 数据解析异常，请检查网络！
			mHandler.sendEmptyMessage(194);
		}
	}
}
