/*
 * Collects the withdrawal amount in the settlement flow. On creation it takes the request passed
 * in, or builds one from a bound-card extra. It also reads the available balance cached in shared
 * preferences. Pressing next checks the typed amount against that balance and fixed limits, stores
 * it on the request and hands the request to MyAccountSettle04.
 */
package hkrt.icardpay.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.activity.account.task.AccountSettleRequest;
import hkrt.icardpay.db.BindCardBean;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

/**
 * 这里输入提现金额
 * 
 */
public class MyAccountSettle03 extends BaseActivity implements View.OnClickListener {
	private TitleNormal title;
	private TextView ableTV;
	private EditText settleET;
	private Button nextBtn;
	private AccountSettleRequest request;// 提现请求，携带上一个界面传来的银行卡信息
	/**
	 * Upper limit for the amount, parsed once in onCreate. With nothing cached it is 0.00, so
	 * every entry fails either the balance check or the minimum check.
	 */
	private double able_banlance;

	/**
	 * Receives title-bar events after InitLayout; only code 160 is acted on, by calling
	 * ActivitysManager.finishFinalOneActivity.
	 */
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
		setContentView(R.layout.activity_myaccount_settle_03);
		if (getIntent().getSerializableExtra("AccountSettleRequest") != null) {
			request = (AccountSettleRequest) getIntent()
					.getSerializableExtra("AccountSettleRequest");
		}
		if (getIntent().getSerializableExtra("cardinfo") != null) {	//带有银行卡信息时，据此构造请求
			BindCardBean card = (BindCardBean) getIntent()
					.getSerializableExtra("cardinfo");
			// The card extra replaces any request read just above, so when both extras are present
			// the card data wins and the passed request is dropped.
			request = new AccountSettleRequest();
			request.card_name = card.getCard_name();
			request.bank_code = card.getCard_code();
			request.sub_branch = card.getSub_name();
			request.card_no = card.getCard_no();
			request.province = card.getProvince();
			request.city = card.getCity();
		}
		able_banlance = Double.valueOf(SharedPreferencesTool.getString(this,
				"my_account_banlance_able", "0.00"));
		initViews();
	}

	private void initViews() {
		title = (TitleNormal) findViewById(R.id.activity_myacount_settle03_title);
		title.InitLayout(handler);
		title.EmployCenterText("提现");
		title.EmployLeftText("返回");
		ableTV = (TextView) findViewById(R.id.activity_myacount_settle03_able);
		ableTV.setText("¥" + able_banlance);
		settleET = (EditText) findViewById(R.id.activity_myacount_settle03_settle);
		nextBtn = (Button) findViewById(R.id.activity_myacount_settle03_next);
		nextBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_myacount_settle03_next:
			String settle_ammount = settleET.getText().toString();
			if(TextUtils.isEmpty(settle_ammount)){
				AlertDialogTool.show(MyAccountSettle03.this, "请输入您的提现金额");
				return;
			}
			// The checks run in order and stop at the first failure. With a balance of 50, "60"
			// gets the balance message, "2" passes it but fails the minimum, and "3" passes all.
			// The 10000 cap can only trigger when the balance is above 10000.
			if(Utils.parseDouble(settle_ammount) > able_banlance){	//如果输入的余额大于用户可用余额
				AlertDialogTool.show(MyAccountSettle03.this, "提现金额不能大于您的可用金额");
				return;
			}
			// Exactly 2.00 is rejected because the rule is strictly greater than two.
			if(Utils.parseDouble(settle_ammount) <= 2.0){
				AlertDialogTool.show(MyAccountSettle03.this, "提现金额必须大于两元");
				return;
			}
			if(Utils.parseDouble(settle_ammount) > 10000.0){
				AlertDialogTool.show(MyAccountSettle03.this, "单笔提现金额最大为10000.00");
				return;
			}
			
			// The raw text is stored, not the parsed number, so the next screen parses and formats
			// it again.
			request.trx_amount = settle_ammount;

			Intent nextIntent = new Intent(this, MyAccountSettle04.class);
			nextIntent.putExtra("AccountSettleRequest", request);
			startActivity(nextIntent);
			break;

		default:
			break;
		}
	}

}
