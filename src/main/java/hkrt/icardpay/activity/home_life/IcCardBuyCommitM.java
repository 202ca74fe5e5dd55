/*
 * Shows a meter-card purchase order loaded from the "IcCardBuyM" intent extra and places that
 * order when the buy button is tapped. The tap opens a blocking progress dialog and starts a
 * worker thread. That thread copies card data from static fields of IcCardBuyElec and IcCardBuyM,
 * opens the POS device, reads a random value and posts message 224. The handler then sends those
 * values with the F61 data through IcElecCardNetwork. A 192 reply whose RSPCD is "00" is saved as
 * an unpaid trade record and handed to CheckoutCounter as an AccountBill.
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
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IC卡购电下单
 **/
public class IcCardBuyCommitM extends BaseActivity implements View.OnClickListener {

	private ProgressDialog mLoadDialog;

	/**
	 * Parsed once in onCreate; the layout, the outgoing request and the saved trade record all
	 * read their values from it.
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

	/**
	 * Runs on the main thread, so the worker thread's results reach the UI here; every error case
	 * dismisses mLoadDialog, which onClick creates before any of these messages can be posted.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 192:// 交易结果
				// While Convention.icInterrupt is set, the reply is ignored entirely and the
				// progress dialog stays open.
				if (!Convention.icInterrupt) {
					try {
						JSONObject resultJSON = new JSONObject(
								msg.obj.toString());
						// Code 00 is the only success; any other RSPCD dismisses the dialog
						// and shows RSPMSG.
						if (!"00".equals(resultJSON.getString("RSPCD"))) {
							mLoadDialog.dismiss();
							AlertDialogTool.show(IcCardBuyCommitM.this,
									resultJSON.getString("RSPMSG"));
						} else if (resultJSON.getString("RSPCD").equals("00")) {
							// CTXNAT is divided by 100, so "1250" gives 12.5 and amt becomes
							// "12.5".
							double doubleAmt = Double.parseDouble(resultJSON
									.getString("CTXNAT")) / 100;// 转换单位元
							String amt = doubleAmt + "";// 交易金额

							String serialno = resultJSON.getString("SERIALNO");
							// 充值度数
							Holder.ic_buyNum = responseJSON
									.getString("PURCHASEELECTRONICSUM");
							IcCardTradeBean bean = new IcCardTradeBean(
									serialno, Utils.getFormatDate2(), "IC卡购电",
									amt, "未支付",
									responseJSON.getString("USERNO"),
									responseJSON.getString("CUSTOMERNAME"),
									responseJSON.getString("USERADDRESS"),
									responseJSON
											.getString("STEPELECPRICEDATA"),
									responseJSON
											.getString("PURCHASEELECTRONICSUM"),
									"M");
							// The record is stored under the order number with status "未支付" before
							// the checkout screen is started.
							TradeRecordDBDao dao = new TradeRecordDBDao(
									IcCardBuyCommitM.this);
							String beanStr = JSON.toJSONString(bean);
							dao.add(bean.getOrderNo(), beanStr);
							SharedPreferencesTool.putInt(
									IcCardBuyCommitM.this, "DeviceType", 0);
							AccountBill bill = new AccountBill(amt, serialno,
									resultJSON.getString("RETTRANSCOD"), AccountBill.FUN_ICELEC,
									null);
							Intent mIntent = new Intent();
							mIntent.setClass(IcCardBuyCommitM.this,
									CheckoutCounter.class);
							mIntent.putExtra("bill", bill);
							mLoadDialog.dismiss();
							startActivity(mIntent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 193:
				mLoadDialog.dismiss();
				AlertDialogTool.show(IcCardBuyCommitM.this,
						"网络连接失败,请检查网络");
				break;
			case 194:
				mLoadDialog.dismiss();
				AlertDialogTool.show(IcCardBuyCommitM.this,
						"网络数据解析异常,请检查网络！");
				break;
			case 195:
				mLoadDialog.dismiss();
				AlertDialogTool.show(IcCardBuyCommitM.this,
						"链接中断！");
				break;
			// Reached only after the worker thread in initDevice has filled termId, cardType,
			// elecNo, elecReverse and elecRcode; a missing JSON key leaves its argument as ""
			// instead of stopping the request.
			case 224: {// 发送请求电卡
				String buyNum = "";
				String f61Data = "";
				String f61Md5 = "";
				try {
					buyNum = responseJSON.getString("PURCHASEELECTRONICSUM");
					f61Data = responseJSON.getString("F61DATA");
					f61Md5 = responseJSON.getString("F61DATAMD5");
				} catch (Exception e) {
					e.printStackTrace();
				}
				IcElecCardNetwork.MBuyQueryF10180(termId, cardType,
						elecNo, elecRcode, elecReverse, buyNum, f61Data,
						f61Md5, IcCardBuyCommitM.this, mHandler, null);
				break;
			}
			case 51:
				mLoadDialog.dismiss();
				AlertDialogTool.show(IcCardBuyCommitM.this,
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stores this screen in the static IcCardBuyElec.topActivity field so other classes can
		// reach it.
		IcCardBuyElec.topActivity = IcCardBuyCommitM.this;
		setContentView(R.layout.activity_iccard_prebuy_sm);
		try {
			responseJSON = new JSONObject(getIntent().getStringExtra(
					"IcCardBuyM"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		findViewById(R.id.swip_to_buy).setOnClickListener(this);
		InitLayout();
	}

	/**
	 * IcCardBuyElec.cardType, IcCardBuyElec.deviceId, IcCardBuyM.elecReverse and IcCardBuyM.elecNo
	 * must already be set when the button is tapped, because the thread copies them as it starts.
	 */
	private void initDevice() {
		mDevice = POSProxy.getInstance(this);
		new Thread() {

			@Override
			public void run() {
				cardType = IcCardBuyElec.cardType;
				termId = Utils.bytes2Hex(IcCardBuyElec.deviceId);
				elecReverse = IcCardBuyM.elecReverse;
				elecNo = IcCardBuyM.elecNo;
				mDevice.open();
				// The daemon Timer fires IcObserver after 5000 ms, and timer.cancel runs as soon
				// as SG_GetRandom returns, so the observer runs only if the read takes longer than
				// 5 seconds; elecRcode is passed to it before being assigned here.
				Timer timer = new Timer(true);
				timer.schedule(new IcObserver(elecRcode, mHandler, timer),
						5000L);
				elecRcode = mDevice.SG_GetRandom();
				timer.cancel();
				// Hands control back to the main thread, where case 224 sends the request with the
				// values set above.
				mHandler.sendEmptyMessage(224);
			}

		}.start();

	}

