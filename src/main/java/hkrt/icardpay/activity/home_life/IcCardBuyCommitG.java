/*
 * Shows the pre-query reply passed from IcCardBuyAuto and, when the buy button is pressed, submits
 * the purchase and hands payment to CheckoutCounter. onCreate parses the "icCardBuyQueryG" extra
 * into responseJSON, and InitLayout fills the views from it. onClick shows a non-cancellable
 * dialog and calls initDevice. That thread copies the card fields from IcCardBuyAuto's statics,
 * reads one more random value and posts 224. The 224 branch calls buyQuery, which sends
 * GCommitF10159. A "00" reply stores an unpaid trade record and starts CheckoutCounter with an
 * AccountBill.
 */
package hkrt.icardpay.activity.home_life;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elrazo.proxy.POSProxy;
import com.elrazo.swipecard.POSManager;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.IcCardTradeBean;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.network.IcElecCardNetwork;
import hkrt.icardpay.swip.AccountBill;
import hkrt.icardpay.swip.CheckoutCounter;
import hkrt.icardpay.thread.IcObserver;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class IcCardBuyCommitG extends BaseActivity implements View.OnClickListener {

	private POSManager mDevice;
	/**
	 * The parsed pre-query reply, read by InitLayout, buyQuery and the 192 branch for the customer
	 * fields.
	 */
	private JSONObject responseJSON;
	private TextView tv_card_no;
	private TextView tv_user_name;
	private TextView tv_user_address;
	private TextView tv_balance;
	private TextView tv_step_price_different;
	private TextView tv_total_money;
	private TextView bt_buy;
	/**
	 * These fields are filled from IcCardBuyAuto's statics in initDevice, and elecRcode is filled
	 * from a fresh device read.
	 */
	private String cardType;
	private String termId;
	private String EF5_Data;
	private String ElecSignData;
	private String elecRcode;
	private ProgressDialog mLoadDialog;
	private String UserNo;
	private String elecNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IcCardBuyElec.topActivity=this;
		setContentView(R.layout.activity_iccard_prebuy);

		try {
			responseJSON = new JSONObject(getIntent().getStringExtra(
					"icCardBuyQueryG"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		InitLayout();
	}

	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			JSONObject resultJSON;
			switch (msg.what) {
			case 192:
				// The dialog is closed before the interrupt check, so it closes even when the
				// reply is ignored.
				mLoadDialog.dismiss();
				if(!Convention.icInterrupt){
					String result = msg.obj.toString();
					try {
						resultJSON = new JSONObject(result);
						if (resultJSON.getString("RSPCD") != null
								&& resultJSON.getString("RSPCD").equals("00")) {
							if (resultJSON.getString("RSPCD").equals("00")) {
								// CTXNAT is divided by 100 and printed by Double.toString, so
								// "12345" becomes "123.45" and "10000" becomes "100.0".
								String strAmt = new StringBuilder(String
										.valueOf(Double.parseDouble(resultJSON
												.getString("CTXNAT")) / 100))
										.toString();
								String tradeNo = resultJSON
										.getString("SERIALNO");
								// Combines the commit reply's serial number and amount with the
								// customer data from the earlier pre-query, with the status set to
								// unpaid.
								IcCardTradeBean TradeBean = new IcCardTradeBean(
										tradeNo,
										Utils.getFormatDate2(),
										"IC卡购电",strAmt,
										"未支付", responseJSON.getString("USERNO"),
										responseJSON.getString("CUSTOMERNAME"),
										responseJSON.getString("USERADDRESS"),
										responseJSON.getString("STEPELECPRICEDATA"),
										"","G");
								TradeRecordDBDao TradeRecordDBDao = new TradeRecordDBDao(
										IcCardBuyCommitG.this);
								// Keyed by the serial number, with the whole bean stored as
								// fastjson text.
								TradeRecordDBDao.add(TradeBean.getOrderNo(),
										JSON.toJSONString(TradeBean));
								SharedPreferencesTool
								.putInt(IcCardBuyCommitG.this,
										"DeviceType", 0);
								// Passed to CheckoutCounter as the "bill" extra, which requires
								// AccountBill to be Serializable or Parcelable.
								AccountBill bill = new AccountBill(strAmt,tradeNo,resultJSON.getString("RETTRANSCOD"),AccountBill.FUN_ICELEC,null);
	
								Intent mIntent = new Intent();     
								mIntent.setClass(IcCardBuyCommitG.this, CheckoutCounter.class);
					        	mIntent.putExtra("bill", bill);   
					        	startActivity(mIntent); 
							}
						} else {
							AlertDialogTool.show(IcCardBuyCommitG.this,
									resultJSON.getString("RSPMSG"));
						}
					} catch (JSONException e) {
						// A reply that can't be parsed is re-posted as 194, which closes the
						// dialog and shows the parse-error message.
						IcCardBuyCommitG.this
								.mHandler
								.sendEmptyMessage(194);
						e.printStackTrace();
					}
				}
				break;
			case 224:
				buyQuery();
				break;
			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;
			case 51:
				mLoadDialog.dismiss();
				AlertDialogTool.show(IcCardBuyCommitG.this, "读取电卡失败,请稍后再试");
				break;
			case 194:
				mLoadDialog.dismiss();
				AlertDialogTool.show(IcCardBuyCommitG.this,
						"网络数据解析异常,请检查网络！");
				break;
			case 193:
				mLoadDialog.dismiss();
				AlertDialogTool.show(IcCardBuyCommitG.this, "网络连接失败,请检查网络");
				break;
			case 195:
				mLoadDialog.dismiss();
				AlertDialogTool.show(IcCardBuyCommitG.this, "链接中断！");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Unlike IcCardBuyAuto, this activity gets and opens the device only on a buy click.
	 */
	private void initDevice() {
		mDevice = POSProxy.getInstance(this);
		mDevice.open();
		new Thread() {
			@Override
			public void run() {
				Timer timer;
				// Depends on IcCardBuyAuto's last card read having run in this process. Otherwise
				// these statics are still unset.
				cardType = IcCardBuyAuto.cardType;
				termId = IcCardBuyAuto.termId;
				UserNo = IcCardBuyAuto.UserNo;
				elecNo = IcCardBuyAuto.elecNo;
				EF5_Data = IcCardBuyAuto.EF5_Data;
				ElecSignData = IcCardBuyAuto.ElecSignData;

				timer = new Timer(true);
				// The guard here is 5000 ms, shorter than the 8000 ms used for each read in
				// IcCardBuyAuto.
				timer.schedule(new IcObserver(elecRcode, mHandler, timer), 5000);

				elecRcode = mDevice.SG_GetAuthOutRandom();
				timer.cancel();
				mHandler.sendEmptyMessage(224);
			}
		}.start();
	}

	private void InitLayout() {
		TitleNormal home_app_title = (TitleNormal) findViewById(R.id.home_app_title);
		home_app_title.InitLayout(mHandler);
		home_app_title.EmployLeftText("返回");
		home_app_title.EmployCenterText("IC购电");

		try {
			tv_card_no = (TextView) findViewById(R.id.tv_card_no);
			tv_card_no.setText(responseJSON.getString("USERNO"));
			tv_user_name = (TextView) findViewById(R.id.tv_user_name);
			tv_user_name.setText(responseJSON.getString("CUSTOMERNAME"));
			tv_user_address = (TextView) findViewById(R.id.tv_user_address);
			tv_user_address.setText(responseJSON.getString("USERADDRESS"));
			tv_balance = (TextView) findViewById(R.id.tv_balance);
			// BALANCE / 100 as a double, for example "5000" gives "50.0".
			tv_balance.setText(new StringBuilder(String.valueOf(Double
					.parseDouble(responseJSON.getString("BALANCE")) / 100))
					.toString());
			tv_step_price_different = (TextView) findViewById(R.id.tv_step_price_different);
			// Characters 22 to 29 of STEPELECPRICEDATA are parsed and multiplied by 10, for
			// example "00000012" gives 120.0. A string shorter than 30 characters throws the
			// StringIndexOutOfBoundsException caught below.
			float step_price = Float.parseFloat(responseJSON.getString(
					"STEPELECPRICEDATA").substring(22, 30)) * 10;
			tv_step_price_different.setText(new StringBuilder(String
					.valueOf(step_price)).toString());
			// Kept in the static Holder.ic_stepinfo as well as displayed.
			Holder.ic_stepinfo=new StringBuilder(String
					.valueOf(step_price)).toString();
			tv_total_money = (TextView) findViewById(R.id.tv_total_money);
			// Uses float arithmetic. With BALANCE "5000" and a step price of 120.0, the total is
			// 50 + 120 = 170.0.
			float total_price = Float.parseFloat(responseJSON.getString(
					"BALANCE")) / 100 + step_price;
			tv_total_money.setText(new StringBuilder(String
					.valueOf(total_price)).toString());

		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (StringIndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Set up outside the try, so the buy button still works if any field above fails to parse.
		bt_buy = (TextView) findViewById(R.id.swip_to_buy);
		bt_buy.setOnClickListener(this);
	}

	/**
	 * Sends BALANCE / 100 as the amount, not the total shown on screen. For example, "5000" is
	 * sent as "50.0" even when the step price adds to the total.
	 */
	private void buyQuery() {
		try {
			String requireMoney = new StringBuilder(
					String.valueOf(Double.valueOf(
							responseJSON.getString("BALANCE")).doubleValue() / 100))
					.toString(); 
			String F61Data = responseJSON.getString("F61DATA");
			String F61DataMD5 = responseJSON.getString("F61DATAMD5");

			IcElecCardNetwork.GCommitF10159(termId, requireMoney, UserNo,
					cardType, elecNo, elecRcode, ElecSignData, F61Data,
					F61DataMD5, EF5_Data, this, mHandler, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 点击事件监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.swip_to_buy:
			mLoadDialog = new ProgressDialog(IcCardBuyCommitG.this,
					R.style.ContentOverlay);
			mLoadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mLoadDialog.setMessage("正在下单,请稍等...");
			// Not cancellable, unlike IcCardBuyAuto's dialog, so it is closed only by the
			// handler's result branches.
			mLoadDialog.setCancelable(false);
			mLoadDialog.show();
			initDevice();
			break;
		default:
			break;
		}
	}
}
