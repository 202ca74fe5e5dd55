/*
 * Takes a purchase amount, reads the card through the POS device, and steps through authentication
 * and a purchase pre-query before opening IcCardBuyCommitG. onClick checks the amount, shows a
 * cancellable progress dialog and calls initDevice, whose worker thread fills the card fields and
 * posts 224. The handler's 224 branch sends GAuthF10156. A later 192 reply without BALANCE runs
 * two SG_G01ExternAuth calls on another thread, which post 212 or 211. 212 sends GBuyQueryF10158,
 * and a 192 reply with BALANCE and RSPCD "00" opens IcCardBuyCommitG. Cancelling sets
 * Convention.icInterrupt, which makes the 192 and 224 branches do nothing.
 */
package hkrt.icardpay.activity.home_life;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import hkrt.icardpay.views.TitleNormal;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class IcCardBuyAuto extends BaseActivity implements View.OnClickListener {

	private TextView elecDescription;
	private TextView balance;
	private TextView bt_next;
	private POSManager mDevice;
	/**
	 * Public statics written by the initDevice thread; IcCardBuyCommitG.initDevice reads them
	 * later, so they hold the last card read across both activities.
	 */
	public static String cardType;
	public static String termId;
	public static String UserNo;
	private String elecPcode;
	private String elecRcode;
	public static String elecNo;
	public static String EF1_Data;
	public static String EF2_Data;
	public static String EF5_Data;
	public static String ElecSignData;
	/**
	 * Created only in onClick, so every handler branch that dismisses or updates it needs a
	 * purchase to have started first.
	 */
	private ProgressDialog mLoadDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears any cancel flag left from an earlier run, so this run's 192 and 224 replies are
		// handled again.
		Convention.icInterrupt = false;
		IcCardBuyElec.topActivity=this;
		// The device is opened once here and then used by both the card-reading thread and the
		// authentication thread.
		mDevice = POSProxy.getInstance(this);
		mDevice.open();
		setContentView(R.layout.activity_iccard_buy);
		InitLayout();
	}

	/**
	 * Created during activity construction, so it runs messages on the main thread; the worker
	 * threads post to it rather than touching views.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 192:
				if(!Convention.icInterrupt){
					String result = msg.obj.toString();
					JSONObject responseJSON;
					try {
						responseJSON = new JSONObject(result);
						// A reply carrying BALANCE is taken as the pre-query result; any other
						// reply is treated as the authentication result.
						if (responseJSON.has("BALANCE")) {
							if (responseJSON.getString("RSPCD") != null
									&& responseJSON.getString("RSPCD").equals(
											"00")) {
								mLoadDialog.dismiss();
								Intent intent = new Intent(IcCardBuyAuto.this,
										IcCardBuyCommitG.class);
								// The raw reply string is passed on unchanged; IcCardBuyCommitG
								// parses it again.
								intent.putExtra("icCardBuyQueryG", msg.obj.toString());
								startActivity(intent);
							} else {
								mLoadDialog.dismiss();
								AlertDialogTool.icShow(IcCardBuyAuto.this,
										responseJSON.getString("RSPMSG"));
							}
						} else {
							if (responseJSON.getString("RSPCD") != null
									&& responseJSON.getString("RSPCD").equals(
											"00")) {
								// Both values from the reply are passed to the device's external
								// authentication, with arguments 4 and 3.
								final String purchaseOuterIdentifiedEncry = responseJSON
										.getString("PURCHASEOUTERIDENTIFIEDENCRY");
								final String retrieveWriteIdentifiedEncry = responseJSON
										.getString("RETRIEVEWRITEIDENTIFIEDENCRY");
								// The device calls block, so they run off the main thread and
								// report back only through message codes.
								new Thread() {
									@Override
									public void run() {
										int backDoAuthOut, retrieveWriteAuth;
										backDoAuthOut = mDevice
												.SG_G01ExternAuth(4,
														purchaseOuterIdentifiedEncry);
										retrieveWriteAuth = mDevice
												.SG_G01ExternAuth(3,
														retrieveWriteIdentifiedEncry);

										// Both calls must return 0; for example 0 and 1 posts 211,
										// which closes the dialog with an authentication error.
										if (backDoAuthOut == 0
												&& retrieveWriteAuth == 0) {
											mHandler.sendEmptyMessage(212);
										} else {
											mHandler.sendEmptyMessage(211);
										}
									}
								}.start();
							} else {
								mLoadDialog.dismiss();
								AlertDialogTool.icShow(IcCardBuyAuto.this,
										responseJSON.getString("RSPMSG"));
							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 51:
				AlertDialogTool.icShow(IcCardBuyAuto.this, "读取电卡失败,请稍后再试");
				break;
			case 193:
				AlertDialogTool.icShow(IcCardBuyAuto.this, "网络连接失败,请检查网络");
				break;
			case 194:
				AlertDialogTool.icShow(IcCardBuyAuto.this, "网络数据解析异常,请检查网络！");
				break;
			case 211:
				mLoadDialog.dismiss();
				AlertDialogTool.icShow(IcCardBuyAuto.this, "认证失败！");
				break;
			case 195:
				AlertDialogTool.icShow(IcCardBuyAuto.this, "链接中断！");
				break;
			case 212:
				// The amount is read from the input field again at this point, so the field text
				// is what gets queried.
				mLoadDialog.setMessage("正在购电预查询...");
				IcElecCardNetwork.GBuyQueryF10158(termId, balance.getText()
						.toString(), UserNo, cardType, EF1_Data, EF2_Data,
						EF5_Data, IcCardBuyAuto.this, mHandler, null);
				break;
			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;
			case 224:
				// Reached only after initDevice has finished all its reads, so elecNo, elecPcode
				// and elecRcode are set.
				if (!Convention.icInterrupt) {
					mLoadDialog.setMessage("正在进行内部认证...");
					IcElecCardNetwork.GAuthF10156(termId, cardType, elecNo,
							elecPcode, elecRcode, IcCardBuyAuto.this, mHandler,
							null);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reads the card fields in a fixed order on a background thread. Each read gets its own daemon
	 * Timer that runs an IcObserver after 8000 ms, and the timer is cancelled as soon as the read
	 * returns. A client-number failure stops the sequence early without posting 224.
	 */
	private void initDevice() {

		new Thread() {
			@Override
			public void run() {
				Timer timer;
				// Card type and terminal id come from IcCardBuyElec's statics, so that activity
				// must have set them before this one runs.
				cardType = IcCardBuyElec.cardType;
				termId = IcCardBuyElec.termId;

				timer = new Timer(true);
				timer.schedule(new IcObserver(UserNo, mHandler, timer), 8000);
				// Drops the first two characters of the client number. A result shorter than two
				// characters is reported as a failed card read.
				String clientNo = mDevice.SG_GetG01ClientNo();
				if (clientNo.length() < 2) {
					timer.cancel();
					mHandler.sendEmptyMessage(51);
					return;
				}
				UserNo = clientNo.substring(2);
				timer.cancel();
				// Writes the trimmed number back so IcCardBuyElec sees the same user number.
				IcCardBuyElec.userNo = UserNo;

				timer = new Timer(true);
				timer.schedule(new IcObserver(elecPcode, mHandler, timer), 8000);
				elecPcode = mDevice.SG_DoAuthIn();
				timer.cancel();

				timer = new Timer(true);
				timer.schedule(new IcObserver(elecRcode, mHandler, timer), 8000);
				elecRcode = mDevice.SG_GetAuthInRandom();
				timer.cancel();

				timer = new Timer(true);
				timer.schedule(new IcObserver(elecNo, mHandler, timer), 8000);
				elecNo = mDevice.SG_GetCardSN();
				timer.cancel();

				timer = new Timer(true);
				timer.schedule(new IcObserver(EF1_Data, mHandler, timer), 8000);
				EF1_Data = mDevice.SG_ReadG01EF(1);
				timer.cancel();

				timer = new Timer(true);
				timer.schedule(new IcObserver(EF2_Data, mHandler, timer), 8000);
				EF2_Data = mDevice.SG_ReadG01EF(2);
				timer.cancel();

				timer = new Timer(true);
				timer.schedule(new IcObserver(EF5_Data, mHandler, timer), 8000);
				EF5_Data = mDevice.SG_ReadG01EF(5);
				timer.cancel();

				timer = new Timer(true);
				timer.schedule(
						new IcObserver(ElecSignData, mHandler, timer), 8000);
				ElecSignData = mDevice.SG_GetG01CardMark();
				timer.cancel();

				// Posted only when every read has returned, which starts the authentication
				// request in the handler.
				mHandler.sendEmptyMessage(224);
			}
		}.start();
	}

	private void InitLayout() {
		TitleNormal home_app_title = (TitleNormal) findViewById(R.id.home_app_title);
		// Gives the title bar this activity's handler, so title actions arrive as messages such as
		// 160.
		home_app_title.InitLayout(mHandler);
		home_app_title.EmployLeftText("返回");
		home_app_title.EmployCenterText("IC购电");
		elecDescription = (TextView) findViewById(R.id.elec_description);
		elecDescription.setOnClickListener(this);
		balance = (TextView) findViewById(R.id.money_for_elec);
		bt_next = (TextView) findViewById(R.id.ic_buy_next);
		bt_next.setOnClickListener(this);
	}

	// 点击事件监听
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.elec_description:
			intent = new Intent(IcCardBuyAuto.this, ElecDescription.class);
			startActivity(intent);
			break;
		case R.id.ic_buy_next:
			// Checks run in order. "" is reported as empty, ".5" or "0" as a bad format, and
			// "1000000" as over the limit. "12.345" gives 6 - 2 = 4 > 3 and is rejected for too
			// many decimals, while "12.34" gives 3 and passes.
			if (balance.getText().toString().equals("")) {
				AlertDialogTool.show(IcCardBuyAuto.this, "购电金额不能为空");
			} else {
				if (balance.getText().toString().startsWith(".")
						|| Double.parseDouble(balance.getText().toString()) <= 0) {
					AlertDialogTool.show(IcCardBuyAuto.this, "输入金额格式不正确");
				} else if (Double.parseDouble(balance.getText().toString()) >= 1000000) {
					AlertDialogTool.show(IcCardBuyAuto.this, "转账金额上限为999999元");
				} else {
					if (balance.getText().toString().length()
							- balance.getText().toString().indexOf(".") > 3
							&& balance.getText().toString().indexOf(".") != -1) {
						AlertDialogTool.show(IcCardBuyAuto.this, "小数点最多两位");
					} else {

						// Cancellable so that Back asks for confirmation instead of silently
						// dropping the purchase.
						mLoadDialog = new ProgressDialog(IcCardBuyAuto.this,
								R.style.ContentOverlay);
						mLoadDialog
								.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						mLoadDialog.setMessage("正在读取电卡信息...");
						mLoadDialog.setCancelable(true);
						mLoadDialog
								.setOnCancelListener(new DialogInterface.OnCancelListener() {

									@Override
									public void onCancel(DialogInterface dialog) {
										AlertDialog.Builder builder = new AlertDialog.Builder(
												IcCardBuyAuto.this);
										builder.setMessage("确定要取消操作吗?")
												.setCancelable(false)
												.setPositiveButton(
														"是",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int id) {
																// Raising the flag before leaving makes any reply
																// still in flight be ignored by the 192 and 224
																// branches.
																Convention.icInterrupt = true;
																mLoadDialog
																		.dismiss();
																backHome();
															}
														})
												.setNegativeButton(
														"否",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int id) {
																// Choosing "No" closes the confirmation and brings
																// the progress dialog back, so the purchase keeps
																// going.
																dialog.cancel();
																mLoadDialog
																		.show();
															}
														});
										AlertDialog alert = builder.create();
										alert.show();
									}
								});
						mLoadDialog.show();
						// Called after the dialog exists and is shown, because the handler
						// branches reached from here dismiss it.
						initDevice();
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
