/*
 * Shows a card purchase summary built from the money, rate and phone extras, computes the fee and
 * total locally, and submits the purchase through AlipayPPCNetwork.ppcCommitF10013. The reply
 * comes back to mHandler, and DisposeResult parses it into mJson, saves an unpaid trade record and
 * queries the user balance. A balance above FINALAMOUNT offers a pay-type dialog; otherwise the
 * checkout counter opens. jumpToCheckCounter and showPayDialog read FINALAMOUNT, ORDERID,
 * TRADECODE and MERNO from mJson, so they depend on DisposeResult having run first.
 */
package hkrt.icardpay.activity.home_gameshop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.AccountPaymentResponse;
import hkrt.icardpay.bean.AlipayChargeTradeBean;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.UserBalanceSearchRequest;
import hkrt.icardpay.bean.UserBalanceSearchResult;
import hkrt.icardpay.bean.UserBalanceSearchTask;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.network.AlipayPPCNetwork;
import hkrt.icardpay.swip.AccountBill;
import hkrt.icardpay.swip.CheckoutCounter;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.utils.WUtils;
import hkrt.icardpay.views.AccountPayDialog;
import hkrt.icardpay.views.MyListAlertDialog;
import hkrt.icardpay.views.TitleNormal;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayPPCCommit extends BaseActivity {

	private TextView alipayout_charge_number_money;
	private TextView alipayout_charge_number_num;
	private TextView alipayout_charge_number_handlingcharge;
	private TextView alipayout_charge_number_handlingchargerate;
	private TextView alipayout_charge_number_totalmoney;
	private TextView alipayout_charge_number_creditcardpayment;

	private String money;
	private String rate;
	private String phone;
	/**
	 * Last parsed reply. It is set at the start of DisposeResult, even when RSPCD is not "00".
	 */
	private JSONObject mJson;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipay_charge_show);
		// All three extras are strings, and later math parses them with Utils.parseDouble.
		money = getIntent().getStringExtra("money");
		rate = getIntent().getStringExtra("rate");
		phone = getIntent().getStringExtra("phone");
		InitLayout();
	}

	private void InitLayout() {
		TitleNormal home_app_title = (TitleNormal) this
				.findViewById(R.id.home_app_title);
		home_app_title.InitLayout(mHandler);
		home_app_title.EmployLeftText("返回");
		home_app_title.EmployCenterText("购买支付宝卡");
		home_app_title.EmployRightText("");

		alipayout_charge_number_money = (TextView) this
				.findViewById(R.id.alipayout_charge_number_money);
		alipayout_charge_number_num = (TextView) this
				.findViewById(R.id.alipayout_charge_number_num);
		alipayout_charge_number_handlingcharge = (TextView) this
				.findViewById(R.id.alipayout_charge_number_handlingcharge);
		alipayout_charge_number_handlingchargerate = (TextView) this
				.findViewById(R.id.alipayout_charge_number_handlingchargerate);
		alipayout_charge_number_totalmoney = (TextView) this
				.findViewById(R.id.alipayout_charge_number_totalmoney);

		alipayout_charge_number_creditcardpayment = (TextView) this
				.findViewById(R.id.alipayout_charge_number_creditcardpayment);

		alipayout_charge_number_money.setText(LUtils.formatMoney(money) + "元");
		alipayout_charge_number_num.setText(WUtils.formatString344(phone));
		// The view named handlingcharge shows the rate as a percent, built by double
		// concatenation, so "0.01" displays as "1.0%". The view named handlingchargerate shows the
		// fee amount.
		alipayout_charge_number_handlingcharge.setText(Utils.parseDouble(rate)
				* 100 + "%");

		// The fee is rate times money, so 0.01 with 200 gives 2.0, and allmoney becomes "202.0"
		// before formatting. The fee is also sent unformatted as fee + "", for example "2.0".
		final double fee = Utils.parseDouble(rate) * Utils.parseDouble(money);
		alipayout_charge_number_handlingchargerate.setText(LUtils
				.formatMoney(fee) + "元");
		allmoney = (Utils.parseDouble(money) + fee) + "";
		alipayout_charge_number_totalmoney.setText(LUtils.formatMoney(allmoney));

		alipayout_charge_number_creditcardpayment
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AlipayPPCNetwork.ppcCommitF10013(phone, "1", fee + "",
								money, AlipayPPCCommit.this, mHandler,
								"正在提交，请稍候...");

					}

				});

	}

	/**
	 * A JSONException thrown while handling case 192 is only printed, so a malformed reply shows
	 * no dialog.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 192:
				try {
					DisposeResult((String) msg.obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 193:
				AlertDialogTool
						.show(AlipayPPCCommit.this, "网络连接失败，请检查网络！");
				break;
			case 194:
				AlertDialogTool.show(AlipayPPCCommit.this,
						"网络数据解析异常,请检查网络！");
				break;
			case 195:
				AlertDialogTool.show(AlipayPPCCommit.this, "链接中断！");
				break;
			case 160:// 返回
				ActivitysManager.finishFinalOneActivity();
				break;
			case 162:
				Intent mIntent = new Intent(AlipayPPCCommit.this,
						AlipayPPCHelp.class);
				startActivity(mIntent);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Used only to fill the total label.
	 */
	private String allmoney;

	/**
	 * RSPCD must exist and equal "00". Otherwise RSPMSG is shown, or a fixed message if it is
	 * absent. On success, a missing ORDERID or FINALAMOUNT throws before anything is saved.
	 */
	protected void DisposeResult(String mStr) throws JSONException {
		mJson = new JSONObject(mStr);
		if (mJson.has("RSPCD")
				&& mJson.getString("RSPCD")!=null
				&&mJson.getString("RSPCD").equals("00")) {

			// The phone saved in the record comes from the static AlipayPPCSelect.phone, not from
			// this activity's phone extra. The last argument is an empty string.
			AlipayChargeTradeBean bean = new AlipayChargeTradeBean(
					mJson.getString("ORDERID"), // 订单号
					Utils.getFormatDate2(), // 交易时间
					"购买支付宝卡", mJson.getString("FINALAMOUNT"), "未支付",
					AlipayPPCSelect.phone, "");
			TradeRecordDBDao dao = new TradeRecordDBDao(this);
			dao.add(bean.getOrderNo(), JSON.toJSONString(bean));
			Logger.e("支付金额：" + mJson.getString("FINALAMOUNT"));
			// The balance is compared against the server's FINALAMOUNT, not the locally computed
			// total.
			queryBanlance(mJson.getString("FINALAMOUNT"));
		} else {
			AlertDialogTool
					.show(AlipayPPCCommit.this, mJson.has("RSPMSG") ? mJson
							.getString("RSPMSG") : "数据解析失败，请稍候再试");
		}
	}

	/**
	 * Same routing as the order flow: code "0000" with a balance strictly greater than the amount
	 * offers the pay-type dialog, and an equal or lower balance opens the checkout counter. Other
	 * codes show a tip, and a task failure goes to the checkout counter.
	 */
	private void queryBanlance(final String orderAmount) {
		UserBalanceSearchRequest balanceRequest = new UserBalanceSearchRequest();
		balanceRequest.mobile = Holder.mobile;
		balanceRequest.imei = Convention.zxb_imei;
		balanceRequest.phone_info = Convention.zxb_phone_info;
		balanceRequest.gps = "gps";

		UserBalanceSearchTask balanceTask = new UserBalanceSearchTask();
		balanceTask.execute(new AsyncTaskHandler<Object, Void, UserBalanceSearchResult>() {

			@Override
			public void onTaskStart() {

			}

			@Override
			public void onTaskProgress(Void... value) {

			}

			@Override
			public void onTaskFinish(UserBalanceSearchResult result) {

				if (result != null && "0000".equals(result.getRsp_code())) {

					dismissProgressDialog();

					String banlance = result.getBalance();

					// 余额足够
					if (Utils.parseDouble(banlance) > Utils
							.parseDouble(orderAmount)) {
						choosePayType();
					} else {
						jumpToCheckCounter();

					}
				} else if (result != null) {
					// 操作失败
					Tips.tipShort(getApplicationContext(),
							result.getRsp_msg());
				}

			}

			@Override
			public void onTaskFailed(UserBalanceSearchResult result,
					Exception exception) {
				dismissProgressDialog();
				jumpToCheckCounter();
			}
		}, balanceRequest);
	}

	/**
	 * Builds the bill with FUN_ALIPAYCARD from the stored reply. If any of the four fields is
	 * missing, the exception is printed and no screen opens.
	 */
	public void jumpToCheckCounter() {
		try {
			AccountBill bill = null;

			bill = new AccountBill(mJson.getString("FINALAMOUNT"),
					mJson.getString("ORDERID"),
					mJson.getString("TRADECODE"),
					AccountBill.FUN_ALIPAYCARD,
					mJson.getString("MERNO"));

			Intent mIntent = new Intent();

			mIntent.setClass(AlipayPPCCommit.this, CheckoutCounter.class);
			mIntent.putExtra("bill", bill);

			startActivity(mIntent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Swipe opens the checkout counter, the Pboc callback does nothing, and account payment closes
	 * the list before showing the pay dialog.
	 */
	protected void choosePayType() {
		final MyListAlertDialog dialog = new MyListAlertDialog(this,
                R.style.dialog);
		dialog.setListener(new MyListAlertDialog.Listener() {
			@Override
			public void onPayInSwip(View v) {
				jumpToCheckCounter();
			}

			@Override
			public void onPayInPboc(View v) {
			}

			@Override
			public void onPayInAccount(View v) {
				// 账户余额支付
				dialog.dismiss();

				showPayDialog();
			}
		});
		dialog.show();
	}

	protected void showPayDialog() {
		final AccountPayDialog payDialog = new AccountPayDialog(this,
				R.style.dialog);
		// Setters run in order until a field is missing. After that the exception is printed, and
		// the dialog is still shown with whatever was set.
		try {
			payDialog.setBalance(mJson.getString("FINALAMOUNT"));
			payDialog.setReq_id(mJson.getString("ORDERID"));
			payDialog.setTansCode(mJson.getString("TRADECODE"));
			payDialog.setMerno(mJson.getString("MERNO"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		payDialog.setListener(new AccountPayDialog.Listener() {
			@Override
			public void onCommit(View v, AccountPaymentResponse payResult) {
				payDialog.dismiss();

				Intent intent = new Intent(AlipayPPCCommit.this,
						AlipayPPCResult.class);

				intent.putExtra("acResult", payResult);
				// Unlike the order flow, only the payment response is passed to the result screen.
				startActivity(intent);
			}
		});
		payDialog.setOwnerActivity(this);
		payDialog.show();

	}
}
