/*
 * Shows the purchase-failure result by reusing the write-success layout, swapping in a failure tip
 * and icon and hiding the tips block. The return button, the hardware back key and title-bar
 * message 160 all lead to backHome. The continue button calls
 * ActivitysManager.OnlyOneActivityNoAnim and then starts IcCardBuyElec again.
 */
package hkrt.icardpay.activity.home_life;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.views.TitleNormal;

/**
 * IC卡执行失败
 */
public class IcCardPayFail extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iccard_write_success);
		InitLayout();
	}

	/** 初始化失败页布局 */
	private void InitLayout() {
		TitleNormal home_app_title = (TitleNormal) findViewById(R.id.home_app_title);
		home_app_title.InitLayout(mHandler);
		home_app_title.EmployLeftText("返回");
		home_app_title.EmployCenterText("IC购电");
		((TextView) findViewById(R.id.iccard_result_tip)).setText("购电失败!");
		((ImageView) findViewById(R.id.imageView1))
				.setBackgroundResource(R.drawable.fail);
		((LinearLayout) findViewById(R.id.tips)).setVisibility(View.GONE);
		Button iccard_result_continue = (Button) findViewById(R.id.iccard_result_continue);
		Button iccard_result_return = (Button) findViewById(R.id.iccard_result_return);
		iccard_result_return.setOnClickListener(this);
		iccard_result_continue.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iccard_result_return:
			backHome();
			break;
		case R.id.iccard_result_continue:
			// This call runs before the new purchase screen is started, not after.
			ActivitysManager.OnlyOneActivityNoAnim();
			intent = new Intent(this, IcCardBuyElec.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backHome();
		}
		// Returns false for every key, so even after backHome runs the event is not reported as
		// handled.
		return false;
	}

	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160:
				backHome();
				break;
			}
		}

	};
}
