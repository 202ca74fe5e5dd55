/*
 * Runs the IC-card electricity purchase screen. Once the card reader is ready and an IC card is
 * in, it reads the card type and customer number on a worker thread. It then posts handler
 * messages that send an account query for that card type and pass a successful reply to a detail
 * screen. The static fields cardType, userNo, termId and topActivity hold state shared across
 * these steps. Convention.icInterrupt is set on unplug, on handler code 160 and on destroy;
 * DisposeResult ignores replies while it is set.
 */
package hkrt.icardpay.activity.home_life;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import hkrt.icardpay.adapter.CardMaster;
import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.network.IcElecCardNetwork;
import hkrt.icardpay.parse.IcCardFirstQueryPaserG;
import hkrt.icardpay.parse.IcCardFirstQueryPaserM;
import hkrt.icardpay.parse.IcCardFirstQueryPaserS;
import hkrt.icardpay.swip.AbstractPosActivity;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.SwipCardAnim;
import hkrt.icardpay.views.TitleNormal;

public class IcCardBuyElec extends AbstractPosActivity {

	private static final String TAG = "IcCardBuyElec";

	private TextView tv_hint;

	private SwipCardAnim animview;

	public static String cardType; // 卡片类型

	public static String userNo; // 客户号

	public static String termId; // 终端号

