/*
 * Builds the settings page: a title bar, rows wired to this fragment's click handler, a
 * new-version marker and the installed version label. Most rows just open another screen with a
 * slide animation. The update row instead runs CheckVersionTask, saves its version, download URL
 * and feature list to SharedPreferences and, when Utils.hasNewVersion reports an update, offers to
 * start UpdateService. A lazily created progress dialog covers the check, and mView is nulled in
 * onDestroyView so the check's callback can tell whether the view still exists.
 */
package hkrt.icardpay.views;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.fb.UMFeedbackService;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.FirstSettingPassword;
import hkrt.icardpay.activity.setting.HomeSettingProduct;
import hkrt.icardpay.activity.setting.SettingManagerPassActivity;
import hkrt.icardpay.activity.setting.SettingPersonalInfoActivity;
import hkrt.icardpay.activity.setting.SwipHelp;
import hkrt.icardpay.activity.user.Login;
import hkrt.icardpay.bean.VersionBean;
import hkrt.icardpay.convention.App_Init;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.service.UpdateService;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.task.CheckVersionTask;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.utils.Versions;

public class HomeSetting extends Fragment implements View.OnClickListener {

	private View mView;
	private TextView tv_checkVersion;
	private ProgressDialog mProgressDialog;//加载进度动画

	/**
	 * Given to the title bar; codes 193, 194 and 195 each show a fixed network alert, and any
	 * other code is ignored.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			/* ------网络异常------ */
			case 193:
				AlertDialogTool.show(getActivity(), "网络连接失败，请检查网络！");
				break;
			case 194:
				AlertDialogTool.show(getActivity(), "网络数据解析异常,请检查网络！");
				break;
             case 195:
            	 AlertDialogTool.show(getActivity(), "链接中断！");
            	break;

