/*
 * Collects a new user's name, ID card number and SMS verification code, then hands them to the
 * password-setting screen. A 60-second countdown, run by SmsThread and shown through mHandler,
 * keeps the resend button disabled until it expires. While the screen is visible, a broadcast
 * receiver captures incoming SMS and passes them to mHandler1, which puts the digits of a matching
 * message into the code field. Network results reach mHandler as message codes: 3 and 4 go to the
 * send and check handlers, and 192 goes to doMsg, which stores the registered profile and opens
 * Home.
 */
package hkrt.icardpay.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.activity.Home;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.Response;
import hkrt.icardpay.model.request.VerificationCodeCheckRequest;
import hkrt.icardpay.model.request.VerificationCodeSendRequest;
import hkrt.icardpay.model.response.BaseResponse;
import hkrt.icardpay.model.response.VerificationCodeCheckResponse;
import hkrt.icardpay.model.response.VerificationCodeSendResponse;
import hkrt.icardpay.parse.BaseParse;
import hkrt.icardpay.service.UserService;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.task.ICardPayAsyncTask;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.CardIdCheck;
import hkrt.icardpay.utils.ConvertUtils;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.views.TitleNormal;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Register extends BaseActivity implements View.OnClickListener
{
	/**
	 * Message code that the SMS receiver uses to post a captured SmsMessage to mHandler1; its
	 * handler matches the same value as the literal 10011.
	 */
	public static int MSG_SMS_RECEIVE = 10011;

	EditText register_id, register_identifying;
	String name, cardNo;
	public String mobile;
	private Button forget_resend;
	public static final String DATABASE = "information";
	private TextView textView;
	public String smsVerifyCode1, name1, mobile1, cardNo1;
	private EditText user_name;

	/************ 有关短信收取的内容 **************/
	private final static String ACTION_SMS_RECEIVER = "android.provider.Telephony.SMS_RECEIVED";// 定义短信收到接收广播
	private final static String ACTION_SMS_SEND = "com.SmsService.send";// 定义发送广播
	private final static String ACTION_SMS_DELIVERY = "com.SmsService.delivery";// 定义短信送达广播
	/**
	 * Only the last PDU in the broadcast is kept. If the extras bundle is null, a null SmsMessage
	 * is still posted, and mHandler1 ignores it.
	 */
	public BroadcastReceiver borad = new BroadcastReceiver()
	{
		private String TAG = "SmsReceiver";

		@Override
		public void onReceive(Context context, Intent intent)
		{

			if (intent.getAction().equals(ACTION_SMS_RECEIVER))
			{
				Log.i(TAG, "SmsReceiver->onReceive");
				Bundle bundle = null;
				SmsMessage sms = null;
				bundle = intent.getExtras();
				if (bundle != null)
				{
					Object[] pdus = (Object[]) bundle.get("pdus");
					// 从PDU创建短信，保留最后一条

					for (Object obj : pdus)
					{
						sms = SmsMessage.createFromPdu((byte[]) obj);
					}
				}
				// onReceive runs on the main thread and mHandler1 is created there, so the
				// hand-off only queues the message for later processing.
				mHandler1.obtainMessage(MSG_SMS_RECEIVE, sms).sendToTarget();
			}
		}
	};
	/**
	 * Countdown seconds shared by SmsThread, which decrements it on a worker thread, and mHandler,
	 * which reads it and resets it to 60 on the main thread.
	 */
	private int second = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		FLAG_BASEACTIVITY_JUDGE_LOGIN_TIMEOUT = false;

		setContentView(R.layout.activity_register);
		InitLayout();

		mobile = getIntent().getStringExtra("mobile");

		// Masks the stored number by keeping characters 0-2 and everything from index 7 on. An
		// 11-digit number therefore shows its first three and last four digits around four
		// asterisks.
		String info = "我们给您的手机" + Holder.mobile.substring(0, 3) + "****"
				+ Holder.mobile.substring(7) + "发送了一条短信，请将其中的数字作为验证码填入下面的输入框中";
		SpannableString sp = new SpannableString(info);
		// The prefix before the number is 7 characters, and the masked number is 3 + 4 + 4 = 11
		// characters, so indices 7 to 18 colour exactly the masked number blue.
		sp.setSpan(new ForegroundColorSpan(Color.BLUE), 7, 18,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		textView.setText(sp);
		
		forget_resend = (Button) findViewById(R.id.forget_resend);
		forget_resend.setOnClickListener(this);
		forget_resend.setEnabled(false);
		
		// Starts the first countdown right away, on the assumption that a code was already sent
		// before this screen opened.
		new Thread(new SmsThread()).start();
	}

	private void InitLayout()
	{
		TitleNormal login_title = (TitleNormal) findViewById(R.id.home_app_title);
		login_title.InitLayout(mHandler);
		login_title.EmployCenterText("输入注册信息");
		login_title.EmployLeftText("返回");

		user_name = (EditText) findViewById(R.id.user_name);
		register_id = (EditText) findViewById(R.id.register_id);
		register_identifying = (EditText) findViewById(R.id.register_identifying);
		textView = (TextView) findViewById(R.id.register_info);
		TextView login_next = (TextView) findViewById(R.id.login_next);
		login_next.setOnClickListener(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Registering in onResume pairs with unregistering in onStop, so SMS are only captured
		// while the screen can be seen.
		this.regeditBroad(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.forget_resend:
				// Disabling the button before starting a new countdown stops a second click from
				// launching a parallel SmsThread against the shared second counter.
				forget_resend.setEnabled(false);
				mUserService.sendVerificationCode(mobile);
				new Thread(new SmsThread()).start();
				break;
			case R.id.login_next:
				// Validation runs in a fixed order: name, then ID number (CardIdCheck), then a
				// non-empty code. Only the first failure is reported, and the next screen opens
				// only when all three pass.
				name = user_name.getText().toString().trim();
				cardNo = register_id.getText().toString().trim();
				String smsVerifyCode = register_identifying.getText()
						.toString().trim();
				
				  //验证姓名是否正确 
				  if (!nameIsRight(name)) 
				  {
					  AlertDialogTool.show(this, "不是有效的姓名"); 
				  } 
				  else 
				  { 
				   //验证身份证是否正确
					  if(!CardIdCheck.isCardIdRight(cardNo))
				  {
					  AlertDialogTool.show(this, "请输入有效的身份证"); 
				  } 
				else 
				{	
					if (TextUtils.isEmpty(smsVerifyCode)) 		{
						Tips.tipShort(this, "请输入短信验证码");
					}
					else
					{
					// 开启注册设置密码的activity
					
					 Intent intent = new Intent(this,RegistSetPassActivity.class);
					 // The code is passed along unchecked here; the next activity receives it
					 // under the key smsVerifyCode along with name, cardNo and mobile.
					 intent.putExtra("smsVerifyCode", smsVerifyCode); 
					 intent.putExtra("name", name); 
					 intent.putExtra("cardNo", cardNo); 
					 intent.putExtra("mobile", mobile);
					 startActivity(intent);
					}
				}
			}
			break;
			default:
				break;
		}
	}
	
	/**
	 * Posts the send request on an ICardPayAsyncTask. A response code of "00" counts as success
	 * and shows nothing. Any other code shows the server's RSPMSG, and a null response shows
	 * nothing.
	 */
	private void sendVerificationCode(String mobile) {
		VerificationCodeSendRequest request = new VerificationCodeSendRequest();
		request.setUsrMobNo(mobile);
		Object [] params = ConvertUtils.getAsyncTaskParams("http://user.service.example/frt-sys-web/F10002.front", request, VerificationCodeSendResponse.class, "发送验证码至手机");
		
		new ICardPayAsyncTask().execute(new AsyncTaskHandler<Object, Void, BaseResponse>() {

			@Override
			public void onTaskFailed(BaseResponse result, Exception e) {
				dismissProgressDialog();
				Tips.tipShort(Register.this, "网络异常 ");
			}

			@Override
			public void onTaskFinish(BaseResponse result) {
				dismissProgressDialog();
				VerificationCodeSendResponse response = (VerificationCodeSendResponse) result;
				if (response != null && "00".equals(response.getRSPCD())) {
					
				} else if(response!=null) {
					Tips.tipShort(Register.this, response.getRSPMSG());
				}
			}

			@Override
			public void onTaskProgress(Void... progress) {
			}

			@Override
			public void onTaskStart() {
			}
			
		}, params);
	}
	
	/**
	 * Like sendVerificationCode, but shows a progress dialog on start and, on "00", moves on
	 * through startRegistSetPass, which does not forward the code.
	 */
	private void checkVerificationCode(String mobile, String code)
	{
		VerificationCodeCheckRequest request = new VerificationCodeCheckRequest();
		request.setUsrMobNo(mobile);
		request.setRandom(code);
		Object [] params = ConvertUtils.getAsyncTaskParams("http://user.service.example/frt-sys-web/F10003.front", request, VerificationCodeCheckResponse.class, "校验手机验证码");
		
		new ICardPayAsyncTask().execute(new AsyncTaskHandler<Object, Void, BaseResponse>() {

			@Override
			public void onTaskFailed(BaseResponse result, Exception e) {
				dismissProgressDialog();
				Tips.tipShort(Register.this, "网络异常");
			}

			@Override
			public void onTaskFinish(BaseResponse result) {
				dismissProgressDialog();
				VerificationCodeCheckResponse response = (VerificationCodeCheckResponse) result;
				if(response!=null && response.getRSPCD().equals("00"))  {
					startRegistSetPass();
				} else if(response!=null) {
					Tips.tipShort(Register.this, response.getRSPMSG());
				}
			}

			@Override
			public void onTaskProgress(Void... progress) {
			}

			@Override
			public void onTaskStart() {
				showProgressDialog("正在加载...");
			}
			
		}, params);

	}
	
	private void startRegistSetPass()
	{
		Intent intent = new Intent(this, RegistSetPassActivity.class);
		intent.putExtra("name", name); 
		intent.putExtra("cardNo", cardNo); 
		intent.putExtra("mobile", mobile);
		startActivity(intent);
	}
	
	private void doMsg(Message msg)
	{
		Log.i("ts", msg.obj.toString());

		// msg.obj must be the raw response text; BaseParse maps it onto Response, and "0000" marks
		// a successful registration.
		Response response = (Response) BaseParse.Parse(msg.obj.toString(),
				Response.class);

		Log.i("info", "注册结果：" + response.getRsp_msg());
		final Intent intent = new Intent();
		if ("0000".equals(response.getRsp_code()))
		{
			Log.i("info", "注册成功 开始跳转");
			/**
			 * 注册成功后 开始存储数据
			 * */
			Holder.mobile = response.getMobile();
			// Saves the new user's profile under fixed keys, using the mobile returned by the
			// server rather than the one typed in. The account starts as unverified, with no photo
			// uploaded.
			SharedPreferencesTool.putBoolean(this, Holder.mobile, false);
			// 用户-手机
			SharedPreferencesTool.putString(this, "mobile", response.getMobile());
			// 用户-姓名
			SharedPreferencesTool.putString(this, "userName", name);
			// 用户-身份证
			SharedPreferencesTool.putString(this, "id", cardNo);
			// 用户-签认状态
			SharedPreferencesTool.putString(this, "isSign", "未认证");
			// 用户-上传照片状态
			SharedPreferencesTool.putBoolean(this, "isUpload", false);
			// 当前-手机
			SharedPreferencesTool.putString(this, "mobile", response.getMobile());
			// 当前-用户编号
			SharedPreferencesTool.putString(this, "userid",response.getProvider_user_id());

			// isReg is written last, after all profile fields are stored, and then Home is opened.
			SharedPreferencesTool.putBoolean(this, "isReg", true);

			// 跳转到首页
			intent.setClass(this, Home.class);
			startActivity(intent);
		}
		else
		{
			Log.i("ts", response.getRsp_msg());
			AlertDialogTool.show(this, response.getRsp_msg());
		}
	}
	@Override
	protected void onStop()
	{
		super.onStop();
		// Counterpart of regeditBroad in onResume; each stop drops the registration made by the
		// last resume.
		destoryBroad();
	}

	/**
	 * 注册广播
	 */
	private void regeditBroad(Context mContext)
	{
		IntentFilter intentFilter = new IntentFilter(ACTION_SMS_RECEIVER);
		// Priority 1000 asks to see the SMS broadcast before lower-priority receivers.
		intentFilter.setPriority(1000);
		mContext.registerReceiver(borad, intentFilter);
	}

	// 收到短信后提取其中的数字填入验证码输入框
	private Handler mHandler1 = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
				case 10011:// 接收短信
					// Only a message whose body contains the fixed marker text is used. Every
					// non-digit is stripped, so a body such as "code 482913, valid 5 min" would
					// give "4829135".
					SmsMessage sms = (SmsMessage) msg.obj;

					if (sms != null && sms.getMessageBody() != null
							&& sms.getMessageBody().contains("掌芯宝"))
					{
						String regEx = "[^0-9]";
						Pattern p = Pattern.compile(regEx);
						String smsContent = p.matcher(sms.getMessageBody().toString()).replaceAll("").trim().toString();
						register_identifying.setText(smsContent);
					}
					break;

				default:
					break;
			}
		};
	};

	/**
	 * 删除广播
	 */
	private void destoryBroad()
	{
		if (borad != null)
		{
			unregisterReceiver(borad);
		}
	}
