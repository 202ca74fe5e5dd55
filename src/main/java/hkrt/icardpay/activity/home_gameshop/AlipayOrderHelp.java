package hkrt.icardpay.activity.home_gameshop;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.views.TitleNormal;

/**
 * 支付宝订单支付帮助
 */
public class AlipayOrderHelp extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static help page with its content defined in the layout.
		setContentView(R.layout.activity_alipay_orders_help);

		TitleNormal mNormal = (TitleNormal) findViewById(R.id.alipay_order_topbar);
		mNormal.InitLayout(mHandler);
		mNormal.EmployCenterText("支付宝订单帮助");
		mNormal.EmployLeftText("返回");
	}

	/**
	 * Message 160 finishes this page through ActivitysManager; nothing else is handled.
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
