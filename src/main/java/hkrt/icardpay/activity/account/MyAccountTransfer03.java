/*
 * Shows the recipient mobile, name, note and amount passed from MyAccountTransfer01, and sends the
 * payment once a password is entered. initIntentData copies the extras into fields and initViews
 * displays them. next() sends AccountTransferPaymentRequest with the req_no from the commit step,
 * the password and the notify mobile. A "0000" response opens MyAccountTransfer04 with the same
 * extras, while other responses and failures dismiss the dialog and show a tip.
 */
package hkrt.icardpay.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.activity.account.task.AccountTransferPaymentRequest;
import hkrt.icardpay.activity.account.task.AccountTransferPaymentTask;
import hkrt.icardpay.bean.BaseResponseEntity;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

public class MyAccountTransfer03 extends BaseActivity implements View.OnClickListener {

	private TitleNormal normal;

	private TextView mobile;
	private TextView name;
	private TextView mark;
	private TextView amount;
	private EditText pass;
	private Button conferm;
	private String mobile_str;
	private String name_str;
	private String mark_str;
	private String amount_str;
	private String req_no;
	private String pass_str;
	private String notify_mobile;
    /**
     * Handed to the title bar. A message with what 160 finishes the activity through
     * ActivitysManager.
     */
    private Handler handler =new Handler() {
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
		setContentView(R.layout.activity_myaccount_transfer_05);
		initIntentData();
		initViews();
	}
	
	/**
	 * Each field stays null when its extra is missing. The keys match those put by CommitBill in
	 * MyAccountTransfer01.
	 */
	private void initIntentData() {
		if (getIntent().getStringExtra("mobile") != null) {
			mobile_str = getIntent().getStringExtra("mobile");
		}
		if (getIntent().getStringExtra("userName") != null) {
			name_str =  getIntent().getStringExtra("userName");
		}
		if (getIntent().getStringExtra("desc") != null) {
			mark_str =  getIntent().getStringExtra("desc");
		}
		if ( getIntent().getStringExtra("recive_amt") != null) {
			amount_str =  getIntent().getStringExtra("recive_amt");
		}
		if (getIntent().getStringExtra("req_no") != null) {
			req_no = getIntent().getStringExtra("req_no");
		}
		if (getIntent().getStringExtra("notify_mobile") != null ) {
			notify_mobile = getIntent().getStringExtra("notify_mobile");
		}
	}
	
	private void initViews() {
		normal = (TitleNormal) findViewById(R.id.activity_myacount_transfer05_title);
		normal.InitLayout(handler);
		normal.EmployCenterText("确认信息");
		normal.EmployLeftText("返回");
		mobile = (TextView) findViewById(R.id.activity_myacount_transfer_mobile);
		name  = (TextView) findViewById(R.id.activity_myacount_transfer05_name);
		mark = (TextView) findViewById(R.id.activity_myacount_transfer_mark);
		amount = (TextView) findViewById(R.id.activity_myacount_transfer05_amount);
		pass = (EditText) findViewById(R.id.activity_myacount_transfer05_pass);
		conferm = (Button) findViewById(R.id.activity_myacount_transfer05_ok);
		conferm.setOnClickListener(this);
		
		mobile.setText(mobile_str);
		name.setText(name_str);
		mark.setText(mark_str);
		// The amount is formatted by LUtils.formatMoney and prefixed with the yuan sign.
		amount.setText("\u00a5"+LUtils.formatMoney(amount_str));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_myacount_transfer05_ok:
			next();
			break;
		default:
			break;
		}
	}
	/**
	 * The password is read untrimmed and must pass Utils.isRightPwd and have at least 6
	 * characters. Otherwise only a tip asking for 6 to 20 letters and digits is shown, and nothing
	 * is sent.
	 */
	private void next() {
		 pass_str 	= pass.getText().toString();
		 if (Utils.isRightPwd(pass_str) && pass_str.length()>=6) {
			AccountTransferPaymentTask pay = new AccountTransferPaymentTask();
			
			// req_no is the req_id returned by the commit request in MyAccountTransfer01, which
			// links this payment to that step.
			AccountTransferPaymentRequest request = new AccountTransferPaymentRequest(req_no, pass_str, notify_mobile, Convention.zxb_imei, Convention.zxb_phone_info, "gps");
			Logger.e("request: "+request);
			
			pay.execute(new AsyncTaskHandler<AccountTransferPaymentRequest, Void, BaseResponseEntity>() {

				@Override
				public void onTaskStart() {
					showProgressDialog("正在提交..");
				}

				@Override
				public void onTaskProgress(Void... value) {
				}

				@Override
				public void onTaskFinish(BaseResponseEntity result) {
					// The incoming extras, including userName, recive_amt and mobile, are
					// forwarded so MyAccountTransfer04 can show the result and save the recipient.
					if (result!=null && result.getRsp_code().equals("0000")) {
						Intent intent = new Intent(MyAccountTransfer03.this, MyAccountTransfer04.class);
						intent.putExtras(getIntent());
						startActivity(intent);
					}else {
						dismissProgressDialog();
						Tips.tipShort(MyAccountTransfer03.this, result!=null? result.getRsp_msg() : "网络不给力哦，请稍候再试~");
					}
				}

				@Override
				public void onTaskFailed(BaseResponseEntity result, Exception exception) {
					// A failed task that still has a response shows the server message. Without a
					// response a network tip is shown.
					dismissProgressDialog();
					Tips.tipShort(MyAccountTransfer03.this, result!=null? result.getRsp_msg() : "网络不给力哦，请稍候再试~");
				}
			}, new AccountTransferPaymentRequest[]{request});
		} else {
			Tips.tipShort(MyAccountTransfer03.this,"密码必须为6-20位数字和字母组合");
		}
	}
}
