/*
 * Collects a phone number and checks it against the agreement checkbox. It then asks a server
 * whether the number is registered and routes to the password screen or to SMS-code registration.
 * A click on the next button runs UserIsRegSearchTask, whose callback either opens InputPasswd or
 * calls sendMesCode, whose own callback opens Register. A second path runs through the Handler by
 * message code: codes 2 and 3 go through handleNetworkResponse to the success or failure handlers,
 * and 192 goes to doMsg. The entered number is kept in the mobile field and in Holder.mobile, so
 * later screens and callbacks read the value from the last click.
 */
package hkrt.icardpay.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.activity.Home;
import hkrt.icardpay.bean.BaseRequestEntity;
import hkrt.icardpay.bean.BaseResponseEntity;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.Response;
import hkrt.icardpay.bean.UserIsRegSearchTask;
import hkrt.icardpay.bean.UserMesCodeRequest;
import hkrt.icardpay.bean.UserMesCodeTask;
import hkrt.icardpay.model.response.UserIsRegisterSearchResponse;
import hkrt.icardpay.model.response.VerificationCodeSendResponse;
import hkrt.icardpay.parse.BaseParse;
import hkrt.icardpay.service.UserService;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.thread.AsyncTaskHttp;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.utils.Sign;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;

public class Login extends BaseActivity implements View.OnClickListener {
	
	private TextView login_provision;
	private EditText login_num;
	private CheckBox login_checkbox;
	private TextView agreeTv;
	
	/**
	 * Gate for doMsg: it acts only while this is true and clears it at once, so each setting
	 * yields at most one navigation.
	 */
	private boolean mBoolean;
	/** 同意协议*/
	private boolean mIsChecked;
	
	private String mobile;
	
	/**
	 * Runs on the main thread, so each case can touch views and dialogs directly; codes 193 to 195
	 * only show an alert.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2: // 用户是否已注册
			case 3: // 验证码发送
				dismissProgressDialog();
				handleNetworkResponse(msg.what,msg.obj);
				break;
			case 192:
				doMsg(msg);
				break;
			case 193:
				AlertDialogTool.show(Login.this, "网络连接失败，请检查网络！");
				break;
			case 194:
				AlertDialogTool.show(Login.this,"网络数据解析异常,请检查网络！");
				break;
			case 195:
				AlertDialogTool.show(Login.this, "链接中断！");
				break;
			}
		};
	};

	/**
	 * Declared after mHandler, so field initialization order hands the service a non-null handler.
	 */
	private UserService mUserService = new UserService(mHandler);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			//作用：登录的时候不需要判断登录超时
		FLAG_BASEACTIVITY_JUDGE_LOGIN_TIMEOUT = false;
		/** 当登录界面显示时,关闭主页面*/
		ActivitysManager.finishActivity(Home.class);
		setContentView(R.layout.activity_login);
		InitLayout();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	private void InitLayout() {
		TitleNormal login_title = (TitleNormal) findViewById(R.id.login_title);
		login_title.InitLayout(mHandler);
		login_title.EmployCenterText("填写手机号");
		agreeTv = (TextView) findViewById(R.id.agree_tv);
		login_num = (EditText) findViewById(R.id.login_phone);
		login_num.setOnFocusChangeListener(Utils.myFoucus(login_num.getHint().toString()));
		login_checkbox = (CheckBox) findViewById(R.id.login_checkbox);
		login_provision = (TextView) findViewById(R.id.login_provision);
		// Prefills the number saved under "mobile", or an empty field if none is stored.
		String tempMobile = SharedPreferencesTool.getString(this,"mobile","");
		login_num.setText(tempMobile);
		login_provision.setOnClickListener(this);
		TextView login_next = (TextView) findViewById(R.id.login_next);
		login_next.setOnClickListener(this);
		setLoginCheckBox();
		// onClick removes spaces before validating, so any spaces shown in this field do not
		// affect the check.
		Utils.formatPhoneNumber(login_num);
	}
	
