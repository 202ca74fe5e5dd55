/*
 * Drives the first screen of an ETC card top-up: it waits for the card reader to start, reads the
 * inserted card, queries the server, and then opens EtcInfoC or EtcInfoJ. Card reads run on worker
 * threads and report back through mHandler message codes, so each stage starts the next. The chain
 * runs from loadDate (162) to DoEtcQuery, then from DisposeResult's password check to loadInfo
 * (240), then to etcInfoQuery, and the handler's case 192 acts on the server reply. Card data is
 * kept in public static fields so later screens can read it; EtcPayResult, for example, reads
 * EtcMain.cardType.
 */
package hkrt.icardpay.activity.home_life;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import hkrt.icardpay.adapter.CardMaster;
import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.swip.AbstractPosActivity;
import hkrt.icardpay.thread.AsyncTaskHttp;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.SwipCardAnim;
import hkrt.icardpay.views.TitleNormal;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class EtcMain extends AbstractPosActivity {
	/**
	 * Terminal id passed to Etc_GetCardNoType when reading the card number and type.
	 */
	private String etcTermId = "000000232007";
	/**
	 * Decimal string made from a hex field on the card; for example "16" becomes "22". The
	 * handler's SPCTYPE branches and EtcPayResult's switch test the values 22 and 23.
	 */
	public static String cardType;
	public static String cardNo;
	public static String cardTacCode;
	public static String ElecPurseBal;
	public static String SpcTerminalCode;
	public static String SpcDealCode;
	private SwipCardAnim animview;
	private TextView tv_speaker;
	private TextView tv_hint;
	private String cardInfo;
	public static String cardTermId;
	public static String netNo;
	public static String termId;
	private String cardNoType;
	private String cardQueryInfo;
	private List<BasicNameValuePair> mList;
	private JSONObject responseJSON;
	/**
	 * onPlugOut builds its warning dialog on this activity and calls backToMain on it, so it must
	 * point to a live activity before the reader can be unplugged mid-flow.
	 */
	public static BaseActivity topActivity;
	private String suTongCardPassWord;
	/**
	 * Filled by DisposeResult from the server reply and sent back unchanged by etcInfoQuery.
	 */
	public static String SpcPassF61Data;
	public static String SpcPassF61DataMD5;
	public static String rewriteCardMoney;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iccard_main);
		initLayout();
	}
	
	private void initLayout() {
		TitleNormal home_app_title = (TitleNormal) findViewById(R.id.home_app_title);
		home_app_title.InitLayout(mHandler);
		home_app_title.EmployLeftText("返回");
		home_app_title.EmployCenterText("ETC充值");
		findViewById(R.id.ic_title).setVisibility(View.VISIBLE);
		tv_speaker = (TextView) findViewById(R.id.tv_speaker);
		tv_speaker.setText("仅支持北京地区ETC记账卡和储值卡充值，不支持带有信用卡功能的ETC速通卡");
		
		tv_hint = (TextView) findViewById(R.id.icard_hint);
		animview = (SwipCardAnim) findViewById(R.id.icard_anim);
		this.tv_hint.setText("请插入掌芯宝S版...");
		animview.initViews(false, true);
		animview.startAnim(SwipCardAnim.PlayMode.PLUG_CARD);
	}
	
	@Override
	public int initData() {
		return CardMaster.ETC;
	}
	
	@Override
	protected void onInitSucess() {
		animview.startAnim(SwipCardAnim.PlayMode.PLUG_IC);
		tv_hint.setText("请插入IC卡");
		// DoEtcQuery and etcInfoQuery send termId, so a card query is only meaningful after the
		// reader has finished starting.
		termId = Utils.bytes2Hex(deviceId);
	}
	
	@Override
	protected void onPlugOut() {
		if (animview != null && tv_hint != null) {
			animview.startAnim(SwipCardAnim.PlayMode.PLUG_CARD);
			tv_hint.setText("请插入掌芯宝S版");
		}
		// The warning appears only while 3 to 9 activities are tracked; OK and cancel both return
		// to the main screen.
		if (ActivitysManager.activityCount() > 2 && ActivitysManager.activityCount() < 10) {
			new AlertDialog.Builder(topActivity).setMessage("操作过程中请不要拔出刷卡器!").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					topActivity.backToMain();
				}
			}).setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					topActivity.backToMain();
				}
			}).create().show();
		}
		// Shared flag that marks the IC flow as interrupted for code reading Convention.
		Convention.icInterrupt = true;
	}
	
	@Override
	protected void onPlugIn() {
		if (animview != null && tv_hint != null) {
			animview.startAnim(SwipCardAnim.PlayMode.SIGNAL);
			tv_hint.setText("正在初始化设备,请稍后....");
		}
	}
	
	@Override
	protected void doIcMast() {
		animview.startAnim(SwipCardAnim.PlayMode.PLUG_CARD);
		animview.startAnim(SwipCardAnim.PlayMode.MAGNIFYING);
		tv_hint.setText("正在查询, 请稍等....");
		// Card reads block, so they run off the UI thread and report only through mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadDate();
			}
		}).start();
	}
	
	@SuppressWarnings("static-access")
	private void loadDate() {
		// A missing device or any bad read sends 224, which shows the read-failure dialog.
		if (this.mDevice == null) {
			mHandler.sendEmptyMessage(224);
		} else {
			this.cardInfo = this.mDevice.Etc_GetCardInfo();
			// Replies use "|$" as a field separator; it is escaped in split because '|' and '$'
			// are regex metacharacters. For "a|$b|$c", netNo is "b" and cardTermId is "c".
			if (this.cardInfo.contains("|$")) {
				cardTermId = cardInfo.split("\\|\\$")[2];
				netNo = cardInfo.split("\\|\\$")[1];
				cardNoType = mDevice.Etc_GetCardNoType(etcTermId);
				Logger.e("cardnotype:" + cardNoType);
				if (this.cardNoType.contains("|$")) {
					cardNo = cardNoType.split("\\|\\$")[0];
					// The type field is hex: "17" parses to 23, which later selects EtcInfoJ.
					cardType = (Integer.parseInt(cardNoType.split("\\|\\$")[1], 16) + "");
					mHandler.sendEmptyMessage(162);
				} else {
					mHandler.sendEmptyMessage(224);
					Logger.e("Etc_GetCardNoType 读取失败");
				}
			} else {
				Logger.e("Etc_GetCardInfo 读取失败");
				mHandler.sendEmptyMessage(224);
			}
		}
	}
	
	@SuppressWarnings("static-access")
	private void loadInfo() {
		cardQueryInfo = mDevice.Etc_ValueCardQuery();
		if (cardQueryInfo.contains("|$")) {
			// Field 2 is the TAC, lowercased; fields 3 and 4 are hex converted to decimal strings
			// (balance "3E8" becomes "1000"); field 5 is the terminal code.
			cardTacCode = cardQueryInfo.split("\\|\\$")[2].toLowerCase(Locale.getDefault());
			ElecPurseBal = Integer.parseInt(cardQueryInfo.split("\\|\\$")[4], 16) + "";
			SpcTerminalCode = cardQueryInfo.split("\\|\\$")[5];
			SpcDealCode = Integer.parseInt(cardQueryInfo.split("\\|\\$")[3], 16) + "";
			Log.i("ETC", "cardType----->" + cardType);
			Log.i("ETC", "cardNo----->" + cardNo);
			Log.i("ETC", "cardQueryInfo----->" + cardQueryInfo);
			Log.i("ETC", "cardTacCode----->" + cardTacCode);
			Log.i("ETC", "ElecPurseBal----->" + ElecPurseBal);
			Log.i("ETC", "SpcTerminalCode----->" + SpcTerminalCode);
			Log.i("ETC", "SpcDealCode----->" + SpcDealCode);
			// etcInfoQuery reads every static field set above, so it is started only from here.
			mHandler.sendEmptyMessage(240);
		} else {
			Logger.e("Etc_ValueCardQuery 读取失败");
			mHandler.sendEmptyMessage(224);
		}
	}
	
	/**
	 * Created as a field on the activity's main thread, so every case runs on the UI thread even
	 * when the message comes from a worker.
	 */
	public Handler mHandler = new Handler() {
		@SuppressWarnings("static-access")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 224:
					AlertDialogTool.icShow(EtcMain.this, "卡信息读取失败，请稍候再试~");
					break;
				case 160:
					// Stops the pending plug task and the swiper before leaving, so no card
					// operation continues after the screen is gone.
					if (plugIc != null) {
						plugIc.cancel(true);
					}
					mDevice.SwiperCardCancel();
					backHome();
					break;
				case 162:
					DoEtcQuery();
					break;
				case 176:// 账户信息查询回调
					DisposeResult(msg);
					break;
				case 177:// 账户信息查询失败回调
					AlertDialogTool.show(EtcMain.this, "网络连接失败,请检查网络");
					break;
				case 179:// 账户信息查询异常回调
					AlertDialogTool.show(EtcMain.this, "网络数据解析异常,请检查网络！");
					break;
				case 209:
					AlertDialogTool.show(EtcMain.this, "密码认证失败!");
					break;
				case 196:
					AlertDialogTool.show(EtcMain.this, "账户查询失败");
					break;
				case 240:
					etcInfoQuery();
					break;
				case 192:// 查询卡信息回调函数
					try {
						responseJSON = new JSONObject(msg.obj.toString());
						// Only RSPCD "00" goes on to the type check. SPCTYPE "22" opens EtcInfoC
						// and "23" opens EtcInfoJ, each with the raw JSON as "EtcInfo"; any other
						// type shows an unsupported-card message.
						if (responseJSON != null && responseJSON.getString("RSPCD").equals("00")) {
							if (responseJSON.getString("SPCTYPE").equals("22")) {
								Intent intent = new Intent(EtcMain.this, EtcInfoC.class);
								intent.putExtra("EtcInfo", msg.obj.toString());
								startActivity(intent);
							} else if (responseJSON.getString("SPCTYPE").equals("23")) {
								Intent intent = new Intent(EtcMain.this, EtcInfoJ.class);
								intent.putExtra("EtcInfo", msg.obj.toString());
								startActivity(intent);
							} else {
								AlertDialogTool.show(EtcMain.this, "卡类型不支持");
							}
						} else {
							// On failure the server's RSPMSG is shown directly.
							AlertDialogTool.show(EtcMain.this, responseJSON.getString("RSPMSG"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						AlertDialogTool.icShow(EtcMain.this, "查询失败!请稍后再试.");
					}
					break;
				case 193:// ETC查询卡信息异常
					AlertDialogTool.show(EtcMain.this, "网络连接失败,请检查网络");
					break;
				case 195:// ETC查询卡信息异常
					AlertDialogTool.show(EtcMain.this, "网络数据解析异常,请检查网络！");
					break;
			}
		}
	};
	
	/**
	 * Keeps the password data from a successful reply; a non-"00" code or a JSON error sends 196
	 * and skips the card step.
	 */
	private void DisposeResult(final Message msg) {
		try {
			JSONObject responseJSON = new JSONObject(msg.obj.toString());
			if (responseJSON.getString("RSPCD") != null && responseJSON.getString("RSPCD").equals("00")) {
				SpcPassF61Data = responseJSON.getString("SPCPASSF61DATA");
				SpcPassF61DataMD5 = responseJSON.getString("SPCPASSF61DATAMD5");
				suTongCardPassWord = responseJSON.getString("SUTONGCARDPASSWORD");
			} else {
				mHandler.sendEmptyMessage(196);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(196);
			return;
		}
		// Password verification talks to the card and blocks, so it runs on its own thread. A
		// non-zero result sends 209, and zero continues to loadInfo.
		new Thread() {
			public void run() {
				if (mDevice.Etc_VerifyPass(suTongCardPassWord) != 0) {
					mHandler.sendEmptyMessage(209);
				} else {
					loadInfo();
				}
			}
		}.start();
	}
	
	@Override
	protected void onSwipNumBack(String accno) {
	}
	
	/**
	 * Sends card number, type and terminal id. The MAC is the MD5 of trade code, channel code,
	 * TrDt and a key, so TrDt is read once and that same value goes into both the field and the
	 * MAC.
	 */
	private void DoEtcQuery() {
		mList = new ArrayList<BasicNameValuePair>();
		mList.add(new BasicNameValuePair("TrCd", "F10149"));
		mList.add(new BasicNameValuePair("ChlCd", "00000001"));
		String TrDt = Utils.getFormatTime();
		mList.add(new BasicNameValuePair("TrDt", TrDt));
		mList.add(new BasicNameValuePair("termId", termId));
		mList.add(new BasicNameValuePair("SpcNo", cardNo));
		mList.add(new BasicNameValuePair("SpcType", cardType));
		String mac = MD5Util.getMD5String("F1014900000001" + TrDt + "MAC_KEY_PLACEHOLDER");
		mList.add(new BasicNameValuePair("MAC", mac));
		Utils.IcQueryUtils(this, mHandler, mList, "http://user.payservice.example/frt-sys-web/F10149.front");
	}
	
	/**
	 * Reports the full card state read by loadDate and loadInfo, together with the password data
	 * from DisposeResult. The MAC follows the same TrDt rule as DoEtcQuery.
	 */
	private void etcInfoQuery() {
		mList = new ArrayList<BasicNameValuePair>();
		mList.add(new BasicNameValuePair("TrCd", "F10150"));
		mList.add(new BasicNameValuePair("ChlCd", "00000001"));
		String TrDt = Utils.getFormatTime();
		mList.add(new BasicNameValuePair("TrDt", TrDt));
		mList.add(new BasicNameValuePair("userId", Convention.USERID));
		mList.add(new BasicNameValuePair("termId", termId));
		mList.add(new BasicNameValuePair("SpcNo", cardNo));// 卡号
		mList.add(new BasicNameValuePair("SpcType", cardType));
		mList.add(new BasicNameValuePair("SpcNetCode", netNo));// 发卡机构
		mList.add(new BasicNameValuePair("SpcTacCode", cardTacCode));// tac码
		mList.add(new BasicNameValuePair("ElecPurseBal", ElecPurseBal));// 余额
		mList.add(new BasicNameValuePair("SpcTerminalCode", SpcTerminalCode));// 终端代码
		mList.add(new BasicNameValuePair("SpcPassF61Data", SpcPassF61Data));
		mList.add(new BasicNameValuePair("SpcPassF61DataMD5", SpcPassF61DataMD5));
		mList.add(new BasicNameValuePair("SpcDealCode", SpcDealCode));// 交易代码
		String mac = MD5Util.getMD5String("F1015000000001" + TrDt + "MAC_KEY_PLACEHOLDER");
		mList.add(new BasicNameValuePair("MAC", mac));
		// Sent with mHandler, whose case 192 parses a reply carrying RSPCD and SPCTYPE.
		AsyncTaskHttp mAsyncTaskHttp = new AsyncTaskHttp(mHandler, mList, "GET");
		mAsyncTaskHttp.execute("http://user.payservice.example/frt-sys-web/F10150.front");
	}
}
