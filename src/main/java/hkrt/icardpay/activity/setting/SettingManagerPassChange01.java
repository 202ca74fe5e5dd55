package hkrt.icardpay.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.BaseResponseEntity;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.UserMesCodeRequest;
import hkrt.icardpay.bean.UserMesCodeTask;
import hkrt.icardpay.bean.UserPwdEditRequest;
import hkrt.icardpay.bean.UserPwdeditTask;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.Des3Encryption;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.util.regex.Pattern;

/**
 * 设置-密码管理--登陆密码--支付密码的修改
 * 
 * @see1：修改登陆密码和修改支付密码的相同点：提交短信验证码以及密码保持到用户，所以可以用一个界面+一个接口实现
 * 
 * @see2：传递参数是否是修改登陆密码
 *        <p>
 * @see3：密码显示的选项
 *        <p>
 * @see4：重新获得验证码，需要重新走时
 * 
 * 
 */
public class SettingManagerPassChange01 extends BaseActivity implements View.OnClickListener {

	/**
	 * Defaults to the login password when the extra is missing. Any value other than "1" means the
	 * pay password.
	 */
	private String passType = "1";// 1-登录密码 2-支付密码
	private TitleNormal title;
	private EditText nowET;
	private EditText newET;
	private Button reSendBtn;
	private Button nextBtn;
	private EditText identifyCodeET;// 填写验证码输入框
	private TextView tipsTV;// 填写短信模板的那个TIPS描述性文字
	private CheckBox showPassCB;

