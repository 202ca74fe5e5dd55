package hkrt.icardpay.activity.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.views.TitleNormal;

/**
 * 刷卡帮助
 */
public class SwipHelp extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_swip_help);

		TitleNormal mNormal = (TitleNormal) findViewById(R.id.help_title);
		mNormal.InitLayout(mHandler);
		mNormal.EmployCenterText("刷卡帮助");
		mNormal.EmployLeftText("返回");
	}

	/**
	 * This is a field initialiser, so the handler already exists when onCreate hands it to the
	 * title bar. Message 160 closes this page.
	 */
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
