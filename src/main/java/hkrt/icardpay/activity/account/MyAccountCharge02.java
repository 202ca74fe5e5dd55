/*
 * Places a charge order for the account and, on success, opens the checkout screen with a bill for
 * that order. initViews wires up the title bar and the next button, and a click on the button
 * calls next. next builds the order request from the device fields in Convention and runs
 * AccountChargeOrderTask. The task's callbacks show a progress dialog when it starts and dismiss
 * it when it finishes, while the handler given to the title bar ignores every message.
 */
package hkrt.icardpay.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.activity.account.task.AccountChargeOrderRequest;
import hkrt.icardpay.activity.account.task.AccountChargeOrderResponse;
import hkrt.icardpay.activity.account.task.AccountChargeOrderTask;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.swip.AccountBill;
import hkrt.icardpay.swip.CheckoutCounter;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.views.TitleNormal;

public class MyAccountCharge02 extends BaseActivity implements View.OnClickListener
{
	private LinearLayout devicePayLL;
	private LinearLayout queckPayLL;
	private TitleNormal titleNormal;
	private TextView phoneTV;
	private TextView amountTV;
	private Button nextBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount_charge_02);

		initViews();
	}

	private void initViews()
	{
		titleNormal = (TitleNormal) findViewById(R.id.activity_myacount_charge02_title);
		titleNormal.InitLayout(handler);
		titleNormal.EmployLeftText("返回");
		titleNormal.EmployCenterText("众信账户充值");

		phoneTV = (TextView) findViewById(R.id.activity_myacount_charge02_phone);
		amountTV = (TextView) findViewById(R.id.activity_myacount_charge01_amount);

		devicePayLL = (LinearLayout) findViewById(R.id.activity_myacount_charge02_zhongduan);
		queckPayLL = (LinearLayout) findViewById(R.id.activity_myacount_charge02_kuaijie);

		nextBtn = (Button) findViewById(R.id.activity_myacount_charge02_next);
		nextBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Only the next button is registered with this listener, so any other id falls through to
		// default.
		switch (v.getId())
		{
		case R.id.activity_myacount_charge02_next:
			next();
			break;
		default:
			break;
		}
	}

	private void next()
	{
		// The request carries the device identifier and phone info from Convention and the literal
		// "gps" as its location value. The amount is set separately on the next line.
		AccountChargeOrderRequest accountChargeOrderRequest = new AccountChargeOrderRequest(Convention.zxb_imei,
				Convention.zxb_phone_info, "gps");
		accountChargeOrderRequest.trx_amount = "12.0";

		AccountChargeOrderTask task = new AccountChargeOrderTask();
		task.execute(new AsyncTaskHandler<AccountChargeOrderRequest, Void, AccountChargeOrderResponse>()
		{

			@Override
			public void onTaskFailed(AccountChargeOrderResponse result, Exception exception)
			{

			}

			@Override
			public void onTaskFinish(AccountChargeOrderResponse result)
			{

				dismissProgressDialog();

				// Only rsp_code "0000" opens the checkout; any other code or a null result just
				// closes the dialog.
				if (result != null && "0000".equals(result.getRsp_code()))
				{
					// The bill carries the same amount "12.0" that was sent in the request, plus
					// the req_id returned by the order task, and is tagged with
					// AccountBill.FUN_CHARGE_PAY.
					AccountBill accountBill = new AccountBill("12.0", result.getReq_id(), null, AccountBill.FUN_CHARGE_PAY,
							null);

					// CheckoutCounter receives the bill as the "bill" extra, and this screen is
					// not finished, so it stays on the back stack.
					Intent i = new Intent(MyAccountCharge02.this, CheckoutCounter.class);
					i.putExtra("bill", accountBill);
					startActivity(i);
				}
			}

			@Override
			public void onTaskProgress(Void... value)
			{

			}

			@Override
			public void onTaskStart()
			{
				showProgressDialog("正在下单");
			}
		}, accountChargeOrderRequest);
	}

	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{

		}

	};
}
