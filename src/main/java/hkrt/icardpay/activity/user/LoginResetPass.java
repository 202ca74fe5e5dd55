/*
 * Lets a user reset the login password for the number in Holder.mobile, using an SMS verification
 * code. onCreate shows a hint with the number masked and starts a 60-second countdown. A
 * background SmsThread lowers the shared second counter once a second and posts message -1 to
 * mHandler, which updates the resend button on the main thread and re-enables it at zero. Resend
 * asks for a new code and restarts the countdown; commit validates the input, sends the
 * 3DES-encoded new password with the code, and on a "0000" reply stores userId and opens Home.
 */
package hkrt.icardpay.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.activity.Home;
import hkrt.icardpay.bean.BaseResponseEntity;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.UserMesCodeRequest;
import hkrt.icardpay.bean.UserMesCodeTask;
import hkrt.icardpay.bean.UserPwdResetRequest;
import hkrt.icardpay.bean.UserPwdResetTask;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.Des3Encryption;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

/**
 * <p>
 * Title: 重设登录密码
 * </p>
 * <p>
 * Description:重设登录密码
 * </p>
 */
public class LoginResetPass extends BaseActivity implements View.OnClickListener{
	
	private TitleNormal title;
	private EditText passET,identifyET;
	private CheckBox showPass;
	private TextView tipsTV;
	private Button resendBtn,commitBtn;
	
	/**
	 * Provider user id passed in by the caller as the "userId" extra; it is written to preferences
	 * only after a successful reset.
	 */
	private String userId;
	
	/** 重发验证码定时秒数 */
	private int second = 60;
	/** 重发验证码handle */
	public Handler mHandler = new Handler() {
		// Runs on the main thread, so the countdown from SmsThread reaches the button only through
		// here. The title bar is given this handler in initViews, and message 160 closes the
		// screen through ActivitysManager.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				resendBtn.setText(second + "秒后重发");
				// Example: when second drops from 1 to 0, the text briefly reads "0秒后重发". This
				// block then resets second to 60 and shows "重新发送", which leaves the counter full
				// for the next SmsThread.
				if (second == 0) {
					second = 60;
					resendBtn.setEnabled(true);
					resendBtn.setText("重新发送");
				}
				break;
			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;

			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cleared before the layout is set; the flag is inherited from BaseActivity.
		FLAG_BASEACTIVITY_JUDGE_LOGIN_TIMEOUT = false;
		setContentView(R.layout.activity_login_reset_pass);
		
		userId = getIntent().getStringExtra("userId");
		
		initViews();
		
		// Masks characters 3 to 6 of the number, so Holder.mobile needs at least 7 characters or
		// substring throws. With an 11-digit number the prefix is 7 characters and the masked
		// number is 11, so the blue span 7..18 covers exactly the masked number; other lengths
		// shift the highlight.
		String info = "我们给您的手机"+Holder.mobile.substring(0, 3)+"****"+ Holder.mobile.substring(7)+"发送了一条短信，请将其中的数字作为验证码填入下面的输入框中";
		SpannableString sp = new SpannableString(info);
		sp.setSpan(new ForegroundColorSpan(Color.BLUE), 7, 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tipsTV.setText(sp);
		
		// The countdown starts at once and resend stays disabled until mHandler re-enables it at
		// zero; no code request is sent from here.
		new Thread(new SmsThread()).start();
		resendBtn.setEnabled(false);
	}
	
	private void initViews() {
		title = (TitleNormal) findViewById(R.id.login_reset_pass_title);
		title.InitLayout(mHandler);
		title.EmployCenterText("重设登录密码");
		title.EmployLeftText("");
		
		passET = (EditText) findViewById(R.id.login_reset_pass_et);
		showPass = (CheckBox) findViewById(R.id.login_reset_pass_cb);
		showPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked shows the password in clear text; unchecked puts back the masked text
				// input type.
				if(isChecked) {
					passET.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}else {
					passET.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});
		tipsTV = (TextView) findViewById(R.id.login_reset_pass_tips);
		identifyET = (EditText) findViewById(R.id.login_reset_pass_identifying);
		resendBtn = (Button) findViewById(R.id.login_reset_pass_resend);
		commitBtn = (Button) findViewById(R.id.login_reset_pass_btn);
		
		resendBtn.setOnClickListener(this);
		commitBtn.setOnClickListener(this);
	}
	