	private void setLoginCheckBox(){ 
		//设置默认是同意登录协议
		mIsChecked = SharedPreferencesTool.getBoolean(this, "login_checked", true);
		login_checkbox.setChecked(mIsChecked);
		
		login_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				mIsChecked = isChecked;
				SharedPreferencesTool.putBoolean(Login.this, "login_checked",isChecked);
				if (isChecked) {
					agreeTv.setText("已阅读并同意");
				} else {
					agreeTv.setText("未同意");
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_provision:
			AlertDialogTool.showProvision(this, readAgreement());
			break;
		case R.id.login_next:
			// Example: " 138 1234 5678 " is trimmed and loses its inner spaces to become
			// "13812345678".
			mobile = login_num.getText().toString().trim();
			mobile = mobile.replaceAll(" ", "");
			// Stored before validation, so Holder.mobile holds the latest input even when the
			// checks below reject it.
			Holder.mobile = mobile;
			if(!mIsChecked){
				AlertDialogTool.show(this, "对不起，您尚未同意本条款！");
			}
			else if (!isMobileRight()) {
				AlertDialogTool.show(this, "请填写有效手机号");
			} else {
				// 判断用户是否存在,根据用户提供的手机号进行判断
				BaseRequestEntity request = new BaseRequestEntity();
				request.mobile=mobile;
				UserIsRegSearchTask task = new UserIsRegSearchTask();
				task.execute(new AsyncTaskHandler<Object, Void, BaseResponseEntity>() {
					@Override
					public void onTaskStart() {
						Login.this.showProgressDialog("正在加载数据");
					}

					@Override
					public void onTaskProgress(Void... values) {
					}

					@Override
					public void onTaskFinish(BaseResponseEntity result) {
						Login.this.dismissProgressDialog();
						// "0000" does nothing here, "1003" requests an SMS code, and "1000" opens
						// the password screen with the number. Any other non-null result shows the
						// server message, and a null result is ignored.
						if(result!=null && "0000".equals(result.getRsp_code())){
						}
						else if(result!=null && "1003".equals(result.getRsp_code())){
							sendMesCode();
						}
						else if(result!=null && "1000".equals(result.getRsp_code())){
							Intent intent = new Intent(Login.this, InputPasswd.class);
							intent.putExtra("mobile", mobile);
							startActivity(intent);
						}
						else
						if(result!=null){
							Tips.tipShort(Login.this, result.getRsp_msg());
						}
					}

					@Override
					public void onTaskFailed(BaseResponseEntity result, Exception exception) {
						Login.this.dismissProgressDialog();
						Tips.tipShort(Login.this, "网络异常 ");
					}
				}, request);
			}
			break;
		}
	}
	
	/**
	 * 跳转到注册界面
	 */
	private void startRegister(){
		Intent intent = new Intent(this, Register.class);
		intent.putExtra("mobile", mobile);
		startActivity(intent);
	}
	