	/**
	 * Gives the title bar mHandler, fills the user fields, and hides the step rows of the shared
	 * layout, since this screen shows only the total.
	 */
	private void InitLayout() {
		TitleNormal home_app_title = (TitleNormal) findViewById(R.id.home_app_title);
		home_app_title.InitLayout(mHandler);
		home_app_title.EmployLeftText("返回");
		home_app_title.EmployCenterText("IC购电");
		try {
			TextView tv_card_no = (TextView) findViewById(R.id.tv_card_no);
			tv_card_no.setText(responseJSON.getString("USERNO"));
			TextView tv_user_name = (TextView) findViewById(R.id.tv_user_name);
			tv_user_name.setText(responseJSON.getString("CUSTOMERNAME"));
			TextView tv_user_address = (TextView) findViewById(R.id.tv_user_address);
			tv_user_address.setText(responseJSON.getString("USERADDRESS"));
			TextView tv_buynum = (TextView) findViewById(R.id.tv_buynum);
			// "200" shows as "200度"; a non-integer value throws NumberFormatException, which is
			// caught below and leaves the remaining views unset.
			tv_buynum.setText(Integer.parseInt(responseJSON
					.getString("PURCHASEELECTRONICSUM"))
					+ "度");
			findViewById(R.id.ll_step_buycount).setVisibility(View.GONE);
			findViewById(R.id.ll_buymoney).setVisibility(View.GONE);
			TextView tv_total_money = (TextView) findViewById(R.id.tv_total_money);
			// PURCHASEELECTRONICAMOUNT is divided by 100 before formatting, so "5000" becomes
			// 50.0.
			tv_total_money
					.setText(LUtils.formatMoney(Utils
							.parseDouble(responseJSON
									.getString("PURCHASEELECTRONICAMOUNT")) / 100));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.swip_to_buy:
			// The dialog must exist before initDevice runs, because every handler outcome
			// dismisses mLoadDialog; it is not cancelable, so the user waits for one of those
			// messages, and each tap builds a new dialog.
			mLoadDialog = new ProgressDialog(this, R.style.ContentOverlay);
			mLoadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mLoadDialog.setMessage("正在下单,请稍候...");
			mLoadDialog.setCancelable(false);
			mLoadDialog.show();
			initDevice();
			break;

		default:
			break;
		}
	}
}
