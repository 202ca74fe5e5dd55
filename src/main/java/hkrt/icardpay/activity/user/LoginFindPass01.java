/*
 * Resets the login password for the number in Holder.mobile, which must already hold at least
 * seven characters, as Login sets it. onCreate shows a masked number, starts a 60-second countdown
 * that keeps the resend button disabled, and registers an SMS receiver that fills the code field
 * from a matching message. commit checks the ID card, new password and code, then sends a reset
 * request carrying the 3DES-encrypted password and closes the screen on success. The second
 * counter is shared: SmsThread decrements it off the main thread while handler reads and resets it
 * on the main thread.
 */
package hkrt.icardpay.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.InputType;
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
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.CardIdCheck;
import hkrt.icardpay.utils.Des3Encryption;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.util.regex.Pattern;

public class LoginFindPass01 extends BaseActivity implements View.OnClickListener {

	private TitleNormal title;
	private EditText idET;
	private Button nextBtn;
	
	private EditText newPassET;
	private CheckBox showPassCB;
	private TextView tipsTV;
	private Button reSendBtn;
	private EditText identifyCodeET;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FLAG_BASEACTIVITY_JUDGE_LOGIN_TIMEOUT = false;
		
		setContentView(R.layout.activity_setting_pass_find_01);
		initViews();
		// Example: 13812345678 becomes 138****5678, eleven characters that follow the
		// seven-character prefix.
		String info = "我们给您的手机" + Holder.mobile.substring(0,3) + "****" + Holder.mobile.substring(7) + "发送了一条短信,请将其中的数字作为验证码填入下面的输入框中";
		SpannableString sp = new SpannableString(info);
		// Indices 7 to 18 cover exactly those eleven characters, so only the masked number is
		// coloured when the number is 11 long.
		sp.setSpan(new ForegroundColorSpan(0xff60c3f5), 7, 18, 34);
		tipsTV.setText(sp);
		// The resend button stays disabled until handler sees second reach 0.
		new Thread(new SmsThread()).start();
		reSendBtn.setEnabled(false);
	}
	
	private void initViews(){
		title = (TitleNormal) findViewById(R.id.setting_pass_find_title);
		// handler is a field declared further down, but field initializers run before onCreate, so
		// it is already set here.
		title.InitLayout(handler);
		title.EmployCenterText("找回登录密码");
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
		showPassCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					newPassET.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}else{
					newPassET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});
		//注册短信监听器
		regeditBroad(this);
	}
	
	private void sendMesCode(String smsType){
		UserMesCodeRequest mesCodeRequest = new UserMesCodeRequest();
		mesCodeRequest.mobile = Holder.mobile;
		mesCodeRequest.sms_type = smsType;
		UserMesCodeTask mesCodeTask = new UserMesCodeTask();
		mesCodeTask.execute(new AsyncTaskHandler<Object, Void, BaseResponseEntity>() {
			@Override
			public void onTaskStart() {
				
			}
			@Override
			public void onTaskProgress(Void... values) {
				
			}
			@Override
			public void onTaskFinish(BaseResponseEntity result) {
				// Success and transport failure are both silent; only a non-null reply with
				// another code shows the server message.
				if(result!=null && "0000".equals(result.getRsp_code())){
					
				}
				else
				if(result!=null){
					Tips.tipShort(LoginFindPass01.this, result.getRsp_msg());
				}
				
			}
			@Override
			public void onTaskFailed(BaseResponseEntity result, Exception exception) {
				
			}
		},mesCodeRequest);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_pass_find02_resend://重发验证码
			// Disabled first, so repeated taps cannot start more sends before the new countdown
			// ends.
			reSendBtn.setEnabled(false);
			sendMesCode("LOGIN_PWD_RET");
			// The new countdown starts from the current second, which handler reset to 60 when it
			// re-enabled the button.
			new Thread(new SmsThread()).start();
			break;
		case R.id.setting_pass_find_next:
			commit();
			break;
		}
	}
	
	private void commit(){
		String id = idET.getText().toString();
		String identify = identifyCodeET.getText().toString();
		String newPass = newPassET.getText().toString();
		// Checks run in order and only the first failure is reported: ID card, then a 6-20
		// letters-and-digits password, then a code of at least six characters accepted by
		// Utils.identifyIsRight.
		if(!CardIdCheck.isCardIdRight(id)){
			Tips.tipShort(this, "请输入有效的身份证");
		}else 
		if(!Utils.isRightPwd(newPass)){
			Tips.tipShort(this, "密码必须为6-20位数字和字母组合");
		}else
		if(TextUtils.isEmpty(identify) || identify.length()<6 || !Utils.identifyIsRight(identify)){
			Tips.tipShort(this, "请输入6位数字验证码");
		}else{
			//请求登录密码重置接口
			UserPwdResetRequest pwdResetRequest = new UserPwdResetRequest();
			pwdResetRequest.mobile=Holder.mobile;
			pwdResetRequest.pwd_type="1";
			//密码3DES加密
			pwdResetRequest.new_pwd=Des3Encryption.encode(Convention.new_des_key, newPass);
			pwdResetRequest.sms_verify_code=identify;
			pwdResetRequest.sms_type="LOGIN_PWD_RET";
			pwdResetRequest.idcard_no=id;
			pwdResetRequest.phone_info=Convention.zxb_phone_info;
		    pwdResetRequest.imei=Convention.zxb_imei;
		    pwdResetRequest.gps="gps";
			UserPwdResetTask pwdResetTask = new UserPwdResetTask();
			pwdResetTask.execute(new AsyncTaskHandler<Object, Void, BaseResponseEntity>() {
				@Override
				public void onTaskStart() {
					LoginFindPass01.this.showProgressDialog("正在加载数据");
				}
				@Override
				public void onTaskProgress(Void... values) {
				}
				@Override
				public void onTaskFinish(BaseResponseEntity result) {
					LoginFindPass01.this.dismissProgressDialog();
					if(result!=null && "0000".equals(result.getRsp_code())){
						Tips.tipLong(LoginFindPass01.this, "密码重置成功，请重新登录");
						// On success, closes the topmost activity tracked by ActivitysManager.
						ActivitysManager.finishFinalOneActivity();
					}
					else if(result!=null){
						Tips.tipShort(LoginFindPass01.this, result.getRsp_msg());
					}
				}
				@Override
				public void onTaskFailed(BaseResponseEntity result,
						Exception exception) {
					// A failed request only closes the dialog; no message is shown.
					LoginFindPass01.this.dismissProgressDialog();
					
				}
			},pwdResetRequest);
		}
	}

	/**
	 * Countdown in seconds, shared between SmsThread and handler.
	 */
	private int second = 60;
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				// Shows the remaining seconds; at 0 the text is replaced, the counter goes back to
				// 60 and the button is re-enabled.
				reSendBtn.setText(String.valueOf(second)+"秒后重发");
				if(second==0){
					second = 60;
					reSendBtn.setEnabled(true);
					reSendBtn.setText("重新发送");
				}
				break;
			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;
			}
		}
	};
	
	private class SmsThread implements Runnable {
		public void run() {
			// Each pass sleeps about a second, decrements and posts -1. Starting from 60, the loop
			// posts 60 messages and ends when second reaches 0.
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
	
	@Override
	protected void onStop() {
		super.onStop();
		//销毁短信监听器
		destoryBroad();
	}
	
	//SMS_RECEIVED_ACTION
	private static final String ACTION_SMS_RECEIVER ="android.provider.Telephony.SMS_RECEIVED";   
	private static final String ACTION_SMS_SEND ="com.SmsService.send";   
	private static final String ACTION_SMS_DELIVERY ="com.SmsService.delivery";   
	/**
	 * Called from onStop; registration happens only from initViews.
	 */
	private void destoryBroad(){
		if(borad!=null){
			unregisterReceiver(borad);
			// 只注册过一次,避免再次onStop时重复注销
			borad = null;
		}
	}
	
	
	private void regeditBroad(Context context){
		Logger.i("regeditBroad********");
		IntentFilter mSSMSreceiver = new IntentFilter(ACTION_SMS_RECEIVER);
		// Priority 1000 places this receiver early among receivers of the ordered SMS broadcast.
		mSSMSreceiver.setPriority(1000);
		context.registerReceiver(borad, mSSMSreceiver);   
	}
	
	public BroadcastReceiver borad = new BroadcastReceiver(){    
		private String TAG = "SmsReceiver";  	
		@Override
		public void onReceive(Context context, Intent intent) {    
			if(intent.getAction().equals(ACTION_SMS_RECEIVER)){   
	            Log.i(TAG, "SmsReceiver->onReceive"); 	            
	            SmsMessage sms = null; 
	            Bundle bundle = intent.getExtras(); 
	            if (bundle != null) { 
		              Object[] pdus = (Object[]) bundle.get("pdus"); 
		                   // With a multipart message only the last PDU is kept in sms. If the
		                   // bundle is missing, null is posted and mHandler ignores it.
		                   for (Object p : pdus) { 
		                    sms = SmsMessage.createFromPdu((byte[]) p); 
	                } 
	            } 
	            mHandler.obtainMessage(MSG_SMS_RECEIVE, sms).sendToTarget();  
			}else if(intent.getAction().equals(ACTION_SMS_SEND)){								
			}else if(intent.getAction().equals(ACTION_SMS_DELIVERY)){								
			}			
		}    
		
	};
	
	private Handler mHandler = new Handler() { 
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10011:	//收到短信
			{
				// Only bodies containing the fixed marker text are used. Every non-digit is
				// stripped, so a body with "code 123456" fills in "123456", but any other digits
				// in the body are joined onto it.
				SmsMessage sms = (SmsMessage) msg.obj;
				System.out.println("截取到短信验证码");
				if(sms!=null && sms.getMessageBody()!=null && sms.getMessageBody().contains("掌芯宝")){
				String regEx = "[^0-9]";
				Pattern p = Pattern.compile(regEx);
		        String smsContent = p.matcher(sms.getMessageBody().toString()).replaceAll("").trim().toString();
			    identifyCodeET.setText(smsContent);
			   }
			} 
	        break;
		  }
		}

	};
	/**
	 * Must equal the case label 10011 in mHandler, which is written there as a literal.
	 */
	public static int MSG_SMS_RECEIVE = 10011;
	
}
