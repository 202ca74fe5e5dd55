package hkrt.icardpay.activity.home_gameshop;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.views.TitleNormal;

/**
 * 交享卡使用帮助（如何下单）
 */
public class JxtuanGiftCardHelp extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jxt_help);

		TitleNormal mNormal = (TitleNormal) findViewById(R.id.jxk_help_title);
		mNormal.InitLayout(mHandler);
		mNormal.EmployCenterText("交享卡帮助");
		mNormal.EmployLeftText("返回");
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;
			}
		};
	};
}
