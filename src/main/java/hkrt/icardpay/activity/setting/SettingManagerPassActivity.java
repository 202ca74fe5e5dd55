package hkrt.icardpay.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.BaseResponseEntity;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.UserMesCodeRequest;
import hkrt.icardpay.bean.UserMesCodeTask;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.views.TitleNormal;

/**
 * 设置界面--密码管理界面
 * 
 * @see1：显示-修改登录密码-修改支付密码-找回支付密码
 * 
 * @see2：传递参数到下一级，区分是"登陆密码"还是"支付密码"
 * 
 * @see3：进入下一级前先发送短信验证码
 * 
 * 
 */
public class SettingManagerPassActivity extends BaseActivity implements View.OnClickListener {

	private TitleNormal managerPassTitle;
	private LinearLayout changeLoginPass;// 修改登录密码
	private LinearLayout changePayPass;// 修改支付密码
	private LinearLayout findPayPass;// 找回支付密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_pass);
		initViews();
	}

	private void initViews() {
		managerPassTitle = (TitleNormal) findViewById(R.id.setting_pass_title);
		managerPassTitle.InitLayout(handler);
		managerPassTitle.EmployCenterText("密码管理");
		managerPassTitle.EmployLeftText("返回");
		changeLoginPass = (LinearLayout) findViewById(R.id.setting_modify_login_pass);
		changePayPass = (LinearLayout) findViewById(R.id.setting_modify_pay_pass);
		findPayPass = (LinearLayout) findViewById(R.id.setting_find_pay_pass);

		changeLoginPass.setOnClickListener(this);
		changePayPass.setOnClickListener(this);
		findPayPass.setOnClickListener(this);
	}

	/**
	 * HANDLE处理事件
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0xa0:// 点击左上角返回
				ActivitysManager.finishFinalOneActivity();
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_modify_login_pass:
			sendMesCode("LOGIN_PWD_MDY");
			break;
		case R.id.setting_modify_pay_pass:
			sendMesCode("PAY_PWD_MDY");
			break;
		case R.id.setting_find_pay_pass:
			sendMesCode("PAY_PWD_RET");
			break;
		}
	}

	/**
	 * Requests an SMS code for the chosen flow. The next screen opens only after the server
	 * answers "0000", so the code has already been sent when that screen appears.
	 */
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
				// The progress dialog shown in onTaskStart is dismissed on both the finish and the
				// failed paths.
				dismissProgressDialog();
				// A null result shows nothing. Any code other than "0000" shows the server's own
				// message.
				if (result != null && "0000".equals(result.getRsp_code())) {
					Intent intent = null;
					// Both modify flows share SettingManagerPassChange01 and differ only by
					// passType. Retrieval goes to SettingManagerPassFind01 instead.
					if (smsType.equals("LOGIN_PWD_MDY")) {
						intent = new Intent(SettingManagerPassActivity.this, SettingManagerPassChange01.class);
						// SettingManagerPassChange01 treats "1" as the login password and any
						// other value as the pay password.
						intent.putExtra("passType", "1");
					} else if (smsType.equals("PAY_PWD_MDY")) {
						intent = new Intent(SettingManagerPassActivity.this, SettingManagerPassChange01.class);
						intent.putExtra("passType", "2");
					} else if (smsType.equals("PAY_PWD_RET")) {
						intent = new Intent(SettingManagerPassActivity.this, SettingManagerPassFind01.class);
					}
					startActivity(intent);
					overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
				} else if (result != null) {
					Tips.tipShort(SettingManagerPassActivity.this, result.getRsp_msg());
				}

			}

			@Override
			public void onTaskFailed(BaseResponseEntity result, Exception exception) {
				dismissProgressDialog();
				Tips.tipShort(SettingManagerPassActivity.this, "网络异常");
			}

			@Override
			public void onTaskStart() {
				showProgressDialog("正在加载数据");
			}
		}, request);
	}

}
