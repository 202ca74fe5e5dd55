/*
 * Shows the outcome of an IC card write: the "result" intent extra picks the success or failure
 * layout, InitLayout wires only the views that layout holds, and onClick routes taps to the next
 * screen. The success layout offers return, buy again or view details, while the failure layout
 * offers two views that both open IcCardBuxieAuto.
 */
package hkrt.icardpay.activity.home_life;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.views.TitleNormal;

public class IcCardWriteSuccess extends BaseActivity implements
		View.OnClickListener {
	private TextView ic_result_rewrite, ic_result_detil;
	private RelativeLayout ic_result_rewrite_bt;
	private Button iccard_result_continue, iccard_result_return;
	/**
	 * Read once in onCreate and false when the extra is absent, so a missing extra shows the
	 * failure screen.
	 */
	private boolean result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		result = getIntent().getBooleanExtra("result", false);
		setContentView(result ? R.layout.activity_iccard_write_success
				: R.layout.activity_iccard_write_fail);
		InitLayout();
	}

	private void InitLayout() {
		TitleNormal home_app_title = (TitleNormal) findViewById(R.id.home_app_title);

		home_app_title.InitLayout(mHandler);

		home_app_title.EmployLeftText("返回");
		home_app_title.EmployCenterText("IC购电");

		// Branches on the same flag as the layout choice, because the other layout's views are not
		// inflated and findViewById would return null for them.
		if (result) {
			ic_result_detil = (TextView) findViewById(R.id.ic_result_detail);
			iccard_result_continue = (Button) findViewById(R.id.iccard_result_continue);
			iccard_result_return = (Button) findViewById(R.id.iccard_result_return);
			iccard_result_return.setOnClickListener(this);
			iccard_result_continue.setOnClickListener(this);
			ic_result_detil.setOnClickListener(this);
		} else {
			ic_result_rewrite = (TextView) findViewById(R.id.ic_result_rewrite);
			ic_result_rewrite_bt = (RelativeLayout) findViewById(R.id.ic_result_rewrite_bt);
			ic_result_rewrite_bt.setOnClickListener(this);
			ic_result_rewrite.setOnClickListener(this);
		}
	}
	
	/**
	 * Passed to the title bar in InitLayout; message 0xa0 (160) returns home and any other code is
	 * ignored.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0xa0:
				backHome();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iccard_result_return:
			backHome();
			break;
		case R.id.iccard_result_continue:
			ActivitysManager.OnlyOneActivityNoAnim();
			Intent intent = new Intent(IcCardWriteSuccess.this,
					IcCardBuyElec.class);
			startActivity(intent);
			break;
		// Both failure-layout views, the text and the surrounding button area, open the same
		// rewrite screen.
		case R.id.ic_result_rewrite:
			Intent reWrites = new Intent(IcCardWriteSuccess.this,
					IcCardBuxieAuto.class);
			startActivity(reWrites);
			break;
		case R.id.ic_result_rewrite_bt:
			Intent reWrite = new Intent(IcCardWriteSuccess.this,
					IcCardBuxieAuto.class);
			startActivity(reWrite);
			break;
		case R.id.ic_result_detail:
			Intent detail = new Intent(IcCardWriteSuccess.this,
					IcCardDetial.class);
			startActivity(detail);
			break;
		}
	}
}
