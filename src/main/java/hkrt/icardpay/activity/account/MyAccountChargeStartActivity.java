/*
 * Takes a top-up amount for the account and places a charge order on the server through
 * AccountChargeOrderTask. When the order succeeds, it saves the order locally as an unpaid record
 * and opens CheckoutCounter with an AccountBill to pay it. A tap on the next button drives the
 * whole path: check the text, build the request, run the task, then save and hand off in the
 * callback. The title bar gets the handler field, which finishes the last tracked activity on
 * message 160.
 */
package hkrt.icardpay.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.activity.account.task.AccountChargeOrderRequest;
import hkrt.icardpay.activity.account.task.AccountChargeOrderResponse;
import hkrt.icardpay.activity.account.task.AccountChargeOrderTask;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.model.record.ZXChargeTradeRecord;
import hkrt.icardpay.swip.AccountBill;
import hkrt.icardpay.swip.CheckoutCounter;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

/**
 * 
 * 文件描述 :众信充值
 */
public class MyAccountChargeStartActivity extends BaseActivity implements
		View.OnClickListener {

	private TitleNormal title;
	private EditText amount;
	private Button next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount_charge_01);

		initViews();
	}

	private void initViews() {
		title = (TitleNormal) findViewById(R.id.activity_myacount_charge01_title);
		// The handler passed here is the field declared at the end of the class; field
		// initializers run at construction, so it is already set when onCreate runs.
		title.InitLayout(handler);
		title.EmployLeftText("返回");
		title.EmployCenterText("众信账户充值");

		amount = (EditText) findViewById(R.id.activity_myacount_charge01_amount);
		next = (Button) findViewById(R.id.activity_myacount_charge01_next);
		next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_myacount_charge01_next:
			next();
			break;
		}
	}

	/**
	 * 充值下单
	 */
	private void next() {

		// Only empty text is rejected here, and the text is parsed only after this check passes.
		if (amount.getText().toString() != null
				&& !amount.getText().toString().equals("")) {

			final Double chargeMoney = Utils.parseDouble(amount.getText()
					.toString());

			// The cap is inclusive: 100000 passes, while 100000.01 shows the alert and places no
			// order.
			if (chargeMoney > 100000) {
				AlertDialogTool.show(MyAccountChargeStartActivity.this,
						"充值金额不能大于100000元");
				return;
			}

			AccountChargeOrderRequest request = new AccountChargeOrderRequest(
					Convention.zxb_imei, Convention.zxb_phone_info, "gps");
			// The request carries the amount exactly as typed, while the saved record below uses
			// the parsed value formatted by LUtils.formatMoney.
			request.trx_amount = amount.getText().toString();

			AccountChargeOrderTask task = new AccountChargeOrderTask();
			task.execute(
					new AsyncTaskHandler<AccountChargeOrderRequest, Void, AccountChargeOrderResponse>() {

						@Override
						public void onTaskStart() {
							showProgressDialog("正在下单");
						}

						@Override
						public void onTaskProgress(Void... values) {

						}

						@Override
						public void onTaskFinish(AccountChargeOrderResponse result) {
							dismissProgressDialog();

							if (result != null) {
								// Only rsp_code "0000" saves the record and opens the checkout;
								// any other code shows the server's rsp_msg.
								if ("0000".equals(result.getRsp_code())) {

									//保存订单
									ZXChargeTradeRecord tradeRecord = new ZXChargeTradeRecord();
									tradeRecord.setOrderTime(Utils.getFormatDate2());
									tradeRecord.setOrderName("众信账户充值");
									tradeRecord.setOrderNo(result.getReq_id());
									tradeRecord.setOrderState("未支付");
									tradeRecord.setOrderBalance(LUtils.formatMoney(chargeMoney));
									tradeRecord.setAccount(Holder.mobile);
									TradeRecordDBDao dao = new TradeRecordDBDao(MyAccountChargeStartActivity.this);
									// The record is stored as a JSON string keyed by the server's
									// req_id, with state 未支付, before the payment screen opens, so
									// it exists whatever happens on that screen.
									dao.add(tradeRecord.getOrderNo(), JSON.toJSONString(tradeRecord));

									//支付
									AccountBill bill = new AccountBill(amount.getText().toString(), result.getReq_id(), null, AccountBill.FUN_CHARGE_PAY,null);

									Intent intent = new Intent(MyAccountChargeStartActivity.this, CheckoutCounter.class);
									intent.putExtra("bill", bill);
									startActivity(intent);
								} else {
									AlertDialogTool.show(MyAccountChargeStartActivity.this, result.getRsp_msg());
								}
							} else {
								// A null result is routed to onTaskFailed so it shows the same
								// network failure alert; the progress dialog was already dismissed
								// above.
								onTaskFailed(result, new Exception());
							}
						}

						@Override
						public void onTaskFailed(AccountChargeOrderResponse result,
								Exception exception) {
							AlertDialogTool.show(MyAccountChargeStartActivity.this, "网络链接失败");
						}
					}, request);
		} else {
			AlertDialogTool.show(MyAccountChargeStartActivity.this, "请输入金额");
		}
	}

	/**
	 * Message 160 calls ActivitysManager.finishFinalOneActivity; every other code is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;

			default:
				break;
			}
		};
	};
}