	/**
	 * Requests a fresh LOGIN_PWD_RET code for Holder.mobile. Success is silent, a reply with any
	 * other code shows its message, and a failed task shows nothing.
	 */
	private void sendMesCode() {
		UserMesCodeRequest request = new UserMesCodeRequest();
		request.mobile = Holder.mobile;
		request.sms_type = "LOGIN_PWD_RET";
		
		UserMesCodeTask task = new UserMesCodeTask();
		task.execute(new AsyncTaskHandler<Object, Void, BaseResponseEntity>() {

			@Override
			public void onTaskStart() {
			}

			@Override
			public void onTaskProgress(Void... value) {
			}

			@Override
			public void onTaskFinish(BaseResponseEntity result) {
				if (result != null && "0000".equals(result.getRsp_code())) {
					// 发送成功时不提示
				} else if (result != null) {
					Tips.tipShort(LoginResetPass.this, result.getRsp_msg());
				}
			}

			@Override
			public void onTaskFailed(BaseResponseEntity result, Exception exception) {
			}
		}, new Object[] { request });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_reset_pass_resend:
			// Disables resend before starting another SmsThread; the last countdown has already
			// reset second to 60, so the new thread counts a full minute.
			resendBtn.setEnabled(false);
			sendMesCode();
			new Thread(new SmsThread()).start();
			break;
		case R.id.login_reset_pass_btn:
			resetPass();
			break;

		default:
			break;
		}
	}
	
	private void resetPass() {
		String pass = passET.getText().toString();
		String identify = identifyET.getText().toString();
		
		// Checks run in order and stop at the first failure: empty password, then format by
		// Utils.isRightPwd, then a code shorter than 6 characters. Codes longer than 6 pass.
		if (TextUtils.isEmpty(pass)) {
			Tips.tipShort(this, "登录密码不能为空");
		} else if (!Utils.isRightPwd(pass)) {
			Tips.tipShort(this, "密码由6-20位字母、数字或字母组合而成");
		} else if (TextUtils.isEmpty(identify)||identify.length()<6) {
			Tips.tipShort(this, "请输入6位验证码");
		}else{
			//重置密码
			UserPwdResetRequest request = new UserPwdResetRequest();
			request.mobile = Holder.mobile;
			request.pwd_type = "1";
			// The new password is 3DES-encoded with Convention.new_des_key before sending;
			// sms_type matches the one sendMesCode asks for.
			request.new_pwd = Des3Encryption.encode(Convention.new_des_key, pass);
			request.sms_verify_code = identify;
			request.idcard_no = "";
			request.sms_type = "LOGIN_PWD_RET";
			request.phone_info = Convention.zxb_phone_info;
			request.imei = Convention.zxb_imei;
			request.gps ="gps";
			
			UserPwdResetTask task = new UserPwdResetTask();
			task.execute(new AsyncTaskHandler<Object, Void, BaseResponseEntity>() {

				@Override
				public void onTaskStart() {
					showProgressDialog("正在加载数据");
				}

				@Override
				public void onTaskProgress(Void... value) {
				}

				@Override
				public void onTaskFinish(BaseResponseEntity result) {
					dismissProgressDialog();
					// On success the id from the intent is saved under "userid" and Home is
					// started; this activity is not finished here.
					if (result != null && "0000".equals(result.getRsp_code())) {
						SharedPreferencesTool.putString(LoginResetPass.this, "userid", userId);
						Intent intent = new Intent(LoginResetPass.this, Home.class);
						startActivity(intent);
					} else if (result != null) {
						Tips.tipShort(LoginResetPass.this, result.getRsp_msg());
					}
				}

				@Override
				public void onTaskFailed(BaseResponseEntity result, Exception exception) {
					dismissProgressDialog();
					Tips.tipShort(LoginResetPass.this, "网络异常 ");
				}
			}, new Object[] { request });
		}
	}

	private class SmsThread implements Runnable {

		@Override
		public void run() {
			// Each pass sleeps 1000 ms, lowers second and posts -1, so a count from 60 posts 60
			// messages. An interrupt is only logged and the loop goes on.
			while (second > 0) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				second--;
				mHandler.sendEmptyMessage(-1);
			}
		}

	}

}
