/*
 * Shows the outcome of rewriting an IC electricity card and chooses the success or failure layout
 * from the boolean "result" extra. InitLayout looks up only the buttons that exist in the chosen
 * layout and routes them all to onClick. onClick retries the rewrite, calls customer service,
 * starts another purchase or returns home. The title bar's back message, the hardware back key and
 * the return button all end in backHome.
 */
package hkrt.icardpay.activity.home_life;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.views.TitleNormal;

public class IcCardReWriteResult extends BaseActivity implements
		View.OnClickListener {
	private Button iccard_result_continue, iccard_result_return,
			iccard_result_retry;
	private RelativeLayout connect_to_service;
	/**
	 * False when the extra is missing, so an intent without "result" shows the failure screen.
	 */
	private boolean result;

	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160:// 返回按钮
				backHome();
				break;
			case 193:// 连接服务失败
				AlertDialogTool.show(IcCardReWriteResult.this,
						"网络连接失败,请检查网络");
				break;
			case 194:// 数据解析异常
				AlertDialogTool.show(IcCardReWriteResult.this,
						"网络数据解析异常,请检查网络！");
				break;
			case 195:
				AlertDialogTool.show(IcCardReWriteResult.this, "链接中断！");
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//注册topActivity
		IcCardBuyElec.topActivity = this;
		result = getIntent().getBooleanExtra("result", false);
		setContentView(result ? R.layout.activity_iccard_result
				: R.layout.activity_iccard_fail);
		InitLayout();
	}
	private void InitLayout() {
		TitleNormal home_app_title = (TitleNormal) findViewById(R.id.etc_fail_title);
		home_app_title.InitLayout(mHandler);
		home_app_title.EmployLeftText("返回");
		home_app_title.EmployCenterText("IC购电");
		// Views are looked up per layout: the success layout gives continue and return, and the
		// failure layout gives retry, return and the service row. The ids of the other layout are
		// not looked up here.
		if (result) { // 成功
			iccard_result_continue = (Button) findViewById(R.id.iccard_result_continue);
			iccard_result_return = (Button) findViewById(R.id.iccard_result_return);
			iccard_result_return.setOnClickListener(this);
			iccard_result_continue.setOnClickListener(this);
		} else {
			iccard_result_retry = (Button) findViewById(R.id.iccard_result_retry);
			iccard_result_return = (Button) findViewById(R.id.iccard_result_return);
			connect_to_service=(RelativeLayout)findViewById(R.id.connect_to_service);
			connect_to_service.setOnClickListener(this);
			// 注册点击事件
			iccard_result_return.setOnClickListener(this);
			iccard_result_retry.setOnClickListener(this);
		}

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iccard_result_retry:// 重新补写
			Intent retry = new Intent(IcCardReWriteResult.this,
					IcCardBuxieAuto.class);
			startActivity(retry);
			break;
		case R.id.iccard_result_return: // 返回
			backHome();
			break;
		case R.id.connect_to_service:// 联系客服
			// ACTION_CALL starts the call directly instead of opening the dialer; Android allows
			// it only when the app holds the call-phone permission.
			Intent mIntentP = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ "4000-000-0000"));// 服务电话号码
			startActivity(mIntentP);
			break;
		case R.id.iccard_result_continue: // 继续购电
			// ActivitysManager adjusts the activity stack first, and only then is a new
			// IcCardBuyElec started.
			ActivitysManager.OnlyOneActivityNoAnim();
			Intent intent = new Intent(IcCardReWriteResult.this,
					IcCardBuyElec.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press calls backHome, so auto-repeat events are
		// ignored; returning false reports the event as not consumed by this override.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backHome();
		}
		return false;
	}
}
