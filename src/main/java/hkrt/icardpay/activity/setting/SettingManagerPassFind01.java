/*
 * Runs the payment-password reset screen: the user enters an ID card number, a new password and an
 * SMS verification code. A 60-second countdown in `second` is started on creation and again after
 * each resend; `SmsThread` decrements it on a background thread, and `handler` updates the resend
 * button on each tick. An SMS receiver registered in `initViews` sends incoming messages to
 * `mHandler`, which fills the code field from messages containing a fixed keyword. `commit`
 * validates the input and sends a reset request with the password 3DES-encoded.
 */
package hkrt.icardpay.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import hkrt.icardpay.bean.UserPwdResetRequest;
import hkrt.icardpay.bean.UserPwdResetTask;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.CardIdCheck;
import hkrt.icardpay.utils.Des3Encryption;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.util.regex.Pattern;

/**
 * 找回支付密码第一步
 */
public class SettingManagerPassFind01 extends BaseActivity implements
		View.OnClickListener {

	private EditText idET, newPassET, identifyCodeET;
	private CheckBox showPassCB;
	private TextView tipsTV;
	private Button nextBtn, reSendBtn;
	private TitleNormal title;
	/**
	 * Same value as the literal `case 10011` in `mHandler`, so the two must change together.
	 */
	public static int MSG_SMS_RECEIVE = 10011;
	private final static String ACTION_SMS_RECEIVER = "android.provider.Telephony.SMS_RECEIVED";
	private final static String ACTION_SMS_SEND = "com.SmsService.send";
	private final static String ACTION_SMS_DELIVERY = "com.SmsService.delivery";
	/**
	 * 短信内容广播
	 */
	public BroadcastReceiver borad = new BroadcastReceiver() {
		private String TAG = "SmsReceiver";

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the SMS_RECEIVED branch does anything; the send and delivery actions are not in
			// the registered filter.
			if (intent.getAction().equals(ACTION_SMS_RECEIVER)) {
				// 接收短信
				Log.i(TAG, "SmsReceiver->onReceive");
				SmsMessage sms = null;
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					// Each PDU overwrites `sms`, so only the message built from the last PDU is
					// posted. If there are no extras, null is posted and `mHandler` ignores it.
					Object[] pdus = (Object[]) bundle.get("pdus");
					for (Object obj : pdus) {
						sms = SmsMessage.createFromPdu((byte[]) obj);
					}
				}
				mHandler.obtainMessage(MSG_SMS_RECEIVE, sms).sendToTarget();

			} else if (intent.getAction().equals(ACTION_SMS_SEND)) {
				// 发送短信
			} else if (intent.getAction().equals(ACTION_SMS_DELIVERY)) {
				// 短信到达目的地
			}
		}

	};
	/**
	 * Countdown shared by `SmsThread`, which decrements it, and `handler`, which resets it to 60
	 * when it reaches 0.
	 */
	private int second = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_pass_find_01);
		initViews();
		// Masks the middle of the mobile number. For an 11-digit number this gives 3 visible
		// digits, "****", then the last 4 (digits 7 to 10).
		String info = "我们给您的手机" + Holder.mobile.substring(0, 3) + "****"
				+ Holder.mobile.substring(7) + "发送了一条短信,请将其中的数字作为验证码填入下面的输入框中";
		SpannableString sp = new SpannableString(info);
		// "我们给您的手机" is 7 characters and the masked 11-digit number is 11 more, so span 7..18
		// colours exactly the masked number.
		sp.setSpan(new ForegroundColorSpan(Color.rgb(96, 195, 245)), 7, 18,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tipsTV.setText(sp);
		// Starts the countdown at once and keeps resend disabled until `handler` sees `second`
		// reach 0.
		new Thread(new SmsThread()).start();
		reSendBtn.setEnabled(false);

	}

	private void initViews() {
		title = (TitleNormal) findViewById(R.id.setting_pass_find_title);
		// Passing `handler` gives the title bar a target; its case 160 closes this screen.
		title.InitLayout(handler);
		title.EmployCenterText("找回支付密码");
		title.EmployLeftText("返回");
		idET = (EditText) findViewById(R.id.setting_pass_find_id);
		nextBtn = (Button) findViewById(R.id.setting_pass_find_next);
		nextBtn.setOnClickListener(this);
		newPassET = (EditText) findViewById(R.id.setting_pass_find02_pass);
		showPassCB = (CheckBox) findViewById(R.id.setting_pass_find02_cb);
		tipsTV = (TextView) findViewById(R.id.setting_pass_find02_tips);
		identifyCodeET = (EditText) findViewById(R.id.setting_pass_find02_identifying);
		reSendBtn = (Button) findViewById(R.id.setting_pass_find02_resend);
		reSendBtn.setOnClickListener(this);

		showPassCB
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checked shows the password as plain text; unchecked restores the masked
						// text-password type.
						if (isChecked) {
							newPassET.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						} else {
							newPassET.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}

					}
				});
		// This is the only registration. Once `onStop` unregisters the receiver, SMS autofill
		// stays off for the rest of this activity's life.
		regeditBroad(this);

	}

	/**
	 * 发送验证码请求
	 * 
	 * @param smsType
	 *            验证码类型
	 */
	private void sendMesCode(String smsType) {
		// 请求的参数实体
		UserMesCodeRequest request = new UserMesCodeRequest();
		request.mobile = Holder.mobile;
		request.sms_type = smsType;
		// 请求的异步任务
		UserMesCodeTask task = new UserMesCodeTask();
		// 设置异步任务回调处理接口
		task.execute(new AsyncTaskHandler<Object, Void, BaseResponseEntity>() {

			// 错误时触发
			@Override
			public void onTaskFailed(BaseResponseEntity result,
					Exception exception) {
				dismissProgressDialog();
				Tips.tipShort(SettingManagerPassFind01.this, "网络异常");
			}

			// 回调结束时触发
			@Override
			public void onTaskFinish(BaseResponseEntity result) {
				dismissProgressDialog();
				// A "0000" code needs no action because the countdown is already running. Any
				// other non-null result shows the server message, and a null result shows nothing.
				if (result != null && "0000".equals(result.getRsp_code())) {
				} else if (result != null) {
					Tips.tipShort(SettingManagerPassFind01.this,
							result.getRsp_msg());
				}
			}

			// 更新进度
			@Override
			public void onTaskProgress(Void... values) {
			}

			// 开始回调时触发
			@Override
			public void onTaskStart() {
				showProgressDialog("正在加载数据");
			}
		}, request);
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;
			// Each -1 tick shows the remaining seconds. At 0, "0秒后重发" is immediately replaced, the
			// counter is restored to 60 and resend is enabled again.
			case -1:
				reSendBtn.setText(second + "秒后重发");
				if (second == 0) {
					second = 60;
					reSendBtn.setEnabled(true);
					reSendBtn.setText("重新发送");
				}
				break;
			default:
				break;
			}
		};
	};
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10011:// 截取短信
				SmsMessage sms = (SmsMessage) msg.obj;
				// 过滤掌芯宝 短信验证码
				if (sms != null && sms.getMessageBody() != null
						&& sms.getMessageBody().contains("掌芯宝")) {
					// Every non-digit is removed, so all digits anywhere in the body become the
					// code. For example, "验证码123456，5分钟内有效" would yield "1234565", so any other
					// digits are appended as well.
					String regEx = "[^0-9]"; // 正则表达式, 表示要去除非数字的字符串
					Pattern p = Pattern.compile(regEx);
					/** 把要去除的特殊字符放进中括号里面 */
					String smsContent = p
							.matcher(sms.getMessageBody().toString())
							.replaceAll("").trim().toString(); // 去除特殊符号,只留下数字
					identifyCodeET.setText(smsContent);
				}
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_pass_find_next:
			// 提交下一步服务器数据判断
			commit();
			break;
		case R.id.setting_pass_find02_resend:
			// Resend disables the button, requests a new code of the same type used by `commit`,
			// and starts a new countdown from the 60 that `handler` restored.
			reSendBtn.setEnabled(false);
			sendMesCode("PAY_PWD_RET");
			new Thread(new SmsThread()).start();
			break;
		default:
			break;
		}

	}

	/**
	 * 点击下一步提交信息
	 */
	private void commit() {
		String id = idET.getText().toString();
		String identify = identifyCodeET.getText().toString();
		String newPass = newPassET.getText().toString();
		// Checks run in order: ID card, then password, then code, and only the first failure is
		// shown. The code must be non-empty, at least 6 characters and pass
		// `Utils.identifyIsRight`.
		if (!CardIdCheck.isCardIdRight(id)) {
			Tips.tipShort(this, "请输入有效的身份证");
		} else if (!Utils.isRightPwd(newPass)) {
			Tips.tipShort(this, "密码必须为6-20位数字和字母组合");
		} else if (TextUtils.isEmpty(identify) || identify.length() < 6
				|| !Utils.identifyIsRight(identify)) {
			Tips.tipShort(this, "请输入6位数字验证码");
		} else {
			// 请求的参数实体
			UserPwdResetRequest request = new UserPwdResetRequest();
			request.mobile = Holder.mobile;
			request.pwd_type = "2";
			// Only the new password is encoded, with `Convention.new_des_key`; the ID number and
			// SMS code are sent as entered.
			request.new_pwd = Des3Encryption.encode(Convention.new_des_key,
					newPass);
			request.sms_verify_code = identify;
			request.sms_type = "PAY_PWD_RET";
			request.idcard_no = id;
			request.phone_info = Convention.zxb_phone_info;
			request.imei = Convention.zxb_imei;
			request.gps = "gps";
			// 请求的异步任务
			UserPwdResetTask task = new UserPwdResetTask();
			// 设置异步任务回调处理接口
			task.execute(new AsyncTaskHandler<Object, Void, BaseResponseEntity>() {

				@Override
				public void onTaskProgress(Void... values) {
				}

				@Override
				public void onTaskFinish(BaseResponseEntity result) {
					// On "0000" the top activity is finished through `ActivitysManager`. A
					// non-null failure shows the server message.
					if (result != null && "0000".equals(result.getRsp_code())) {
						Tips.tipLong(SettingManagerPassFind01.this, "密码重置成功");
						ActivitysManager.finishFinalOneActivity();
					} else if (result != null) {
						Tips.tipShort(SettingManagerPassFind01.this,
								result.getRsp_msg());
					}
				}

				// Network failures and task start are ignored here: no progress dialog or tip
				// appears, unlike in `sendMesCode`.
				@Override
				public void onTaskFailed(BaseResponseEntity result,
						Exception exception) {
				}

				@Override
				public void onTaskStart() {
				}
			}, request);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		destoryBroad();
	}

	private void regeditBroad(Context context) {
		IntentFilter intentFilter = new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED");
		// The high priority places this receiver early in the ordered SMS_RECEIVED broadcast.
		intentFilter.setPriority(1000);
		context.registerReceiver(borad, intentFilter);
	}

	private void destoryBroad() {
		// Setting `borad` to null after unregistering makes a later `onStop` skip the call, which
		// would otherwise throw for an unregistered receiver.
		if (borad != null) {
			unregisterReceiver(borad);
			// 只注册了一次，避免再次 onStop 时重复注销
			borad = null;
		}
	}

	private class SmsThread implements Runnable {

		@Override
		public void run() {
			// Sleeps one second per tick, so starting from 60 it posts 60 -1 messages. An
			// interrupt is only logged and the loop keeps counting.
			while (second > 0) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				second--;
				handler.sendEmptyMessage(-1);
			}
		}

	}
}
