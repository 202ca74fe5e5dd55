package hkrt.icardpay.activity.home_bank;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.views.TitleNormal;

/**
 * 银行卡转账的费率及到账时间
 */
public class BankCardTransferRate extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static help page whose text comes entirely from the layout.
		setContentView(R.layout.activity_bank_card_transfer_help);

		TitleNormal mNormal = (TitleNormal) findViewById(R.id.bank_transfer_topbar);
		mNormal.InitLayout(mHandler);
		mNormal.EmployCenterText("费率及到账时间");
		mNormal.EmployLeftText("返回");
	}

	/**
	 * The title bar gets this handler. Message 160 is the only one acted on: it calls
	 * ActivitysManager.finishFinalOneActivity().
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
