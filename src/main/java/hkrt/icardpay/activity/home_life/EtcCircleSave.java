/*
 * Runs the ETC card load: it queries the order by serial number, requests a loadable-amount
 * calculation, has the card reader start a load for that amount, sends the card's reply to the
 * server, and finally writes the server's MAC2 back to the card. Server replies come back to
 * mHandler as messages, and the handler picks the next step from the message code and the keys in
 * the reply JSON. Card reader calls run on worker threads and report back through mHandler, so
 * requests and screen changes stay on the main thread. Terminal id, purse balance and codes are
 * copied from EtcMain's static fields before the first query.
 */
package hkrt.icardpay.activity.home_life;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.elrazo.proxy.POSProxy;
import com.elrazo.swipecard.POSManager;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.thread.AsyncTaskHttp;
import hkrt.icardpay.thread.IcAsyncTaskHttp;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.SwipCardAnim;
import hkrt.icardpay.views.TitleNormal;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ETC卡的圈存
 * **/
public class EtcCircleSave extends BaseActivity {
	/**
	 * Order JSON passed in the "EtcInfo" extra; only SERIALNO is read from it.
	 */
	private JSONObject responseJSON;
	/**
	 * Copied from EtcMain statics in initDevice. chargeAmount is set from a reply in case 176 and
	 * must be a decimal integer string, because it goes through Integer.parseInt before the card
	 * call.
	 */
	private String termId,ElecPurseBal,cardTacCode,SpcDealCode,chargeAmount;
	private String serialNo;
	/**
	 * Fields of the card reader's initialise-load reply. A worker thread writes them, and
	 * CircleSave reads them only after message 19, which is posted after the assignment.
	 */
	private String[] etcInfo;
	private POSManager mDevice;
	/**
	 * Card reader's reply to the final load step; any reply containing "|$" counts as success.
	 */
	private String circleInfo;
	/**
	 * Created at construction with the no-arg Handler constructor, so it is bound to the main
	 * thread's looper before onCreate runs and before InitLayout hands it to the title bar.
	 */
	public Handler mHandler = new Handler() {
		@SuppressWarnings("deprecation")
		private JSONObject info;
		@Override
		public void handleMessage(Message msg) {
			// Codes 193, 194, 195, 177, 179 and 51 only show a dialog; 161, 19, 176 and 192 move
			// the load sequence forward.
			switch (msg.what) {
			case 193:
				AlertDialogTool.icShow(EtcCircleSave.this,
						"网络连接失败,请检查网络");
				break;
			case 194:
				AlertDialogTool.icShow(EtcCircleSave.this,
						"网络数据解析异常,请检查网络！");
				break;
			case 195:
				AlertDialogTool.icShow(EtcCircleSave.this, "链接中断！");
				break;
			case 160:
				backHome();
				break;
			case 51:
				AlertDialogTool.icShow(EtcCircleSave.this, "IC卡读取失败,请稍候再试");
				break;
			case 19://圈存交易提交
				// Reached only after the card returned at least eight fields, so CircleSave can
				// index etcInfo[0] through etcInfo[7].
				CircleSave();
				break;
			case 177:
				AlertDialogTool
						.icShow(EtcCircleSave.this, "网络连接失败,请检查网络");
				break;
			case 161://圈存查询
				// Posted once from initDevice to start the sequence.
				ChargeQuery();
				break;
			case 17://圈存成功  
				// Both outcomes open the result screen, which branches on this exact RESULT text;
				// "充值成功" there also enables the detail link.
				Intent circle1=new Intent(EtcCircleSave.this,
						EtcCircleSaveResult.class);
				circle1.putExtra("RESULT", "充值成功");
				startActivity(circle1);
				break;
				
			case 18://圈存失败 
				Intent circle=new Intent(EtcCircleSave.this,
						EtcCircleSaveResult.class);
				circle.putExtra("RESULT", "圈存失败");
				startActivity(circle);
				break;
			case 176:
				try {
					// The reply body arrives as msg.obj. A body that is not JSON, or that lacks
					// RSPCD, lands in the catch below and no next step is started.
					info = new JSONObject(msg.obj.toString());
					if (info != null) {
						if (info.getString("RSPCD").equals("00")) {
							// CHARGEAMOUNT is preferred and CHARGEAMOUNT___TEXT_1 is the fallback.
							// If neither key is present, chargeAmount keeps its earlier value.
							if(info.has("CHARGEAMOUNT")){
							chargeAmount= info.getString("CHARGEAMOUNT");
							}else if(info.has("CHARGEAMOUNT___TEXT_1")){
							chargeAmount= info.getString("CHARGEAMOUNT___TEXT_1");	
							}
							
							// The reader call blocks, so it runs off the main thread; only the
							// handler message crosses back.
							new Thread() {
								public void run() {
									mDevice.open();
									// The reply is split on the literal two-character sequence
									// "|$", so "A|$B|$C" gives three fields. Fewer than eight
									// fields is treated as a read failure (message 51).
									etcInfo=mDevice.Etc_ValueCardInitializeLoad(Integer.parseInt(chargeAmount)).split("\\|\\$");
									if(etcInfo.length < 8){
										mHandler.sendEmptyMessage(51);
									}else{
										Log.i("ETC圈存", "Etc_ValueCardInitializeLoad--------->"+etcInfo.toString());
										mHandler.sendEmptyMessage(19);
									}
								};
							}.start();
							
						} else {
							// Any RSPCD other than "00" shows the server's RSPMSG as a short toast
							// (duration 0 is LENGTH_SHORT) and ends the sequence.
							Toast.makeText(EtcCircleSave.this, info.getString("RSPMSG"), 0).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 192:
				try {
					JSONObject result = new JSONObject(msg.obj.toString());
					if (result != null) {
						if (result.getString("RSPCD").equals("00")) {
							// Replies sharing this code are told apart by their keys: ORDERSTATE
							// leads to the balance calculation, MAC2 leads to the write to the
							// card, and a reply with neither does nothing.
							if(result.has("ORDERSTATE")){
								CaculateBalance(result);//圈存前查询是否有可圈存余额
							}else if(result.has("MAC2")){

								new Thread(){
									public void run() {
										try {
										// MAC2, the host timestamp and the terminal serial are
										// passed to the reader to finish the load. A missing key
										// throws JSONException, which is caught here, so neither
										// 17 nor 18 is posted.
										mDevice.open();
										circleInfo=mDevice.Etc_ValueCard_Load(result.getString("MAC2"), 
												result.getString("HOSTDEALTIMESTAMP"), 
												result.getString("TERMINALCHARGEDEALSERIAL"));
										if(circleInfo.contains("|$")){
											mHandler.sendEmptyMessage(17);
										}else{
											mHandler.sendEmptyMessage(18);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									};
								}.start();
							} 
						} else {
							
							Toast.makeText(EtcCircleSave.this, result.getString("RSPMSG"), 0).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 179:
				AlertDialogTool.icShow(EtcCircleSave.this, "链接中断！");
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the IC card screen layout; InitLayout fills its texts.
		setContentView(R.layout.activity_iccard_main);
		// Stored in EtcMain's static topActivity, replacing any earlier value.
		EtcMain.topActivity = this;

		  try {
		  // SERIALNO identifies the order for ChargeQuery; on a JSONException serialNo stays null.
		  responseJSON=new JSONObject(getIntent().getStringExtra("EtcInfo"));
		  serialNo=responseJSON.getString("SERIALNO");
		  } catch (JSONException e) {
			e.printStackTrace();
		}
		// Views are set up before initDevice posts the first query.
		InitLayout();
		initDevice();
	}
	private void initDevice(){
		// The reader is obtained through POSProxy.getInstance with this activity as context.
		mDevice=POSProxy.getInstance(EtcCircleSave.this);
		termId=EtcMain.termId;
		ElecPurseBal=EtcMain.ElecPurseBal;
		cardTacCode=EtcMain.cardTacCode;
		SpcDealCode=EtcMain.SpcDealCode;
		
		mHandler.sendEmptyMessage(161);//进行充值查询，供发起初始化圈存指令使用
		
	}
	// 页面初始化
	private void InitLayout() {
		// 返回键 title
		TitleNormal home_app_title = (TitleNormal) findViewById(R.id.home_app_title);
		home_app_title.InitLayout(mHandler);
		home_app_title.EmployLeftText("返回");
		home_app_title.EmployCenterText("ETC充值");

		TextView main_title = (TextView) findViewById(R.id.icard_main_title);
	
		main_title.setText("请不要拔出IC卡");
		
	     TextView main_hint = (TextView) findViewById(R.id.icard_hint);
	     main_hint.setText("购买成功，正在圈存，请耐心等待！");
		SwipCardAnim CardAnim = (SwipCardAnim) findViewById(R.id.icard_anim);
		CardAnim.initViews(false,true);
		CardAnim.startAnim(SwipCardAnim.PlayMode.WRITECARD);
	}
	//调用圈存提交逻辑
	private void circleCommit(){
		List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
		mList.add(new BasicNameValuePair("TrCd", "F10148"));
		mList.add(new BasicNameValuePair("ChlCd", "00000001"));
		// TrDt is computed once and used both as a parameter and inside the MAC, so the two values
		// match.
		String TrDt = Utils.getFormatTime();
		mList.add(new BasicNameValuePair("TrDt", TrDt));
		// Fields 8 and 9 of etcInfo are also read below, so this request needs a reader reply with
		// at least ten fields.
		mList.add(new BasicNameValuePair("SpcNo", etcInfo[0]));//卡号
		mList.add(new BasicNameValuePair("SpcNetCode", cardTacCode));//联网认证码
		mList.add(new BasicNameValuePair("CircelTac", etcInfo[3]));//圈存TAC
		mList.add(new BasicNameValuePair("ElecPurseBal", ElecPurseBal));
		mList.add(new BasicNameValuePair("SpcDealCode", SpcDealCode));
		mList.add(new BasicNameValuePair("chargeAmount", etcInfo[6]));
		mList.add(new BasicNameValuePair("SpcTerminalCode", etcInfo[7]));
		mList.add(new BasicNameValuePair("DealTimestamp", etcInfo[8]));
		mList.add(new BasicNameValuePair("termid", EtcMain.termId));//终端号
		mList.add(new BasicNameValuePair("userId",Convention.USERID));
		mList.add(new BasicNameValuePair("TerminalDealCode",etcInfo[9]));
		 String mac= MD5Util.getMD5String("F1015400000001"+TrDt+"MAC_KEY_PLACEHOLDER");
			mList.add(new BasicNameValuePair("MAC", mac));
		AsyncTaskHttp mAsyncTaskHttp = new AsyncTaskHttp(mHandler, mList, "GET");
		mAsyncTaskHttp.execute("http://pay.example/front/F10152.front");
		
	}
	//发起圈存查询
		private void ChargeQuery(){
			List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
			mList.add(new BasicNameValuePair("TrCd", "F10152"));
			mList.add(new BasicNameValuePair("ChlCd", "00000001"));
			 String TrDt=Utils.getFormatTime();
			mList.add(new BasicNameValuePair("TrDt",TrDt));
			// Only the order serial number identifies this query.
			mList.add(new BasicNameValuePair("serialNo", serialNo));
			 // The request MAC is an MD5 over a fixed prefix, the TrDt time and a key string, so
			 // it changes with every request time.
			 String mac= MD5Util.getMD5String("F1015200000001"+TrDt+"MAC_KEY_PLACEHOLDER");
				mList.add(new BasicNameValuePair("MAC", mac));
			AsyncTaskHttp mAsyncTaskHttp = new AsyncTaskHttp(mHandler, mList, "GET");
			mAsyncTaskHttp.execute("http://pay.example/front/F10152.front");
			
		}
		/*
		 *F10154 圈存
		 */
		protected void CircleSave(){
			// Sends the card's initialise-load reply to the server. Fields 0, 1, 4, 5 and 7 go as
			// received, while purse balance, deal code and amount (fields 2, 3 and 6) are hex
			// strings converted to decimal text.
			List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
			mList.add(new BasicNameValuePair("TrCd", "F10154"));
			mList.add(new BasicNameValuePair("ChlCd", "00000001"));
			String TrDt = Utils.getFormatTime();
			mList.add(new BasicNameValuePair("TrDt", TrDt));
			mList.add(new BasicNameValuePair("SpcNo", etcInfo[0]));//卡号
			mList.add(new BasicNameValuePair("SpcNetCode", etcInfo[1]));//联网认证码
			// For example, etcInfo[2] of "000003E8" is parsed in base 16 to 1000 and sent as
			// "1000". A non-hex field throws NumberFormatException on the main thread.
			mList.add(new BasicNameValuePair("ElecPurseBal", String.valueOf(Integer.parseInt(etcInfo[2],16))));
			mList.add(new BasicNameValuePair("SpcDealCode", String.valueOf(Integer.parseInt(etcInfo[3],16))));
			mList.add(new BasicNameValuePair("Frn", etcInfo[4]));
			mList.add(new BasicNameValuePair("MAC1", etcInfo[5]));
			mList.add(new BasicNameValuePair("chargeAmount", String.valueOf(Integer.parseInt(etcInfo[6],16))));
			mList.add(new BasicNameValuePair("SpcTerminalCode",etcInfo[7]));
			mList.add(new BasicNameValuePair("userId",Convention.USERID));
			Log.i("ETC圈存", "Frn------->"+etcInfo[4]);
			Log.i("ETC圈存", "MAC1------->"+etcInfo[5]);
			Log.i("ETC圈存", "chargeAmount------->"+etcInfo[6]);
			Log.i("ETC圈存", "SpcTerminalCode------->"+etcInfo[7]);
			// rewriteCardMoney comes from EtcMain's static state.
			mList.add(new BasicNameValuePair("rewriteCardMoney",EtcMain.rewriteCardMoney));
			mList.add(new BasicNameValuePair("termid", EtcMain.termId));//终端号
			 String mac= MD5Util.getMD5String("F1015400000001"+TrDt+"MAC_KEY_PLACEHOLDER");
				mList.add(new BasicNameValuePair("MAC", mac));
			AsyncTaskHttp mAsyncTaskHttp = new AsyncTaskHttp(mHandler, mList, "GET");
			mAsyncTaskHttp.execute("http://pay.example/front/F10154.front");
			
		}
		/**
		 * Turns the reply's ELEC_PURSE_BAL, MAXPAYMONEY and CIRCLE_COST into an F10153 request,
		 * sent through IcAsyncTaskHttp rather than AsyncTaskHttp.
		 */
		private void CaculateBalance(JSONObject result){
			List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
			mList.add(new BasicNameValuePair("TrCd", "F10153"));
			mList.add(new BasicNameValuePair("ChlCd", "00000001"));
			 String TrDt=Utils.getFormatTime();
			mList.add(new BasicNameValuePair("TrDt",TrDt));
			// If any key is missing, the catch skips the rest of this block, so the later fields
			// are left out while termId and MAC are still added.
			try {
				mList.add(new BasicNameValuePair("ElecPurseBal", result.getString("ELEC_PURSE_BAL")));
				mList.add(new BasicNameValuePair("maxPayMoney", result.getString("MAXPAYMONEY")));
				mList.add(new BasicNameValuePair("chargeAmount", result.getString("CIRCLE_COST")));
				mList.add(new BasicNameValuePair("userID",Convention.USERID));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mList.add(new BasicNameValuePair("termId",termId));
			 String mac= MD5Util.getMD5String("F1015300000001"+TrDt+"MAC_KEY_PLACEHOLDER");
				mList.add(new BasicNameValuePair("MAC", mac));
			
			IcAsyncTaskHttp mAsyncTaskHttp = new IcAsyncTaskHttp(mHandler, mList, "GET");
			mAsyncTaskHttp.execute("http://pay.example/front/F10153.front");
			
		}
	// 绑定 返回键监听事件
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a held back key (repeat count 0) calls backHome.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			backHome();
		}
		// Returns false for every key, so the event is never reported as consumed.
		return false;
	}
}
