/*
 * Shows the result of a completed transfer and saves the recipient for the list in
 * MyAccountTransfer02. Both the OK button and the back key return home. All work happens in
 * onCreate, which reads the extras forwarded from MyAccountTransfer03 and sets
 * App_Init.banlanceHasChanged.
 */
package hkrt.icardpay.activity.account;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.MyAccountTransferBean;
import hkrt.icardpay.convention.App_Init;
import hkrt.icardpay.db.LSQLiteUtil;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MyAccountTransfer04 extends BaseActivity {

	/**
	 * Used in the success text when no userName extra is present.
	 */
	private String name_str = "某某";
	private String amount_str = "";
	private String mobile_str = "";
	/**
	 * Handed to the title bar, but it handles no messages.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App_Init.banlanceHasChanged = true;
		if (getIntent().getStringExtra("userName") != null) {
			name_str = getIntent().getStringExtra("userName");
		}
		if (getIntent().getStringExtra("recive_amt") != null) {
			amount_str = getIntent().getStringExtra("recive_amt");
		}
		if (getIntent().getStringExtra("mobile") != null) {
			mobile_str = getIntent().getStringExtra("mobile");
		}

		setContentView(R.layout.activity_myaccount_transfer_03);

		LSQLiteUtil liteUtil = new LSQLiteUtil(this);
		SQLiteDatabase database = liteUtil.open();
		List<MyAccountTransferBean> xList = new ArrayList<MyAccountTransferBean>();
		xList.add(new MyAccountTransferBean(name_str, mobile_str));
		// Stores the recipient's name and mobile under the userid kept in SharedPreferences, or
		// under an empty id when none is saved. MyAccountTransfer02 reads these entries back
		// through queryMyAccountTransfer.
		liteUtil.addMyAccountTransfer(database, xList, SharedPreferencesTool.getString(this, "userid", ""));
		try {
			database.close();
		} catch (Exception e) {

		}

		TitleNormal normal = (TitleNormal) findViewById(R.id.transfer_03__title);
		normal.InitLayout(handler);
		normal.EmployCenterText("账户间转帐");

		TextView transfer_03_name = (TextView) findViewById(R.id.transfer_03_name);
		transfer_03_name.setText("已成功为" + name_str + "转账：");

		TextView transfer_03__money = (TextView) findViewById(R.id.transfer_03__money);
		transfer_03__money.setText("\u00a5" + amount_str);

		TextView transfer_03_banlance = (TextView) findViewById(R.id.transfer_03_banlance);
		String able = SharedPreferencesTool.getString(this, "my_account_banlance_able", "");

		// The new balance is the stored available balance minus the transfer amount. For example,
		// able "100.5" and amount "20" give 80.5, which LUtils.formatMoney then formats.
		BigDecimal d1 = new BigDecimal(Utils.parseDouble(able));
		BigDecimal d2 = new BigDecimal(Utils.parseDouble(amount_str));
		transfer_03_banlance.setText("\u00a5" + LUtils.formatMoney(d1.subtract(d2).toString()));

		App_Init.banlanceHasChanged = true;
		
		findViewById(R.id.activity_myacount_charge03_ok).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				backHome();
			}
		});

	}

	@Override
	public void onBackPressed() {
		
		backHome(); 
	}
	
	
}
