/*
 * Shows the outcome after a successful withdrawal. On creation it sets
 * App_Init.banlanceHasChanged, then shows the cached available balance minus the amount from the
 * settle extra. The OK button, the title's back button and system back all call backHome. The
 * detail link opens MyAccountSettle06.
 */
package hkrt.icardpay.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.convention.App_Init;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.views.TitleNormal;

/**
 * 输入交易密码后，显示提现的结果
 * 
 */
public class MyAccountSettle05 extends BaseActivity implements View.OnClickListener {
	private TitleNormal title;
	private TextView balanceTV;
	private Button okBtn;
	private TextView detailTV;
	/**
	 * Default when no settle extra arrives, in which case the shown balance equals the cached one.
	 */
	private String settle_ammount = "0.00";

	private Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 160:	// 标题栏左侧按钮被点击
				backHome();
				break;

			default:
				break;
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App_Init.banlanceHasChanged = true;	//获取提现结果后，表示余额改变
		setContentView(R.layout.activity_myaccount_settle_05);
		if (getIntent().getStringExtra("settle") != null) {
			settle_ammount = getIntent().getStringExtra("settle");
		}
		initViews();
	}

	private void initViews() {
		title = (TitleNormal) findViewById(R.id.activity_myacount_settle05_title);
		title.InitLayout(handler);
		title.EmployCenterText("提现");
		title.EmployLeftText("返回");

		balanceTV = (TextView) findViewById(R.id.activity_myacount_settle05_money);
		// Only the displayed figure is computed; nothing is written back to shared preferences
		// here. A cached 150.00 and a settle of "100" show ¥50.00.
		double banlance = Double.parseDouble(SharedPreferencesTool.getString(this, "my_account_banlance_able", "0.00"))-Double.parseDouble(settle_ammount);
		balanceTV.setText("¥" + LUtils.formatMoney(banlance));//可用余额要减去这次提现的金额
		okBtn = (Button) findViewById(R.id.activity_myacount_settle05_ok);
		detailTV = (TextView) findViewById(R.id.activity_myacount_settle05_detail);
		okBtn.setOnClickListener(this);
		detailTV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_myacount_settle05_ok:
			backHome();	//到首页
			break;

		case R.id.activity_myacount_settle05_detail:	//到提现详情
			Intent nextIntent = new Intent(this, MyAccountSettle06.class);
			startActivity(nextIntent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		backHome();
	}

}
