/*
 * Automatically rewrites an electricity IC card: reads identifiers from the inserted card, runs a
 * server-side authentication exchange, then requests rewrite data and writes it back to the card.
 * Card I/O runs on short-lived worker threads that post message codes to mHandler, and mHandler on
 * the main thread drives each next step, so the flow is a chain of handler messages. The card-type
 * prefix chosen in IcCardBuyElec (G, S or M) selects which reads, network calls and write commands
 * are used. The fields hold state shared across these threads: values read from the card, the auth
 * step counter flag and the M write phase counter sign.
 */
package hkrt.icardpay.activity.home_life;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.elrazo.proxy.POSProxy;
import com.elrazo.swipecard.POSManager;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.network.IcElecCardNetwork;
import hkrt.icardpay.thread.IcObserver;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.SwipCardAnim;
import hkrt.icardpay.views.TitleNormal;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动补写
 */

@SuppressLint("HandlerLeak")
public class IcCardBuxieAuto extends BaseActivity {
	/**
	 * Card reader opened in initDevice; every later card command and the cancel on exit go through
	 * this one instance.
	 */
	private POSManager mDevice;
	private SwipCardAnim animview;
	private TextView icard_hint;
	
	private String userG01No;// 电卡持卡人编号
	private String ElecSignData;// 电卡安全标志
	private String elecNo;// 电卡识别码
	private String elecPcode;// 加密机A
	private String elecIRcode;// 电卡内部认证随机数
	private String elecORcode;// 电卡外部认证随机数－－调后台使用C
	private String elecRcode;// 电卡随机数B
	private String authstr;// 返回电卡使用的加密数
	/**
	 * Current step of the S and M authentication chain, starting at 1 and raised by the worker
	 * threads after each successful external auth; AuthForS and AuthForM pick their network call
	 * from it.
	 */
	private int flag = 1;
	/**
	 * M-card write phase: 0 before the first WRITEDATA write, 1 after the follow-up request has
	 * been sent, so the next write reply goes to file 2.
	 */
	private int sign = 0;
	private String termId;// 终端设备号
	private String cardType;// 表卡类型
	private String UserNo;// 用户号
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iccard_main);
		
		// Clears the interrupt flag so a stale value cannot block the card write checked under
		// message 176.
		Convention.icInterrupt = false;

		// Card type and device id are read from IcCardBuyElec statics, so they must be set there
		// before this activity starts; a null cardType would fail at the first startsWith.
		IcCardBuyElec.topActivity = this;
		InitLayout();

		initDevice();
	}

	private void InitLayout() {
		TitleNormal home_app_title = (TitleNormal) findViewById(R.id.home_app_title);
		home_app_title.InitLayout(mHandler);
		home_app_title.EmployLeftText("返回");
		home_app_title.EmployCenterText("IC购电");

		((TextView) findViewById(R.id.icard_main_title)).setText("请不要拔出IC卡");
		animview = (SwipCardAnim) findViewById(R.id.icard_anim);
		animview.initViews(false, true);
		animview.startAnim(SwipCardAnim.PlayMode.MAGNIFYING);

		icard_hint = (TextView) findViewById(R.id.icard_hint);
		icard_hint.setText("正在认证,请稍候...");

	}

	/**
	 * Opens the reader and reads the card on a background thread, because each SG_ call blocks
	 * until the card answers.
	 */
	private void initDevice() {
		/* 获取设备实例 */
		mDevice = POSProxy.getInstance(IcCardBuxieAuto.this);
		mDevice.open();

		new Thread() {
			public void run() {

				cardType = IcCardBuyElec.cardType;
				termId = Utils.bytes2Hex(IcCardBuyElec.deviceId);
				
				// G cards give client number, card mark, auth code, inner random and serial; any
				// other prefix gives user id, auth code, inner and outer randoms and serial.
				if (cardType.startsWith("G")) {
					
					// Each read is bracketed by a daemon Timer that runs IcObserver after 8000 ms;
					// cancelling it right after the read means it fires only when the read blocks
					// longer than that. The observer is given the field's value from before the
					// read assigns it.
					Timer timer = new Timer(true);
					timer.schedule(
							new IcObserver(userG01No, mHandler, timer), 8000);
					String clientNo = mDevice.SG_GetG01ClientNo();
					// A client number shorter than two characters cannot be trimmed, so the thread
					// posts 51 (read failure dialog) and stops without authenticating.
					if (clientNo.length() < 2) {
						timer.cancel();
						mHandler.sendEmptyMessage(51);
						return;
					}
					// Drops the first two characters, e.g. "01123456" gives userG01No "123456".
					userG01No = clientNo.substring(2);
					timer.cancel();
					
					Timer timer1 = new Timer(true);
					timer1.schedule(
							new IcObserver(ElecSignData, mHandler, timer1), 8000);
					ElecSignData = mDevice.SG_GetG01CardMark();
					timer1.cancel();
					
					Timer timer2 = new Timer(true);
					timer2.schedule(
							new IcObserver(elecPcode, mHandler, timer2), 8000);
					elecPcode = mDevice.SG_DoAuthIn();
					timer2.cancel();
					
					Timer timer3 = new Timer(true);
					timer3.schedule(
							new IcObserver(elecIRcode, mHandler, timer3), 8000);
					elecIRcode = mDevice.SG_GetAuthInRandom();
					timer3.cancel();
					
					Timer timer4 = new Timer(true);
					timer4.schedule(
							new IcObserver(elecNo, mHandler, timer4), 8000);
					elecNo = mDevice.SG_GetCardSN();
					timer4.cancel();
				} else {
					
					Timer timer = new Timer(true);
					timer.schedule(
							new IcObserver(UserNo, mHandler, timer), 8000);
					UserNo = mDevice.SG_GetUserId();
					timer.cancel();
					
					Timer timer1 = new Timer(true);
					timer1.schedule(
							new IcObserver(elecPcode, mHandler, timer1), 8000);
					elecPcode = mDevice.SG_DoAuthIn();
					timer1.cancel();
					
					Timer timer2 = new Timer(true);
					timer2.schedule(
							new IcObserver(elecIRcode, mHandler, timer2), 8000);
					elecIRcode = mDevice.SG_GetAuthInRandom();
					timer2.cancel();
					
					Timer timer3 = new Timer(true);
					timer3.schedule(
							new IcObserver(elecORcode, mHandler, timer3), 8000);
					elecORcode = mDevice.SG_GetAuthOutRandom();
					timer3.cancel();
					
					Timer timer4 = new Timer(true);
					timer4.schedule(
							new IcObserver(elecNo, mHandler, timer4), 8000);
					elecNo = mDevice.SG_GetCardSN();
					timer4.cancel();
				}
				// Posted after all reads with no check of their results; 161 starts DoAuth on the
				// main thread.
				mHandler.sendEmptyMessage(161);
			}
		}.start();
	}

	/**
	 * G cards need one network auth; S and M start their three-step chain at the current flag. Any
	 * other prefix sends nothing and the flow stops.
	 */
	private void DoAuth() {
		if (cardType.startsWith("G")) {
			IcElecCardNetwork.GAuthF10156(termId, cardType, elecNo, elecPcode,
					elecIRcode, this, mHandler, "认证中,请稍等..");
		} else if (cardType.startsWith("S")) {
			AuthForS(flag);
		} else if (cardType.startsWith("M")) {
			AuthForM(flag);
		}

	}

	/**
	 * Called from 213 once elecRcode has been read from the card; the reply is handled under
	 * message 176.
	 */
	private void DoWriteQuery() {
		Log.i("cardType", cardType);
		if (cardType.startsWith("G")) {
			IcElecCardNetwork.GReWriteF10162(termId, userG01No, cardType,
					elecNo, elecRcode, ElecSignData, this, mHandler, null, true);
			
		} else if (cardType.startsWith("S")) {
			IcElecCardNetwork.SReWriteF10172(termId, UserNo, cardType, elecNo,
					elecRcode, this, mHandler, null, true);
		} else if (cardType.startsWith("M")) {
			IcElecCardNetwork.MReWriteF10185(termId, UserNo, cardType, elecNo,
					elecRcode, this, mHandler, null, true);
		}

	}

	/**
	 * Message codes: 161 start auth, 192 auth reply, 20 and 212 next M/S step, 213 request write
	 * data, 176 write-data reply, 226/227 success/failure result, 160 cancel; the rest show error
	 * dialogs.
	 */
	public Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 161:
				DoAuth();
				break;
			case 51:
				AlertDialogTool.icShow(IcCardBuxieAuto.this, "读取电卡失败,请稍后再试");
				break;
			case 20:
				AuthForM(flag);
				break;
			case 195:
				AlertDialogTool.icShow(IcCardBuxieAuto.this, "链接中断！");
				break;
			case 193:
				AlertDialogTool.icShow(IcCardBuxieAuto.this, "网络连接失败,请检查网络");
				break;
			case 192:
				// Any exception, such as a missing JSON key or null msg.obj, is only printed, so
				// no dialog appears and the chain stops here.
				try {
				JSONObject authorJSON = new JSONObject(msg.obj.toString());
				if (authorJSON != null
						&& authorJSON.getString("RSPCD").equals("00")) {
					if (cardType.startsWith("G")) {
						final String purchaseOuterIdentifiedEncry = authorJSON
								.getString("PURCHASEOUTERIDENTIFIEDENCRY");
						final String retrieveWriteIdentifiedEncry = authorJSON
								.getString("RETRIEVEWRITEIDENTIFIEDENCRY");
						new Thread() {
							public void run() {
								Log.i("IcCardBuyS","认证返回加密数purchaseOuterIdentifiedEncry--->"+purchaseOuterIdentifiedEncry);
								Log.i("IcCardBuyS","认证返回加密数retrieveWriteIdentifiedEncry--->"+retrieveWriteIdentifiedEncry);
								Log.i("IcCardBuyS","进行电卡权限外部认证SG_G01ExternAuth4"+", "
										+ (purchaseOuterIdentifiedEncry) + ")");
								// Both external auths run even if the first fails, key 4 with the
								// purchase value and then key 3 with the rewrite value; only when
								// both return 0 is the outer random read into elecRcode for the
								// write request.
								int backDoAuthOut = mDevice
										.SG_G01ExternAuth(
												4,
												purchaseOuterIdentifiedEncry);
								Log.i("IcCardBuyS","进行电卡权限外部认证SG_G01ExternAuth3"+", "
										+ (retrieveWriteIdentifiedEncry) + ")");
								int retrieveWriteAuth = mDevice
										.SG_G01ExternAuth(
												3,
												retrieveWriteIdentifiedEncry);
								if (backDoAuthOut == 0
										&& retrieveWriteAuth == 0) {
									elecRcode = mDevice.SG_GetAuthOutRandom();
									mHandler.sendEmptyMessage(213);  
								}else {

									mHandler.sendEmptyMessage(211);
								
								}
							}
						}.start();
						
					}else if (cardType.startsWith("S")) {
						// Steps 1 and 2 answer with the auth data using key flag, read a new outer
						// random into elecORcode for the next request, and post 212. S02 jumps
						// from 1 straight to 3, skipping the AuthOut step; others go 1, 2, 3.
						if (flag < 3) {
							authstr = authorJSON
									.getString("RTNELECMSG");// 电卡认证加密随机数
							Log.i("IcCardBuyS", "认证返回加密数--->"+authstr);
							Log.i("IcCardBuyS","进行电卡权限外部认证SG_DoAuthOut"+"("+flag+", "+authstr+")");
							new Thread() {
								public void run() {
									Log.i("IcCardBuyS", "nkey->"+flag);
									Log.i("IcCardBuyS", "bstrAuth->"+authstr);
									int backDoAuthOut = mDevice
											.SG_DoAuthOut(flag,
													authstr);
									Log.i("IcCardBuyS", "电卡权限外部认证SG_DoAuthOut返回--->"+backDoAuthOut);
									if (backDoAuthOut !=0) {
										mHandler.sendEmptyMessage(211);
									} else {
										elecORcode = mDevice
												.SG_GetAuthOutRandom();
										if (cardType.equals("S02")) {
											flag = 3;
										}else {
											flag++;
										}
										mHandler.sendEmptyMessage(212);
									}
								}
							}.start();
						} else {
							// Final step: auth with key 3, then read a fresh random into
							// elecRcode, which DoWriteQuery sends with the write request.
							authstr = authorJSON
									.getString("RTNELECMSG");// 电卡认证加密随机数
							Log.i("IcCardBuyS", "认证返回加密数--->"+authstr);
							Log.i("IcCardBuyS","进行电卡权限外部认证SG_DoAuthOut"+"("+3+", "+authstr+")");
							new Thread() {


								public void run() {
									int backDoAuthOut = mDevice
											.SG_DoAuthOut(3, authstr);
									Log.i("IcCardBuyS", "电卡权限外部认证SG_DoAuthOut返回--->"+backDoAuthOut);
									if (backDoAuthOut !=0) {
										mHandler.sendEmptyMessage(211);
									} else {
										Log.i("认证成功", "IcCardBuyS--->"+backDoAuthOut);
										elecRcode = mDevice.SG_GetRandom();
										mHandler.sendEmptyMessage(213);
									}
								}
							}.start();
						}
						
					}else if (cardType.startsWith("M")) {
						// An empty ELECTRONIMETERIDENTIFIEDDATA means the server gave no auth
						// data, so RSPMSG is shown and the chain ends.
						if (flag < 4) {
							if (authorJSON
									.getString("ELECTRONIMETERIDENTIFIEDDATA")
									.equals("")) {

								AlertDialogTool.show(IcCardBuxieAuto.this,
										authorJSON.getString("RSPMSG"));
								return;
							}
							if (flag < 3) {
								authstr = authorJSON
										.getString("ELECTRONIMETERIDENTIFIEDDATA");
								Log.i("IcCardBuyM", "认证返回加密数--->"+authstr);
								Log.i("IcCardBuyM","进行电卡权限外部认证SG_DoAuthOut"+"("+flag+", "+authstr+")");
								new Thread() {
									public void run() {
										Log.i("IcCardBuyM", "nkey->"+flag);
										Log.i("IcCardBuyM", "bstrAuth->"+authstr);
										int backDoAuthOut = mDevice
												.SG_DoAuthOut(flag,
														authstr);
										Log.i("IcCardBuyM", "电卡权限外部认证SG_DoAuthOut返回--->"+backDoAuthOut);
										if (backDoAuthOut !=0) {
											mHandler.sendEmptyMessage(211);
										} else {
											Timer timer = new Timer();
											timer.schedule(
													new IcObserver(
															elecORcode,
															mHandler, timer),
													8000);
											elecORcode = mDevice
													.SG_GetAuthOutRandom();
											timer.cancel();
											// Moves the chain on: message 20 calls AuthForM with
											// the raised flag, e.g. 1 to 2 (AuthOut) and 2 to 3
											// (AuthBuy).
											flag++;
											mHandler.sendEmptyMessage(20);
										}
									}
								}.start();
							} else {

								// At flag 3 the M chain finishes like S: key 3, then SG_GetRandom
								// into elecRcode and message 213.
								authstr = authorJSON
										.getString("ELECTRONIMETERIDENTIFIEDDATA");

								new Thread() {

									public void run() {
										Log.i("IcCardBuyM", "认证返回加密数--->"+authstr);
										Log.i("IcCardBuyM","进行电卡权限外部认证SG_DoAuthOut"+"("+flag+", "+authstr+")");
										int backDoAuthOut = mDevice
												.SG_DoAuthOut(3, authstr);
										Log.i("IcCardBuyM", "电卡权限外部认证SG_DoAuthOut返回--->"+backDoAuthOut);
										if (backDoAuthOut !=0) {
											mHandler.sendEmptyMessage(211);
										} else {
											elecRcode = mDevice
													.SG_GetRandom();
											mHandler.sendEmptyMessage(213);
										}
									}
								}.start();
							}
						}
						
					}
					
				} else {// 认证失败
					AlertDialogTool.icShow(IcCardBuxieAuto.this,
							authorJSON.getString("RSPMSG"));
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 194:
				AlertDialogTool.icShow(IcCardBuxieAuto.this, "网络数据解析异常,请检查网络！");
				break;
			case 176:
				animview.startAnim(SwipCardAnim.PlayMode.PLUG_CARD);
				animview.startAnim(SwipCardAnim.PlayMode.WRITECARD);
				// If the interrupt flag was set after onCreate cleared it, the reply is ignored:
				// nothing is written and no result is posted.
				if (!Convention.icInterrupt) {
					try{
					JSONObject resultJSON = new JSONObject(
							msg.obj.toString());
					if (resultJSON != null
							&& resultJSON.getString("RSPCD").equals("00")) {
						// S cards take one write of RTNELECMSG to file 1, and its result alone
						// decides 226 or 227.
						if (cardType.startsWith("S")) {

							new Thread() {
								public void run() {

									try {
										if (resultJSON.getString("RTNELECMSG") != null) {
											if (mDevice.SG_UpdateBinary(1,
													resultJSON
															.getString("RTNELECMSG")) == 0) {
												mHandler.sendEmptyMessage(226);
											} else {
												mHandler.sendEmptyMessage(227);
											}
										} else {
											mHandler.sendEmptyMessage(227);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}.start();
						} else if (cardType.startsWith("M")) {
							new Thread() {
								public void run() {
									try {
										// Two rounds share this code through sign. First reply
										// (sign 0): write file 1; failure posts 227, success reads
										// a random and sends the M2 request, whose reply comes
										// back here. Second reply (sign 1): the first two tests
										// fail without touching the card and file 2 is written.
										if (sign < 1 && mDevice.SG_UpdateBinary(1,resultJSON.getString("WRITEDATA")) != 0) {
											mHandler.sendEmptyMessage(227);
										} else if (sign < 1) {
												
											elecRcode = mDevice.SG_GetRandom();
											IcElecCardNetwork.M2ReWriteF10186(
															termId,
															UserNo,
															cardType,
															elecNo,
															elecRcode,
															resultJSON.getString("F61DATA"),
															resultJSON.getString("F61DATAMD5"),
															IcCardBuxieAuto.this,
															mHandler, null,
															true);
											// Set only after the follow-up request is sent, so the
											// next 176 reply takes the file 2 branch.
											sign++;
										} else if (mDevice.SG_UpdateBinary(2,
												resultJSON
														.getString("WRITEDATA")) == 0) {
											mHandler.sendEmptyMessage(226);
										} else {
											mHandler.sendEmptyMessage(227);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}.start();

						} else if (cardType.startsWith("G")) {

							// All three EF values are read before the thread starts, so a missing
							// key throws here and no file is written.
							final String EF1_DATA = resultJSON
									.getString("EF1_DATA");
							final String EF2_DATA = resultJSON
									.getString("EF2_DATA");
							final String EF5_DATA = resultJSON
									.getString("EF5_DATA");
							new Thread() {
								public void run() {

									// Files are written in order 1, 2, 5; the && stops at the
									// first non-zero result, so a failure may leave earlier files
									// written.
									if (mDevice.SG_WriteG01EF(1, EF1_DATA) == 0
											&& mDevice.SG_WriteG01EF(2,
													EF2_DATA) == 0
											&& mDevice.SG_WriteG01EF(5,
													EF5_DATA) == 0) {
										mHandler.sendEmptyMessage(226);
									} else {
										mHandler.sendEmptyMessage(227);
									}

								}
							}.start();
						}
					} else {
						AlertDialogTool.icShow(IcCardBuxieAuto.this,
								resultJSON.getString("RSPMSG"));
					}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				break;
			case 177:
				AlertDialogTool.icShow(IcCardBuxieAuto.this, "网络连接失败,请检查网络");
				break;
			case 179:
				AlertDialogTool.icShow(IcCardBuxieAuto.this, "链接中断！");
				break;
			case 211:
				AlertDialogTool.icShow(IcCardBuxieAuto.this, "认证失败！");
				break;
			case 212:
				AuthForS(flag);
				break;
			case 213:
				Log.i("认证成功","DoWriteQuery--->");
				DoWriteQuery();
				break;
			
			// Opens the result screen marked success; this activity is not finished here.
			case 226:
				Intent it2 = new Intent(IcCardBuxieAuto.this,
						IcCardReWriteResult.class);
				it2.putExtra("result", true);
				startActivity(it2);

				break;
			case 227:
				Intent it1 = new Intent(IcCardBuxieAuto.this,
						IcCardReWriteResult.class);
				it1.putExtra("result", false);
				startActivity(it1);
				
				break;
			// Same exit as the back key: cancel the reader, then return home.
			case 160:
				mDevice.SwiperCardCancel();
				backHome();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * The parameter hides the field; callers pass flag. Step 1 sends card serial, auth code and
	 * both randoms; steps 2 and 3 send the newest outer random from the previous external auth.
	 */
	private void AuthForM(int flag) {
		switch (flag) {
		case 1:// 内部认证

			IcElecCardNetwork.MAuthInF10175(termId, elecNo, elecPcode,
					elecIRcode, elecORcode, this, mHandler, null);
			break;
		case 2:// 外部认证
			IcElecCardNetwork.MAuthOutF10176(termId, elecNo, elecORcode, this,
					mHandler, null);
			break;
		case 3:// 购电充值认证
			IcElecCardNetwork.MAuthBuyF10177(termId, elecNo, elecORcode, this,
					mHandler, null);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Same steps as AuthForM, but S requests also carry cardType; values other than 1 to 3 send
	 * nothing.
	 */
	private void AuthForS(int flag) {
		switch (flag) {
		case 1:// 内部认证

			IcElecCardNetwork.SAuthInF10165(termId, cardType, elecNo, elecPcode,
					elecIRcode, elecORcode, this, mHandler, null);
			break;
		case 2:// 外部认证
			IcElecCardNetwork.SAuthOutF10166(termId, cardType, elecNo,
					elecORcode, this, mHandler, null);
			break;
		case 3:// 购电充值认证
			IcElecCardNetwork.SAuthBuyF10167(termId, cardType, elecNo,
					elecORcode, this, mHandler, null);
			break;

		default:
			break;
		}
	}

	/**
	 * 按键因事件监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled; the reader is cancelled before leaving so the card
		// command does not keep running.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			mDevice.SwiperCardCancel();
			backHome();
		}
		return false;
	}

}
