/*
 * Shows a stepped-price purchase order from the "IcCardBuyS" intent extra and places it when the
 * buy button is tapped. InitLayout splits the bought degrees into two steps using
 * Holder.ic_stepinfo_one and Holder.ic_stepinfo_two and prices each step. It stores the result in
 * stepelecpricedata and Holder.ic_stepinfo. The tap opens a blocking dialog and starts a worker
 * thread that copies card data from static fields of IcCardBuyElec and IcCardBuyS, opens the POS
 * device, reads a random value and posts 209. The handler then calls buyQuery, and a 192 reply
 * with RSPCD "00" is saved as an unpaid trade record and sent to CheckoutCounter.
 */
package hkrt.icardpay.activity.home_life;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

/**
 * IC卡购电下单 <pre>
 * 阶梯展示同时为 Holder.ic_buyNum 与 Holder.ic_stepinfo 赋值
 * </pre>
 */
public class IcCardBuyCommitS extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "IcCardBuyCommitS";

	private ProgressDialog mLoadDialog;
	private TextView swip_to_buy;
	/**
	 * Copied from IcCardBuyS.UserNo on the worker thread and sent by buyQuery.
	 */
	private String UserNo;

	/**
	 * Parsed in onCreate; InitLayout, buyQuery and the saved trade record all read from it.
	 */
	private JSONObject responseJSON;
	private POSManager mDevice;
	/* 卡序列号 */
	private String elecNo;
	/* 设备ID（终端号） */
	private String termId;
	/* 卡密文 */
	private String elecReverse;
	/* 随机数 */
	private String elecRcode;
	/* 电卡类別 */
	private String cardType;
	/* 阶梯信息 */
	private String stepelecpricedata;
	/* 购电度数 */
	private int buyNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stores this screen in the static IcCardBuyElec.topActivity field so other classes can
		// reach it.
		IcCardBuyElec.topActivity = IcCardBuyCommitS.this;
		setContentView(R.layout.activity_iccard_prebuy_sm);
		try {
			responseJSON = new JSONObject(getIntent().getStringExtra(
					"IcCardBuyS"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		InitLayout();
	}

	/**
	 * IcCardBuyElec.cardType, IcCardBuyElec.deviceId and IcCardBuyS.elecNo, UserNo and elecReverse
	 * must be set before the tap, because the thread copies them as it starts.
	 */
	private void initDevice() {
		mDevice = POSProxy.getInstance(this);
		new Thread() {

			@Override
			public void run() {
				cardType = IcCardBuyElec.cardType;
				termId = Utils.bytes2Hex(IcCardBuyElec.deviceId);
				elecNo = IcCardBuyS.elecNo;
				UserNo = IcCardBuyS.UserNo;
				elecReverse = IcCardBuyS.elecReverse;
				mDevice.open();
				// The daemon Timer fires IcObserver after 5000 ms unless SG_GetRandom returns
				// first and timer.cancel stops it; elecRcode is handed over before it is assigned
				// here.
				Timer timer = new Timer(true);
				timer.schedule(new IcObserver(elecRcode, mHandler, timer),
						5000L);
				elecRcode = mDevice.SG_GetRandom();
				timer.cancel();
				// Posts 209 so that buyQuery runs on the main thread only after the fields above
				// are filled.
				mHandler.sendEmptyMessage(209);
			}
		}.start();
	}

	// 初始化界面
	private void InitLayout() {
		TitleNormal home_app_title = (TitleNormal) findViewById(R.id.home_app_title);
		home_app_title.InitLayout(mHandler);
		home_app_title.EmployLeftText("返回");
		home_app_title.EmployCenterText("IC购电");
		try {
			TextView tv_card_no = (TextView) findViewById(R.id.tv_card_no);
			tv_card_no.setText(responseJSON.getString("USERNO"));
			TextView tv_user_name = (TextView) findViewById(R.id.tv_user_name);
			// The name is trimmed here and again when the trade record is built, so both places
			// hold the same text.
			tv_user_name.setText(responseJSON.getString("USERNAME").trim());
			TextView tv_user_address = (TextView) findViewById(R.id.tv_user_address);
			tv_user_address.setText(responseJSON.getString("USERADDRESS"));

			// 购电度数
			TextView tv_buynum = (TextView) findViewById(R.id.tv_buynum);
			// Kept as an int field because it drives the step split and Holder.ic_buyNum; "150"
			// shows as "150°".
			buyNum = Integer.parseInt(responseJSON.getString("BUYNUM___TEXT_0"));
			tv_buynum.setText(new StringBuilder(String.valueOf(buyNum)).append("°").toString());

			// 购电金额
			double buyAmount = Double.parseDouble(responseJSON
					.getString("BUYAMOUNT")) / 100;
			Log.i(TAG, "BUYAMOUNT----->" + buyAmount);

			Log.i(TAG, "USERNO----->" + responseJSON.getString("USERNO"));
			Log.i(TAG, "USERNAME----->" + responseJSON.getString("USERNAME"));
			Log.i(TAG,
					"USERADDRESS----->" + responseJSON.getString("USERADDRESS"));
			Log.i(TAG, "BUYAMOUNT----->" + buyAmount);
			TextView tv_buyamount = (TextView) findViewById(R.id.tv_buyamount);
			tv_buyamount.setText(new StringBuilder(String.valueOf(buyAmount)).append("元").toString());

			// 总金额
			TextView tv_total_money = (TextView) findViewById(R.id.tv_total_money);
			tv_total_money.setText(new StringBuilder(String.valueOf(buyAmount)).toString());
			
			// 阶梯 2 档
			TextView tv_elec_stepone = (TextView) findViewById(R.id.tv_elec_stepone);// 阶梯一购电度数
			int stepOne;
			// Step one takes at most Holder.ic_stepinfo_one degrees: with that value at 100, a
			// buyNum of 180 gives 100, while 100 or 80 give all of buyNum because the difference
			// is not positive.
			if ((buyNum - Holder.ic_stepinfo_one) > 0) {
				stepOne = Holder.ic_stepinfo_one;
			} else {
				stepOne = buyNum;
			}
			tv_elec_stepone.setText(new StringBuilder(String.valueOf(stepOne)).append("°").toString());
			TextView tv_elec_steptwo = (TextView) findViewById(R.id.tv_elec_steptwo);// 阶梯二购电度数
			int stepTwo = 0;
			// Step two takes what step one left, capped at Holder.ic_stepinfo_two: with caps 100
			// and 50, a buyNum of 120 gives 20 and 180 gives 50, with the 30 beyond both caps
			// appearing in neither step; 80 gives 0.
			if (stepOne == buyNum) {
				stepTwo = 0;
			} else {
				if (buyNum - stepOne - Holder.ic_stepinfo_two < 0) {
					stepTwo = buyNum - stepOne;
				} else {
					stepTwo = Holder.ic_stepinfo_two;
				}
			}
			tv_elec_steptwo.setText(new StringBuilder(String.valueOf(stepTwo)).append("°").toString());
			TextView tv_money_stepone = (TextView) findViewById(R.id.tv_money_stepone);// 阶梯一购电金额
			// Each step's amount is its degrees times a fixed factor, 0.488 here and 0.538 for
			// step two, computed as a double and printed in Java's default double form.
			Double stepOneMoney = stepOne * 0.488;
			tv_money_stepone.setText(new StringBuilder().append(stepOneMoney).append("元").toString());
			TextView tv_money_steptwo = (TextView) findViewById(R.id.tv_money_steptwo);// 阶梯二购电金额
			Double stepTwoMoney = stepTwo * 0.538;
			tv_money_steptwo.setText(new StringBuilder().append(stepTwoMoney).append("元").toString());

			// Joined as "stepOne;stepTwo;stepOneMoney;stepTwoMoney"; this string goes into
			// Holder.ic_stepinfo and later into the saved trade record.
			stepelecpricedata = stepOne + ";" + stepTwo + ";" + stepOneMoney
					+ ";" + stepTwoMoney;
			Holder.ic_stepinfo=stepelecpricedata;
			// The listener is attached only after every field above has parsed, so an earlier
			// NumberFormatException or JSONException leaves the button without a click handler.
			swip_to_buy = (TextView) findViewById(R.id.swip_to_buy);
			swip_to_buy.setOnClickListener(this);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拼接报文,提交前置
	 **/
	private void buyQuery() {
		// This local buyNum hides the int field and sends the raw BUYNUM___TEXT_0 string; a
		// missing key leaves "" for that argument.
		String buyNum = "";
		String f61Data = "";
		try {
			buyNum = responseJSON.getString("BUYNUM___TEXT_0");
			f61Data = responseJSON.getString("F61DATA");
		} catch (Exception e) {
			e.printStackTrace();
		}
		IcElecCardNetwork.SCommitF10170(termId, buyNum, f61Data, UserNo,
				cardType, elecNo, elecRcode, elecReverse,
				IcCardBuyCommitS.this, mHandler, null);
	}

	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 192:// 交易结果
				// While Convention.icInterrupt is set, the reply is ignored and the progress
				// dialog stays open.
				if (!Convention.icInterrupt) {
					try {
						JSONObject resultJSON = new JSONObject(
								msg.obj.toString());
						// Code 00 is the only success. Any other RSPCD closes the dialog and
						// shows a failure message.
						if (resultJSON.getString("RSPCD") == null) {
							mLoadDialog.dismiss();
							mHandler.sendEmptyMessage(2);
						} else if (resultJSON.getString("RSPCD").equals("00")) {
							double doubleAmt = Double.parseDouble(resultJSON
									.getString("CTXNAT")) / 100;// 转换单位元
							String amt = doubleAmt + "";// 交易金额

							String serialno = resultJSON.getString("SERIALNO");
							// Taken from the parsed int, so a BUYNUM___TEXT_0 of "0150" is stored
							// as "150".
							Holder.ic_buyNum =buyNum+"";// 充值度数
							// Saved with status "未支付" and type "S" before checkout starts, using
							// the step string built in InitLayout.
							IcCardTradeBean bean = new IcCardTradeBean(
									serialno, Utils.getFormatDate2(), "IC卡购电",
									amt+"", "未支付", responseJSON.getString("USERNO"),
									responseJSON.getString("USERNAME").trim(),
									responseJSON.getString("USERADDRESS")
											.trim(), stepelecpricedata,
									buyNum+"", "S");
							TradeRecordDBDao dao = new TradeRecordDBDao(
									IcCardBuyCommitS.this);
							String beanStr = JSON.toJSONString(bean);
							dao.add(bean.getOrderNo(), beanStr);
							SharedPreferencesTool.putInt(
									IcCardBuyCommitS.this, "DeviceType", 0);
							AccountBill bill = new AccountBill(amt, serialno,
									resultJSON.getString("RETTRANSCOD"), AccountBill.FUN_ICELEC,
									null);
							Intent mIntent = new Intent();
							mIntent.setClass(IcCardBuyCommitS.this,
									CheckoutCounter.class);
							mIntent.putExtra("bill", bill);
							mLoadDialog.dismiss();
							startActivity(mIntent);
						} else {
							mLoadDialog.dismiss();
							AlertDialogTool.show(IcCardBuyCommitS.this,
									"下单失败,请稍后再试");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 193:
				mLoadDialog.dismiss();
				AlertDialogTool.show(IcCardBuyCommitS.this,
						"网络连接失败,请检查网络");
				break;
			case 194:
				mLoadDialog.dismiss();
				AlertDialogTool.show(IcCardBuyCommitS.this,
						"网络数据解析异常,请检查网络！");
				break;
			case 195:
				mLoadDialog.dismiss();
				AlertDialogTool.show(IcCardBuyCommitS.this,
						"链接中断！");
				break;
			// Posted by the worker thread once elecRcode has been read.
			case 209:
				buyQuery();
				break;
			case 51:
				mLoadDialog.dismiss();
				AlertDialogTool.show(IcCardBuyCommitS.this,
						"读取电卡失败,请稍后再试");
				break;

			case 160:
				ActivitysManager.finishFinalOneActivity();
				break; 
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.swip_to_buy:
			// Built before initDevice because every handler outcome dismisses mLoadDialog; it is
			// not cancelable, so the user waits for one of those messages.
			mLoadDialog = new ProgressDialog(this, R.style.ContentOverlay);
			mLoadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mLoadDialog.setMessage("正在下订单,请稍等...");
			mLoadDialog.setCancelable(false);
			mLoadDialog.show();

			initDevice();
			break;
		default:
			break;
		}
	}
}
