package hkrt.icardpay.activity.home_life;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.views.TitleNormal;

/**
 * IC卡购电 购电说明（正文为布局中的 elec_description 文字）
 */
public class ElecDescription extends BaseActivity {

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iccard_description);
		TitleNormal title = (TitleNormal) findViewById(R.id.alipay_charge_topbar);
		title.InitLayout(mHandler);
		title.EmployLeftText("返回");
		title.EmployCenterText("购电说明");
	}
}
