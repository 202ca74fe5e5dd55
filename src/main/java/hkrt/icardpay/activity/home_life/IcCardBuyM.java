/*
 * Runs a card-based electricity purchase: after the amount is checked, a worker thread reads the
 * user number, card serial, area, reverse value, auth code and in/out random numbers from the card
 * reader, and the handler then drives three authentication rounds with the server. Each server
 * reply arrives on mHandler as message 192. Its identification string goes to SG_DoAuthOut on a
 * worker thread, which posts 211, 212 or 213 back to the handler. Rounds 1 and 2 call AuthForM
 * again with the next flag, and round 3 starts the purchase query. A reply carrying
 * PURCHASEELECTRONICSUM opens IcCardBuyCommitM. Convention.icInterrupt makes the handler skip
 * message 224 and ignore replies after the user confirms cancelling.
 */
package hkrt.icardpay.activity.home_life;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.elrazo.proxy.POSProxy;
import com.elrazo.swipecard.POSManager;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.network.IcElecCardNetwork;
import hkrt.icardpay.thread.IcObserver;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IC刷卡购电
 */
public class IcCardBuyM extends BaseActivity implements View.OnClickListener {

	private ProgressDialog mLoadDialog;
	private TextView money_for_elec;

	private Timer timer;
	private String UserNo, cardType;
	/**
	 * Public static fields, written by the reader thread and read on the handler thread when the
	 * purchase query is built.
	 */
	public static String elecNo;
	public static String elecArea;
	public static String elecReverse;
	private String elecPcode, elecIRcode, elecORcode;
	/**
	 * Current authentication round, 1 to 3. Case 224 resets it to 1. The worker thread increments
	 * it after a successful SG_DoAuthOut, before it posts 212.
	 */
	private int flag = 1;
	private String buyNum;  //购电量
	private String authstr;//鉴权返回加密数
	private String termId;
	private POSManager mDevice;
	private JSONObject responseJSON;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears an interrupt left by an earlier cancel; otherwise cases 224 and 192 would do
		// nothing.
		Convention.icInterrupt = false;
		IcCardBuyElec.topActivity = this;
		mDevice = POSProxy.getInstance(this);
		mDevice.open();
		setContentView(R.layout.activity_iccard_buy);	
		InitLayout();
	}
	
	/**
	 * Each reader call blocks, so all seven reads run in order on one background thread. Each read
	 * gets a fresh daemon Timer that schedules an IcObserver for 8000 ms and is cancelled once the
	 * call returns. Message 224 is posted only after the last read returns.
	 */
	private void initDevice(){
		new Thread() {//启动线程初始化设备
			public void run() {
				timer = new Timer(true);
				cardType = IcCardBuyElec.cardType;
				termId = Utils.bytes2Hex(IcCardBuyElec.deviceId);
				timer.schedule(new IcObserver(UserNo, mHandler, timer), 8000L);//超时
				UserNo = mDevice.SG_GetUserId();
				timer.cancel();
				// Copies the user number into IcCardBuyElec as well.
				IcCardBuyElec.userNo = UserNo;
				
				timer = new Timer(true);
				timer.schedule(new IcObserver(elecNo, mHandler, timer), 8000L);//超时
				elecNo = mDevice.SG_GetCardSN();
				timer.cancel();
				
				timer = new Timer(true);
				timer.schedule(new IcObserver(elecArea, mHandler, timer), 8000L);//超时
				elecArea = mDevice.SG_GetCardGD();
				timer.cancel();
				
				timer = new Timer(true);
				timer.schedule(new IcObserver(elecReverse, mHandler, timer), 8000L);//超时
				elecReverse = mDevice.SG_GetCardFX();
				timer.cancel();
				
				timer = new Timer(true);
				timer.schedule(new IcObserver(elecPcode, mHandler, timer), 8000L);//超时
				elecPcode = mDevice.SG_DoAuthIn();
				timer.cancel();
				
				timer = new Timer(true);
				timer.schedule(new IcObserver(elecIRcode, mHandler, timer), 8000L);//超时
				elecIRcode = mDevice.SG_GetAuthInRandom();
				timer.cancel();
				
				timer = new Timer(true);
				timer.schedule(new IcObserver(elecORcode, mHandler, timer), 8000L);//超时
				// The out random number is sent in every round; a fresh one is read after each
				// successful round-1 or round-2 external auth.
				elecORcode = mDevice.SG_GetAuthOutRandom();
				timer.cancel();
				mHandler.sendEmptyMessage(224);  //设备初始化成功,开启线程下3.1认证
		}}.start();
	}
	
	private void InitLayout() {
		TitleNormal home_app_title = (TitleNormal) findViewById(R.id.home_app_title);
		home_app_title.InitLayout(mHandler);
		home_app_title.EmployLeftText("返回");
		home_app_title.EmployCenterText("IC购电");
		money_for_elec = (TextView) findViewById(R.id.money_for_elec);
		TextView bt_next = (TextView) findViewById(R.id.ic_buy_next);
		bt_next.setOnClickListener(this);
		TextView elecDescription = (TextView) findViewById(R.id.elec_description);
		elecDescription.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.elec_description:
			Intent intent = new Intent(IcCardBuyM.this, ElecDescription.class);
			startActivity(intent);
			break;
		case R.id.ic_buy_next:
			buyNum = money_for_elec.getText().toString();
			if (buyNum.equals("")) {
				AlertDialogTool.show(this, "购电量不能为空");
				return;
			}
			// A leading dot is rejected even though it parses: ".5" fails here, while "0.5"
			// passes.
			if (buyNum.startsWith(".") || Double.parseDouble(buyNum) <= 0) {
				AlertDialogTool.show(IcCardBuyM.this, "输入度数格式不正确");
				return;
			}
			// 5000 itself is accepted; only larger amounts are refused.
			if(Double.parseDouble(buyNum) > 5000){
				AlertDialogTool.show(this, "单次购电量最大上限不得超过5000度");
				return;
			}
			// Counts the characters from the dot onward: "12.345" gives 6 - 2 = 4 > 3 and is
			// rejected, while "12.34" gives 3 and passes. The indexOf check is needed because a
			// missing dot gives -1, which would make the length test true for any input of two or
			// more characters.
			if (((buyNum.length() - buyNum.indexOf(".")) > 3) && (buyNum.indexOf(".") != -1)) {
				AlertDialogTool.show(IcCardBuyM.this, "小数点最多两位");
				return;
			}
			mLoadDialog = new ProgressDialog(IcCardBuyM.this, R.style.ContentOverlay);
			mLoadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mLoadDialog.setMessage("正在读取电卡信息...");
			// Cancelable so that the back key reaches onCancel and asks for confirmation, instead
			// of silently closing the spinner.
			mLoadDialog.setCancelable(true);
			mLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					AlertDialog.Builder builder = new AlertDialog.Builder(IcCardBuyM.this);
					builder.setMessage("确定要取消操作吗?")
							.setCancelable(false)
							.setPositiveButton("是", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									// The reader thread is not stopped. The flag only makes the
									// handler skip message 224 and ignore any reply.
									Convention.icInterrupt = true;
									mLoadDialog.dismiss();
								}
							})
							.setNegativeButton("否", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									dialog.cancel();
									// On "no", the spinner that the cancel closed is shown again.
									mLoadDialog.show();
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				}
			});
			mLoadDialog.show();
			// Started after the spinner is shown, so it covers the whole card read.
			initDevice();
			break;
		}
	}
	
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 51:   //设备初始化异常
				mLoadDialog.dismiss();
				AlertDialogTool.icShow(IcCardBuyM.this, "电卡读取失败! 请重新插入卡片后再试");
				break;	
			case 224:   //刷卡设备初始化完成, 开始交易
				// If the user cancelled during the card read, no authentication request is sent.
				if(!Convention.icInterrupt){		
					mLoadDialog.setMessage("正在进行电卡认证,请稍候...");
					flag = 1;
					AuthForM(flag);
				}
				break;
			case 192:   //网络返回信息
			try {
				if(Convention.icInterrupt){
					break;
				}
				// JSONException from parsing or from a missing RSPCD or RSPMSG key is only
				// printed.
				responseJSON = new JSONObject(msg.obj.toString());
				if (responseJSON != null && responseJSON.getString("RSPCD").equals("00")) {
					if (responseJSON.has("PURCHASEELECTRONICSUM") && responseJSON.getString("PURCHASEELECTRONICSUM") != null) {
						// The raw reply string is handed on under the key "IcCardBuyM".
						Intent intent = new Intent(IcCardBuyM.this, IcCardBuyCommitM.class);
						intent.putExtra("IcCardBuyM", msg.obj.toString());
						mLoadDialog.dismiss();
						startActivity(intent);
						return;
					}
					if (responseJSON.has("ELECTRONIMETERIDENTIFIEDDATA")) {
						// An empty identification string ends the flow and shows the server's
						// RSPMSG.
						if (responseJSON.getString("ELECTRONIMETERIDENTIFIEDDATA").equals("")) {
							mLoadDialog.dismiss();
							AlertDialogTool.icShow(IcCardBuyM.this, responseJSON.getString("RSPMSG"));
							return;
						}
						// Rounds 1 and 2 pass the current flag as the key index to SG_DoAuthOut.
						if(flag<3){
							authstr = responseJSON.getString("ELECTRONIMETERIDENTIFIEDDATA");
							Log.i("IcCardBuyM", "认证返回加密数--->"+authstr);
							Log.i("IcCardBuyM", "进行电卡权限外部认证SG_DoAuthOut("+flag+", "+authstr+")");  //外部认证
							// The device call blocks, so it runs off the main thread and reports
							// back through the handler.
							new Thread(){
								public void run() {
									Log.i("IcCardBuyM", "nkey->"+flag);  
									Log.i("IcCardBuyM", "bstrAuth->"+authstr); 
									int i = mDevice.SG_DoAuthOut(flag, authstr);
									Log.i("IcCardBuyM", "电卡权限外部认证SG_DoAuthOut返回--->"+i);
									if(i!=0){
										mHandler.sendEmptyMessage(211);
									}else{ //权限外部认证成功后请求一次外部认证原随机数,供下次3.1-3.3使用
										Timer timer = new Timer();
										timer.schedule(new IcObserver(elecORcode, mHandler, timer), 8000L);//超时
										elecORcode = mDevice.SG_GetAuthOutRandom();
										timer.cancel();
										// Incremented before 212 is posted, so the AuthForM call
										// in case 212 sends the next round's request.
										flag += 1;
										mHandler.sendEmptyMessage(212); //外部认证成功
									}
								}
							}.start();
							
						}else{  //认证指令3.4
							authstr = responseJSON.getString("ELECTRONIMETERIDENTIFIEDDATA");
							new Thread(){
								public void run() {
								Log.i("IcCardBuyM", "认证返回加密数--->"+authstr);
								Log.i("IcCardBuyM", "进行电卡权限外部认证SG_DoAuthOut("+flag+", "+authstr+")");  //外部认证
								// Round 3 passes key index 3 explicitly. Success posts 213, which
								// starts the purchase query.
								int i = mDevice.SG_DoAuthOut(3, authstr);
								Log.i("IcCardBuyM", "电卡权限外部认证SG_DoAuthOut返回--->"+i);
								if(i!=0){
									mHandler.sendEmptyMessage(211);
								}else{
									mHandler.sendEmptyMessage(213);
								}}
							}.start();
						}
					}
				} else {
					// Any RSPCD other than "00" ends the flow with the server's message.
					mLoadDialog.dismiss();
					AlertDialogTool.icShow(IcCardBuyM.this, responseJSON.getString("RSPMSG"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
				break;
			case 193: //网络连接异常,请检查网络
				mLoadDialog.dismiss();
				AlertDialogTool.icShow(IcCardBuyM.this, "网络连接失败,请检查网络");
				break;
			case 194: //网络数据解析异常,请检查网络！
				mLoadDialog.dismiss();
				AlertDialogTool.icShow(IcCardBuyM.this, "网络数据解析异常,请检查网络！");
				break;			
			case 212:   //认证指令3.1-3.3
				AuthForM(flag); 
				break;
			case 213: //认证指令3.4
				mLoadDialog.setMessage("正在购电预查询,请稍等...");
				// Sends the card values read in initDevice together with the validated amount. The
				// reply comes back as 192 and is expected to carry PURCHASEELECTRONICSUM.
				IcElecCardNetwork.MBuyQueryF10179(termId, elecNo, UserNo, buyNum, cardType, elecArea, elecReverse, IcCardBuyM.this, mHandler, null); //购电查询
				break;
			case 195: //网络中断
				mLoadDialog.dismiss();
				AlertDialogTool.icShow(IcCardBuyM.this, "链接中断！");
				break;
			case 211:	
				mLoadDialog.dismiss();
				AlertDialogTool.icShow(IcCardBuyM.this, "认证失败,请稍后再试!");
				break;
			case 160:	
				// Message 160 closes the activity through ActivitysManager.
				ActivitysManager.finishFinalOneActivity(); //指令返回错误码, 关闭页面
				break;
			}
		}
	};
	
	/**
	 * Chooses the request for the current round. Round 1 sends the serial, auth code and both
	 * random numbers. Rounds 2 and 3 send only the serial and the out random number. Any other
	 * value sends nothing.
	 */
	private void AuthForM(int flag){
		switch (flag) {
		case 1:   //认证电卡--3.1
			IcElecCardNetwork.MAuthInF10175(termId, elecNo, elecPcode,  elecIRcode, elecORcode, IcCardBuyM.this, mHandler, null);
			break;
		case 2:  //认证指令3.2
			IcElecCardNetwork.MAuthOutF10176(termId, elecNo, elecORcode, IcCardBuyM.this, mHandler, null);
			break;
		case 3:	 //认证指令3.3
			IcElecCardNetwork.MAuthBuyF10177(termId, elecNo, elecORcode, IcCardBuyM.this, mHandler, null);
			break;
		}	
	}
}
