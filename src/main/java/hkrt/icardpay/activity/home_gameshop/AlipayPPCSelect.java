/*
 * Collects a phone number and a card face value, then hands them with the fee rate to
 * AlipayPPCCommit. The phone field is prefilled from the saved mobile number and can be filled
 * from a picked contact. Tapping the face-value row queries rates, and DisposeResult turns the
 * reply into a list dialog that sets the amount. nextStep validates the amount and phone before
 * starting the commit screen, and stores the phone in the static field that AlipayPPCResult later
 * displays. Network results and title-bar taps arrive through mHandler.
 */
package hkrt.icardpay.activity.home_gameshop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.network.AlipayPPCNetwork;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.utils.UnitDialogUtil;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.utils.WUtils;
import hkrt.icardpay.views.TitleNormal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 便民JF选择充值界面
 */
public class AlipayPPCSelect extends BaseActivity implements OnClickListener {
	
	private TextView alipayout_charge_number_money;
	private EditText alipayout_charge_number_num;
	private Button alipayout_charge_number_btn;
	/**
	 * Static so the result screen can read it; nextStep overwrites it on every tap of the confirm
	 * button, even when validation then fails.
	 */
	public static String phone;
	/**
	 * Face value picked in the list dialog; nextStep rereads it from the amount text view, so that
	 * text is what gets sent.
	 */
	private String money;
	private Dialog dialog;
	private UnitDialogUtil util_dialog;
	/**
	 * Face value picked through initDialog; it reaches the commit screen only through the amount
	 * text view.
	 */
	private String value;
	/**
	 * Face values from the latest rate reply; the list dialog's listener indexes this field at
	 * click time.
	 */
	private String[] items;
	/**
	 * FEE string from the rate reply; it stays null until a successful query and is passed to the
	 * commit screen as it is.
	 */
	private String rate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipay_charge_number);
		InitLayout();
		
		// Runs after InitLayout because the phone field is only looked up there.
		Utils.formatPhoneNumber(alipayout_charge_number_num);
	}
	
	private void InitLayout() {
		TitleNormal charge_number_app_title = (TitleNormal) findViewById(R.id.charge_number_app_title);
		charge_number_app_title.InitLayout(mHandler);
		charge_number_app_title.EmployCenterText("购买支付宝卡");
		charge_number_app_title.EmployLeftText("返回");
		charge_number_app_title.EmployRightText("");
		
		alipayout_charge_number_money = (TextView) findViewById(R.id.alipayout_charge_number_money);
		alipayout_charge_number_num = (EditText) findViewById(R.id.alipayout_charge_number_num);
		findViewById(R.id.choose_num).setOnClickListener(this);
		// Prefills the field with the saved "mobile" value passed through WUtils.formatString344,
		// or an empty string when none is saved.
		alipayout_charge_number_num.setText(WUtils.formatString344(SharedPreferencesTool.getString(AlipayPPCSelect.this, "mobile", "")));
		
		findViewById(R.id.ll_select).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reply comes back through mHandler's 192 case into DisposeResult.
				AlipayPPCNetwork.ppcQueryRateF10012(AlipayPPCSelect.this, mHandler, "正在查询,请稍候...");
			}
		});
		alipayout_charge_number_btn = (Button) findViewById(R.id.alipayout_charge_number_btn);
		alipayout_charge_number_btn.setOnClickListener(this);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 999 matches the contact picker started in onClick.
		case 999:
			if (resultCode == Activity.RESULT_OK) {
				Uri contactData = data.getData();
				Cursor c = managedQuery(contactData, null, null, null, null);
				if (c.moveToFirst()) {
					String hasPhone = c.getString(c.getColumnIndex("has_phone_number"));
					String contactId = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
					// The contact's has_phone_number column counts as true only when it equals
					// "1".
					hasPhone = hasPhone.equalsIgnoreCase("1") ? "true" : "false";
					if (Boolean.parseBoolean(hasPhone)) {

						Cursor phones = getContentResolver().query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);

						// Each of the contact's numbers is processed in turn, so the last valid
						// one stays in the field, and every number that is too short raises its
						// own alert.
						while (phones.moveToNext()) {
							String myPhone = phones
									.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							// Whitespace and "-" are stripped when the number has a space, a "-"
							// or the literal "&#160;".
							if (myPhone.contains("-") || myPhone.contains("&#160;") || myPhone.contains(" ")) {
								String phone1 = myPhone.replaceAll("\\s*", "");
								myPhone = phone1.replace("-", "");
							}
							// 取后11位，非纯数字则清空
							if (myPhone != null && myPhone.length() >= 11) {
								if (myPhone.length() > 11) {
									myPhone = myPhone.substring(myPhone.length() - 11, myPhone.length());
								}
								myPhone = myPhone.matches("\\d*") ? myPhone : "";
								alipayout_charge_number_num.setText(myPhone);
							} else {
								AlertDialogTool.show(AlipayPPCSelect.this, "选择的号码不符合11位纯数字手机号码，请重新选择！");
							}
						}
						phones.close();
					}
				}
			}
			break;

		default:
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 192: // 网络请求成功
				try {
					DisposeResult((String) msg.obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 193: // 网络连接失败，请检查网络！
				AlertDialogTool.show(AlipayPPCSelect.this, "网络连接失败，请检查网络！");
				break;
			case 194: // 网络数据解析异常,提示网络是否连接通畅
				AlertDialogTool.show(AlipayPPCSelect.this, "网络数据解析异常,请检查网络！");
				break;
			case 195: // 链接中断
				AlertDialogTool.show(AlipayPPCSelect.this, "链接中断！");
				break;
			case 160: // TitleBar左键被点击
				backHome();
				break;
			case 162:
                Intent intent = new Intent(AlipayPPCSelect.this, AlipayPPCHelp.class);
                startActivity(intent);
				break;
			}
		};
	};

	protected void DisposeResult(String obj) throws JSONException {
		JSONObject mJson = new JSONObject(obj);
		// Success needs RSPCD "00" and a non-empty RSP array; otherwise an alert shows, using
		// RSPMSG when it is present.
		if (mJson.has("RSPCD") && mJson.getString("RSPCD") != null && mJson.getString("RSPCD").equals("00")) {
			JSONArray RSP = mJson.getJSONArray("RSP");
			if(RSP.length() != 0){
				// 得到费率
				rate = mJson.getString("FEE");

				List<String> mList = new ArrayList<String>();
				// 取出各面值
				for (int i = 0; i < RSP.length(); i++) {
					// Example: an RSP of [{"MONEY":"100"},{"MONEY":"200"}] gives items
					// ["100","200"], and tapping the second entry shows "200" as the amount.
					mList.add(RSP.getJSONObject(i).getString("MONEY"));
				}
				items = mList.toArray(new String[RSP.length()]);
				AlertDialogTool.listAlertDialog(AlipayPPCSelect.this, "购买面值", items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						AlipayPPCSelect.this.money = items[item];
						alipayout_charge_number_money.setText(money);
					}
				});
			} else{
				AlertDialogTool.show(AlipayPPCSelect.this, "数据解析失败，请稍候再试");
			}
			
		} else {
			AlertDialogTool.show(AlipayPPCSelect.this, mJson.has("RSPMSG") ? mJson.getString("RSPMSG") : "数据解析失败，请稍候再试");
		}
	}
	
	private void nextStep() {
		this.phone = alipayout_charge_number_num.getText().toString().trim();
		// Removes the spaces added by the input formatting, so "139 1234 5678" becomes
		// "13912345678" before the length check.
		phone = phone.replaceAll(" ", "");
		this.money = alipayout_charge_number_money.getText().toString().trim();
		// Checks run in this order: empty amount, empty phone, then exactly 11 characters. Only
		// the first failing check is reported, and digits are not checked here.
		if (money.equals("")) {
			AlertDialogTool.show(this, "充值金额不能为空");
		} else if (phone.equals("")) {
			AlertDialogTool.show(this, "手机号码不能为空");
		} else if (phone.length() != 11) {
			AlertDialogTool.show(this, "请输入有效手机号");
		} else{
			Intent intent = new Intent(AlipayPPCSelect.this, AlipayPPCCommit.class);
			intent.putExtra("phone", phone);
			intent.putExtra("money", money);
			intent.putExtra("rate", rate);
			startActivity(intent);
		}
	}
	
	/**
	 * Alternative face-value picker built by UnitDialogUtil. The confirm button copies the entry
	 * at getCurChoose into the amount text view, and both buttons close the dialog.
	 */
	public void initDialog(final String[] items) {
		util_dialog = new UnitDialogUtil(this, items);
		dialog = util_dialog.getShengshiDialog(new OnClickListener() {
			@Override
			public void onClick(View v) {
				value = items[util_dialog.getCurChoose()];
				alipayout_charge_number_money.setText(value);
				dialog.dismiss();
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}, "请选择充值卡面额");
		dialog.show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_num:
			// Opens the system contact picker; the chosen contact comes back in onActivityResult
			// under request code 999.
			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, 999);
			break;

		case R.id.alipayout_charge_number_btn:
			nextStep();
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event goes home; returning false leaves the event reported as
		// unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backHome();
		}
		return false;
	}
}
