/*
 * Drives a financial IC card read through the card reader and hands the results to later screens
 * through static fields. Reader callbacks from AbstractPosActivity move the prompt and animation
 * through reader-insert, sign-in and card-insert states. doIcMast reads the card on a background
 * thread, which stores the amounts, card number, sequence number, track data and terminal id, then
 * posts to mHandler. The handler starts the issuing-bank lookup and opens PBOCWallet or shows an
 * error. Convention.icInterrupt is raised on unplug, message 160 and destroy; while it is set, a
 * lookup reply does not open PBOCWallet.
 */
package hkrt.icardpay.activity.home_bank;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hkrt.icardpay.adapter.CardMaster;
import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.swip.AbstractPosActivity;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.TLVParser;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.SwipCardAnim;
import hkrt.icardpay.views.TitleNormal;

import org.json.JSONException;
import org.json.JSONObject;

public class PBOCMain extends AbstractPosActivity {
	
	/**
	 * Screens such as PBOCCircleSave set this to themselves; onPlugOut builds its dialog on it and
	 * calls its backToMain, so it must be set before the reader can be unplugged.
	 */
	public static BaseActivity topActivity;
	/**
	 * Static so later screens can read them; PBOCCircleSave uses amount minus elecWallet as its
	 * load cap.
	 */
	public static double amount;
	public static double elecWallet;
	/**
	 * One-element arrays act as out-parameters filled by the device calls.
	 */
	public static String[] bankIcCard55Data = new String[1];
	private String[] bankIcCardNo55Data = new String[1];
	public static String bankNum;
	public static String icSerNo;
	public static String secTrack;
	public static String termId;
	private ImageView ic_logo;
	private TextView tv_hint;
	private SwipCardAnim animview;
	/**
	 * Values for the ServiceType extra; PBOCCircleSave sends CIRCLE.
	 */
	public static final int QUERY = 0;
	public static final int CIRCLE = 1;
	public static final int RECIRCLE = 2;
	
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_iccard_main);
		Convention.icInterrupt=false;
		Log.i("PBOC MAIN :", "初始化了：" + toString());
		InitLayout();
		super.onCreate(savedInstanceState);
	}
	

	private void InitLayout() {
		TitleNormal home_app_title = (TitleNormal) findViewById(R.id.home_app_title);
		home_app_title.InitLayout(mHandler);
		home_app_title.EmployLeftText("返回");
		home_app_title.EmployCenterText("金融IC卡");
		findViewById(R.id.icard_main_title).setVisibility(View.GONE);
		findViewById(R.id.ic_title).setVisibility(View.VISIBLE);
		findViewById(R.id.ll_pboc_tips).setVisibility(View.VISIBLE);

		ic_logo = (ImageView) this.findViewById(R.id.ic_logo);
		tv_hint = (TextView) this.findViewById(R.id.icard_hint);
		animview = (SwipCardAnim) this.findViewById(R.id.icard_anim);

		animview.initViews(false, true, CardMaster.PBOC);

		animview.startAnim(SwipCardAnim.PlayMode.PLUG_CARD);
		tv_hint.setText("请插入掌芯宝S版...");

	}

	protected void onInitSucess() {
		animview.startAnim(SwipCardAnim.PlayMode.PLUG_IC);
		tv_hint.setText("请插入IC卡");
		ic_logo.setBackgroundResource(R.drawable.logo_insert);
		// Hex text of the reader's deviceId; initDevice sets it again after a successful read.
		termId = Utils.bytes2Hex(deviceId);
	}

	protected void onPlugOut() {
		animview.startAnim(SwipCardAnim.PlayMode.PLUG_CARD);
		tv_hint.setText("请插入掌芯宝S版");
		ic_logo.setBackgroundResource(R.drawable.tanhao);
		// The dialog appears only when ActivitysManager tracks more than two activities; otherwise
		// only the prompt resets.
		if(ActivitysManager.activityCount() > 2) {
			new AlertDialog.Builder(PBOCMain.topActivity).setMessage("操作过程中请不要拔出刷卡器!").setPositiveButton(
					"确定", new DialogInterface.OnClickListener() {
	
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
		// Set after the dialog so a lookup reply arriving later no longer opens PBOCWallet.
		Convention.icInterrupt=true;
	}

	protected void onPlugIn() {
		Convention.icInterrupt=false;
		// Returns early if the views are not bound yet, after clearing the interrupt flag.
		if (animview == null || tv_hint == null || ic_logo == null) {
			return;
		}	
		animview.startAnim(SwipCardAnim.PlayMode.SIGNAL);
		tv_hint.setText("正在签到,请稍后....");
		ic_logo.setBackgroundResource(R.drawable.logo_init);
	}

	protected void doIcMast() {
		
		animview.startAnim(SwipCardAnim.PlayMode.PLUG_CARD);
		animview.startAnim(SwipCardAnim.PlayMode.MAGNIFYING);
		tv_hint.setText("正在查询, 请稍等....");

		// 在后台线程读卡
		new Thread(new Runnable() {
			public void run() {
				initDevice();
			}
		}).start();
	}
	
	/**
	 * 读取卡内金额、电子钱包余额及55域数据，解析出卡号、卡序列号和二磁信息后查询开户行
	 */
	private void initDevice() {
		byte[] amt = new byte[6];
		byte[] wallet = new byte[6];
		mDevice.getBankIcCardAmount(amt);
		mDevice.getBankIcCardBalance(wallet);
		// The six bytes become hex text parsed as cents, e.g. 00 00 00 01 23 45 gives
		// "000000012345", so 12345 / 100 = 123.45.
		amount = Utils.parseDouble(Utils.bytes2Hex(amt)) / 100;
		elecWallet = Utils.parseDouble(Utils.bytes2Hex(wallet)) / 100;
		String bankDate = "0";// 银行卡当前日期
		String bankTime = Utils.getFormatTime();// 银行卡当前时间
		String termDate = Utils.getYYMMDD();// 终端当前日期
		String termTime = bankTime.substring(4);// 终端当前时间
		byte ic_type = 0x01;
		int i = mDevice.getIcCard55Data(bankDate, termDate, termTime, ic_type,
				bankIcCard55Data);
		// A nonzero return, a null field, or either field empty or 15 characters or shorter posts
		// message 51, which shows the read-failure alert.
		if (i == 0) {
			if (bankIcCard55Data[0] != null) {

				mDevice.getBankIcCardNo55Data(encryptFactor, bankIcCardNo55Data);
				Log.i("PBOC NO55DATA  amount", amount + "");
				Log.i("PBOC NO55DATA   elecWallet", elecWallet + "");

				if ((bankIcCardNo55Data[0] != null && !bankIcCardNo55Data[0].equals(""))
						&& (bankIcCardNo55Data[0].length() > 15)
						&& (bankIcCard55Data[0] != null && bankIcCard55Data[0]
								.length() > 15 && !bankIcCard55Data[0]
								.equals(""))) {
					// Tag 5A is the card number. Only values longer than 19 characters are cut at
					// their first "f", so a 20-character value with one pad becomes 19 digits.
					bankNum = TLVParser.getTLV(bankIcCardNo55Data[0], "5a", TLVParser.ONLY_VALUE);
					// 去掉卡号尾部的F填充
					if (bankNum.length() > 19) {
						bankNum = bankNum.substring(0, bankNum.indexOf("f"));
					}
					// Tag 5F34 is the card sequence number and tag 57 the track 2 data.
					icSerNo = TLVParser.getTLV(bankIcCardNo55Data[0], "5f34",
							TLVParser.ONLY_VALUE);
					secTrack = TLVParser.getTLV(bankIcCardNo55Data[0], "57", TLVParser.ONLY_VALUE);
					termId = Utils.bytes2Hex(deviceId);
					// Message 176 makes the handler start the bank lookup on the UI thread.
					mHandler.sendEmptyMessage(176);

				} else {
					mHandler.sendEmptyMessage(51);
				}

			} else {
				mHandler.sendEmptyMessage(51);

			}
		} else {
			mHandler.sendEmptyMessage(51);

		}
	}
	
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
			// Stops the reader and any running plugIc task, finishes this screen, then returns
			// home.
			case 160:
				Convention.icInterrupt=true;
				if (plugIc != null){
				    plugIc.cancel(true);
				}
				mDevice.SwiperCardCancel();
				PBOCMain.super.finish();
				backHome();
				break;
			case 51:
				AlertDialogTool.icShow(PBOCMain.this,
						"IC卡读取失败,请稍候再试");
				break;
			case 176:
				// Starts the issuing-bank lookup for bankNum, handing it this handler for its
				// reply.
				Utils.getF10190Param(PBOCMain.this, bankNum, this);
				break;
			case 192:
				// A JSON string without BANKCODENAME or BANKCODE throws JSONException, which is
				// only printed.
				if(!Convention.icInterrupt){
					try {
						JSONObject result = new JSONObject(msg.obj.toString());
						Intent intent = new Intent(PBOCMain.this, PBOCWallet.class);
						intent.putExtra("bankName", result.getString("BANKCODENAME"));
						intent.putExtra("bankCode", result.getString("BANKCODE"));
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 193:
				AlertDialogTool.show(PBOCMain.this,
						"网络连接失败,请检查网络");
				break;
			case 194:
				AlertDialogTool.show(PBOCMain.this,
						"网络数据解析异常,请检查网络！");
				break;
			case 195:
				AlertDialogTool.show(PBOCMain.this, "链接中断！");
				break;
			case 196:
				AlertDialogTool.show(PBOCMain.this, "账户查询失败");
				break;
			}
		}
	};

	protected void onDestroy() {
		// Raised before destruction completes so a late lookup reply is ignored.
		Convention.icInterrupt=true;
		Log.i("PBOC MAIN :", "销毁了：" + toString());
		super.onDestroy();
	}


	@Override
	protected int initData() {
		// Gives the base class CardMaster.PBOC as this screen's card type.
		return CardMaster.PBOC;
	}


	/**
	 * Swiped numbers are ignored; the card number comes from the chip data in initDevice.
	 */
	@Override
	protected void onSwipNumBack(String cardNum) {
	}
}