			default:
				break;

			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_home_setting_02, null);
		TitleNormal home_app_title = (TitleNormal) mView
				.findViewById(R.id.home_personal_infoedit_title);
		home_app_title.InitLayout(mHandler);
		home_app_title.EmployCenterText("设置");
		
		// The marker appears on creation if an update is already known, before the user runs a
		// check.
		if (Utils.hasNewVersion(getActivity())) {
			mView.findViewById(R.id.iv_hasNewVersion).setVisibility(View.VISIBLE);
		}

		// 个人资料
		LinearLayout home_setting_personal_infoedit = (LinearLayout) mView
				.findViewById(R.id.home_setting_personal_infoedit);
		home_setting_personal_infoedit.setOnClickListener(this);

		// 账户密码
		LinearLayout home_setting_passwd = (LinearLayout) mView
				.findViewById(R.id.home_setting_passwd);
		home_setting_passwd.setOnClickListener(this);

		// 近期动态
		LinearLayout home_setting_product = (LinearLayout) mView
				.findViewById(R.id.home_setting_product);
		home_setting_product.setOnClickListener(this);

		//意见反馈
		LinearLayout home_setting_feedback = (LinearLayout) mView
				.findViewById(R.id.home_setting_feedback);
		home_setting_feedback.setOnClickListener(this);
		
		LinearLayout home_setting_detection_upload = (LinearLayout) mView
				.findViewById(R.id.home_setting_detection_upload);
		
		home_setting_detection_upload.setOnClickListener(this);
		
		// 关于客户 
		LinearLayout home_setting_client = (LinearLayout) mView
				.findViewById(R.id.home_setting_client);
		home_setting_client.setOnClickListener(this);

		//刷卡帮助
		mView.findViewById(R.id.home_setting_swip_help).setOnClickListener(this);//点击跳转刷卡帮助界面
		
		// 退出
		TextView home_setting_exit = (TextView) mView
				.findViewById(R.id.home_setting_exit);
		home_setting_exit.setOnClickListener(this);
		
		tv_checkVersion = (TextView) mView.findViewById(R.id.tv_checkVersion);
		// Prefixes the installed version with V.
		tv_checkVersion.setText("V"+Versions.getAppVersion(getActivity()));
		
		return mView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so the version-check callback, which can finish after the view is gone, skips
		// the marker update.
		this.mView = null;
	}

	@Override
	public void onClick(View v) {
		Intent mIntent = null;
		
		switch (v.getId()) {
	
		// 基本资料
		case R.id.home_setting_personal_infoedit:
			mIntent = new Intent(getActivity(), SettingPersonalInfoActivity.class);
			break;

		// 密码管理
		case R.id.home_setting_passwd:
			mIntent = new Intent(getActivity(), SettingManagerPassActivity.class);
			break;

		// 检测更新
		case R.id.home_setting_detection_upload:
			
			// Started with one empty string argument; the progress dialog shown in onTaskStart
			// stays up until finish or failure dismisses it.
			final CheckVersionTask checkVersion = new CheckVersionTask();
			checkVersion.execute(new AsyncTaskHandler<String, Integer, VersionBean>() {
				
				@Override
				public void onTaskStart() {
					showProgressDialog("正在检测版本..");
				}
				
				@Override
				public void onTaskProgress(Integer... value) {
				
				}
				
				@Override
			public void onTaskFinish(VersionBean result) {

					// The result is saved first and read back below, so the rest of this method
					// works from SharedPreferences rather than from result.
					SharedPreferencesTool.putString(getActivity(),
							"app_version", result.getInside_version());
					SharedPreferencesTool.putString(getActivity(), "app_url",
							result.getDownload_url());
					SharedPreferencesTool.putString(getActivity(), "features",
							result.getFeatures());
					dismissProgressDialog();

					// An empty stored version ends the check silently: the dialog is already
					// dismissed and no message appears.
					if ((SharedPreferencesTool.getString(getActivity(),
							"app_version", "")).equals("")) {
					} else {
						// Features are split on semicolons and rejoined one per line, so
						// fast;stable becomes fast and stable on two lines, each ending in a
						// newline.
						String[] feature = SharedPreferencesTool.getString(
								getActivity(), "features", "").split(";");
						String version = SharedPreferencesTool.getString(
								getActivity(), "app_version", "");
						// substring(1) drops the first character of the stored version, so V2.1
						// would appear as 2.1 in the title.
						String message = "发现新版本"
								+ version.substring(1, version.length())
								+ ",是否更新?";
						String desc = "";
						for (int i = 0; i < feature.length; i++) {
							desc += feature[i] + "\n";
						}
						// Whether to offer the update is left to Utils.hasNewVersion; when it
						// reports none, the up-to-date alert is shown instead.
						if (Utils.hasNewVersion(getActivity())) {
							if (mView != null) {
								mView.findViewById(R.id.iv_hasNewVersion).setVisibility(View.VISIBLE);
							}
							AlertDialog.Builder alert = new AlertDialog.Builder(
									getActivity());
							alert.setTitle(message)
									.setMessage(desc)
									.setPositiveButton(
											"更新",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// 去下载
													Intent updateIntent = new Intent(
															getActivity(),
															UpdateService.class);
													// UpdateService receives the app name resource id
													// under titleId.
													updateIntent.putExtra(
															"titleId",
															R.string.app_name);
													getActivity()
															.startService(
																	updateIntent);
												}
											})
									.setNegativeButton(
											"忽略",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											});
							alert.create().show();
						} else {
							AlertDialogTool.show(getActivity(), "已经是最新版本啦~");
						}
					}
				}

				@Override
				public void onTaskFailed(VersionBean result, Exception exception) {
					// Failure shows a toast and hides the dialog; SharedPreferences is left
					// unchanged.
					Tips.tipShort(getActivity(), "检查更新失败");
					dismissProgressDialog();
				}
			}, new String[]{""});
			
			break;
		// Opens the Umeng feedback screen directly, leaving mIntent null so the launch code below
		// does nothing.
		case R.id.home_setting_feedback:
			//调用友盟的反馈服务
			UMFeedbackService.openUmengFeedbackSDK(getActivity());

			break;
		case R.id.home_setting_product:
			mIntent = new Intent(getActivity(), HomeSettingProduct.class);
			break;

		// 客户电话
		case R.id.home_setting_client:
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
			mIntent = new Intent(
					Intent.ACTION_DIAL,
					Uri.parse("tel:" + "400-000-0000"));

			break;
		case R.id.home_setting_exit:
			doExit();
			break;
		case R.id.home_setting_swip_help:
			mIntent = new Intent(getActivity(), SwipHelp.class);
			
			break;

		default:
			break;
		}
		// Only branches that built an intent launch here; feedback, the update check and exit do
		// their own work, and unknown ids do nothing.
		if (null != mIntent) {
			getActivity().startActivity(mIntent);
			getActivity().overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		}
	}

	private void doExit() {
		// With the registration flag set, the user is sent to set a first password instead of
		// logging out, and no stored data is changed.
		if (SharedPreferencesTool.getBoolean(getActivity(),
				"isReg", false)) {
			Intent setPass = new Intent(getActivity(),
					FirstSettingPassword.class);
			startActivity(setPass);
		} else {
			// Logging out removes the stored home image name, resets App_Init.homeImageLoads to 0 and blanks
			// userid before opening the login screen.
			SharedPreferencesTool.removeString(getActivity(),
					"homeimage_name");
			// 更新image_name
			App_Init.homeImageLoads = 0;
			// 更新 userid为空
			SharedPreferencesTool
					.putString(getActivity(), "userid", "");
			Intent login = new Intent(getActivity(), Login.class);
			startActivity(login);
		}
	}
	
	
	/**
	 * 显示加载对话框
	 * 
	 * @param message
	 *            显示的信息
	 */
	public void showProgressDialog(String message) {
		try {
			// Created once and reused by later checks, with only the message changing; touches
			// outside do not cancel it.
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(getActivity());
				mProgressDialog.setIndeterminate(true);
				mProgressDialog.setCanceledOnTouchOutside(false);
			}
			mProgressDialog.setMessage(message);
			mProgressDialog.show();
		} catch (Resources.NotFoundException e) {
			// A missing resource while building or showing the dialog is logged, and the check
			// goes on without the dialog.
			Logger.exception(e);
		}
	}

	/**
	 * 关闭加载对话框
	 */
	public void dismissProgressDialog() {
		// Does nothing if showProgressDialog never created the dialog.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
}
