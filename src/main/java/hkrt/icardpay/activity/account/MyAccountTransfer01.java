/*
 * Collects a transfer's recipient mobile, amount, note and optional notify mobile, and checks them
 * against the balance passed in. It then runs two server calls in sequence before opening the
 * confirmation screen. next() validates the form and starts AccountTransferCheckTask, and only a
 * "0000" response leads to CommitBill, which opens MyAccountTransfer03 on success. The contact
 * icon opens the system contact picker, and onActivityResult writes a cleaned number from the
 * chosen contact into the notify field.
 */
package hkrt.icardpay.activity.account;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.activity.account.task.AccountTransferCheckRequest;
import hkrt.icardpay.activity.account.task.AccountTransferCheckResponse;
import hkrt.icardpay.activity.account.task.AccountTransferCheckTask;
import hkrt.icardpay.activity.account.task.AccountTransferCommitRequest;
import hkrt.icardpay.activity.account.task.AccountTransferCommitResponse;
import hkrt.icardpay.activity.account.task.AccountTransferCommitTask;
import hkrt.icardpay.bean.MyAccountTransferBean;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

public class MyAccountTransfer01 extends BaseActivity implements
		View.OnClickListener {

	private TitleNormal title;
	private EditText accountET;
	private EditText transferMoneyET;
	private EditText markET;
	private ImageView contactIV;
	private EditText notifyET;
	private TextView maxTransferTV;
	private MyAccountTransferBean bean;
    private Button next;
	/**
	 * Shown as the maximum amount and used as the upper bound in next(). It keeps "-.--" when the
	 * launching intent has no available_balance extra.
	 */
	private String available_balance = "-.--";
	/**
	 * Ties the contact picker started in getContact to its result in onActivityResult.
	 */
	private static final int INTENT_RESULT_CONTENT_REQUESTCODE = 0xf001;
	/**
	 * Set by next() and read again in CommitBill and its callback, so they hold the values of the
	 * latest submit.
	 */
	private String recive_no,recive_amt,desc,notify_mobile;
	
	/**
	 * Handed to the title bar in initViews. A message with what 160 finishes the activity through
	 * ActivitysManager, and other codes are ignored.
	 */
	private Handler handler=new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160:
				    ActivitysManager.finishFinalOneActivity();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount_transfer_01);
		initIntentData();
		initViews();
	}

	/**
	 * A MyAccountTransferBean arrives when a saved recipient was tapped in MyAccountTransfer02,
	 * and its mobile prefills the account field.
	 */
	private void initIntentData() {
		if (getIntent().getStringExtra("available_balance")!=null) {
			available_balance = getIntent().getStringExtra("available_balance");
		}
		if (getIntent().getSerializableExtra("MyAccountTransferBean")!=null) {
			bean = (MyAccountTransferBean) getIntent().getSerializableExtra("MyAccountTransferBean");
		}
	}

	private void initViews() {

		title = (TitleNormal) findViewById(R.id.activity_myaccount_transfer_01_title);
		title.InitLayout(handler);
		title.EmployLeftText("返回");
		title.EmployCenterText("填写转账信息");

		accountET = (EditText) findViewById(R.id.activity_myaccount_transfer_01_account);
		maxTransferTV = (TextView) findViewById(R.id.activity_myaccount_transfer_01_able);
		transferMoneyET = (EditText) findViewById(R.id.activity_myaccount_transfer_01_money);
		markET = (EditText) findViewById(R.id.activity_myaccount_transfer_01_mark);
		notifyET = (EditText) findViewById(R.id.activity_myaccount_transfer_01_notify);
		contactIV = (ImageView) findViewById(R.id.activity_myaccount_transfer_01_contact);
		contactIV.setOnClickListener(this);
		if ( bean!=null ) {
			accountET.setText(bean.getAccount_mobile());
		}
		if (available_balance != null ) {
			maxTransferTV.setText("\u00a5"+available_balance);
		}
		next = (Button) findViewById(R.id.activity_myaccount_transfer_01_next);
		next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.activity_myaccount_transfer_01_contact:
			getContact();
			break;
		case R.id.activity_myaccount_transfer_01_next:
			Logger.e("提交了吗？");
			next();
			break;
		default:
			break;
		}
	}

	private void getContact() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(intent, INTENT_RESULT_CONTENT_REQUESTCODE);
	}

	/**
	 * Checks stop at the first failure: recipient mobile format, then an empty amount, then an
	 * amount above the balance. For example, with available_balance "100" an amount of "150" gives
	 * 150 > 100, so only the balance tip is shown. Input that passes starts the check request,
	 * which carries only the recipient mobile and device fields.
	 */
	private void next() {		
		recive_no = accountET.getText().toString().trim();
		recive_amt = transferMoneyET.getText().toString().trim();
		desc = markET.getText().toString().trim();
		notify_mobile =notifyET.getText().toString().trim();

		if (!Utils.isMobileRight(recive_no)) {
			Tips.tipShort(this, "请输入正确的手机号~");
		}else if (TextUtils.isEmpty(recive_amt)){
			Tips.tipShort(this, "转账金额不能为空");
		}else if (Utils.parseDouble(recive_amt)>Utils.parseDouble(available_balance)) {
			Tips.tipShort(this, "您的转账金额不能大于可用金额");
		}else {
			if (TextUtils.isEmpty(desc)) {
				desc ="";
			}
			if (TextUtils.isEmpty(notify_mobile)) {
				notify_mobile ="";
			}

			AccountTransferCheckTask check = new AccountTransferCheckTask();
			check.execute(new AsyncTaskHandler<AccountTransferCheckRequest, Void, AccountTransferCheckResponse>() {

				@Override
				public void onTaskStart() {
					showProgressDialog("正在提交..");
				}

				@Override
				public void onTaskProgress(Void... value) {
				}

				@Override
				public void onTaskFinish(AccountTransferCheckResponse result) {					
					// On "0000" the progress dialog stays open, because CommitBill continues the
					// same submit and dismisses it later. Any other outcome dismisses the dialog
					// and shows the server message, or a network tip when there is no response.
					if (result != null && result.getRsp_code().equals("0000")) {
						CommitBill(result.getUsername());
					}else {
						dismissProgressDialog();
						Tips.tipShort(MyAccountTransfer01.this, result!=null? result.getRsp_msg() : "网络不给力哦，请稍候再试~");
					}
				}

				@Override
				public void onTaskFailed(AccountTransferCheckResponse result,
						Exception exception) {
					dismissProgressDialog();
					Tips.tipShort(MyAccountTransfer01.this, result!=null? result.getRsp_msg() : "网络不给力哦，请稍候再试~");
				}
			}, new AccountTransferCheckRequest[] { new AccountTransferCheckRequest(recive_no, Convention.zxb_imei, Convention.zxb_phone_info, "gps") });
		}
	}

	/**
	 * Called only from the check callback, with the username the server returned. It sends the
	 * amount and note that next() stored.
	 */
	protected void CommitBill(final String userName) {
		AccountTransferCommitTask task = new AccountTransferCommitTask();
		task.execute(new AsyncTaskHandler<AccountTransferCommitRequest, Void, AccountTransferCommitResponse>() {

			@Override
			public void onTaskStart() {

			}

			@Override
			public void onTaskProgress(Void... value) {

			}

			@Override
			public void onTaskFinish(AccountTransferCommitResponse result) {
				dismissProgressDialog();
				// The commit's req_id is passed as "req_no" together with the form values, which
				// MyAccountTransfer03 shows and later uses to pay.
				if (result!=null && result.getRsp_code().equals("0000")) {
					Intent intent = new Intent(MyAccountTransfer01.this, MyAccountTransfer03.class);
					intent.putExtra("req_no", result.getReq_id());
					intent.putExtra("userName", userName);
					intent.putExtra("desc", desc);
					intent.putExtra("mobile", recive_no);
					intent.putExtra("recive_amt",recive_amt);
					intent.putExtra("notify_mobile",notify_mobile);
					startActivity(intent);
				}else {
					Tips.tipShort(MyAccountTransfer01.this, result!=null? result.getRsp_msg() : "网络不给力哦，请稍候再试~");
				}
			}

			@Override
			public void onTaskFailed(AccountTransferCommitResponse result, Exception exception) {
				dismissProgressDialog();
				Tips.tipShort(MyAccountTransfer01.this, result!=null? result.getRsp_msg() : "网络不给力哦，请稍候再试~");
			}
		}, new AccountTransferCommitRequest[]{new AccountTransferCommitRequest(recive_no, userName, recive_amt, desc, Convention.zxb_imei, Convention.zxb_phone_info, "gps")});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the contact picker is handled, so cancelling the picker leaves the
		// notify field unchanged.
		if (resultCode == RESULT_OK && requestCode == INTENT_RESULT_CONTENT_REQUESTCODE) {
			Uri uri = data.getData();
			Cursor c = managedQuery(uri, null, null, null, null);
			// HAS_PHONE_NUMBER is compared as the string "1", and the contact's phone rows are
			// then fetched by CONTACT_ID.
			if (c.moveToFirst()) {
				String hasNumber = c.getString(c
						.getColumnIndex(Phone.HAS_PHONE_NUMBER));
				if (hasNumber.equals("1")) {
					String id = c.getString(c.getColumnIndex(Contacts._ID));
					Cursor phones = getContentResolver().query(
							Phone.CONTENT_URI,
							null,
							Phone.CONTACT_ID + " = " + id, null, null);
					// Each phone row overwrites the notify field, so a contact with several
					// numbers ends with the last row's value.
					while (phones.moveToNext()) {
						String myphone = phones
								.getString(phones
										.getColumnIndex(Phone.NUMBER));
						// Whitespace and dashes are stripped when the number holds a space, a dash
						// or the literal text "&#160;".
						if (myphone.contains("-") || myphone.contains("&#160;") || myphone.contains(" ")) {
							myphone = myphone.replaceAll("\\s*", "");
							myphone = myphone.replace("-", "");
						}
						// Numbers of 11 or more characters keep their last 11, so "+8613800000000"
						// becomes "13800000000". A result with any non-digit is cleared, and
						// shorter numbers are written as they are.
						if (myphone != null && myphone.length() >= 11) {
							if (myphone.length()>11) {
								myphone = myphone.substring(myphone.length() - 11,
										myphone.length());
							}
							String mobile_check = "\\d*";//纯数字
							if (!myphone.matches(mobile_check)) {// 不符合
								myphone="";
							}
						}
						notifyET.setText(myphone);
					}
					phones.close();
				}
			}
		}
	}
}
