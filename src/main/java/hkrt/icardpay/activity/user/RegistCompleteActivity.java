/*
 * Shows the registration-complete screen for Holder.mobile and logs the new user in with the
 * password passed as the "PASS" extra. The next button runs login, which sends the 3DES-encoded
 * password through UserLoginTask. On a "0000" reply, login copies profile and credential status
 * into SharedPreferences and opens Home. A second path runs through handler: results tagged 6, 1
 * and 7 lead from login to the user-info lookup to the auth-state lookup through mUserService,
 * each step starting the next and the last one opening Home. A link under the account opens
 * SettingPersonalSetIdActivity for identity verification.
 */
package hkrt.icardpay.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.activity.Home;
import hkrt.icardpay.activity.setting.SettingPersonalSetIdActivity;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.UserLoginRequest;
import hkrt.icardpay.bean.UserLoginResult;
import hkrt.icardpay.bean.UserLoginTask;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.model.response.UserAuthStateSearchResponse;
import hkrt.icardpay.model.response.UserInfoSearchResponse;
import hkrt.icardpay.model.response.UserLoginResponse;
import hkrt.icardpay.service.UserService;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.Des3Encryption;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.views.TitleNormal;

/**
 * <p>Title: 注册完成页</p>
 * <p>Description:注册完成页</p>
 */
public class RegistCompleteActivity extends BaseActivity implements View.OnClickListener{
	
	private TitleNormal title;
	private TextView tipsTV;
	private Button nextBtn; 
	private TextView  go_confirm_tv;
	private String pass;
	private String userId;
	
	/**
	 * Message 7 falls through on purpose: it closes the progress dialog, then is handled like 1
	 * and 6 by handleNetworkResponse. Message 160 closes the screen through ActivitysManager; the
	 * title bar is given this handler.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 7:
				dismissProgressDialog();
				// 继续交给网络结果处理
			case 1:
			case 6:
				handleNetworkResponse(msg.what, msg.obj);
				break;
			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Built with handler, so it must stay declared after handler; field initializers run in order,
	 * and swapping the two would hand it null.
	 */
	private UserService mUserService = new UserService(handler);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FLAG_BASEACTIVITY_JUDGE_LOGIN_TIMEOUT =false;
		setContentView(R.layout.activity_regist_complete);
		
		// Plain password from the caller; it is used only by login, which encodes it.
		pass = getIntent().getStringExtra("PASS");
		