/***********************************************************************/
	
	/**
	 * 统一处理网络响应状态
	 * @param what 网络消息类型
	 * @param obj  返回的数据
	 */
	private void handleNetworkResponse(int what, Object obj) {
		// A null payload counts as a network failure; any other payload is routed by message type.
		if(obj!=null){
			handleNetworkSuccess(what, obj);
		}else{
			handleNetWorkFailed(what);
		}
	}
	
	/**
	 * Type 3 is the send-code result and type 4 is the check-code result; other types are ignored.
	 */
	private void handleNetworkSuccess(int what, Object obj) {
		switch(what) {
		case 3:
			handleVerifiyCodeSend(obj);
			break;
		case 4:
			handleVerifiyCodeCheck(obj);
			break;
		}
		
	}
	
	/**
	 * Only types 2 and 3 show a network error toast; a failed type 4 produces no message.
	 */
	private void handleNetWorkFailed(int what) {
		switch(what) {
		case 2:
			Tips.tipShort(Register.this, "网络异常 ");
			break;
		case 3:
			Tips.tipShort(Register.this, "网络异常 ");
			break;
		}
	}
	
	private void handleVerifiyCodeSend(Object object) {
		VerificationCodeSendResponse response = (VerificationCodeSendResponse) object;
		if (response != null && "00".equals(response.getRSPCD())) {
			
		} else if(response!=null) {
			Tips.tipShort(Register.this, response.getRSPMSG());
		}
	}
	
	/**
	 * A "00" check result opens the password screen without the code; other codes show the server
	 * text.
	 */
	private void handleVerifiyCodeCheck(Object object) {
		VerificationCodeCheckResponse response = (VerificationCodeCheckResponse) object;
		if(response!=null && response.getRSPCD().equals("00"))  {
			startRegistSetPass();
		} else if(response!=null) {
			Tips.tipShort(Register.this, response.getRSPMSG());
		}
	}

