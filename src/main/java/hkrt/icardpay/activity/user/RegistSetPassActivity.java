/*
 * Collects a login password and a payment password for a new account, validates them, and sends a
 * registration request that also carries the name, ID card number, mobile and SMS code from the
 * launching intent. regist sends the request through UserRegTask, whose callbacks manage the
 * progress dialog and open RegistCompleteActivity on response code "0000". registerUser instead
 * goes through UserService; its reply arrives as message 5 on the shared handler and flows through
 * handleNetworkResponse to handleUserRegister, which expects code "00". The same handler also
 * receives the title bar's back event.
 */
package hkrt.icardpay.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.BaseResponseEntity;
import hkrt.icardpay.bean.UserRegRequest;
import hkrt.icardpay.bean.UserRegTask;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.device.newland.encrypt.EncryptUtils;
import hkrt.icardpay.model.response.UserRegisterResponse;
import hkrt.icardpay.service.UserService;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.Des3Encryption;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

public class RegistSetPassActivity extends BaseActivity implements View.OnClickListener {

	private TitleNormal setpassTitle;

	private EditText loginPassET, payPassET;

	private TextView tipsTV;

	private CheckBox changeStateCB;

	private Button nextBtn;

	/**
	 * Filled from intent extras in initIntentDate; loginPwd is set only by registerUser and read
	 * later in handleUserRegister.
	 */
	private String name, cardNo, mobile, loginPwd, smsVerifyCode;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FLAG_BASEACTIVITY_JUDGE_LOGIN_TIMEOUT = false;
		setContentView(R.layout.activity_regist_setpass);
		initIntentDate();
		initViews();
	}

	private void initIntentDate() {
		if (getIntent().getStringExtra("name") != null) {
			name = getIntent().getStringExtra("name");
		}
		if (getIntent().getStringExtra("cardNo") != null) {
			cardNo = getIntent().getStringExtra("cardNo");
		}
		if (getIntent().getStringExtra("mobile") != null) {
			mobile = getIntent().getStringExtra("mobile");
		}
		smsVerifyCode = getIntent().getStringExtra("smsVerifyCode");
	}

	private void initViews() {
		setpassTitle = (TitleNormal) findViewById(R.id.regist_setpass_title);
		// The title bar reports its left button to this handler as message 160.
		setpassTitle.InitLayout(handler);
		setpassTitle.EmployCenterText("设置密码");
		setpassTitle.EmployLeftText("返回");

		loginPassET = (EditText) findViewById(R.id.regist_setpass_loginpass);
		payPassET = (EditText) findViewById(R.id.regist_setpass_paypass);

		tipsTV = (TextView) findViewById(R.id.regist_setpass_tips);
		String tips = "密码由6-12位字母、数字或字符组合而成，请确保登录密码与支付密码不同";
		tipsTV.setText(Html.fromHtml(tips));

		changeStateCB = (CheckBox) findViewById(R.id.regist_setpass_cb);
		changeStateCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) // 选择状态 显示明文--设置为可见的密码
				{
					loginPassET.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					payPassET.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

				} else // 默认状态显示密码
				{
					loginPassET.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					payPassET.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});

		nextBtn = (Button) findViewById(R.id.regist_setpass_btn);
		nextBtn.setOnClickListener(this);

		// 字体属性设置
		SpannableStringBuilder ssb = new SpannableStringBuilder(tipsTV
				.getText().toString());
		// 图文混排
		Bitmap myImaget = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.tanhao_hong);
		ImageSpan imageSpan = new ImageSpan(myImaget);
		// Covers index 0, so the image is drawn in place of the first character of the tip.
		ssb.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		// 颜色
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
		// The tip text is 35 characters long, so indices 25 to 35 colour its final ten characters
		// red; a shorter text would make setSpan throw IndexOutOfBoundsException.
		ssb.setSpan(colorSpan, 25, 35, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tipsTV.setText(ssb, TextView.BufferType.SPANNABLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist_setpass_btn:
			// 注册
			regist();
			break;
		}
	}

	/**
	 * 注册
	 * 
	 */
	private void regist() {
		// Final so the task callbacks below can read the entered passwords.
		final String loginPass = loginPassET.getText().toString().trim();
		final String payPass = payPassET.getText().toString().trim();
		// 校验注册信息
		if (this.checkParamsValidate(loginPass, payPass)) {
			UserRegRequest request = new UserRegRequest();
			request.mobile = mobile;
			request.idcard_no = cardNo;
			request.imei = Convention.zxb_imei;
			// Both passwords are 3DES-encoded with Convention.new_des_key before sending.
			request.login_pwd = Des3Encryption.encode(Convention.new_des_key,
					loginPass);
			request.phone_modle = "phone_modle";
			request.real_name = name;
			request.pay_pwd = Des3Encryption.encode(Convention.new_des_key,
					payPass);
			request.sms_type = "USER_REG";
			request.sms_verify_code = smsVerifyCode;
			UserRegTask task = new UserRegTask();
			task.execute(new AsyncTaskHandler<Object, Void, BaseResponseEntity>() {

				@Override
				public void onTaskStart() {
					showProgressDialog("正在加载数据");
				}

				@Override
				public void onTaskProgress(Void... values) {

				}

				@Override
				public void onTaskFinish(BaseResponseEntity result) {
					dismissProgressDialog();
					// A null result only dismisses the dialog and shows no message.
					if (result != null && "0000".equals(result.getRsp_code())) {
						Intent intent = new Intent(RegistSetPassActivity.this,
								RegistCompleteActivity.class);
						// Passes the plain, unencoded login password on to the completion screen.
						intent.putExtra("PASS", loginPass);
						intent.putExtra("BaseResponseEntity", result);
						startActivity(intent);
					} else if (result != null) {
						Tips.tipShort(RegistSetPassActivity.this,
								result.getRsp_msg());
					}
				}

				@Override
				public void onTaskFailed(BaseResponseEntity result,
										 Exception exception) {
					dismissProgressDialog();
					Tips.tipShort(RegistSetPassActivity.this, "网络异常 ");
				}
			}, request);
		}
	};

	private void registerUser(String mobile, String realName, String credNo) {

		String credType = "0";
		String nationality = "1";
		loginPwd = loginPassET.getText().toString().trim();
		String payPwd = payPassET.getText().toString().trim();
		// 校验注册信息
		if (this.checkParamsValidate(loginPwd, payPwd)) {
			showProgressDialog("正在加载数据");
			// The response comes back later as message 5 on handler, not as a return value.
			mUserService.registerUser(
					EncryptUtils.encryptWithDESCBC(loginPwd, "YOUR_DES_KEY_HEX"),
					EncryptUtils.encryptWithDESCBC(payPwd, "YOUR_DES_KEY_HEX"),
					mobile, realName, credNo, credType, nationality);
		}
	}

	/**
	 * Checks stop at the first failure and show one tip for it. For example, two non-empty equal
	 * passwords that pass Utils.isRightPwd are rejected by the last check; true is returned only
	 * when every check passes.
	 */
	private boolean checkParamsValidate(String loginPwd, String payPwd) {
		boolean check = false;
		if (TextUtils.isEmpty(loginPwd)) {
			Tips.tipShort(this, "登录密码不能为空");
		} else if (TextUtils.isEmpty(payPwd)) {
			Tips.tipShort(this, "支付密码不能为空");
		} else if (!Utils.isRightPwd(payPwd) || !Utils.isRightPwd(loginPwd)) {
			Tips.tipShort(this, "密码由6-20位字母、数字或字母组合而成");
		} else if (loginPwd.equals(payPwd)) {
			Tips.tipShort(this, "支付密码与登录密码不能相同");
		} else {
			check = true;
		}
		return check;
	}

	/**
	 * A null response object is treated as a network failure.
	 */
	private void handleNetworkResponse(int what, Object obj) {
		if (obj != null) {
			handleNetworkSuccess(what, obj);
		} else {
			handleNetWorkFailed(what);
		}
	};

	private void handleNetworkSuccess(int what, Object obj) {
		switch (what) {
			// There is no break, so control falls into default, which only breaks.
			case 5: // 注册请求
				// 注册结果处理
				handleUserRegister(obj);
			default:
				break;
		}
	}

	private void handleNetWorkFailed(int what) {
		switch (what) {
			case 5: // 注册请求
				Tips.tipShort(this, "网络异常 ");
			default:
				break;
		}
	}

	private void handleUserRegister(Object obj) {
		UserRegisterResponse result = (UserRegisterResponse) obj;
		// Success here means "00", unlike the "0000" checked in regist.
		if (result != null && "00".equals(result.getRSPCD())) {
			Intent intent = new Intent(this, RegistCompleteActivity.class);
			intent.putExtra("PASS", loginPwd);
			intent.putExtra("BaseResponseEntity", result);
			startActivity(intent);
		} else if (result != null) {
			Tips.tipShort(this, result.getRSPMSG());
		}
	}

	/**
	 * Also passed to UserService below, so every service reply and the title bar's back event
	 * arrive on this handler.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 160: // 标题栏返回，关闭当前页面
					ActivitysManager.finishFinalOneActivity();
					break;
				case 5: // 注册请求返回
					// The dialog is closed before the reply is routed, whether the reply object is
					// null or not.
					dismissProgressDialog();
					handleNetworkResponse(msg.what, msg.obj);
					break;

			}
		}
	};

	/**
	 * Field initializers run in textual order, so handler is already assigned here; declaring this
	 * field above handler would pass null to UserService.
	 */
	private UserService mUserService = new UserService(handler);
}
