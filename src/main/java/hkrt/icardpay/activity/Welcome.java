/*
 * Splash screen that records device details, starts a version query and the analytics
 * online-config fetch, then after 1.5 seconds either shows the guide pages or routes the user
 * onward. Routing happens in EnterNext: with no stored userid it opens Login; with a userid whose
 * stored isSign is not "已认证" it queries the user's verification status, saves it, and opens Home
 * whatever the outcome; otherwise it opens Home at once. Network results come back on the shared
 * mHandler, whose case 192 branch saves the version details to preferences. The Boolean
 * mStartEnter makes EnterNext act only on its first call, so the timer, the start button, the
 * close icon and the back key cannot open two screens.
 */
package hkrt.icardpay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannedString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.user.Login;
import hkrt.icardpay.adapter.ScrollViewGroup;
import hkrt.icardpay.bean.BaseRequestEntity;
import hkrt.icardpay.bean.BaseResponseEntity;
import hkrt.icardpay.bean.UserBalanceSearchRequest;
import hkrt.icardpay.bean.UserBalanceSearchResult;
import hkrt.icardpay.bean.UserInfoEditRequest;
import hkrt.icardpay.bean.UserInfoEditTask;
import hkrt.icardpay.bean.UserInfoSearchResult;
import hkrt.icardpay.bean.UserInfoSearchTask;
import hkrt.icardpay.bean.UserIsRegSearchTask;
import hkrt.icardpay.bean.UserLoginRequest;
import hkrt.icardpay.bean.UserLoginResult;
import hkrt.icardpay.bean.UserLoginTask;
import hkrt.icardpay.bean.UserMesCodeRequest;
import hkrt.icardpay.bean.UserMesCodeTask;
import hkrt.icardpay.bean.UserPwdEditRequest;
import hkrt.icardpay.bean.UserPwdResetRequest;
import hkrt.icardpay.bean.UserPwdResetTask;
import hkrt.icardpay.bean.UserPwdeditTask;
import hkrt.icardpay.bean.UserRegRequest;
import hkrt.icardpay.bean.UserRegTask;
import hkrt.icardpay.bean.VersionBean;
import hkrt.icardpay.convention.App_Init;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.model.request.UserInfoSearchRequest;
import hkrt.icardpay.model.response.BaseResponse;
import hkrt.icardpay.model.response.UserInfoSearchResponse;
import hkrt.icardpay.parse.BaseParse;
import hkrt.icardpay.service.UserService;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.task.ICardPayAsyncTask;
import hkrt.icardpay.thread.AsyncTaskHttp;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.ConvertUtils;
import hkrt.icardpay.utils.DeviceUtil;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.utils.Sign;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

// 欢迎页面
public class Welcome extends Activity implements ScrollViewGroup.OnViewChangeListener,View.OnClickListener{
	
	/**
	 * Log tag used by the handler's version log line.
	 */
	private static final String TAG="Welcome";
	private ImageView welcome_splash_img;
	private ImageView dot;
	/**
	 * Assigned only in InitLayout, so the dot branch of onClick needs InitLayout to have run
	 * first.
	 */
	private ScrollViewGroup welcome_scrollviewgroup;
	/**
	 * Number of guide pages, taken from the scroll group's children; it stays 0 until InitLayout
	 * runs, so onClick's dot loop does nothing before that.
	 */
	private int mViewCount;
	/**
	 * One view per guide page; each one's id is its page index, which lets onClick map a tapped
	 * view back to a page.
	 */
	private ImageView[] mImageView;
	private Animation mAnimation;
	/**
	 * One-shot guard for EnterNext; onCreate sets it to false before any timer, click or key can
	 * call EnterNext, because unboxing the initial null would throw.
	 */
	private Boolean mStartEnter;
	/**
	 * Index of the page currently shown; reset to 0 when the guide is built.
	 */
	private int mCurSel;
	