	private String readAgreement(){
		String res = "";
		try {
			// Reads the whole raw resource in one read sized by available() and decodes it as
			// GB2312; on any exception the empty string is returned.
			InputStream in = getResources().openRawResource(R.raw.register_agreement);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			res = EncodingUtils.getString(buffer, "GB2312");
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	private void doMsg(Message msg){
		// Parses the raw message text into a Response; only its rsp_code and mobile are read
		// below.
		Response response = (Response)BaseParse.Parse(msg.obj.toString(), Response.class);
		if (mBoolean) {
			mBoolean = false;
			Intent intent = new Intent();
			// "1000" goes to the password screen with the server's mobile copied into Holder. Any
			// other code fires a verification-code request and opens Register without waiting for
			// its reply.
			if("1000".equals(response.getRsp_code())){
				Holder.mobile = response.getMobile();
				intent.setClass(Login.this, InputPasswd.class);
			}else{
				List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
				mList.add(new BasicNameValuePair("app_key", "YOUR_APP_KEY"));
				mList.add(new BasicNameValuePair("version", "1.0"));
				mList.add(new BasicNameValuePair("service_type", "icardpay.app.user.verifycode.dis"));
				mList.add(new BasicNameValuePair("mobile", mobile));
				// The signature covers the four pairs already in the list, since the argument is
				// evaluated before the add.
				mList.add(new BasicNameValuePair("sign", Sign.signNameValue(mList)));
				AsyncTaskHttp mAsyncTaskHttp = new AsyncTaskHttp(mHandler,mList,"get");
				mAsyncTaskHttp.execute("http://pay.example/app/gateway.rest");
				
				intent.setClass(Login.this, Register.class);
			}
			startActivity(intent);
		}
	}
	
	private boolean isMobileRight(){
		boolean isRight = false;
		// Accepts exactly 11 digits: a 1, then 3, 5 or 8, then nine more digits. For example,
		// 13812345678 matches, while 12812345678 and 1381234567 do not.
		String reg = "^[1]([358][0-9]{1}|59|58|88|89)[0-9]{8}$";
		Pattern p = Pattern.compile(reg);  
        Matcher m = p.matcher(mobile);
        if(m.find()){
        	isRight = true;
        }
		return isRight;
	}
	
	/**
	 * 更新UI线程处理网络响应
	 * @param what
	 * @param obj
	 */
	private void handleNetworkResponse(int what,Object obj){
		// A null payload counts as a network failure for either request code.
		if(obj!=null){
			handleNetworkSuccess(what,obj);
		}else{
			handleNetWorkFailed(what);
		}
	}
	
	/**
	 * 处理网络连接成功
	 */
	private void handleNetworkSuccess(int what,Object obj){
		switch (what) {
		case 2:
			handleUserIsRegister(obj);
			break;
		case 3:
			handleVerifiyCodeSend(obj);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 处理网络连接失败
	 */
	private void handleNetWorkFailed(int what){
		// Shows the same toast for codes 2 and 3; other codes only close the dialog.
		dismissProgressDialog();
		switch (what) {
		case 2:
			Tips.tipShort(this, "网络异常 ");
			break;
		case 3:
			Tips.tipShort(this, "网络异常 ");
			break;
		default:
			break;
		}
	}
	
	/**
	 * 更新UI线程更新用户是否存在请求的结果
	 */
	private void handleUserIsRegister(Object obj){
		UserIsRegisterSearchResponse result = (UserIsRegisterSearchResponse)obj;
		// Only RSPCD "00" leads to registration; any other code, including a null result, opens
		// the password screen.
		if(result!=null && "00".equals(result.getRSPCD())){
			startRegister();
		}else{
			Intent intent = new Intent(Login.this, InputPasswd.class);
			intent.putExtra("mobile", mobile);
			startActivity(intent);
		}
	}
	
	/**
	 * 更新UI线程更新验证码发送接口请求结果
	 */
	private void handleVerifiyCodeSend(Object obj){
		VerificationCodeSendResponse result = (VerificationCodeSendResponse)obj;
		// On any non-null reply, registration opens and the server message is shown, whatever the
		// reply's code.
		if(result!=null){
			startRegister();
			Tips.tipShort(Login.this, result.getRSPMSG());
		}
	}
	
	/**
	 * 拉取短信验证码
	 */
	private void sendMesCode(){
		UserMesCodeRequest mesCodeRequest = new UserMesCodeRequest();
		mesCodeRequest.mobile=mobile;
		// "USER_REG" marks this SMS as a registration code; LoginFindPass01 sends "LOGIN_PWD_RET"
		// for password resets.
		mesCodeRequest.sms_type="USER_REG";
		UserMesCodeTask mesCodeTask = new UserMesCodeTask();
		mesCodeTask.execute(new AsyncTaskHandler<Object, Void, BaseResponseEntity>() {
			@Override
			public void onTaskStart() {
			}
			@Override
			public void onTaskProgress(Void... values) {
				Login.this.showProgressDialog("正在加载数据");
			}
			@Override
			public void onTaskFinish(BaseResponseEntity result) {
				Login.this.dismissProgressDialog();
				// Register opens only on "0000"; other codes show the server message and keep the
				// user here.
				if(result!=null && "0000".equals(result.getRsp_code())){
					Intent  intent = new Intent(Login.this,Register.class);
					intent.putExtra("mobile", mobile);
					startActivity(intent);
				}else
				if(result!=null){
					Tips.tipShort(Login.this, result.getRsp_msg());
				}
			}
			@Override
			public void onTaskFailed(BaseResponseEntity result, Exception exception) {
				Login.this.dismissProgressDialog();
				Tips.tipShort(Login.this, "网络异常 ");
			}
		},mesCodeRequest);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press exits the whole app through ActivitysManager instead of returning to
		// an earlier screen. False is returned for every key and the superclass is never called.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			ActivitysManager.AppExit(this);
		}
		return false;
	}

	}
