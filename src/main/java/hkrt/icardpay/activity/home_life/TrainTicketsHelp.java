package hkrt.icardpay.activity.home_life;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.views.TitleNormal;

/**
 * 火车票 购票须知
 */
public class TrainTicketsHelp extends BaseActivity {

	/**
	 * Unlike the other pages, 160 here calls finishFinalOneActivity instead of backHome.
	 */
	private Handler handler = new Handler() {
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
		setContentView(R.layout.activity_train_ticket_help);
		TitleNormal title = (TitleNormal) findViewById(R.id.train_ticket_help_title);
		title.InitLayout(handler);
		title.EmployLeftText("返回");
		title.EmployCenterText("购票须知");
	}
}