	/**
	 * Shared by AsyncTaskHttp in checkForUpdate and by mUserService, so every reply they post
	 * arrives here; it is created with the activity, so handleMessage runs on the main thread and
	 * may touch views and preferences.
	 */
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// 版本查询结果
				case 192:
					// Parses the response text into a VersionBean and stores its inside version,
					// download URL and feature text under app_version, app_url and features;
					// message codes other than 192 are ignored.
					VersionBean versionInfo=(VersionBean) BaseParse.Parse(msg.obj.toString(), VersionBean.class);
					Log.i(TAG,"versionInfo------->"+versionInfo);
					SharedPreferencesTool.putString(Welcome.this, "app_version", versionInfo.getInside_version());
					SharedPreferencesTool.putString(Welcome.this, "app_url", versionInfo.getDownload_url());
					SharedPreferencesTool.putString(Welcome.this, "features",versionInfo.getFeatures());
					break;
					
				}
		}
	};
	/**
	 * Field initializers run in textual order, so mHandler is already set when it is passed here;
	 * moving this line above mHandler would pass null.
	 */
	private UserService mUserService = new UserService(mHandler);

	/**
	 * Reused by every navigation branch; each branch assigns a fresh Intent just before starting
	 * it.
	 */
	Intent intent = null;
	/**
	 * One dot image per page; OnViewChange uses the page index directly as the array index, so
	 * valid indices are 0 to 3.
	 */
	private int[] image_id = new int[] { R.drawable.dot1,R.drawable.dot2,R.drawable.dot3, R.drawable.dot4 };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// 获取手机信息
		Convention.zxb_imei = DeviceUtil.getImeiNo(this);
		Convention.zxb_phone_info = DeviceUtil.getPhoneInfo(this);
		// 将每一个界面加入到List中，方便管理
		ActivitysManager.addActivity(this);

		// Must precede every findViewById call, both the ones further down and the ones in
		// InitLayout.
		setContentView(R.layout.activity_welcome);
		
		//umeng反馈
		UMFeedbackService.enableNewReplyNotification(this, NotificationType.AlertDialog);
		// 友盟在线参数
		MobclickAgent.updateOnlineConfig(this);
		// The listener only logs the received online-config JSON; nothing else uses it.
		MobclickAgent.setOnlineConfigureListener(new UmengOnlineConfigureListener() {
			
			@Override
			public void onDataReceived(JSONObject data) {				
				Log.i("info", "返回书记"+data);
			}
		});
		//检测更新
		checkForUpdate();
		// Cleared before the delayed runnable is posted, so EnterNext always sees a non-null
		// value.
		mStartEnter = false;

		mAnimation = AnimationUtils.loadAnimation(this,R.anim.slide_out_to_top);
		welcome_splash_img = (ImageView) findViewById(R.id.welcome_splash_img);
		dot = (ImageView) findViewById(R.id.dot);
		mAnimation.setFillAfter(true);
		// 结束欢迎进入应用主界面
		new Handler().postDelayed(new Runnable() {
			// Runs on the main thread 1500 ms after onCreate, because the Handler was created
			// there.
			public void run() {
				Log.i("Welcome", "Utils.getPreferences(Welcome.this, \"app_version\")---->"+ Utils.getPreferences(Welcome.this, "app_version"));
				
				// 判断版本号是否匹配
				if (!Utils.getPreferences(Welcome.this, "app_version").equals(Utils.getAppVersion(Welcome.this))) {
					// The current version is saved before the guide is built, so the guide appears
					// once per version: with "1.0" stored and the app at "1.1", the guide shows
					// and "1.1" is stored; on the next launch the values match and EnterNext runs
					// directly.
					Utils.setPreferences(Welcome.this, "app_version",Utils.getAppVersion(Welcome.this));
					// 如果不匹配就开始加载引导页
					InitLayout();
					// Hides the splash image so the now-visible scroll group and dot container
					// show through.
					welcome_splash_img.setVisibility(View.INVISIBLE);
				} else {
					EnterNext();
				}

			}

		}, 1500);

		// Reads the online parameter named tongzhi; a null or empty value skips the whole block.
		String tongzhi=MobclickAgent.getConfigParams(this, "tongzhi");
		Logger.e("***********************************************************************************");
		Logger.e("tongzhi------>"+tongzhi+"test");
		Logger.e("***********************************************************************************");
		
		if (!TextUtils.isEmpty(tongzhi)) {
			
			// The bars are escaped because split takes a regex, where a bare | means alternation;
			// "a||b" yields ["a", "b"].
			String[] strs = tongzhi.split("\\|\\|");
			if (strs!=null&&strs.length>0) {
				Logger.e("str.length------>"+strs.length);
				for (String str : strs) {
					Logger.e("str------>"+str);
					// Each piece is wrapped as a SpannedString and appended to the static
					// App_Init.notifyList; nothing here clears the list first.
					App_Init.notifyList.add(new SpannedString(str));
				}
			}
		}
		
	}

	//加载引导页
	protected void InitLayout() {

		// The close icon and the start text both go through onClick to EnterNext, so either one
		// leaves the guide.
		ImageView welcome_close_img_three = (ImageView) findViewById(R.id.welcome_close_img_three);
		welcome_close_img_three.setOnClickListener(this);
		// 开始按钮
		TextView welcome_text_start = (TextView) findViewById(R.id.welcome_text_start);
		welcome_text_start.setOnClickListener(this);

		welcome_scrollviewgroup = (ScrollViewGroup) findViewById(R.id.welcome_scrollviewgroup);
		welcome_scrollviewgroup.setVisibility(View.VISIBLE);
		// Counts the scroll group's child views, one per guide page.
		mViewCount = welcome_scrollviewgroup.getChildCount();
		// 小圆点容器对象
		final LinearLayout welcome_linear = (LinearLayout) findViewById(R.id.welcome_linear);
		// Registers this activity, so page swipes call OnViewChange and update the dot image.
		welcome_scrollviewgroup.SetOnViewChangeListener(this);
		welcome_linear.setVisibility(View.VISIBLE);
		mImageView = new ImageView[mViewCount];
		// 每个引导界面添加一个imageview
		for (int i = 0; i < mViewCount; i++) {
			mImageView[i] = new ImageView(this);
			// Sets the id to the loop index: page 0 gets id 0, page 1 gets id 1, and onClick
			// passes that id to snapToScreen as the page number.
			mImageView[i].setId(i);
			mImageView[i].setOnClickListener(this);
			welcome_linear.setGravity(Gravity.CENTER_HORIZONTAL);
			welcome_linear.addView(mImageView[i]);
		}
		// Starts on the first page to match the scroll group's initial position.
		mCurSel = 0;
	}

	@Override
	public void onClick(View v) {
		// Start and close both route to EnterNext; its guard ignores repeats.
		if (v.getId() == R.id.welcome_text_start || v.getId() == R.id.welcome_close_img_three) {
			 EnterNext();
		} else {

			// Compares the tapped view's id with each dot's id; a match on id 2 snaps the scroll
			// group to page 2.
			for (int i = 0; i < mViewCount; i++) {
				if (v.getId() == mImageView[i].getId()) {
					welcome_scrollviewgroup.snapToScreen(mImageView[i].getId());
				}
			}

		}

	}

	
	//检测更新
	private void checkForUpdate(){

		// Form fields for the version query; the signature has to cover the fields added before
		// it.
		List<BasicNameValuePair> mList=new ArrayList<BasicNameValuePair>();
		mList.add(new BasicNameValuePair("app_key", "YOUR_APP_KEY"));
		mList.add(new BasicNameValuePair("version","1.0"));
		mList.add(new BasicNameValuePair("service_type","icardpay.app.vresion.qry"));
		mList.add(new BasicNameValuePair("app_system", "Android"));
		// Added last, so Sign.signNameValue sees only the first four pairs; adding it earlier
		// would sign a shorter list.
		mList.add(new BasicNameValuePair("sign", Sign.signNameValue(mList)));
		// Posts the signed form off the main thread and reports back through mHandler, where case
		// 192 expects the version result.
		AsyncTaskHttp mAsyncTaskHttp = new AsyncTaskHttp(mHandler, mList,"post");
		mAsyncTaskHttp.execute(new String[] { "http://api.paygate.example/mobile-app/gateway.rest" });
		
	}
	
	private void searchUserInfo() {
		// 查询用户信息接口调用
		UserInfoSearchRequest request = new UserInfoSearchRequest();
		// Uses the stored mobile number as the login name, or the empty string when none is
		// stored.
		request.setLoginName(SharedPreferencesTool.getString(this, "mobile", ""));
		// Bundles the endpoint, the request, the response class to parse into, and a label for the
		// task.
		Object[] params = ConvertUtils.getAsyncTaskParams("http://user.paygate.example/front-sys-web/F10126.front", request,UserInfoSearchResponse.class, "用户信息查询");		
				
		new ICardPayAsyncTask().execute(new AsyncTaskHandler<Object, Void, BaseResponse>() {
					@Override
					public void onTaskStart() {
					}
					
					@Override
					public void onTaskProgress(Void... value) {
					}

					@Override
					public void onTaskFinish(BaseResponse baseResponse) {
						
						UserInfoSearchResponse result = (UserInfoSearchResponse) baseResponse;
						if (result != null) {
							// This endpoint's success code is "00"; any other code shows RSPMSG in
							// a short toast, and a null response shows nothing.
							if ("00".equals(result.getRSPCD())) {
								
							} else {
								//查询失败
								Tips.tipShort(Welcome.this, result.getRSPMSG());
							}
							
						} 
						
						// Whether the query succeeds or fails, the user continues to Home and
						// Welcome is closed.
						intent = new Intent(Welcome.this, Home.class);
						if (intent != null) {
				            startActivity(intent);
				            Welcome.this.finish();
						}
					}

					@Override
					public void onTaskFailed(BaseResponse baseResponse, Exception exception) {
						
						// A transport failure also leads to Home, so this query never blocks
						// entry.
						intent = new Intent(Welcome.this, Home.class);
						if (intent != null) {
				            startActivity(intent);
				            Welcome.this.finish();
						}
					}
				}, params);
	}
	
	// 点击引导页的按钮跳转到下一个界面
	public void EnterNext() {
		
		// The first call sets the flag and nothing resets it, so later calls from the timer,
		// buttons or back key do nothing.
		if (!mStartEnter) {
			mStartEnter = true;
		
			// An empty stored userid means no logged-in user, so Login opens instead of Home.
			if (SharedPreferencesTool.getString(this, "userid", "").equals("")) {
				
				intent = new Intent(this, Login.class);
				if (intent != null) {
		            startActivity(intent);
		            this.finish();
				}
			} else {
				
				// Only "已认证" skips the status query; case 3 below writes that exact value, so once
				// verification passes, later launches go straight to Home.
				if (!SharedPreferencesTool.getString(this, "isSign", "").equals("已认证")) {
					
					//查询用户信息
					BaseRequestEntity request = new BaseRequestEntity();
					// The query is keyed by the stored mobile number, or the empty string if none
					// is stored.
					request.mobile = SharedPreferencesTool.getString(this,
							"mobile", "");

					UserInfoSearchTask task = new UserInfoSearchTask();
					task.execute(new AsyncTaskHandler<Object, Void, UserInfoSearchResult>() {

						@Override
						public void onTaskStart() {
							
						}

						@Override
						public void onTaskProgress(Void... value) {

						}

						@Override
						public void onTaskFinish(UserInfoSearchResult result) {

							// Preferences are updated only when the response is non-null and
							// rsp_code is "0000"; a status outside 0 to 4 leaves both keys
							// unchanged.
							if (result != null && "0000".equals(result.getRsp_code())) {

								switch (result.getCred_validate_status()) {
								// 未上传证件
								case 0:
									// isUpload is false only for statuses 0 and 4, and true for 1,
									// 2 and 3.
									SharedPreferencesTool.putBoolean(Welcome.this, "isUpload",false);
									SharedPreferencesTool.putString(Welcome.this, "isSign", "未认证");
									break;
								// 已上传
								case 1:
									SharedPreferencesTool.putBoolean(Welcome.this, "isUpload",true);
									SharedPreferencesTool.putString(Welcome.this, "isSign", "已上传");
									break;
								// 审核中
								case 2:
									SharedPreferencesTool.putBoolean(Welcome.this, "isUpload",true);
									SharedPreferencesTool.putString(Welcome.this, "isSign", "认证中");
									break;
								// 审核通过
								case 3:
									SharedPreferencesTool.putBoolean(Welcome.this, "isUpload",true);
									// Writing "已认证" here makes the check above take the
									// direct-to-Home branch on the next launch.
									SharedPreferencesTool.putString(Welcome.this, "isSign", "已认证");
									break;
								// 审核驳回
								case 4:
									SharedPreferencesTool.putBoolean(Welcome.this, "isUpload",false);
									SharedPreferencesTool.putString(Welcome.this, "isSign", "认证驳回");
									break;

								default:
									break;
								}

							} else {

								// A non-success response shows its rsp_msg; a null result shows
								// nothing.
								if (result != null)
									Tips.tipShort(Welcome.this,result.getRsp_msg());
							}
							
							// Home opens after any finished query, and the stored status is
							// already updated by then.
							intent = new Intent(Welcome.this, Home.class);
							if (intent != null) {
					            startActivity(intent);
					            Welcome.this.finish();
							}
						}

						@Override
						public void onTaskFailed(UserInfoSearchResult result,Exception exception) {
							
							// A failed task also opens Home, so the user is never left on the
							// splash screen.
							intent = new Intent(Welcome.this, Home.class);
							if (intent != null) {
					            startActivity(intent);
					            Welcome.this.finish();
							}
						}
					}, new Object[] { request });
				} else {
					 
					// 若已经认证过 直接进入主页
					intent = new Intent(this, Home.class);
					// Reached when the stored isSign is already "已认证"; no network call is made.
					startActivity(intent);
					this.finish();
				}
			}
		}

	}

	@Override
	public void OnViewChange(int index) {
		
		if (index>=0||index<=mViewCount-1||mCurSel != index) {
			mCurSel = index;
			// Swaps the single dot image for the page's image: index 1 shows image_id[1], the
			// second dot.
			dot.setImageResource(image_id[index]);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Acts only on the first back-key event, not on auto-repeats while the key is held, and
		// then runs the same guarded EnterNext.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			EnterNext();
		}
		// The method never calls super and returns false for every key, reporting each one as not
		// handled.
		return false;
	}
	
	/**
	 * Starts a series of user-service tasks back to back without waiting for any result; each gets
	 * a request with empty-string fields, stays silent on "0000", shows rsp_msg in a toast for any
	 * other code, and ignores failures.
	 */
	void testUser(){
		
		//是否注册接口测试
		BaseRequestEntity baseRequest = new BaseRequestEntity();
		baseRequest.mobile = "";
		
		// Registration-status query for the mobile number set just above.
		UserIsRegSearchTask isRegTask = new UserIsRegSearchTask();
		isRegTask.execute(new AsyncTaskHandler<Object, Void, BaseResponseEntity>() {

					@Override
					public void onTaskStart() {
						
					}

					@Override
					public void onTaskProgress(Void... value) {

					}

					@Override
					public void onTaskFinish(BaseResponseEntity result) {

						if (result != null && "0000".equals(result.getRsp_code())) {

							
						} else {

							if (result != null)
								Tips.tipShort(Welcome.this,result.getRsp_msg());
						}
						
					}

					@Override
					public void onTaskFailed(BaseResponseEntity result,Exception exception) {
						
					}
				}, new Object[] { baseRequest });
		
		//注册接口测试
		UserRegRequest regRequest = new UserRegRequest();
		regRequest.mobile = "";
		regRequest.client_ip = "";
		regRequest.idcard_no = "";
		regRequest.imei = "";
		regRequest.login_pwd = "";
		regRequest.phone_modle = "";
		regRequest.real_name = "";
		regRequest.pay_pwd = "";
		regRequest.sms_type = "";
		regRequest.sms_verify_code = "";
		
		// Registration task; its request carries the credentials, the device fields and the SMS
		// code fields.
		UserRegTask regTask = new UserRegTask();
		regTask.execute(new AsyncTaskHandler<Object, Void, BaseResponseEntity>() {

					@Override
					public void onTaskStart() {
						
					}

					@Override
					public void onTaskProgress(Void... value) {

					}

					@Override
					public void onTaskFinish(BaseResponseEntity result) {

						if (result != null && "0000".equals(result.getRsp_code())) {

							
						} else {

							if (result != null)
								Tips.tipShort(Welcome.this,result.getRsp_msg());
						}
						
					}

					@Override
					public void onTaskFailed(BaseResponseEntity result,Exception exception) {
						
					}
				}, new Object[] { regRequest });
		
		//登录接口测试
		UserLoginRequest loginRequest = new UserLoginRequest();
		loginRequest.mobile = "";
		loginRequest.login_pwd = "";
		
		// Login task; its callback handles a UserLoginResult, unlike the BaseResponseEntity used
		// by the neighbouring tasks.
		UserLoginTask loginTask = new UserLoginTask();
		loginTask.execute(new AsyncTaskHandler<Object, Void, UserLoginResult>() {

					@Override
					public void onTaskStart() {
						
					}

					@Override
					public void onTaskProgress(Void... value) {

					}

					@Override
					public void onTaskFinish(UserLoginResult result) {

						if (result != null && "0000".equals(result.getRsp_code())) {

							
						} else {

							if (result != null)
								Tips.tipShort(Welcome.this,result.getRsp_msg());
						}
						
					}

					@Override
					public void onTaskFailed(UserLoginResult result,Exception exception) {
						
					}
				}, new Object[] { loginRequest });
		
		//发送短信验证码接口测试
		UserMesCodeRequest smsRequest = new UserMesCodeRequest();
		smsRequest.mobile = "";
		smsRequest.sms_type = "";
		
		// Requests an SMS verification code for the given mobile number and sms_type.
		UserMesCodeTask smsTask = new UserMesCodeTask();
		smsTask.execute(new AsyncTaskHandler<Object, Void, BaseResponseEntity>() {

					@Override
					public void onTaskStart() {
						
					}

					@Override
					public void onTaskProgress(Void... value) {

					}

					@Override
					public void onTaskFinish(BaseResponseEntity result) {

						if (result != null && "0000".equals(result.getRsp_code())) {

							
						} else {

							if (result != null)
								Tips.tipShort(Welcome.this,result.getRsp_msg());
						}
						
					}

					@Override
					public void onTaskFailed(BaseResponseEntity result,Exception exception) {
						
					}
				}, new Object[] { smsRequest });
		
		//查询用户接口测试
		BaseRequestEntity regCheckRequest = new BaseRequestEntity();
		baseRequest.mobile = "";
		
		UserIsRegSearchTask regCheckTask = new UserIsRegSearchTask();
		regCheckTask.execute(new Object[] {new AsyncTaskHandler<Object, Void, UserInfoSearchResult>() {

					@Override
					public void onTaskStart() {
						
					}

					@Override
					public void onTaskProgress(Void... value) {

					}

					@Override
					public void onTaskFinish(UserInfoSearchResult result) {

						if (result != null && "0000".equals(result.getRsp_code())) {

							
						} else {

							if (result != null)
								Tips.tipShort(Welcome.this,result.getRsp_msg());
						}
						
					}

					@Override
					public void onTaskFailed(UserInfoSearchResult result,Exception exception) {
						
					}
				}, regCheckRequest});
		
		//上传证件接口测试
		UserInfoEditRequest cardInfoRequest = new UserInfoEditRequest();
		cardInfoRequest.card_no = "";
		cardInfoRequest.cred_img_a = "";
		cardInfoRequest.modify_type = "";
		cardInfoRequest.mobile = "";
		
		UserIsRegSearchTask infoEditCheckTask = new UserIsRegSearchTask();
		infoEditCheckTask.execute(new AsyncTaskHandler<Object, Void,BaseResponseEntity>() {

					@Override
					public void onTaskStart() {
						
					}

					@Override
					public void onTaskProgress(Void... value) {

					}

					@Override
					public void onTaskFinish(BaseResponseEntity result) {

						if (result != null && "0000".equals(result.getRsp_code())) {

							
						} else {

							if (result != null)
								Tips.tipShort(Welcome.this,result.getRsp_msg());
						}
						
					}

					@Override
					public void onTaskFailed(BaseResponseEntity result,Exception exception) {
						
					}
				}, new Object[] { cardInfoRequest });
		
		//查询余额接口测试
		UserBalanceSearchRequest balanceRequest = new UserBalanceSearchRequest();
		balanceRequest.mobile = "";
		// Copies the device values captured in onCreate, so this request depends on onCreate
		// having run first.
		balanceRequest.imei = Convention.zxb_imei;
        balanceRequest.phone_info = Convention.zxb_phone_info;
        balanceRequest.gps = "gps";
		
		UserIsRegSearchTask balanceCheckTask = new UserIsRegSearchTask();
		balanceCheckTask.execute(new Object[]{new AsyncTaskHandler<Object, Void, UserBalanceSearchResult>() {

					@Override
					public void onTaskStart() {
						
					}

					@Override
					public void onTaskProgress(Void... value) {

					}

					@Override
					public void onTaskFinish(UserBalanceSearchResult result) {

						if (result != null && "0000".equals(result.getRsp_code())) {

							
						} else {

							if (result != null)
								Tips.tipShort(Welcome.this,result.getRsp_msg());
						}
						
					}

					@Override
					public void onTaskFailed(UserBalanceSearchResult result,Exception exception) {
						
					}
				}, balanceRequest});
		
		//上传证件接口测试
		UserInfoEditRequest credInfoRequest = new UserInfoEditRequest();
		credInfoRequest.mobile = "";
		credInfoRequest.modify_type = "";
		credInfoRequest.card_no = "";
		credInfoRequest.cred_img_a = "";
		credInfoRequest.cred_img_b = "";
		
		// Document-upload task; the request carries a card number and two image fields.
		UserInfoEditTask infoEditTask = new UserInfoEditTask();
		infoEditTask.execute(new AsyncTaskHandler<Object, Void,BaseResponseEntity>() {

					@Override
					public void onTaskStart() {
						
					}

					@Override
					public void onTaskProgress(Void... value) {

					}

					@Override
					public void onTaskFinish(BaseResponseEntity result) {

						if (result != null && "0000".equals(result.getRsp_code())) {

							
						} else {

							if (result != null)
								Tips.tipShort(Welcome.this,result.getRsp_msg());
						}
						
					}

					@Override
					public void onTaskFailed(BaseResponseEntity result,Exception exception) {
						
					}
				}, new Object[] { credInfoRequest });
		
		//修改密码
		UserPwdEditRequest pwdEditRequest = new UserPwdEditRequest();
		pwdEditRequest.mobile = "";
		pwdEditRequest.pwd_type = "";
		pwdEditRequest.new_pwd = "";
		pwdEditRequest.old_pwd = "";
		pwdEditRequest.sms_verify_code = "";
		pwdEditRequest.sms_type = "";
		// Password change also sends the device info and IMEI captured in onCreate, along with the
		// fixed gps text.
		pwdEditRequest.phone_info = Convention.zxb_phone_info;
		pwdEditRequest.imei = Convention.zxb_imei;
		pwdEditRequest.gps = "gps";
		
		UserPwdeditTask pwdEditTask = new UserPwdeditTask();
		pwdEditTask.execute(new AsyncTaskHandler<Object, Void,BaseResponseEntity>() {

					@Override
					public void onTaskStart() {
						
					}

					@Override
					public void onTaskProgress(Void... value) {

					}

					@Override
					public void onTaskFinish(BaseResponseEntity result) {

						if (result != null && "0000".equals(result.getRsp_code())) {

							
						} else {

							if (result != null)
								Tips.tipShort(Welcome.this,result.getRsp_msg());
						}
						
					}

					@Override
					public void onTaskFailed(BaseResponseEntity result,Exception exception) {
						
					}
				}, new Object[] { pwdEditRequest });
		
		//重置密码接口测试
		UserPwdResetRequest pwdResetRequest = new UserPwdResetRequest();
		pwdResetRequest.mobile = "";
		pwdResetRequest.pwd_type = "";
		pwdResetRequest.new_pwd = "";
		pwdResetRequest.sms_verify_code = "";
		pwdResetRequest.sms_type = "";
		pwdResetRequest.idcard_no = "";
		pwdResetRequest.phone_info = Convention.zxb_phone_info;
		pwdResetRequest.imei = Convention.zxb_imei;
		pwdResetRequest.gps = "gps";
		
		// Password reset adds the ID card number to the SMS code and new password fields, and
		// carries the same device fields.
		UserPwdResetTask pwdResetTask = new UserPwdResetTask();
		pwdResetTask.execute(new AsyncTaskHandler<Object, Void,BaseResponseEntity>() {

					@Override
					public void onTaskStart() {
						
					}

					@Override
					public void onTaskProgress(Void... value) {

					}

					@Override
					public void onTaskFinish(BaseResponseEntity result) {

						if (result != null && "0000".equals(result.getRsp_code())) {

							
						} else {

							if (result != null)
								Tips.tipShort(Welcome.this,result.getRsp_msg());
						}
						
					}

					@Override
					public void onTaskFailed(BaseResponseEntity result,Exception exception) {
						
					}
				}, new Object[] { pwdResetRequest });
		
		
	}
}
