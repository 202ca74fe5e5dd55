/*
 * Shows the withdrawal detail layout under a titled bar. The handler given to the title bar
 * overrides nothing, so no title message is acted on here.
 */
package hkrt.icardpay.activity.account;

import android.os.Bundle;
import android.os.Handler;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.views.TitleNormal;

/**
 * 这里显示提现的详情
 * 
 */
public class MyAccountSettle06 extends BaseActivity {
	private TitleNormal title;

	private Handler handler = new Handler() {
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount_settle_06);
		initViews();
	}

	private void initViews() {
		title = (TitleNormal) findViewById(R.id.activity_myacount_settle06_title);
		title.InitLayout(handler);
		title.EmployCenterText("提现");
		title.EmployLeftText("返回");
	}
}
