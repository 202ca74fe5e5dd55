/*
 * A form that either creates a saved train passenger or edits the one passed in the TrainPassenger
 * extra; the mode depends only on whether that extra is present. Certificate type and ticket type
 * are picked from list dialogs and stored as short codes, with paired arrays mapping each code to
 * its label. Saving checks type 1 numbers with CardIdCheck, then the name and an empty number,
 * writes through LSQLiteUtil, and on success returns RESULT_OK and closes. initIntentDatas must
 * run before initViews because the views are prefilled from the passenger.
 */
package hkrt.icardpay.activity.home_life;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.TrainPassenger;
import hkrt.icardpay.db.LSQLiteUtil;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.CardIdCheck;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

public class TrainTicketsPassengerAdd extends BaseActivity implements
		View.OnClickListener {

	private TitleNormal title;
	private EditText nameET;
	private LinearLayout certificateTypeLL;
	private EditText certificateNo;
	private LinearLayout ticketTypeLL;
	private TrainPassenger passenger;
	private TextView certificateTV, ticketTV;

	/**
	 * Type codes saved with the passenger; both default to 1, the first code in each code array.
	 */
	private String certificateType = "1";
	private String ticketType = "1";

	/**
	 * Certificate number read from the form when save is pressed; addPassenger uses this field.
	 */
	String certificateId;
	/**
	 * Parallel arrays: the label at position i belongs to the code at the same i, so C at position
	 * 2 pairs with the third label; the dialogs and getIndex depend on both arrays having the same
	 * length and order.
	 */
	private String certificateTypes[] = { "二代身份证", "一代身份证", "港澳通行证", "台湾通行证", "护照" };
	private String certificateTypesIndex[] = { "1", "2", "C", "G", "B" };
	/**
	 * Same pairing for ticket types; the codes are 1, 2 and 4, with no 3.
	 */
	private String ticketTypes[] = { "成人票", "儿童票", "残军票" };
	private String ticketTypesIndex[] = { "1", "2", "4" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_ticket_passenger_add);
		initIntentDatas();
		initViews();
	}


	private void initViews() {
		title = (TitleNormal) findViewById(R.id.train_ticket_passenger_add_title);
		title.InitLayout(handler);
		title.EmployLeftText("返回");
		title.EmployCenterText("乘客信息");
		nameET = (EditText) findViewById(R.id.passenger_add_name);
		certificateTypeLL = (LinearLayout) findViewById(R.id.passenger_add_zhengjian);
		certificateNo = (EditText) findViewById(R.id.passenger_add_id);
		ticketTypeLL = (LinearLayout) findViewById(R.id.passenger_add_type);

		certificateTypeLL.setOnClickListener(this);
		ticketTypeLL.setOnClickListener(this);
		findViewById(R.id.passenger_add_btn).setOnClickListener(this);

		certificateTV = (TextView) findViewById(R.id.zhengjian_tv);
		ticketTV = (TextView) findViewById(R.id.chepiao_tv);

		// Edit mode fills in the type codes as well as the fields, so saving without opening the
		// dialogs keeps the stored types.
		if (passenger != null) {
			nameET.setText(passenger.getName());
			certificateNo.setText(passenger.getCertificateNo());
			certificateType = passenger.getCertificateType();
			// Shows the label for the stored code; a code missing from the array shows an empty
			// string.
			certificateTV.setText(getIndex(certificateTypes,
					certificateTypesIndex, passenger.getCertificateType()));
			ticketTV.setText(getIndex(ticketTypes, ticketTypesIndex,
					passenger.getTicketType()));
			ticketType = passenger.getTicketType();
		}
	}

	private void initIntentDatas() {
		if (getIntent().getSerializableExtra("TrainPassenger") != null) {
			passenger = (TrainPassenger) getIntent().getSerializableExtra(
					"TrainPassenger");
			Logger.e("我不为null");
		} else {
			Logger.e("我为null");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.passenger_add_zhengjian:
			Tips.tipShort(TrainTicketsPassengerAdd.this, "选择证件类型");
			AlertDialogTool.listAlertDialog(this, "请选择证件类型",
					certificateTypes, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which is the row index in the label array, and the same index picks
							// the code.
							certificateType = certificateTypesIndex[which];
							certificateTV.setText(certificateTypes[which]);
						}
					});
			break;
		case R.id.passenger_add_type:
			Tips.tipShort(TrainTicketsPassengerAdd.this, "选择车票类型");
			AlertDialogTool.listAlertDialog(this, "请选择车票类型",
					ticketTypes, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							ticketType = ticketTypesIndex[which];
							ticketTV.setText(ticketTypes[which]);
						}
					});
			break;
		case R.id.passenger_add_btn:
			certificateId = certificateNo.getText().toString();
			// Only type 1 numbers are checked with CardIdCheck; other types pass here, and an
			// empty number is caught later in addPassenger or editPassenger.
			if (certificateType.equalsIgnoreCase("1")
					&& !CardIdCheck.isCardIdRight(certificateId)) {
				Tips.tipShort(this, "请输入正确的身份证号");
			} else {
				// A null passenger means add mode.
				if (passenger == null) {
					addPassenger();
				} else {
					editPassenger();
				}
			}
			break;
		}
	}

	/**
	 * Checks the name, then that the number is not empty, then inserts. When addTrainPassenger
	 * returns false, the user is told the passenger already exists and the form stays open.
	 */
	private void addPassenger() {
		String name = nameET.getText().toString();
		if (!Utils.nameIsRight(name)) {
			AlertDialogTool.show(this, "请填写正确的姓名");
		} else {
			if (TextUtils.isEmpty(certificateId)) {
				AlertDialogTool.show(this, "请填写证件号码");
			} else {
				LSQLiteUtil liteUtil = new LSQLiteUtil(this);
				SQLiteDatabase database = liteUtil.open();
				TrainPassenger passenger = new TrainPassenger();
				passenger.setCertificateNo(certificateId);
				passenger.setName(name);
				passenger.setCertificateType(certificateType);
				passenger.setTicketType(ticketType);
				boolean addSuccess = liteUtil.addTrainPassenger(database, passenger);
				if (addSuccess) {
					// Reads the stored row back by number and type, so the caller gets the
					// passenger as the database holds it; this local variable shadows the field.
					passenger = liteUtil.queryTrainPassenger(database,
							certificateId, certificateType);
					Tips.tipShort(this, "添加成功");

					Intent sendIntent = getIntent();
					sendIntent.putExtra("TrainPassenger", passenger);
					setResult(RESULT_OK, sendIntent);
					ActivitysManager.finishFinalOneActivity();

				} else {
					Tips.tipShort(this, "乘客已存在");
				}
				// Closes the database on both the success and the failure branch, after the
				// read-back.
				database.close();
			}
		}
	}

	/**
	 * Reads the number again into a local, copies all four values onto the passed passenger and
	 * updates it. The result is the launching intent unchanged; on RESULT_OK the list screen
	 * reloads from the database.
	 */
	private void editPassenger() {
		String name = nameET.getText().toString();
		if (!Utils.nameIsRight(name)) {
			AlertDialogTool.show(this, "请填写正确的姓名");
		} else {
			String certificateId = certificateNo.getText().toString();
			if (TextUtils.isEmpty(certificateId)) {
				AlertDialogTool.show(this, "请填写证件号码");
			} else {
				LSQLiteUtil liteUtil = new LSQLiteUtil(this);
				SQLiteDatabase database = liteUtil.open();
				this.passenger.setCertificateNo(certificateId);
				this.passenger.setName(name);
				this.passenger.setCertificateType(certificateType);
				this.passenger.setTicketType(ticketType);
				liteUtil.updateTrainPassengerInfo(database, this.passenger);
				database.close();
				Tips.tipShort(this, "修改成功");

				setResult(RESULT_OK, getIntent());
				ActivitysManager.finishFinalOneActivity();
			}
		}
	}

	/**
	 * Linear search of the code array that returns the label at the first match, or an empty
	 * string if there is none; for ticket code 4 it checks 1, 2, then 4 and returns the third
	 * label.
	 */
	private String getIndex(String[] stringArray,
			String[] stringArrayIndex, String data) {
		String index = "";
		for (int i = 0; i < stringArrayIndex.length; i++) {
			if (stringArrayIndex[i].equals(data)) {
				index = stringArray[i];
				break;
			}
		}
		return index;
	}

	/**
	 * Title bar handler: what 160 closes the form without saving.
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
	
}
