/*
 * Collects a city and a payment company for a phone-bill payment, then hands the company on to
 * MobilePhoneInformation. The city comes from a one-item list dialog and the company from a list
 * built on Convention.CONN_COMPANY. Picking a company also records its name and index, which
 * onClick forwards only once both labels are non-empty. Message 0xa0 from the title handler and
 * the back key both return home.
 */
package hkrt.icardpay.activity.home_life;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.views.TitleNormal;

public class MobilePhoneCitiesAndUnit extends BaseActivity implements
		View.OnClickListener {

	TitleNormal mobile_city_and_units_title;

	ImageButton mobile_phone_city, mobile_phone_unit;
	TextView mobile_phone_city_text, mobile_phone_company_text;
	Button mobile_phone_city_nex;

	/**
	 * Written only by companyDialog, together with number, so both stay null until a company is
	 * picked.
	 */
	String intentcompany;
	String number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_phone_cities_unit);

		InitLayout();
	}

	private void InitLayout() {
		mobile_city_and_units_title = (TitleNormal) findViewById(R.id.mobile_city_and_units_title);

		mobile_city_and_units_title.InitLayout(mHandler);

		mobile_city_and_units_title.EmployLeftText("返回");
		mobile_city_and_units_title.EmployCenterText("通讯费");

		mobile_phone_city = (ImageButton) findViewById(R.id.mobile_phone_city);
		mobile_phone_unit = (ImageButton) findViewById(R.id.mobile_phone_unit);

		mobile_phone_city.setOnClickListener(this);
		mobile_phone_unit.setOnClickListener(this);

		mobile_phone_city_text = (TextView) findViewById(R.id.mobile_phone_city_text);

		mobile_phone_company_text = (TextView) findViewById(R.id.mobile_phone_company_text);

		mobile_phone_city_nex = (Button) findViewById(R.id.mobile_phone_city_next);

		mobile_phone_city_nex.setOnClickListener(this);
	}

	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0xa0:
				backHome();
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.mobile_phone_city:
			cityDialog();
			break;
		case R.id.mobile_phone_unit:
			companyDialog();// 点击显示dialog
			break;
		case R.id.mobile_phone_city_next:
			// In this class the company label is written only by companyDialog, which sets
			// intentcompany and number at the same moment, so a non-empty label means both extras
			// carry the current pick. An empty label shows an alert and keeps the user on this
			// screen.
			if (mobile_phone_city_text.getText().toString().equals("")
					|| mobile_phone_company_text.getText().toString()
							.equals("")) {
				AlertDialogTool.show(this, "所选信息不能为空");
			} else {
				Intent mIntent = new Intent(MobilePhoneCitiesAndUnit.this,
						MobilePhoneInformation.class);
				mIntent.putExtra("intentcompany", intentcompany);
				mIntent.putExtra("number", number);
				startActivity(mIntent);
				overridePendingTransition(R.anim.activity_right_in,
						R.anim.activity_left_out);
			}

			break;
		}
	}

	

	/**
	 * 城市选择listDialog
	 * */
	final String[] city = new String[] { "北京" };

	/**
	 * Lists the entries of city, which holds one entry; the choice only updates the city label and
	 * is not put into the intent sent by onClick.
	 */
	private void cityDialog() {
		AlertDialog.Builder citydialog = new AlertDialog.Builder(this)
				.setItems(city, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mobile_phone_city_text.setText(city[which]);
					}
				});
		citydialog.show();
	}

	/**
	 * 单位选择listdialog
	 * */
	public void companyDialog() {
		AlertDialogTool.listAlertDialog(this, "请选择缴费单位", Convention.CONN_COMPANY,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mobile_phone_company_text.setText(Convention.CONN_COMPANY[which]);
						intentcompany = Convention.CONN_COMPANY[which];
						// which is the zero-based position in Convention.CONN_COMPANY, so picking
						// the third entry gives "2", sent on as the "number" extra.
						number = which + "";
					}
				});
	}

	/**
	 * 在此页点击后退按钮，直接返回home功能页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts on the first press only, since held-key repeats have a repeat count above zero.
		// Returning false reports the event as not handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			backHome();
		}
		return false;
	}
}
