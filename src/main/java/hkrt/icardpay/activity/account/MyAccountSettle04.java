/*
 * Confirms a withdrawal with the trade password and submits it. It takes the request built on the
 * previous screen plus an optional bank name. It shows the card tail, the amount, a fixed ¥2.00
 * fee and the amount after that fee. On confirm it checks the password format, stores the
 * encrypted password on the request and runs AccountSettleTask. Response code "0000" moves on to
 * MyAccountSettle05 with the amount; any other non-null result shows the server's message.
 */
package hkrt.icardpay.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.activity.account.task.AccountSettleRequest;
import hkrt.icardpay.activity.account.task.AccountSettleResult;
import hkrt.icardpay.activity.account.task.AccountSettleTask;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.Des3Encryption;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

/**
 * 这里输入提现的交易密码确认
 * 
 */
public class MyAccountSettle04 extends BaseActivity implements View.OnClickListener {
	private TitleNormal title;
	private ImageView bankLogoIV;
	private TextView bankNameTV, cardNoAndNameTV;
	private TextView settleAmountTV, feeTV, daozhangTV;
	private EditText passET;
	private Button nextBtn;
	private AccountSettleRequest request;	//请求结算任务接口的请求体对象
	/**
	 * Shown as is in bankNameTV; stays null when the intent carries no bankName.
	 */
	private String bankName = null;

	private Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 160:	// 标题栏左侧按钮被点击
				ActivitysManager.finishFinalOneActivity();
				break;

			default:
				break;
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount_settle_04);
		if (getIntent().getSerializableExtra("AccountSettleRequest") != null) {
			request = (AccountSettleRequest) getIntent()
					.getSerializableExtra("AccountSettleRequest");
		}
		if (getIntent().getStringExtra("bankName") != null) {
			bankName = getIntent().getStringExtra("bankName");
		}
		initViews();
	}

	private void initViews() {
		title = (TitleNormal) findViewById(R.id.activity_myacount_settle04_title);
		title.InitLayout(handler);
		title.EmployCenterText("提现");
		title.EmployLeftText("返回");

		bankLogoIV = (ImageView) findViewById(R.id.activity_myacount_settle04_banklogo);
		bankNameTV = (TextView) findViewById(R.id.activity_myacount_settle04_bankname);
		cardNoAndNameTV = (TextView) findViewById(R.id.activity_myacount_settle04_cardno_name);
		
		// Logo lookup errors are caught and only printed, so a failing lookup does not stop the
		// remaining views from being filled.
		try {
			LUtils.setBankLogo(request.bank_code, bankLogoIV);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		bankNameTV.setText(bankName);
		// Only the last four characters of card_no are shown, then a space and card_name; a number
		// ending 1234 with name Li gives "1234 Li".
		cardNoAndNameTV.setText(request.card_no.substring(request.card_no
				.length() - 4) + " " + request.card_name);

		settleAmountTV = (TextView) findViewById(R.id.activity_myacount_settle04_amount);
		settleAmountTV.setText("¥"+LUtils.formatMoney(request.trx_amount));
		feeTV = (TextView) findViewById(R.id.activity_myacount_settle04_fee);
		// The fee is a fixed text and is not read from the request.
		feeTV.setText("¥2.00");
		daozhangTV = (TextView) findViewById(R.id.activity_myacount_settle04_daozhangjine);
		// The credited amount is the requested amount minus the fixed fee of 2, so "100" shows ¥98
		// as formatted by LUtils.formatMoney. The previous screen only lets through amounts above
		// 2, so the result stays positive for requests from that flow.
		daozhangTV.setText("¥"+LUtils.formatMoney(Double.parseDouble(request.trx_amount) - 2));
		
		passET = (EditText) findViewById(R.id.activity_myacount_settle04_pass);
		nextBtn = (Button) findViewById(R.id.activity_myacount_charge04_ok);
		nextBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_myacount_charge04_ok:
			String pass = passET.getText().toString();
			// Submission stops here with a short tip when Utils.isRightPwd rejects the text, so no
			// task starts.
			if (!Utils.isRightPwd(pass)) {
				Tips.tipShort(MyAccountSettle04.this, "密码必须为6-20位数字和字母组合");
				return;
			}

			/**
			 * 然后提交任务
			 */
			request.settle_pwd = Des3Encryption.encode(Convention.new_des_key, pass);
			AccountSettleTask settleTask = new AccountSettleTask();	//提现任务
			// Before this call the password is encoded with Convention.new_des_key, so only the
			// encoded form sits on the request. The same request object is passed as the task's
			// argument.
			settleTask.execute(new AsyncTaskHandler<Object, Void, AccountSettleResult>() {

				@Override
				public void onTaskFailed(AccountSettleResult result, Exception exception) {
					// Closes the dialog opened in onTaskStart, then shows the exception message
					// under a network-failure line.
					dismissProgressDialog();
					Tips.tipShort(MyAccountSettle04.this, "网络连接失败\n"+ exception.getMessage());
				}

				@Override
				public void onTaskFinish(AccountSettleResult result) {
					dismissProgressDialog();
					// Only rsp_code "0000" counts as success. A null result just closes the dialog
					// with no message.
					if (result != null && "0000".equals(result.getRsp_code())) {
						/**
						 * 然后进入下一步，带着金额提现到账
						 */
						Intent nextIntent = new Intent(MyAccountSettle04.this,	//到结算完成界面
								MyAccountSettle05.class);
						// The amount string goes on so the result screen can subtract it from the
						// cached balance.
						nextIntent.putExtra("settle", request.trx_amount);
						startActivity(nextIntent);
						overridePendingTransition(R.anim.activity_right_in,
								R.anim.activity_left_out);
					} else if (result != null) {
						Tips.tipShort(MyAccountSettle04.this,
								result.getRsp_msg());
					}
				}

				@Override
				public void onTaskProgress(Void... value) {
				}

				@Override
				public void onTaskStart() {
					// Opened before the request runs and closed in both the finish and failed
					// callbacks.
					MyAccountSettle04.this.showProgressDialog("正在提现");
				}
			}, request);
			break;

		default:
			break;
		}
	}

}
