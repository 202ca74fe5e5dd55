package hkrt.icardpay.activity.home_life;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.views.TitleNormal;

/**
 * 网络购电 选择缴费城市和缴费单位
 */
public class NetworkPowerPurchaseAndUnitOfTheCity extends BaseActivity implements
		View.OnClickListener {

	private TitleNormal electricity_step1_title;
	private TextView electricity_step1_pay_city, electricity_step1_pay_company;

	/**
	 * Each picker offers a single entry. The dialog's which index is used directly on the same
	 * array.
	 */
	final String[] city = new String[] { "北京" };
	final String[] company = new String[] { "北京市电力公司" };

	/**
	 * 160 is the only message handled here. It leaves this flow for the home page.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160:
				backHome();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_electricity_step1);
		InitLayout();
	}

	private void InitLayout() {
		electricity_step1_title = (TitleNormal) findViewById(R.id.electricity_step1_title);
		electricity_step1_title.InitLayout(mHandler);
		electricity_step1_title.EmployLeftText("返回");
		electricity_step1_title.EmployCenterText("电费");

		electricity_step1_pay_city = (TextView) findViewById(R.id.electricity_step1_pay_city);
		electricity_step1_pay_company = (TextView) findViewById(R.id.electricity_step1_pay_company);
		// Both the row and its drop-down arrow open the same city picker. The same pairing is used
		// for the company picker below.
		findViewById(R.id.ll_electricity_step1_pay_city_xiala).setOnClickListener(this);
		findViewById(R.id.electricity_step1_pay_city_xiala).setOnClickListener(this);
		findViewById(R.id.ll_electricity_step1_pay_company_xiala).setOnClickListener(this);
		findViewById(R.id.electricity_step1_pay_company_xiala).setOnClickListener(this);
		findViewById(R.id.electricity_step1__next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_electricity_step1_pay_city_xiala:
		case R.id.electricity_step1_pay_city_xiala:
			AlertDialogTool.listAlertDialog(this, "请选择缴费城市", city,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							electricity_step1_pay_city.setText(city[which]);
						}
					});
			break;
		case R.id.ll_electricity_step1_pay_company_xiala:
		case R.id.electricity_step1_pay_company_xiala:
			AlertDialogTool.listAlertDialog(this, "请选择缴费单位", company,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							electricity_step1_pay_company.setText(company[which]);
						}
					});
			break;
		case R.id.electricity_step1__next:
			// Both fields start empty until something is picked. The next step is blocked until
			// both have been chosen.
			if (electricity_step1_pay_city.getText().toString().equals("")
					|| electricity_step1_pay_company.getText().toString().equals("")) {
				AlertDialogTool.show(this, "所选信息不能为空");
			} else {
				Intent mIntent = new Intent(this,
						NetworkPowerPurchaseInformation.class);
				startActivity(mIntent);
				overridePendingTransition(R.anim.activity_right_in,
						R.anim.activity_left_out);
			}
			break;
		}
	}

	/**
	 * 在此页点击后退按钮，直接返回home功能页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press goes home, so a held key does not repeat backHome. Returning
		// false leaves the event reported as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backHome();
		}
		return false;
	}
}
