/*
 * Order confirmation screen for a phone recharge. It shows the number, face value, price, carrier
 * type and province received as intent extras. Confirming places the order with
 * TelChargeOrderTask, then queries the user's balance to decide between offering a pay-type choice
 * and going straight to the checkout. Account payment runs in AccountPayDialog and ends on
 * TelephoneChargeResult. orderResult must be set by a successful order before jumpToCheckCounter
 * or showPayDialog run.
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
import hkrt.icardpay.activity.home_life.task.TelChargeOrderRequest;
import hkrt.icardpay.activity.home_life.task.TelChargeOrderResponse;
import hkrt.icardpay.activity.home_life.task.TelChargeOrderTask;
import hkrt.icardpay.bean.AccountPaymentResponse;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.TelephoneChargeTradeBean;
import hkrt.icardpay.bean.UserBalanceSearchRequest;
import hkrt.icardpay.bean.UserBalanceSearchResult;
import hkrt.icardpay.bean.UserBalanceSearchTask;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.swip.AccountBill;
import hkrt.icardpay.swip.CheckoutCounter;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.AccountPayDialog;
import hkrt.icardpay.views.MyListAlertDialog;
import hkrt.icardpay.views.TitleNormal;

/**
 * 话费充值--订单确认
 */
public class TelephoneChargeMoneyNew extends BaseActivity implements View.OnClickListener {

	private Button alipayout_tel_creditpayment;
	private TextView tel_confirm_num;
	private TextView tel_confirm_money;
	private TextView tel_confirm_totlemoney;
	private TextView tel_confirm_address;
	private TextView tel_confirm_type;
	/**
	 * Static fields are filled in onCreate from the extras, so they are shared by every instance;
	 * a null intent leaves the earlier values in place.
	 */
	public static String mobile_num;
	public static String oper_id;
	public static String prov_name;
	public static String oper_type;
	public static String prod_id;
	public static String price;
	public static String moneyStr;
	/**
	 * Set only when the order succeeds; jumpToCheckCounter and showPayDialog read its request id,
	 * transaction code and merchant id.
	 */
	private TelChargeOrderResponse orderResult;

	/**
	 * Only code 160 is handled, finishing the top activity through ActivitysManager.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160:
				ActivitysManager.finishFinalOneActivity();
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_telephone_charge_money_new);
		Intent intent = getIntent();
		if (intent != null) {
			mobile_num = intent.getStringExtra("mobile_num");
			oper_id = intent.getStringExtra("oper_id");
			prov_name = intent.getStringExtra("prov_name");
			oper_type = intent.getStringExtra("oper_type");
			prod_id = intent.getStringExtra("prod_id");
			price = intent.getStringExtra("price");
			moneyStr = intent.getStringExtra("moneyStr");
		}

		InitLayout();
	}

	private void InitLayout() {
		TitleNormal login_title = (TitleNormal) this.findViewById(R.id.tradequery_title);
		login_title.InitLayout(mHandler);
		login_title.EmployCenterText("确认消息");
		login_title.EmployLeftText("返回");
		tel_confirm_num = (TextView) findViewById(R.id.tel_confirm_num);
		tel_confirm_num.setText(mobile_num);
		tel_confirm_money = (TextView) findViewById(R.id.tel_confirm_money);
		tel_confirm_money.setText(moneyStr);
		tel_confirm_totlemoney = (TextView) findViewById(R.id.tel_confirm_totlemoney);
		tel_confirm_totlemoney.setText(price);
		tel_confirm_type = (TextView) findViewById(R.id.tel_confirm_type);
		tel_confirm_type.setText(oper_type);
		tel_confirm_address = (TextView) findViewById(R.id.tel_confirm_address);
		tel_confirm_address.setText(prov_name);
		alipayout_tel_creditpayment = (Button) findViewById(R.id.alipayout_tel_creditpament);
		alipayout_tel_creditpayment.setOnClickListener(this);
	}

	private void nextStep() {
		TelChargeOrderRequest request = new TelChargeOrderRequest(Convention.zxb_imei, Convention.zxb_phone_info, "gps");
		request.mobile = Holder.mobile;
		// Spaces from the displayed number are removed, so "138 0000 0000" is sent as
		// "13800000000".
		request.mobile_num = mobile_num.replaceAll(" ", "");
		request.prod_id = prod_id;

		// Sends the order request; every later step runs from that task's callbacks.
		searchAddress(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alipayout_tel_creditpament:
			nextStep();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a progress dialog on start. On "0000" it keeps the dialog open for the balance query,
	 * which dismisses it. On any other result it dismisses the dialog and shows the server
	 * message, if there is one.
	 */
	public void searchAddress(TelChargeOrderRequest request) {

		TelChargeOrderTask task = new TelChargeOrderTask();
		task.execute(new AsyncTaskHandler<TelChargeOrderRequest, Void, TelChargeOrderResponse>() {

			@Override
			public void onTaskFailed(TelChargeOrderResponse result, Exception exception) {
				dismissProgressDialog();
				Tips.tipShort(TelephoneChargeMoneyNew.this, "网络异常");
			}

			@Override
			public void onTaskFinish(TelChargeOrderResponse result) {
				if (result != null && "0000".equals(result.getRsp_code())) {
					orderResult = result;

					queryBanlance(price);
					
					// The trade is saved as unpaid under the order's request id, with the price
					// and the carrier code derived from the returned mobile.
					TelephoneChargeTradeBean bean = new TelephoneChargeTradeBean(result.getReq_id(), Utils.getFormatDate2(), "手机充值", price, "未支付", result.getMobile(), Utils.getMobileType((result.getMobile().trim())));
					TradeRecordDBDao dao = new TradeRecordDBDao(TelephoneChargeMoneyNew.this);
					dao.add(bean.getOrderNo(), JSON.toJSONString(bean));
				} else {
					dismissProgressDialog();
					if (result != null) {
						Tips.tipShort(TelephoneChargeMoneyNew.this, result.getRsp_msg());
					}
				}
			}

			@Override
			public void onTaskProgress(Void... value) {
			}

			@Override
			public void onTaskStart() {
				showProgressDialog("正在查询");
			}
		}, request);

	}

