/*
 * Finishes an IC card power purchase after payment: it records the paid order, asks the server for
 * write data for the card type, writes that data through the POS device and opens the result
 * screen. onCreate starts the write animation and opens the device. A worker thread copies the
 * card type, terminal id and user number from IcCardBuyElec and posts 161, while onCreate parses
 * the payment response and updates the trade record on "00". mHandler does the rest: 161 picks the
 * request by the card type's first letter, 192 writes the returned data on worker threads, and 178
 * or 162 report the outcome.
 */
package hkrt.icardpay.activity.home_life;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elrazo.proxy.POSProxy;
import com.elrazo.swipecard.POSManager;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.IcCardTradeBean;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.network.IcElecCardNetwork;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.SwipCardAnim;
import hkrt.icardpay.views.TitleNormal;

import org.json.JSONException;
import org.json.JSONObject;

public class IcCardWriteCard extends BaseActivity {
	/**
	 * Payment response from the "result" extra; handler case 161 reads it again, and the M02 write
	 * thread reads it for the serial number.
	 */
	private JSONObject responseJSON;
	private TextView tv_hint, tv_title; // 提示文字
	private SwipCardAnim animview; // 进度条动画
	private POSManager mDevice;
	private String userNo;
	private String cardType;
	private String termId;
	private String elecRcode;
	private String detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iccard_main);
		IcCardBuyElec.topActivity = this;
		InitLayout();
		// mHandler is created on the main thread, so the 161 posted by the device thread is
		// handled only after onCreate returns, when responseJSON is already assigned.
		initDevice();
		try {
			// 支付成功，修改支付状态为成功
			responseJSON = new JSONObject(getIntent().getStringExtra("result"));
			if (responseJSON.has("RSPCD")
					&& responseJSON.getString("RSPCD").equals("00")) {
				// The record reuses the Holder values set on the query screen. Its last argument
				// is the card type's first letter, e.g. "M02" gives "M", and its order number is
				// the key passed to dao.update.
				IcCardTradeBean bean = new IcCardTradeBean(
						Holder.PRDORDNO,
						Utils.getFormatDate2(),
						"IC卡购电", // 交易类型
						Holder.BALANCE, "支付成功", Holder.ic_userno,
						Holder.ic_username, Holder.ic_add,
						Holder.ic_stepinfo, Holder.ic_buyNum,IcCardBuyElec.cardType.substring(0,1));
				TradeRecordDBDao dao = new TradeRecordDBDao(IcCardWriteCard.this);
				dao.update(bean.getOrderNo(), JSON.toJSONString(bean));
			} else {
				// The fail screen receives the raw response text. The device thread still posts
				// 161, which sees the non-"00" code and shows the 194 alert here.
				Intent intent = new Intent(IcCardWriteCard.this,
						IcCardPayFail.class);
				intent.putExtra("RESULT", getIntent().getStringExtra("result"));
				startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void InitLayout() {
		TitleNormal home_app_title = (TitleNormal) findViewById(R.id.home_app_title);
		home_app_title.InitLayout(mHandler);
		home_app_title.EmployLeftText("返回");
		home_app_title.EmployCenterText("IC购电");
		tv_hint = (TextView) findViewById(R.id.icard_hint);
		tv_title = (TextView) findViewById(R.id.icard_main_title);
		animview = (SwipCardAnim) findViewById(R.id.icard_anim);
		animview.initViews(false, true);
		animview.startAnim(SwipCardAnim.PlayMode.WRITECARD);
		tv_hint.setText("购买成功，正在写卡，请耐心等待！");
		tv_title.setText("请不要拔出IC卡");
	}

	private void initDevice() {
		mDevice = POSProxy.getInstance(this);
		mDevice.open();
		// These statics are copied into fields once, so the later handler cases and write threads
		// all use the same card type, terminal id and user number.
		new Thread() {
			@Override
			public void run() {
				// 实例化成员变量,后面写卡用到
				cardType = IcCardBuyElec.cardType;
				termId = IcCardBuyElec.termId;
				userNo = IcCardBuyElec.userNo;
				mHandler.sendEmptyMessage(161);
			}
		}.start();
	}

	// 写卡前通讯
	private void WriteQueryG() {
		// G cards need this exchange before any write; it sends the terminal id, the payment
		// serial number and the return code.
		try {
			// 上送订单号
			String serialNo = responseJSON.getString("SERIALNO");
			// 上送返回码
			String rspCd = responseJSON.getString("RSPCD");
			IcElecCardNetwork.GWriteCardF10160(termId, serialNo, rspCd, IcCardWriteCard.this, mHandler, null);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	public Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 161:// 写卡前通讯
				try {
					if (responseJSON.has("RSPCD")
							&& responseJSON.getString("RSPCD").equals("00")) {
						// 写G卡
						if (cardType.startsWith("G")) {
							WriteQueryG(); // G卡写卡要先通讯
							// 写S卡
						} else if (cardType.startsWith("S")) {
							String serialNo = responseJSON
									.getString("SERIALNO");
							IcElecCardNetwork.SWriteF10171(termId, serialNo,
									IcCardWriteCard.this, mHandler, null);
							// 写M卡
						} else if (cardType.startsWith("M")) {
							final String serialNo = responseJSON
									.getString("SERIALNO");
							final String rspCd = responseJSON
									.getString("RSPCD");
							IcElecCardNetwork.MWriteF10181(termId, serialNo,
									rspCd, IcCardWriteCard.this, mHandler, null);
						} else {
							sendEmptyMessage(194);
						}
					} else {
						sendEmptyMessage(194);
					}
				} catch (Exception e1) {
					// 异常时不做处理
				}
				break;

			case 192:// 写卡
				try {
					// While Convention.icInterrupt is set, the write response is dropped and no
					// result screen opens.
					if (!Convention.icInterrupt) { // 链接中断时不再写卡
						JSONObject resultJSON = new JSONObject(
								msg.obj.toString());
						if (resultJSON.getString("RSPCD") == null
								|| !resultJSON.getString("RSPCD").equals("00")) {
							mHandler.sendEmptyMessage(162);
						} else {
							if (resultJSON.getString("RSPCD").equals("00")) {
								// Saved only for the success screen; the failure intent carries no
								// detail.
								detail = msg.obj.toString(); // 发送给写卡成功界面
								// 写G卡
								if (cardType.startsWith("G")) {
									if (resultJSON.getString("EF1_DATA") != null
											&& resultJSON.has("EF1_DATA")
											&& resultJSON.has("EF2_DATA")
											&& resultJSON.has("EF5_DATA")) {
										// Device calls run off the main thread. The chained &&
										// stops at the first write that returns non-zero, so a
										// failure on EF2 skips EF5 and posts 162; only three zeros
										// post 178.
										new Thread() {
											@Override
											public void run() {
												try {
													if (mDevice
															.SG_WriteG01EF(
																	1,
																	resultJSON
																			.getString("EF1_DATA")) == 0
															&& mDevice
																	.SG_WriteG01EF(
																			2,
																			resultJSON
																					.getString("EF2_DATA")) == 0
															&& mDevice
																	.SG_WriteG01EF(
																			5,
																			resultJSON
																					.getString("EF5_DATA")) == 0) {
														mHandler.sendEmptyMessage(178);
													} else {
														mHandler.sendEmptyMessage(162);
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										}.start();
									} else {
										mHandler.sendEmptyMessage(162);
									}
									// 写S卡
								} else if (cardType.startsWith("S")) {
									// S cards need one binary update with the PWD value, and a
									// device result of 0 means success.
									if (resultJSON.has("PWD")) {
										new Thread() {
											@Override
											public void run() {
												try {
													final int SG_UpdateBinary = mDevice
															.SG_UpdateBinary(1,
																	resultJSON.getString("PWD"));
													Log.i("IcCardWriteCard",
															"mDevice.SG_UpdateBinary--->"
																	+ SG_UpdateBinary);
													if (SG_UpdateBinary == 0) {
														mHandler.sendEmptyMessage(178);
													} else {
														mHandler.sendEmptyMessage(162);
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										}.start();
									} else {
										mHandler.sendEmptyMessage(162);
									}
									// 写M卡
								} else if (cardType.startsWith("M")) {
									// M cards branch on the response: MACDATA goes to SG_ClearFX,
									// otherwise WRITEDATA is written to binary 1 and WRITEDATA1 to
									// file 2, and both must return 0.
									if (resultJSON.has("MACDATA")) {
										new Thread() {
											@Override
											public void run() {
												try {
													final int SG_ClearFX = mDevice
															.SG_ClearFX(resultJSON
																	.getString("MACDATA"));
													Log.i("IcCardWriteCard",
															"mDevice.SG_ClearFX--->"
																	+ SG_ClearFX);
													if (SG_ClearFX == 0) {
														mHandler.sendEmptyMessage(178);
													} else {
														mHandler.sendEmptyMessage(162);
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										}.start();
									} else {
										// 更新余额
										if (resultJSON.has("WRITEDATA")
												&& resultJSON
														.has("WRITEDATA1")) {
											new Thread() {
												@Override
												public void run() {
													try {
														if (mDevice
																.SG_UpdateBinary(
																		1,
																		resultJSON
																				.getString("WRITEDATA")) == 0
																&& mDevice
																		.SG_WriteG01EF(
																				2,
																				resultJSON
																						.getString("WRITEDATA1")) == 0) {
															// Only a card type exactly equal to "M02" reads a
															// random value from the card and sends it, with the
															// serial number, in a further request; no 178 is
															// posted from this branch.
															if (cardType
																	.equals("M02")) { // M02卡写卡后上送冲正请求
																elecRcode = mDevice
																		.SG_GetRandom();
																final String serialNo = responseJSON
																		.getString("SERIALNO");
																IcElecCardNetwork
																		.MCleanReverseF10183(
																				termId,
																				userNo,
																				cardType,
																				elecRcode,
																				serialNo,
																				IcCardWriteCard.this,
																				mHandler,
																				null);
															} else {
																mHandler.sendEmptyMessage(178); // 发送给写卡成功界面
															}
														} else {
															mHandler.sendEmptyMessage(162);
														}
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}
											}.start();
										} else {
											mHandler.sendEmptyMessage(162);
										}
									}
								}
							}
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				break;

			// The success screen gets result true and the write response saved in detail.
			case 178: // 写卡成功
				Log.i("IC", "mHandler中的B2-----------startActivity");
				Intent success = new Intent(IcCardWriteCard.this,
						IcCardWriteSuccess.class);
				success.putExtra("result", true);
				success.putExtra("detail", detail);
				startActivity(success);
				break;

			// Failure opens the same IcCardWriteSuccess class, with result false and no detail
			// extra.
			case 162: // 写卡失败
				Intent faile = new Intent(IcCardWriteCard.this,
						IcCardWriteSuccess.class);
				faile.putExtra("result", false);
				startActivity(faile);

				break;

			case 160:// 返回按钮
				backHome();
				break;
			case 209: // 支付失败
				AlertDialogTool.icShow(IcCardWriteCard.this,
						"支付失败！请重新购电!");
				break;
			case 193:// 连接服务失败
				AlertDialogTool.icShow(IcCardWriteCard.this,
						"网络连接失败，请检查网络！");
				break;
			case 194:// 数据解析异常
				AlertDialogTool.icShow(IcCardWriteCard.this,
						"网络数据解析异常,请检查网络！");
				break;
			case 195:
				AlertDialogTool.icShow(IcCardWriteCard.this, "链接中断！");
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press, apart from auto-repeat, goes home from any stage of the write, and
		// returning false leaves the key event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backHome(); // 返回主页
		}
		return false;
	}
}
