package hkrt.icardpay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import hkrt.icardpay.R;
import hkrt.icardpay.bean.BaseResponseEntity;
import hkrt.icardpay.bean.UserPwdResetRequest;
import hkrt.icardpay.bean.UserPwdResetTask;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.Des3Encryption;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.utils.Utils;

/**
 * 注册后尚未设置登录密码（isReg为true）时，退出前先设置登录密码
 */
public class FirstSettingPassword extends BaseActivity implements View.OnClickListener {

	private EditText passET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_exit_passwd_setting);

		passET = (EditText) findViewById(R.id.dialog_exit_passwds);
		findViewById(R.id.setpass_commit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setpass_commit:
			setPass();
			break;
		}
	}

	private void setPass() {
		String pass = passET.getText().toString();
		// Empty input is checked first so it gets its own message before the format rule.
		if (TextUtils.isEmpty(pass)) {
			Tips.tipShort(this, "登录密码不能为空");
		} else if (!Utils.isRightPwd(pass)) {
			Tips.tipShort(this, "密码由6-20位字母、数字或字母组合而成");
		} else {
			UserPwdResetRequest request = new UserPwdResetRequest();
			request.mobile = SharedPreferencesTool.getString(this, "mobile", "");
			request.pwd_type = "1";
			// The password leaves the device only in Des3-encoded form.
			request.new_pwd = Des3Encryption.encode(Convention.new_des_key, pass);
			// The SMS fields are sent as empty strings, not null.
			request.sms_verify_code = "";
			request.sms_type = "";
			request.idcard_no = SharedPreferencesTool.getString(this, "id", "");
			request.phone_info = Convention.zxb_phone_info;
			request.imei = Convention.zxb_imei;
			request.gps = "gps";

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
					// The dialog goes before any toast, on both the success and the error path.
					dismissProgressDialog();
					if (result != null && "0000".equals(result.getRsp_code())) {
						// isReg is cleared only on code 0000, so any other reply leaves the
						// password still to be set.
						SharedPreferencesTool.putBoolean(FirstSettingPassword.this, "isReg", false);
						Tips.tipShort(FirstSettingPassword.this, "登录密码设置成功");
						// Closes the last screen in ActivitysManager, which is this one while it
						// is in front.
						ActivitysManager.finishFinalOneActivity();
					} else if (result != null) {
						Tips.tipShort(FirstSettingPassword.this, result.getRsp_msg());
					}
				}

				@Override
				public void onTaskFailed(BaseResponseEntity result, Exception exception) {
					dismissProgressDialog();
					Tips.tipShort(FirstSettingPassword.this, "网络异常 ");
				}
			}, new Object[] { request });
		}
	}
}