	// <<<<<<<<<<<<<<<------------------------------------------------------短信明文截获
	private static final String ACTION_SMS_DELIVERY = "com.SmsService.delivery";
	private static final String ACTION_SMS_RECEIVER = "android.provider.Telephony.SMS_RECEIVED";
	private static final String ACTION_SMS_SEND = "com.SmsService.send";
	public static int MSG_SMS_RECEIVE = 10011;
	/**
	 * Listens for incoming SMS while registered so the verification code can be filled in
	 * automatically.
	 */
	public BroadcastReceiver borad = new BroadcastReceiver() {
		private String TAG = "SmsReceiver";

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_SMS_RECEIVER)) {
				Log.i(TAG, "SmsReceiver->onReceive");
				SmsMessage sms = null;
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					Object[] pdus = (Object[]) bundle.get("pdus");
					// Each PDU overwrites sms, so only the last part of the broadcast is passed
					// on.
					for (Object pdu : pdus) {
						sms = SmsMessage.createFromPdu((byte[]) pdu);
					}
				}
				// Hands the message to the main thread. sms is null when the broadcast had no
				// extras, and mHandler ignores null.
				mHandler.obtainMessage(MSG_SMS_RECEIVE, sms).sendToTarget();
			} else if (intent.getAction().equals(ACTION_SMS_SEND)) {

			} else if (intent.getAction().equals(ACTION_SMS_DELIVERY)) {

			}
		}
	};
	// ------------------------------------------------------短信明文截获>>>>>>>>>>>>>>>

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_pass_charge_01);
		initIntentData();
		initViews();
		// Masks the mobile as first 3 digits, four stars, then everything from index 7:
		// "13800001234" becomes "138****1234". Needs a mobile of at least 7 characters.
		String info = "我们给您的手机" + Holder.mobile.substring(0, 3) + "****" + Holder.mobile.substring(7) + "发送了一条短信,请将其中的数字作为验证码填入下面的输入框中";
		SpannableString sp = new SpannableString(info);
		// Highlights indices 7 to 18. The prefix is 7 characters and an 11-digit mobile gives
		// 3+4+4 = 11 masked characters, so the span ends at 18. Another length shifts the
		// highlight.
		sp.setSpan(new ForegroundColorSpan(0xFF60C3F5), 7, 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		reSendBtn.setEnabled(false);
		tipsTV.setText(sp);

		// -----------------开定时短信
		Thread mThread = new Thread(new SmsThread());
		mThread.start();
		reSendBtn.setEnabled(false);
		// -----------------开定时短信
	}

	private void initIntentData() {
		if (getIntent().getStringExtra("passType") != null) {
			passType = getIntent().getStringExtra("passType");
		}
	}

	private void initViews() {
		title = (TitleNormal) findViewById(R.id.setting_pass_charge_title);
		title.InitLayout(handler);
		title.EmployCenterText("修改" + (passType.equals("1") ? "登录" : "支付") + "密码");
		title.EmployLeftText("返回");

		nowET = (EditText) findViewById(R.id.setting_pass_charge_oldpass);
		newET = (EditText) findViewById(R.id.setting_pass_charge_newpass);
		showPassCB = (CheckBox) findViewById(R.id.setting_pass_charge_cb);
		tipsTV = (TextView) findViewById(R.id.setting_pass_charge02_tips);
		identifyCodeET = (EditText) findViewById(R.id.setting_pass_charge02_identifying);
		reSendBtn = (Button) findViewById(R.id.setting_pass_charge02_resend);
		reSendBtn.setOnClickListener(this);
		nextBtn = (Button) findViewById(R.id.setting_pass_charge_next);
		nextBtn.setOnClickListener(this);

		showPassCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked shows both passwords as plain text. Unchecked masks them again.
				if (isChecked) {
					nowET.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					newET.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					nowET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					newET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});

		// <<<<<<<<<<<<<<<-------------------------------------------短信明文截获注册广播接收 Add>>>>>>>>>>>>>>>
		regeditBroad(this);
		// --------------------------------------------短信明文截获注册广播接收 End>>>>>>>>>>>>>>>
	}

	/** 发送修改登录密码或者是支付密码的验证短信验证码 */
	private void sendMesCode(final String smsType) {
		UserMesCodeRequest request = new UserMesCodeRequest();
		request.mobile = Holder.mobile;
		request.sms_type = smsType;// 短信类型
		UserMesCodeTask task = new UserMesCodeTask();
		task.execute(new AsyncTaskHandler<Object, Void, BaseResponseEntity>() {

			@Override
			public void onTaskProgress(Void... value) {

			}

			@Override
			public void onTaskFinish(BaseResponseEntity result) {
				if (result != null && "0000".equals(result.getRsp_code())) {

				} else if (result != null) {
					Tips.tipShort(SettingManagerPassChange01.this, result.getRsp_msg());
				}

			}

			@Override
			public void onTaskFailed(BaseResponseEntity result, Exception exception) {
			}

			@Override
			public void onTaskStart() {
			}
		}, request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_pass_charge02_resend:
			// The resend button stays disabled until the new countdown reaches zero. second was
			// reset to 60 when the last countdown ended, so this one runs a full minute.
			reSendBtn.setEnabled(false);
			if (passType.equals("1")) {
				sendMesCode("LOGIN_PWD_MDY");// 发送登录修改密码的验证码
			} else {
				sendMesCode("PAY_PWD_MDY");// 发送支付密码的验证码
			}
			Thread mThread = new Thread(new SmsThread());
			mThread.start();
			break;
		case R.id.setting_pass_charge_next:
			if (passType.equals("1")) {// 修改登陆密码
				commit("1", "LOGIN_PWD_MDY");
			} else {// 修改支付密码
				commit("2", "PAY_PWD_MDY");
			}
			break;
		}
	}

	/**
	 * Validates both passwords first, then the code. Any failure shows a tip and sends nothing.
	 */
	private void commit(String pwd_type, String sms_type) {
		String nowPass = nowET.getText().toString();
		String identify = identifyCodeET.getText().toString();
		String newPass = newET.getText().toString();

		if(!Utils.isRightPwd(nowPass)||!Utils.isRightPwd(newPass)){
			Tips.tipShort(this, "密码必须为6-20位数字和字母组合");
			return;
		}
		
		// The code must be at least 6 characters and pass Utils.identifyIsRight.
		if(TextUtils.isEmpty(identify)||identify.length()<6||!Utils.identifyIsRight(identify)){
			Tips.tipShort(this, "请输入6位数字验证码");
			return;
		}
		
		
		UserPwdEditRequest request = new UserPwdEditRequest();
		request.mobile = Holder.mobile;
		request.pwd_type = pwd_type;
		// Both passwords are encoded with Des3Encryption under Convention.new_des_key before
		// sending. The SMS code goes as typed.
		request.new_pwd = Des3Encryption.encode(Convention.new_des_key, newPass);// 新密码
		request.old_pwd = Des3Encryption.encode(Convention.new_des_key, nowPass);// 旧密码
		request.sms_verify_code = identify;// 短信验证码
		request.sms_type = sms_type;//短信类型
		request.phone_info = Convention.zxb_phone_info;
		request.imei = Convention.zxb_imei;
		request.gps = "gps";// 现在还没加GPS
		UserPwdeditTask task = new UserPwdeditTask();
		task.execute(new AsyncTaskHandler<Object, Void, BaseResponseEntity>() {

			@Override
			public void onTaskProgress(Void... value) {

			}

			@Override
			public void onTaskFinish(BaseResponseEntity result) {
				dismissProgressDialog();
				if (result != null && "0000".equals(result.getRsp_code())) {
					Tips.tipShort(SettingManagerPassChange01.this, "密码修改成功~");
					// On success this screen closes and the password list shows again.
					ActivitysManager.finishFinalOneActivity();
				} else if (result != null) {
					Tips.tipShort(SettingManagerPassChange01.this, result.getRsp_msg());
				}

			}

			@Override
			public void onTaskFailed(BaseResponseEntity result, Exception exception) {
				dismissProgressDialog();
				Tips.tipShort(SettingManagerPassChange01.this, "网络异常");
			}

			@Override
			public void onTaskStart() {
				showProgressDialog("正在加载数据");
			}
		}, request);
	}

	/**
	 * HANDLE处理事件
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Tick posted by SmsThread. At 0 the counter is reset to 60 and resend is re-enabled,
			// so the next thread starts from a full minute.
			case -1:// 重发倒计时
				reSendBtn.setText(second + "秒后重发");
				if (second == 0) {
					second = 60;
					reSendBtn.setEnabled(true);
					reSendBtn.setText("重新发送");
				}
				break;
			case 0xa0:// 点击左上角返回
				ActivitysManager.finishFinalOneActivity();
				break;
			}
		};
	};
	/**
	 * Shared by SmsThread on a background thread and the handler on the main thread.
	 */
	private int second = 60;

	/**
	 * 定时器实现 --> 让"重发"按钮等着对吧。
	 * 
	 */
	private class SmsThread implements Runnable {
		@Override
		public void run() {
			while (second > 0) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Decrements after sleeping, so the first tick shows 59 one second after start.
				second--;
				handler.sendEmptyMessage(-1);
			}
		}
	}

	// <<<<<<<<<<<<<<<<<-------------------------------------------短信明文截获代码段 Add>>>>>>>>>>>>>>>>>>>>>
	@Override
	protected void onStop() {
		super.onStop();
		// The receiver is removed when the screen stops.
		destoryBroad();
	}

	/**
	 * 注册短信广播接收
	 * 
	 * @param context
	 */
	private void regeditBroad(Context context) {
		IntentFilter intentFilter = new IntentFilter(ACTION_SMS_RECEIVER);
		intentFilter.setPriority(1000);//优先级
		context.registerReceiver(borad, intentFilter);
	}

	/**
	 * 销毁广播接收者
	 * 
	 */
	private void destoryBroad() {
		// borad is nulled after unregistering, so this unregisters at most once.
		if (null != borad) {
			unregisterReceiver(borad);
			borad = null;
		}

	}

	/**
	 * 消息处理
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 10011 is MSG_SMS_RECEIVE, posted by borad.
			case 10011:// 当接收到短信的时候
				SmsMessage sms = (SmsMessage) msg.obj;
				System.out.println("截取到短信验证码");
				if (sms != null && sms.getMessageBody() != null) {
					// Only messages containing this signature text are used for auto-fill.
					if (sms.getMessageBody().contains("掌芯宝")) {
						// Removes every non-digit and joins the rest: "code 123456, valid 5 min"
						// becomes "1234565".
						String regEx="[^0-9]";
						Pattern p = Pattern.compile(regEx);
						String smsContent = p.matcher(sms.getMessageBody().toString()).replaceAll("").trim().toString();
						identifyCodeET.setText(smsContent);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	// -------------------------------------------短信明文截获代码段 Add>>>>>>>>>>>>>>>>>>>>>
}