		initViews();
		
	}
	
	private void initViews() {
		title = (TitleNormal) findViewById(R.id.regist_complete_title);
		TextView tv = (TextView) findViewById(R.id.regist_complete_account);
		tv.setText(Holder.mobile);
		
		go_confirm_tv = (TextView) findViewById(R.id.go_confirm_tv);
		// Html.fromHtml shows the trailing part underlined in #61c2f4; the whole TextView is
		// clickable, not just that part.
		go_confirm_tv.setText(Html.fromHtml("如果再完成“实名认证”，就完美了，认证通过后额度更大，体验更爽！"+
				 "<u><font color='#61c2f4' >立即去认证</font></u>"));
		go_confirm_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(RegistCompleteActivity.this, SettingPersonalSetIdActivity.class);
				startActivity(intent);
			}
		});
		
		
		title.InitLayout(handler);
		title.EmployCenterText("注册");
		title.EmployLeftText("");
		
		tipsTV = (TextView) findViewById(R.id.regist_complete_tips);
		// Replaces the first character of the layout's text with the tanhao_hong bitmap; the text
		// must have at least one character or setSpan throws.
		SpannableStringBuilder ssb=new SpannableStringBuilder(tipsTV.getText().toString());  
        Bitmap smiley = BitmapFactory.decodeResource(this.getResources(), R.drawable.tanhao_hong); 
        ImageSpan imgSpan = new ImageSpan(smiley);  
        ssb.setSpan(imgSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
        tipsTV.setText(ssb, TextView.BufferType.SPANNABLE);
		
		nextBtn = (Button) findViewById(R.id.regist_complete_btn);
		nextBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist_complete_btn:
			// Logs in with Holder.mobile and the password from the intent.
			login(Holder.mobile, pass);
			break;

		default:
			break;
		}
	}
	
	/**
	 * A null payload marks failure and goes to handleNetWorkFailed; anything else goes to
	 * handleNetworkSuccess under the same operation code.
	 */
	private void handleNetworkResponse(int what, Object obj) {
		if (obj != null) {
			handleNetworkSuccess(what, obj);
		} else {
			handleNetWorkFailed(what);
		}
	}
	
	/** 网络访问成功处理 */
	private void handleNetworkSuccess(int operationType, Object obj) {
		switch (operationType) {
		//获取用户信息
		case 1:
			handleUserInfoSearch(obj);
			break;
		//用户登录
		case 6:
			handleUserLogin(obj);
			break;
		//获取用户认证状态
		case 7:
			handleUserAuthStateSearch(obj);
			break;
		default:
			break;
		}
	}
	/** 网络访问失败处理 */
	private void handleNetWorkFailed(int operationType) {
		// The dialog is closed first for any code; codes 1, 6 and 7 all show the same
		// network-error tip.
		dismissProgressDialog();
		switch (operationType) {
		//获取用户信息
		case 1:
			Tips.tipShort(this, "网络异常 ");
			break;
		//用户登录
		case 6:
			Tips.tipShort(this, "网络异常 ");
			break;
		//获取用户认证状态
		case 7:
			Tips.tipShort(this, "网络异常 ");
			break;
		default:
			break;
		}
	}
	
	/** 用户登录 */
	private void handleUserLogin(Object obj) {
		UserLoginResponse result = (UserLoginResponse) obj;

		// Only RSPCD "00" goes on to look up user info with the returned USERID; the dialog stays
		// open for the next step.
		if (result != null && "00".equals(result.getRSPCD())) {
			mUserService.searchUserInfo(Holder.mobile, result.getUSERID());
		} else {
			dismissProgressDialog();
			if (result != null) {
				Tips.tipShort(this, result.getRSPMSG());
			}
		}
	}
	
	/** 获取用户信息 */
	private void handleUserInfoSearch(Object obj) {
		UserInfoSearchResponse result = (UserInfoSearchResponse) obj;
		if (result != null) {
			// Stores login name, real name, credential number and user id, then asks for the auth
			// state of that id; message 7 later closes the dialog.
			SharedPreferencesTool.saveUserInfo(this, result.getLOGINNAME(),result.getREALNAME(),result.getCREDNO(),result.getUSERID());
			mUserService.searchUserAuthState(result.getUSERID());
		} else {
			dismissProgressDialog();
			if (result != null) {
				Tips.tipShort(this, result.getRSPMSG());
			}
		}
	}
	
	/** 获取用户认证状态 */
	private void handleUserAuthStateSearch(Object obj) {
		UserAuthStateSearchResponse result = (UserAuthStateSearchResponse) obj;
		// Only "00" saves the auth state and opens Home; any other code shows RSPMSG.
		if (result != null && result.getRSPCD().equals("00")) {
			SharedPreferencesTool.saveUserAuthState(this, result.getUSERAUTHSTATE());
			Intent intent = new Intent(this, Home.class); 
			startActivity(intent);
		} else if (result != null){
			Tips.tipShort(this, result.getRSPMSG());
		}
	}
	
	private void login(String mobile,String pass) {
		UserLoginRequest request = new UserLoginRequest();
		request.mobile = Holder.mobile;
		// The password is 3DES-encoded with Convention.new_des_key before it is sent.
		request.login_pwd = Des3Encryption.encode(Convention.new_des_key, pass);

		UserLoginTask task = new UserLoginTask();
		task.execute(new AsyncTaskHandler<Object, Void, UserLoginResult>() {

			@Override
			public void onTaskStart() {
				showProgressDialog("正在加载数据");
			}

			@Override
			public void onTaskProgress(Void... value) {
			}

			@Override
			public void onTaskFinish(UserLoginResult result) {
				dismissProgressDialog();
				if (result != null && "0000".equals(result.getRsp_code())) {
					// Holder.mobile is replaced by the number the server returns. A true flag is
					// stored with that number as the key, next to the profile fields, isReg set to
					// false and both credential image values.
					Holder.mobile = result.getMobile();
					SharedPreferencesTool.putBoolean(RegistCompleteActivity.this, Holder.mobile, true);				
					SharedPreferencesTool.putString(RegistCompleteActivity.this, "mobile", result.getMobile());
					SharedPreferencesTool.putString(RegistCompleteActivity.this, "userName", result.getReal_name());
					SharedPreferencesTool.putString(RegistCompleteActivity.this, "id", result.getIdcard_no());
					SharedPreferencesTool.putBoolean(RegistCompleteActivity.this, "isReg", false);

					SharedPreferencesTool.putString(RegistCompleteActivity.this, "cred_img_a", result.getCred_img_a());
					SharedPreferencesTool.putString(RegistCompleteActivity.this, "cred_img_b", result.getCred_img_b());
					
					userId = result.getProvider_user_id();
					
					// Maps the numeric credential status to isUpload and an isSign label: 0 and 4
					// store false, 1 to 3 store true. For example "2" stores true with 认证中. Any
					// other number leaves both keys as they were; a non-numeric or null status
					// makes parseInt throw before userid is saved or Home opens.
					switch (Integer.parseInt(result.getCred_validate_status())) {
					case 0:
						SharedPreferencesTool.putBoolean(RegistCompleteActivity.this, "isUpload", false);
						SharedPreferencesTool.putString(RegistCompleteActivity.this, "isSign", "未认证");
						break;
					case 1:
						SharedPreferencesTool.putBoolean(RegistCompleteActivity.this, "isUpload", true);
						SharedPreferencesTool.putString(RegistCompleteActivity.this, "isSign", "已上传");
						break;
					case 2:
						SharedPreferencesTool.putBoolean(RegistCompleteActivity.this, "isUpload", true);
						SharedPreferencesTool.putString(RegistCompleteActivity.this, "isSign", "认证中");
						break;
					case 3:
						SharedPreferencesTool.putBoolean(RegistCompleteActivity.this, "isUpload", true);
						SharedPreferencesTool.putString(RegistCompleteActivity.this, "isSign", "已认证");
						break;
					case 4:
						SharedPreferencesTool.putBoolean(RegistCompleteActivity.this, "isUpload", false);
						SharedPreferencesTool.putString(RegistCompleteActivity.this, "isSign", "认证驳回");
						break;

					default:
						break;
					}
					
					// Saved after the status mapping, so Home opens with userid set to
					// provider_user_id.
					SharedPreferencesTool.putString(RegistCompleteActivity.this, "userid", userId);
					
					Intent intent = new Intent();
					intent.setClass(RegistCompleteActivity.this, Home.class);
					startActivity(intent);
				} else if (result != null) {
					Tips.tipShort(RegistCompleteActivity.this, result.getRsp_msg());
				}
			}

			@Override
			public void onTaskFailed(UserLoginResult result, Exception exception) {
				// A failed task closes the dialog and shows the general network tip, while a null
				// result in onTaskFinish shows nothing.
				dismissProgressDialog();
				Tips.tipShort(RegistCompleteActivity.this, "网络异常 ");
			}
		}, new Object[] { request });
	}

}
