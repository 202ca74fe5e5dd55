/*
 * Shows the account's available, unavailable and total balance, each prefixed with the yuan sign,
 * using string extras from the launching intent. onCreate sets the layout, copies the extras into
 * fields, then builds the views. The extras must be read before initView because the text views
 * are filled from those fields. The title bar sends its events to the handler, where message 160
 * leaves through backHome.
 */
package hkrt.icardpay.activity.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.views.TitleNormal;

public class MyAccountBanlanceActivity extends BaseActivity
{
	private TitleNormal title;

	private TextView ableBanlance;
	private TextView disableBanlance;
	private TextView totalBanlance;

	private String unavailable_balance;
	private String banlance;
	private String available_balance;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_myaccount_banlance);

		initIntentdate();

		initView();
	}

	private void initIntentdate()
	{
		// Each extra is copied only when it is present, so a missing one leaves its field null and
		// its label then reads "¥null".
		if (getIntent().getStringExtra("unavailable_balance") != null)
			unavailable_balance = getIntent().getStringExtra("unavailable_balance");

		if (getIntent().getStringExtra("banlance") != null)
			banlance = getIntent().getStringExtra("banlance");

		if (getIntent().getStringExtra("available_balance") != null)
			available_balance = getIntent().getStringExtra("available_balance");
	}

	private void initView()
	{
		title = (TitleNormal) findViewById(R.id.activity_myacount_title);
		title.InitLayout(handler);
		title.EmployLeftText("返回");
		title.EmployCenterText("账户余额");

		ableBanlance = (TextView) findViewById(R.id.activity_myacount_keyong);
		disableBanlance = (TextView) findViewById(R.id.activity_myacount_bukeyong);
		totalBanlance = (TextView) findViewById(R.id.activity_myacount_zong);

		ableBanlance.setText("¥" + available_balance);
		disableBanlance.setText("¥" + unavailable_balance);
		totalBanlance.setText("¥" + banlance);

	}

	private Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// title bar left button
			case 160:
				backHome();
				break;

			default:
				break;
			}
		}

	};
}
