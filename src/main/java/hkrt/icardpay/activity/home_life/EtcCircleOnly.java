/*
 * Runs one ETC card top-up (load) on a POS card device as a chain of steps driven by messages to
 * mHandler. Setup copies terminal and card values from EtcMain's static fields and posts 161,
 * which sends the F10153 charge query. A successful reply (176) yields the amount; a worker thread
 * opens the device and starts the load, and message 19 then sends the card's fields as F10154. A
 * successful reply (192) carries MAC2 and host values that a second worker thread writes to the
 * card, and message 17 or 18 opens EtcCircleSaveResult with the outcome. Device calls run off the
 * main thread and report back only through the handler.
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

public class EtcCircleOnly extends BaseActivity {
	/** 设备管理对象 **/
	private POSManager mDevice;
	/**
	 * Copied from EtcMain's static fields in initDevice; termId and ElecPurseBal feed the charge
	 * query, and the others feed circleCommit.
	 */
	private String termId, ElecPurseBal, cardTacCode, SpcDealCode;
	/**
	 * Fields of the device's load-initialization reply, split on the literal "|$"; CircleSave
	 * reads indexes 0 to 7 and circleCommit up to 9, so a shorter reply throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] etcInfo;
	/**
	 * Amount from the F10153 reply, kept as a string and parsed with Integer.parseInt before it
	 * goes to the device.
	 */
	private String chargeAmount;
	/**
	 * Reply of the card write; it is only tested for the "|$" separator.
	 */
	private String circleInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iccard_main);
		EtcMain.topActivity = this;
		InitLayout();
		initDevice();
	}

	/** 初始化设备 **/
	private void initDevice() {
		mDevice = POSProxy.getInstance(this);
		termId = EtcMain.termId;
		ElecPurseBal = EtcMain.ElecPurseBal;
		cardTacCode = EtcMain.cardTacCode;
		SpcDealCode = EtcMain.SpcDealCode;
		// Posting instead of calling ChargeQuery directly lets onCreate return first; the query
		// then starts from handleMessage on the main thread.
		mHandler.sendEmptyMessage(161);
	}

	private void InitLayout() {
		TitleNormal titleNormal = (TitleNormal) findViewById(R.id.home_app_title);
		// Gives the title bar this screen's handler, so its events arrive as messages in
		// handleMessage.
		titleNormal.InitLayout(mHandler);
		titleNormal.EmployLeftText("返回");
		titleNormal.EmployCenterText("ETC充值");

		TextView title = (TextView) findViewById(R.id.icard_main_title);
		title.setText("请不要拔出IC卡");

		TextView tx = (TextView) findViewById(R.id.icard_hint);
		tx.setText("正在圈存，请耐心等待！");

		SwipCardAnim anim = (SwipCardAnim) findViewById(R.id.icard_anim);
		anim.initViews(false, true);
		anim.startAnim(SwipCardAnim.PlayMode.WRITECARD);
	}

	/**
	 * Builds an F10148 request from the device fields plus terminal and user ids and sends it with
	 * AsyncTaskHttp, whose replies come back through mHandler like those of CircleSave.
	 */
	private void circleCommit() {
		List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
		mList.add(new BasicNameValuePair("TrCd", "F10148"));
		mList.add(new BasicNameValuePair("ChlCd", "00000001"));
		String TrDt = Utils.getFormatTime();
		mList.add(new BasicNameValuePair("TrDt", TrDt));
		mList.add(new BasicNameValuePair("SpcNo", etcInfo[0]));
		mList.add(new BasicNameValuePair("SpcNetCode", cardTacCode));
		mList.add(new BasicNameValuePair("CircelTac", etcInfo[3]));
		mList.add(new BasicNameValuePair("ElecPurseBal", ElecPurseBal));
		mList.add(new BasicNameValuePair("SpcDealCode", SpcDealCode));
		mList.add(new BasicNameValuePair("chargeAmount", etcInfo[6]));
		mList.add(new BasicNameValuePair("SpcTerminalCode", etcInfo[7]));
		mList.add(new BasicNameValuePair("DealTimestamp", etcInfo[8]));
		mList.add(new BasicNameValuePair("termid", EtcMain.termId));
		mList.add(new BasicNameValuePair("userId", Convention.USERID));
		mList.add(new BasicNameValuePair("TerminalDealCode", etcInfo[9]));
		// The MAC is an MD5 of a fixed code prefix, the request time and a constant suffix; no
		// field value enters it.
		String mac = "F1015400000001" + TrDt + "MAC_SALT_PLACEHOLDER";
		mac = MD5Util.getMD5String(mac);
		mList.add(new BasicNameValuePair("MAC", mac));
		AsyncTaskHttp mAsyncTaskHttp = new AsyncTaskHttp(mHandler, mList, "GET");
		mAsyncTaskHttp.execute("http://frontend.example/hk-frt-sys-web/F10152.front");
	}

	private void ChargeQuery() {
		List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
		mList.add(new BasicNameValuePair("TrCd", "F10153"));
		mList.add(new BasicNameValuePair("ChlCd", "00000001"));
		String TrDt = Utils.getFormatTime();
		mList.add(new BasicNameValuePair("TrDt", TrDt));
		mList.add(new BasicNameValuePair("ElecPurseBal", ElecPurseBal));
		// maxPayMoney and chargeAmount come from the Intent that started this screen;
		// getStringExtra yields null if either extra is absent.
		mList.add(new BasicNameValuePair("maxPayMoney", getIntent().getStringExtra("maxPayMoney")));
		mList.add(new BasicNameValuePair("chargeAmount", getIntent().getStringExtra("chargeAmount")));
		mList.add(new BasicNameValuePair("userID", Convention.USERID));
		mList.add(new BasicNameValuePair("termId", termId));
		String mac = "F1015300000001" + TrDt + "MAC_SALT_PLACEHOLDER";
		mac = MD5Util.getMD5String(mac);
		mList.add(new BasicNameValuePair("MAC", mac));
		// The reply arrives through mHandler, where case 176 handles it as the F10153 answer, as
		// its log line shows.
		IcAsyncTaskHttp mAsyncTaskHttp = new IcAsyncTaskHttp(mHandler, mList, "GET");
		mAsyncTaskHttp.execute("http://frontend.example/hk-frt-sys-web/F10153.front");
	}

	protected void CircleSave() {
		List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
		mList.add(new BasicNameValuePair("TrCd", "F10154"));
		mList.add(new BasicNameValuePair("ChlCd", "00000001"));
		String TrDt = Utils.getFormatTime();
		mList.add(new BasicNameValuePair("TrDt", TrDt));
		mList.add(new BasicNameValuePair("SpcNo", etcInfo[0]));
		mList.add(new BasicNameValuePair("SpcNetCode", etcInfo[1]));
		// Balance, deal code and amount come from the card as hexadecimal text and are sent as
		// decimal, e.g. "000003E8" becomes "1000"; a field that is not hex throws
		// NumberFormatException on the main thread.
		mList.add(new BasicNameValuePair("ElecPurseBal", Integer.parseInt(etcInfo[2], 16) + ""));
		mList.add(new BasicNameValuePair("SpcDealCode", Integer.parseInt(etcInfo[3], 16) + ""));
		mList.add(new BasicNameValuePair("Frn", etcInfo[4]));
		mList.add(new BasicNameValuePair("MAC1", etcInfo[5]));
		mList.add(new BasicNameValuePair("chargeAmount", Integer.parseInt(etcInfo[6], 16) + ""));
		mList.add(new BasicNameValuePair("SpcTerminalCode", etcInfo[7]));

		mList.add(new BasicNameValuePair("userId", Convention.USERID));
		Log.i("ETC圈存", "Frn------->" + etcInfo[4]);
		Log.i("ETC圈存", "MAC1------->" + etcInfo[5]);
		Log.i("ETC圈存", "chargeAmount------->" + etcInfo[6]);
		Log.i("ETC圈存", "SpcTerminalCode------->" + etcInfo[7]);
		// rewriteCardMoney is read from EtcMain's static field, not from the device reply.
		mList.add(new BasicNameValuePair("rewriteCardMoney", EtcMain.rewriteCardMoney));
		mList.add(new BasicNameValuePair("termid", EtcMain.termId));
		String mac = "F1015400000001" + TrDt + "MAC_SALT_PLACEHOLDER";
		mac = MD5Util.getMD5String(mac);
		mList.add(new BasicNameValuePair("MAC", mac));
		AsyncTaskHttp mAsyncTaskHttp = new AsyncTaskHttp(mHandler, mList, "GET");
		mAsyncTaskHttp.execute("http://frontend.example/hk-frt-sys-web/F10154.front");
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// A held key repeats with a rising count, so backHome runs once per press.
			if (event.getRepeatCount() == 0)
				backHome();
			break;
		default:
			break;
		}

		// Returning false reports the key as not consumed.
		return false;
	}

	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 177:// 网络连接失败
			case 193:
				AlertDialogTool.show(EtcCircleOnly.this, "网络连接失败,请检查网络");
				break;
			case 179:// 链接中断
			case 195:
				AlertDialogTool.show(EtcCircleOnly.this, "链接中断！");
				break;
			case 160:
				backHome();
				break;
			case 161:
				ChargeQuery();
				break;
			case 176:
				try {
					// msg.obj carries the reply body; a missing RSPCD or RSPMSG throws
					// JSONException, which is only printed, so the screen stays in its waiting
					// state.
					JSONObject data = new JSONObject(msg.obj.toString());
					if (data != null && data.getString("RSPCD").equals("00")) {
						Log.i("Luo", "153接口返回成功了~");
						// Either key can carry the amount; if neither is present, chargeAmount
						// keeps its earlier value, null on the first pass, and Integer.parseInt
						// then throws on the worker thread.
						if (data.has("CHARGEAMOUNT")) {
							chargeAmount = data.getString("CHARGEAMOUNT");
						} else if (data.has("CHARGEAMOUNT___TEXT_1")) {
							chargeAmount = data.getString("CHARGEAMOUNT___TEXT_1");
						}
						// The device calls run on a new thread; message 19 returns control to the
						// main thread, which sends the request. etcInfo is assigned before that
						// message is posted.
						new Thread() {
							public void run() {
								mDevice.open();

								// split takes a regex, so | and $ are escaped; a reply "a|$b|$c"
								// gives {"a", "b", "c"}.
								etcInfo = mDevice.Etc_ValueCardInitializeLoad(Integer.parseInt(chargeAmount)).split("\\|\\$");
								Log.i("ETC圈存", "Etc_ValueCardInitializeLoad--------->" + etcInfo.toString());
								mHandler.sendEmptyMessage(19);
							};
						}.start();
					} else {
						Toast.makeText(EtcCircleOnly.this, data.getString("RSPMSG"), Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case 194:// 数据解析异常
				AlertDialogTool.show(EtcCircleOnly.this, "网络数据解析异常,请检查网络！");
				break;
			// 圈存交易
			case 192: {
				try {
					final JSONObject result = new JSONObject(msg.obj.toString());
					if (result != null && result.getString("RSPCD").equals("00")) {
						new Thread() {
							public void run() {
								try {
									mDevice.open();
									// Writes the load to the card using MAC2 and the host
									// timestamp and serial from the F10154 reply; a missing key
									// throws JSONException inside the thread, which is printed,
									// and no message is sent.
									circleInfo = mDevice.Etc_ValueCard_Load(result.getString("MAC2"),
											result.getString("HOSTDEALTIMESTAMP"), result.getString("TERMINALCHARGEDEALSERIAL"));
									// A reply containing the "|$" separator counts as success
									// (17); any other text counts as failure (18).
									if (circleInfo.contains("|$")) {
										mHandler.sendEmptyMessage(17);
									} else {
										mHandler.sendEmptyMessage(18);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							};
						}.start();
					} else {
						Toast.makeText(EtcCircleOnly.this, result.getString("RSPMSG"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			}
			// 圈存失败
			case 18:
				// Both outcomes open the same result screen, told apart only by the RESULT extra;
				// this screen is not finished here.
				Intent iFail = new Intent(EtcCircleOnly.this, EtcCircleSaveResult.class);
				iFail.putExtra("RESULT", "圈存失败");
				startActivity(iFail);
				break;

			case 19:
				CircleSave();
				break;

			// 圈存成功
			case 17:
				Intent iSuccess = new Intent(EtcCircleOnly.this, EtcCircleSaveResult.class);
				iSuccess.putExtra("RESULT", "圈存成功");
				startActivity(iSuccess);
				break;
			}
		};
	};

}