	private String banlance;

	/**
	 * The balance must be strictly greater than the order amount to offer a pay-type choice: a
	 * balance of "60.00" against "50.00" opens the choice, while "50.00" against "50.00" goes to
	 * the checkout.
	 */
	private void queryBanlance(String orderAmount) {

		UserBalanceSearchRequest request = new UserBalanceSearchRequest();
		request.mobile = Holder.mobile;
		request.imei = Convention.zxb_imei;
		request.phone_info = Convention.zxb_phone_info;
		request.gps = "gps";
		UserBalanceSearchTask task = new UserBalanceSearchTask();
		task.execute(new AsyncTaskHandler<Object, Void, UserBalanceSearchResult>() {

			// A failed balance query still goes to the checkout, so the order can be paid there.
			@Override
			public void onTaskFailed(UserBalanceSearchResult result, Exception exception) {
				dismissProgressDialog();
				jumpToCheckCounter();
			}

			@Override
			public void onTaskFinish(UserBalanceSearchResult result) {
				if (result != null && "0000".equals(result.getRsp_code())) {
					dismissProgressDialog();
					banlance = result.getBalance();
					if (Utils.parseDouble(banlance) > Utils.parseDouble(orderAmount)) {

						choosePayType();
					} else {
						jumpToCheckCounter();
					}
				} else {
					dismissProgressDialog();
					if (result != null) {
						Tips.tipShort(getApplicationContext(), result.getRsp_msg());
					}
				}

			}

			@Override
			public void onTaskProgress(Void... value) {
			}

			@Override
			public void onTaskStart() {
			}
		}, request);

	}

	/**
	 * Builds the bill from the displayed price and the order's ids and passes the mobile and
	 * carrier code as extras; orderResult must be non-null here.
	 */
	public void jumpToCheckCounter() {

		AccountBill bill = new AccountBill(price, orderResult.getReq_id(), orderResult.getTrans_code(), AccountBill.FUN_MOBILECHARGE, orderResult.getMer_id());
		Intent mIntent = new Intent();
		mIntent.setClass(this, CheckoutCounter.class);
		mIntent.putExtra("bill", bill);
		mIntent.putExtra("phone", orderResult.getMobile());
		mIntent.putExtra("ISPTYPE", Utils.getMobileType(orderResult.getMobile().trim()));
		startActivity(mIntent);
	}

	/**
	 * Swipe payment goes to the checkout; account payment closes this dialog and opens the account
	 * payment dialog.
	 */
	protected void choosePayType() {

		final MyListAlertDialog dialog = new MyListAlertDialog(this, R.style.dialog);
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

				dialog.dismiss();
				showPayDialog();
			}
		});
		dialog.show();

	}

	/**
	 * The dialog gets the order's request id, merchant id and transaction code. After a commit it
	 * closes and opens the result screen with the payment response and the order number.
	 */
	protected void showPayDialog() {

		final AccountPayDialog payDialog = new AccountPayDialog(this, R.style.dialog);
		payDialog.setReq_id(orderResult.getReq_id());
		payDialog.setMerno(orderResult.getMer_id());
		payDialog.setTansCode(orderResult.getTrans_code());
		payDialog.setBalance(price);
		payDialog.setListener(new AccountPayDialog.Listener() {

			@Override
			public void onCommit(View v, AccountPaymentResponse payResult) {
				payDialog.dismiss();

				Intent intent = new Intent(TelephoneChargeMoneyNew.this, TelephoneChargeResult.class);
				intent.putExtra("acResult", payResult);
				intent.putExtra("orderNo", orderResult.getReq_id());
				startActivity(intent);
			}
		});
		payDialog.setOwnerActivity(this);
		payDialog.show();
	}

}
