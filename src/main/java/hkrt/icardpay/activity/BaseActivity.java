package hkrt.icardpay.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.umeng.analytics.MobclickAgent;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.user.InputPasswd;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.SharedPreferencesTool;

/**
 * 所有界面的基类：加载对话框、返回主页、登录超时判断、友盟统计
 */
public class BaseActivity extends Activity implements UIInterface {

	/** 登录超时时间：30分钟 */
	private static final long LOGIN_TIMEOUT = 1000 * 60 * 30;

	/** 是否判断登录超时，登录、注册界面置为false */
	protected boolean FLAG_BASEACTIVITY_JUDGE_LOGIN_TIMEOUT = true;

	/** 加载对话框 */
	protected ProgressDialog mLoadDialog;

	/** 界面是否曾经退到后台(onStop) */
	private boolean mStopped = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 将每一个界面加入到List中，方便管理
		ActivitysManager.addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Like Home, "now_time" holds the moment the app was last left. It is checked only when
		// this screen comes back from the background: a screen that was just opened follows a
		// screen the user was using.
		if (FLAG_BASEACTIVITY_JUDGE_LOGIN_TIMEOUT && mStopped) {
			long mSaveTime = SharedPreferencesTool.getLong(this, "now_time", 0l);
			// 超过30分钟需重新输入密码
			if (Math.abs(System.currentTimeMillis() - mSaveTime) > LOGIN_TIMEOUT) {
				Intent intent = new Intent(this, InputPasswd.class);
				intent.putExtra("mobile", SharedPreferencesTool.getString(this, "mobile", ""));
				intent.putExtra("isTimeOut", "YES");
				startActivity(intent);
			}
		}
		// Cleared after the check, so a later resume without an onStop does not check again.
		mStopped = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Written on every pause, including moves between this app's own screens, so it holds the
		// moment the last screen left the foreground.
		SharedPreferencesTool.putLong(this, "now_time", System.currentTimeMillis());
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Set only in onStop, so a pause that never reaches onStop (a dialog on top) skips the
		// timeout check.
		mStopped = true;
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy, so the dialog is not left showing on a window that is
		// going away.
		dismissProgressDialog();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press acts; key repeats from holding Back fall through to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onClosed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 关闭当前界面
	 */
	public void onClosed() {
		ActivitysManager.finishFinalOneActivity();
	}

	/**
	 * 返回主页
	 */
	public void backHome() {
		ActivitysManager.OnlyOneActivity();
		overridePendingTransition(R.anim.activity_not_move, R.anim.activity_bottom_out);
	}

	/**
	 * 返回业务首页（主页之后的第一个界面）
	 */
	public void backToMain() {
		ActivitysManager.OnlyActivity(2, true);
	}

	/**
	 * 显示加载对话框
	 * 
	 * @param message
	 *            显示的信息
	 */
	@Override
	public void showProgressDialog(String message) {
		// A finishing activity gets no dialog; showing one there can fail.
		if (isFinishing()) {
			return;
		}
		// One dialog per screen is reused; later calls only change its message.
		if (mLoadDialog == null) {
			mLoadDialog = new ProgressDialog(this);
			mLoadDialog.setIndeterminate(true);
			mLoadDialog.setCanceledOnTouchOutside(false);
		}
		mLoadDialog.setMessage(message);
		mLoadDialog.show();
	}

	/**
	 * 关闭加载对话框
	 */
	@Override
	public void dismissProgressDialog() {
		if (mLoadDialog != null && mLoadDialog.isShowing()) {
			mLoadDialog.dismiss();
		}
	}
}