	public static BaseActivity topActivity; // 拔出刷卡器时用于弹框的activity

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iccard_main);
		// Clears the interrupt flag so that query replies for this new screen are handled.
		Convention.icInterrupt = false;
		InitLayout();
	}

	@Override
	protected int initData() {
		// Returns CardMaster.ELECIC to the base class; InitLayout passes the same constant to the
		// animation view.
		return CardMaster.ELECIC;
	}

	@Override
	protected void onInitSucess() {
		animview.startAnim(SwipCardAnim.PlayMode.PLUG_IC);
		tv_hint.setText("请插入IC卡");
		// termId is the hex form of the reader's deviceId and is sent with every account query in
		// icQuery.
		termId = Utils.bytes2Hex(deviceId);
	}

	@Override
	protected void onPlugOut() {
		animview.startAnim(SwipCardAnim.PlayMode.PLUG_CARD);
		tv_hint.setText("请插入掌芯宝S版");
		// The warning dialog appears only when ActivitysManager counts more than two activities.
		// Both confirming and cancelling it call backToMain on topActivity.
		if (ActivitysManager.activityCount() > 2) {
			new AlertDialog.Builder(topActivity)
					.setMessage("购电过程中请不要拔出刷卡器!").setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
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
		// Set after the dialog so that a query reply arriving later is dropped by DisposeResult.
		Convention.icInterrupt = true;
	}

	@Override
	protected void onPlugIn() {
		Convention.icInterrupt = false;
		// The views may not be assigned yet if this runs before InitLayout, hence the null check.
		if (animview != null && tv_hint != null) {
			animview.startAnim(SwipCardAnim.PlayMode.SIGNAL);
			tv_hint.setText("正在初始化设备,请稍后....");
		}
	}

	private void InitLayout() {
		TitleNormal home_app_title = (TitleNormal) findViewById(R.id.home_app_title);
		home_app_title.InitLayout(mHandler);
		home_app_title.EmployLeftText("返回");
		home_app_title.EmployCenterText("IC购电");

		tv_hint = (TextView) findViewById(R.id.icard_hint);
		animview = (SwipCardAnim) findViewById(R.id.icard_anim);
		animview.initViews(false, true, CardMaster.ELECIC);
		tv_hint.setText("请插入掌芯宝S版...");

		animview.startAnim(SwipCardAnim.PlayMode.PLUG_CARD);
	}

	@Override
	protected void onSwipNumBack(String accno) {
	}

	@Override
	protected void doIcMast() {
		animview.startAnim(SwipCardAnim.PlayMode.PLUG_CARD);
		animview.startAnim(SwipCardAnim.PlayMode.MAGNIFYING);
		tv_hint.setText("正在查询, 请稍等....");
		// The card is read on a worker thread, and loadDate reports back only through mHandler
		// messages, so dialogs and activity starts stay on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadDate();
			}
		}).start();
	}

	protected void loadDate() {
		// 获取卡片类型
		cardType = mDevice.SG_GetCardType();		

		// 判断是否为S卡及兼容卡
		if (cardType.startsWith("S") || cardType.startsWith("M")) {
			// S and M cards supply the customer number directly as the user id.
			userNo = mDevice.SG_GetUserId();
		} else if (cardType.startsWith("G")) {
			// substring(2) drops the first two characters of the G01 client number; a value
			// shorter than two characters is reported as a failed card read.
			String clientNo = mDevice.SG_GetG01ClientNo();
			if (clientNo.length() < 2) {
				IcCardBuyElec.this.mHandler.sendEmptyMessage(51);
				return;
			}
			// For example, a client number of "01234567" gives userNo "234567".
			userNo = clientNo.substring(2);
		} else {
			IcCardBuyElec.this.mHandler.sendEmptyMessage(162);
		}
		// Code 162 makes the handler call icQuery on the main thread, using the cardType and
		// userNo set above.
		IcCardBuyElec.this.mHandler.sendEmptyMessage(162);
	}

	/**
	 * 账户查询请求
	 */
	protected void icQuery() {
		// 根据卡片类型发送不同的请求
		if (cardType.startsWith("M")) {
			// Each card-type prefix uses its own query call, and the reply comes back to mHandler.
			// A type not starting with M, S or G sends no request.
			IcElecCardNetwork.MQueryF10178(termId, cardType, userNo, this,
					mHandler, null);
		} else if (cardType.startsWith("S")) {
			IcElecCardNetwork.SQueryF10168(termId, cardType, userNo, this,
					mHandler, null);
		} else if (cardType.startsWith("G")) {
			IcElecCardNetwork.GQueryF10157(termId, cardType, userNo, this,
					mHandler, null);

		}
	}

	private void DisposeResult(Message obj) {
		// Replies are skipped once the reader has been unplugged or the screen is being destroyed.
		if (!Convention.icInterrupt) {
			if (cardType.startsWith("S")) {// S卡
				Log.i(TAG, "obj--------->" + obj.toString());
				IcCardFirstQueryPaserS icCardFirstQueryPaserS = new IcCardFirstQueryPaserS(
						obj.obj.toString());
				// Only a response code of "00" counts as success. The parsed reply is then put
				// into the intent under a key specific to the card type. A null or any other code
				// shows the failure dialog.
				if ((icCardFirstQueryPaserS.getRspCd() != null)
						&& (icCardFirstQueryPaserS.getRspCd().equals("00"))) {
					// 开始Activity切换
					Intent intent = new Intent(IcCardBuyElec.this,
							IcCardQueryInfoS.class);
					intent.putExtra("IcCardPreQueryBeanS",
							icCardFirstQueryPaserS);
					startActivity(intent);
				} else {
					AlertDialogTool.icShow(IcCardBuyElec.this, "账户查询失败");
				}
			} else if (cardType.startsWith("M")) {// M卡
				IcCardFirstQueryPaserM icCardFirstQueryPaserM = new IcCardFirstQueryPaserM(
						obj.obj.toString());
				if ((icCardFirstQueryPaserM.getRspCd() != null)
						&& (icCardFirstQueryPaserM.getRspCd().equals("00"))) {
					// 开启新的activity
					Intent intent = new Intent(IcCardBuyElec.this,
							IcCardQueryInfoM.class);
					intent.putExtra("IcCardPreQueryBeanM",
							icCardFirstQueryPaserM);
					startActivity(intent);
				} else {
					AlertDialogTool.icShow(IcCardBuyElec.this, "账户查询失败");
				}
			} else if (cardType.startsWith("G")) {// 国网卡
				IcCardFirstQueryPaserG icCardFirstQueryPaserG = new IcCardFirstQueryPaserG(
						obj.obj.toString());
				if ((icCardFirstQueryPaserG.getRspCd() != null)
						&& (icCardFirstQueryPaserG.getRspCd().equals("00"))) {
					// 开启新的activity
					Intent intent = new Intent(IcCardBuyElec.this,
							IcCardQueryInfoAuto.class);
					intent.putExtra("icPreQueryAutoBean",
							icCardFirstQueryPaserG);
					startActivity(intent);
				} else {
					AlertDialogTool.icShow(IcCardBuyElec.this, "账户查询失败");
				}
			}
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this activity, so
	 * every case below runs there.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 51:// 读取电卡失败,请稍后再试
				AlertDialogTool.icShow(IcCardBuyElec.this, "读取电卡失败,请稍后再试");
				break;

			case 160:
				Convention.icInterrupt = true;
				// Sets the interrupt flag, cancels plugIc if it exists, and returns home.
				if (plugIc != null) {
					plugIc.cancel(true);
				}
				backHome();
				break;

			case 162:// 启动查询
				icQuery();
				break;
			case 192:// 查询返回并处理
				Log.i(TAG, "分账户查询返回------------------------------->" + msg);
				DisposeResult(msg);
				break;
			case 193:// 联网失败
				AlertDialogTool.icShow(IcCardBuyElec.this, "网络连接失败,请检查网络");
				break;
			case 194:// 网络数据解析异常
				AlertDialogTool.icShow(IcCardBuyElec.this, "网络数据解析异常,请检查网络！");
				break;
			case 195:// 链接中断！
				AlertDialogTool.icShow(IcCardBuyElec.this, "链接中断！");
				break;
			case 197:// 电量不足，请连接数据线充电
				AlertDialogTool.icShow(IcCardBuyElec.this, "电量不足，请连接数据线充电");
				break;
			case 225:// 电卡类型不支持
				AlertDialogTool.icShow(IcCardBuyElec.this, "电卡类型不支持");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Setting the flag before super.onDestroy stops late query replies from opening dialogs or
		// activities for a finished screen.
		Convention.icInterrupt = true;
		super.onDestroy();
	}

}
