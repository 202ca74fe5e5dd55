/*
 * Displays an order handed in through the intent and, when the pay button is tapped, submits it to
 * the server and then picks a payment route. InitLayout reads the intent bean, fills the labels
 * and sets Holder.fee. requestServer sends a signed GET request, and its reply returns to
 * mHandler, which passes it to DisposeResult. DisposeResult parses the reply into
 * mAlipayOrdersShowBean, saves an unpaid trade record, copies fields into Holder and queries the
 * user balance. A balance above the order amount opens a pay-type dialog; otherwise the checkout
 * counter opens. jumpToCheckCounter and showPayDialog read mAlipayOrdersShowBean, so they only
 * work after a reply with RSPCD "00".
 */
package hkrt.icardpay.activity.home_gameshop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.AccountPaymentResponse;
import hkrt.icardpay.bean.AlipayOrderTradeBean;
import hkrt.icardpay.bean.AlipayOrdersNumberBean;
import hkrt.icardpay.bean.AlipayOrdersShowBean;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.UserBalanceSearchRequest;
import hkrt.icardpay.bean.UserBalanceSearchResult;
import hkrt.icardpay.bean.UserBalanceSearchTask;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.parse.BaseParse;
import hkrt.icardpay.swip.AccountBill;
import hkrt.icardpay.swip.CheckoutCounter;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.thread.AsyncTaskHttp;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.AccountPayDialog;
import hkrt.icardpay.views.MyListAlertDialog;
import hkrt.icardpay.views.TitleNormal;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AlipayOrdersShow extends BaseActivity {
	private TextView alipayout_order_number;
	private TextView alipayout_order_money;
	private TextView alipayout_order_handlingchargerate;
	private TextView alipayout_order__handlingcharge;
	private TextView alipayout_order_creditcardpayment;
	/**
	 * Parsed server reply. It stays null until DisposeResult runs and is then read by both payment
	 * routes.
	 */
	private AlipayOrdersShowBean mAlipayOrdersShowBean;

	private AlipayOrdersNumberBean mAlipayOrdersNumber;

	/**
	 * Trade number from the intent bean. It is sent as trade_no, goes into the MAC input and is
	 * saved as the recharge number in the local record.
	 */
	private String mSerialNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipay_orders_show);
		// Must follow setContentView, because InitLayout looks up views in that layout.
		InitLayout();
	}

	private TextView alipayout_charge_number_totalmoney;

	private void InitLayout() {
		TitleNormal order_show_app_title = (TitleNormal) findViewById(R.id.order_show_app_title);
		// The title bar gets mHandler, so its events can reach the 160 and 162 cases of the switch
		// below.
		order_show_app_title.InitLayout(mHandler);
		order_show_app_title.EmployLeftText("返回");
		order_show_app_title.EmployCenterText("支付宝订单支付");
		order_show_app_title.EmployRightText("");

		alipayout_order_number = (TextView) findViewById(R.id.alipayout_order_number);
		alipayout_order_money = (TextView) findViewById(R.id.alipayout_order_money);
		alipayout_order_handlingchargerate = (TextView) findViewById(R.id.alipayout_order_handlingchargerate);
		alipayout_order__handlingcharge = (TextView) findViewById(R.id.alipayout_order__handlingcharge);
		alipayout_order_creditcardpayment = (TextView) findViewById(R.id.alipayout_order_creditcardpayment);
		alipayout_charge_number_totalmoney = (TextView) findViewById(R.id.alipayout_charge_number_totalmoney);
		// 确定

		alipayout_order_creditcardpayment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap starts a new order request.
				requestServer();
			}
		});

		// The extra is required: getTRADE_NO is called on it a few lines later, so a missing extra
		// fails in onCreate.
		mAlipayOrdersNumber = (AlipayOrdersNumberBean) getIntent()
				.getSerializableExtra("AlipayOrdersNumberBean");
		System.out
				.println("mDaoAlipayOrdersNumber===" + mAlipayOrdersNumber);
		alipayout_order_number.setText(mAlipayOrdersNumber.getTRADE_NO());
		mSerialNo = mAlipayOrdersNumber.getTRADE_NO();
		alipayout_order_money.setText(LUtils.formatMoney(mAlipayOrdersNumber
				.getAMOUNT())
				+ "元");
		// Fixed text; it is not computed from the bean. The fee amount shown next comes from
		// PRORATE.
		alipayout_order_handlingchargerate.setText("1%，最低2元，最高50元");
		alipayout_order__handlingcharge.setText(LUtils
				.formatMoney(mAlipayOrdersNumber.getPRORATE())
				+ "元");
		alipayout_charge_number_totalmoney
				.setText(LUtils.formatMoney(mAlipayOrdersNumber.getTXNAMT()));

		// Held in a static so DisposeResult can put the same fee into the saved trade record after
		// the reply arrives.
		Holder.fee = LUtils.formatMoney(mAlipayOrdersNumber.getPRORATE());
	}

	private void requestServer() {
		List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
		mList.add(new BasicNameValuePair("TrCd", "F10016"));
		mList.add(new BasicNameValuePair("ChlCd", "00000001"));

		// The timestamp is taken once so TrDt and the MAC input carry the same value.
		String trdt = Utils.getFormatTime();
		mList.add(new BasicNameValuePair("TrDt", trdt));
		mList.add(new BasicNameValuePair("userId", Convention.USERID));

		mList.add(new BasicNameValuePair("trade_no", mSerialNo));
		mList.add(new BasicNameValuePair("Amount", mAlipayOrdersNumber
				.getAMOUNT()));// 传商品的总的价格
		// The MAC is an MD5 of the trade code and channel code joined ("F10016" + "00000001" gives
		// "F1001600000001"), then the date, the trade number and a key. userId and Amount are not
		// part of it.
		String mac = MD5Util.getMD5String("F1001600000001" + trdt + mSerialNo
				+ "MAC_KEY_PLACEHOLDER");
		mList.add(new BasicNameValuePair("MAC", mac));

		// Passing mHandler means the outcome comes back as a message on the UI thread. "get"
		// selects the request method.
		AsyncTaskHttp mAsyncTaskHttp = new AsyncTaskHttp(this, mHandler, mList,
				"正在下单，请稍等。。。", "get");
		mAsyncTaskHttp
				.execute("http://user.payment.example/hk-frt-sys-web/F10016.front");
	}

	/**
	 * Case 192 carries the reply body as a String. Cases 193 to 195 each show a fixed error
	 * dialog, and any other code is ignored.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 192:
				DisposeResult((String) msg.obj);
				break;
			case 193:
				AlertDialogTool
						.show(AlipayOrdersShow.this, "网络连接失败，请检查网络！");
				break;
			case 194:
				AlertDialogTool.show(AlipayOrdersShow.this,
						"网络数据解析异常,请检查网络！");
				break;
			case 195:
				AlertDialogTool.show(AlipayOrdersShow.this, "链接中断！");
				break;
			case 160:// 退出
				ActivitysManager.finishFinalOneActivity();
				break;
			case 162:// 右边
				Intent intent = new Intent(AlipayOrdersShow.this,
						AlipayOrderHelp.class);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	};

	protected void DisposeResult(String obj) {
		Log.i("ts", obj);
		// The reply is stored in a field so the later payment steps can reuse its order number,
		// amounts, trade code and merchant number.
		mAlipayOrdersShowBean = (AlipayOrdersShowBean) BaseParse.Parse(obj,
				AlipayOrdersShowBean.class);

		// Success requires RSPCD "00" after trimming. Any other code shows the server's RSPMSG,
		// and nothing is saved.
		if (mAlipayOrdersShowBean.getRSPCD().trim().equals("00")) {// 查询结果

			// 保存支付宝订单流水信息

			// --------------------------------------------------------------------------------------------------
			String order_Time = Utils.getFormatDate2();
			// The record is marked unpaid and keyed by PRDORDNO. dao.add stores it as a fastjson
			// string.
			AlipayOrderTradeBean bean = new AlipayOrderTradeBean(
					mAlipayOrdersShowBean.getPRDORDNO(), // 订单号
					order_Time, // 交易时间
					"支付宝订单支付",
					mAlipayOrdersShowBean.getORDAMT(),
					// 商品金额
					"未支付",// 状态
					mSerialNo,// 充值号码
					Holder.fee);
			TradeRecordDBDao dao = new TradeRecordDBDao(this);
			dao.add(bean.getOrderNo(), JSON.toJSONString(bean));

			// 保存支付宝流水信息end------------------------------------------
			Holder.alipay_order_trade_no = mAlipayOrdersShowBean.getTRADE_NO();
			Holder.alipay_order_txnAmt = mAlipayOrdersShowBean.getTXN_AMT();
			Holder.alipay_order_ORDSTATUS = mAlipayOrdersShowBean
					.getORDSTATUS();
			Holder.alipay_order_payAcNo = mAlipayOrdersShowBean.getPAYACNO();
			Holder.alipay_order_Amount = mAlipayOrdersShowBean.getAMOUNT();
			// The balance is compared against the reply's AMOUNT, not ORDAMT.
			queryBanlance(mAlipayOrdersShowBean.getAMOUNT());

		} else {
			AlertDialogTool.show(this, mAlipayOrdersShowBean.getRSPMSG());
		}
	}

	/**
	 * Looks up the user's balance with the stored mobile and device info, then picks a route. With
	 * result code "0000", a balance strictly greater than the order amount offers the pay-type
	 * dialog. An equal balance goes to the checkout counter, so 100.00 against 100.00 goes there.
	 * Any other code shows a short tip. A null result from onTaskFinish does nothing, and
	 * onTaskFailed falls back to the checkout counter.
	 */
	private void queryBanlance(final String orderAmount) {
		UserBalanceSearchRequest balanceRequest = new UserBalanceSearchRequest();
		balanceRequest.mobile = Holder.mobile;
		balanceRequest.imei = Convention.zxb_imei;
		balanceRequest.phone_info = Convention.zxb_phone_info;
		balanceRequest.gps = "gps";

		UserBalanceSearchTask balanceTask = new UserBalanceSearchTask();
		balanceTask.execute(new AsyncTaskHandler<Object, Void, UserBalanceSearchResult>() {

			@Override
			public void onTaskStart() {

			}

			@Override
			public void onTaskProgress(Void... value) {

			}

			@Override
			public void onTaskFinish(UserBalanceSearchResult result) {

				if (result != null && "0000".equals(result.getRsp_code())) {

					dismissProgressDialog();

					String banlance = result.getBalance();

					// 余额足够
					if (Utils.parseDouble(banlance) > Utils
							.parseDouble(orderAmount)) {
						choosePayType();
					} else {
						jumpToCheckCounter();

					}
				} else if (result != null) {
					// 操作失败
					Tips.tipShort(getApplicationContext(),
							result.getRsp_msg());
				}

			}

			@Override
			public void onTaskFailed(UserBalanceSearchResult result,
					Exception exception) {
				dismissProgressDialog();
				jumpToCheckCounter();
			}
		}, balanceRequest);
	}

	/**
	 * Wraps the order amount, order number, trade code and merchant number with the
	 * FUN_ALIPAYORDER function into an AccountBill. The bill is passed to CheckoutCounter under
	 * the "bill" extra.
	 */
	public void jumpToCheckCounter() {
		AccountBill bill = null;

		bill = new AccountBill(mAlipayOrdersShowBean.getORDAMT(),
				mAlipayOrdersShowBean.getPRDORDNO(),
				mAlipayOrdersShowBean.getRETTRANSCOD(),
				AccountBill.FUN_ALIPAYORDER,
				mAlipayOrdersShowBean.getMERNO());

		Intent mIntent = new Intent();

		mIntent.setClass(AlipayOrdersShow.this, CheckoutCounter.class);
		mIntent.putExtra("bill", bill);

		startActivity(mIntent);
	}

	/**
	 * The list dialog offers three callbacks. Swipe goes to the checkout counter, the Pboc
	 * callback does nothing, and account payment closes this dialog before opening the
	 * password-style pay dialog.
	 */
	protected void choosePayType() {
		final MyListAlertDialog dialog = new MyListAlertDialog(this,
				R.style.dialog);
		dialog.setListener(new MyListAlertDialog.Listener() {
			@Override
			public void onPayInSwip(View v) {
				jumpToCheckCounter();
			}

			@Override
			public void onPayInPboc(View v) {
			}

			@Override
			public void onPayInAccount(View v) {
				// 账户余额支付
				dialog.dismiss();

				showPayDialog();
			}
		});
		dialog.show();
	}

	/**
	 * Loads the pay dialog with the order amount, order number, trade code and merchant number. On
	 * commit it closes the dialog and opens the result screen with the payment response and order
	 * number.
	 */
	protected void showPayDialog() {
		final AccountPayDialog payDialog = new AccountPayDialog(this,
				R.style.dialog);
		payDialog.setBalance(mAlipayOrdersShowBean.getORDAMT());
		payDialog.setReq_id(mAlipayOrdersShowBean.getPRDORDNO());
		payDialog.setTansCode(mAlipayOrdersShowBean.getRETTRANSCOD());
		payDialog.setMerno(mAlipayOrdersShowBean.getMERNO());
		payDialog.setListener(new AccountPayDialog.Listener() {
			@Override
			public void onCommit(View v, AccountPaymentResponse payResult) {
				payDialog.dismiss();

				Intent intent = new Intent(AlipayOrdersShow.this,
						AlipayOrdersResult.class);

				intent.putExtra("acResult", payResult);

				intent.putExtra("orderNo", mAlipayOrdersShowBean.getPRDORDNO());
				startActivity(intent);
			}
		});
		// Ties the dialog to this activity.
		payDialog.setOwnerActivity(this);
		payDialog.show();

	}

}