/***********************************************************************/
	/**
	 * 启动一个线程每一秒刷新一次
	 */
	private class SmsThread implements Runnable
	{
		@Override
		public void run()
		{
			// Sleeps first and decrements afterwards, so the first tick shows 59 about a second
			// after the start. The loop ends once second reaches 0.
			while (second > 0)
			{
				try
				{
					Thread.sleep(1000L);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				second--;
				mHandler.sendEmptyMessage(-1);// 将消息发出
			}
		}
	}

	public Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case -1:
					// The text is set before the zero test, so the last tick briefly writes "0"
					// before it is replaced with the resend label.
					forget_resend.setText(second + "秒后重发");// 设置按钮内容
					// Resetting to 60 here lets the next SmsThread, started from a resend click,
					// count down again from the full period.
					if (second == 0)
					{
						second = 60;
						forget_resend.setEnabled(true);// 恢复可点击
						forget_resend.setText("重新发送");
					}
					break;
				// Both verification results close any progress dialog before their payload is
				// handled.
				case 3:
				case 4:
					dismissProgressDialog();
					handleNetworkResponse(msg.what, msg.obj);
					break;
				case 192:
					doMsg(msg);
					break;
				case 193:
					AlertDialogTool.show(Register.this, "网络连接失败，请检查网络！");
					break;
				case 194:
					AlertDialogTool.show(Register.this, "网络数据解析异常,请检查网络！");
					break;
				case 195:
					AlertDialogTool.show(Register.this, "链接中断！");
					break;
				// Code 160 closes the most recent activity through ActivitysManager; the title bar
				// is given this handler in InitLayout.
				case 160:
					ActivitysManager.finishFinalOneActivity();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Field initializers run in textual order, so mHandler is already assigned when UserService
	 * receives it.
	 */
	private UserService mUserService = new UserService(mHandler);

	/**
	 * 姓名检查
	 */
	public static boolean nameIsRight(String name)
	{
		// Accepts 2 to 6 characters from the CJK range U+4E00–U+9FA5 and nothing else, because
		// matches() must cover the whole string. A two-character Chinese name passes, while one
		// character, seven characters or any Latin letter fails.
		Pattern pattern1 = Pattern.compile("([\u4e00-\u9fa5]{2,6})");
		Matcher matcher1 = pattern1.matcher(name);
		return matcher1.matches();
	}

}
