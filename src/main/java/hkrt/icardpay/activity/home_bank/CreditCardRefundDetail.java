/*
 * Shows one credit card repayment's details in one of two modes, chosen by intent extras. With an
 * ORDERS record, fields come from the TradeRecordBean and from a JSON string stored locally under
 * its order number. If that JSON lacks creditCardNo, CreditCardDetailTask fetches the rest from
 * the server. Without ORDERS, setDate fills the fields from the commitParser reply and the Holder
 * statics set earlier in the repayment flow. ll_detail is made visible with the appear animation
 * only after its data is set or a lookup has ended.
 */
package hkrt.icardpay.activity.home_bank;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.CreditCardTradeBean;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.TradeRecordBean;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.swip.CommitParser0003;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.task.CreditCardDetailTask;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.utils.WUtils;
import hkrt.icardpay.views.TitleNormal;

import java.math.BigDecimal;

import org.json.JSONObject;

public class CreditCardRefundDetail extends BaseActivity {
	private TitleNormal credit_app_title;
	private TextView credit_card_data;
	private TextView credit_card_payment_amount;
	private TextView credit_card_payment_state;
	private TextView credit_card_payment_id;
	private TextView credit_card_number;
	private TextView credit_card_payment_bank;
	private TextView credit_card_paid_amount;
	private TextView credit_card_payment_charge;// 手续费

	private ImageView bankLogIV;
	private ImageView isSuccess;
	private View ll_detail;
	private AnimationSet animationSet;

	private TradeRecordDBDao dao;
	private JSONObject json;

	private CommitParser0003 commitParser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_card_refund_detail);

		// Views and animationSet must exist before setDate or initRecordData run, since both write
		// into them.
		InitLayout();

		// commitParser is read before setDate runs; setDate fills nothing when it stays null.
		if (getIntent().getSerializableExtra("commitParser") != null) {
			commitParser = (CommitParser0003) getIntent().getSerializableExtra("commitParser");
		}
		if (getIntent().getSerializableExtra("ORDERS") != null) {
			initRecordData((TradeRecordBean) getIntent().getSerializableExtra("ORDERS"));
		} else {
			setDate();

			ll_detail.setVisibility(View.VISIBLE);
			ll_detail.startAnimation(animationSet);
		}

	}

	private void InitLayout() {
		credit_app_title = (TitleNormal) findViewById(R.id.credit_app_title);
		credit_app_title.InitLayout(mHandler);
		credit_app_title.EmployLeftText("返回");
		credit_app_title.EmployCenterText("交易详情");

		credit_card_data = (TextView) findViewById(R.id.credit_card_data);
		credit_card_payment_amount = (TextView) findViewById(R.id.credit_card_payment_amount);
		credit_card_payment_state = (TextView) findViewById(R.id.credit_card_payment_state);
		credit_card_payment_id = (TextView) findViewById(R.id.credit_card_payment_id);
		credit_card_number = (TextView) findViewById(R.id.credit_card_number);
		credit_card_payment_bank = (TextView) findViewById(R.id.credit_card_payment_bank);
		credit_card_paid_amount = (TextView) findViewById(R.id.credit_card_paid_amount);
		credit_card_payment_charge = (TextView) findViewById(R.id.credit_card_payment_charge);
		bankLogIV = (ImageView) findViewById(R.id.bank_logo);
		isSuccess = (ImageView) findViewById(R.id.isSuccess);
		ll_detail = findViewById(R.id.ll_detail);
		// Loaded once and reused for every reveal of ll_detail.
		animationSet = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.appear);
	}

	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;
			case 193:
				AlertDialogTool.show(CreditCardRefundDetail.this, "网络连接失败,请检查网络");
				break;
			case 194:
				AlertDialogTool.show(CreditCardRefundDetail.this, "网络数据解析异常,请检查网络！");
				break;
			case 195:
				AlertDialogTool.show(CreditCardRefundDetail.this, "链接中断！");
				break;
			}

		};
	};

	private void setDate() {
		if (commitParser != null) {
			credit_card_payment_amount.setText("￥" + commitParser.getTXAMT());
			// Status comes from the reply code: "00" in any letter case is success, anything else
			// is failure.
			credit_card_payment_state.setText(commitParser.getRSPCD().equalsIgnoreCase("00") ? "成功" : "失败");
			// Order number, card, bank, amount and fee come from Holder statics rather than from
			// the reply.
			credit_card_payment_id.setText(Holder.PRDORDNO);
			credit_card_data.setText(Utils.getFormatDate());

			credit_card_number.setText(Holder.XYKHK_CARD_NUMBER);
			credit_card_payment_bank.setText(Holder.XYKHK_BANK_NAME);
			credit_card_paid_amount.setText("￥" + LUtils.formatMoney(Holder.XYKHK_AMOUNT));
			credit_card_payment_charge.setText("￥" + Holder.XYKHK_FEE);
			try {
				LUtils.setBankLogo(Holder.XYKHK_BANK_SHORT_NAME, bankLogIV);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initRecordData(TradeRecordBean order) {

		bankLogIV.setVisibility(View.GONE);
		// The icon is chosen from the order state string via WUtils.getImageRes, and the same
		// string is shown as the status text.
		isSuccess.setBackgroundResource(WUtils.getImageRes(order.getOrderState()));
		credit_card_payment_amount.setText("￥" + order.getOrderBalance());
		credit_card_payment_state.setText(order.getOrderState());
		credit_card_payment_id.setText(order.getOrderNo());
		credit_card_data.setText(order.getOrderTime());
		// The provisional received amount equals the full order balance; it is overwritten below
		// when a fee is known.
		credit_card_paid_amount.setText("￥" + LUtils.formatMoney(order.getOrderBalance()));

		dao = new TradeRecordDBDao(this);
		try {
			// Any failure here, including a JSON parse error or a bad number in the fee math,
			// lands in the catch, which still reveals the panel with whatever was already set.
			json = new JSONObject(dao.query(order.getOrderNo()));
			// The presence of creditCardNo marks the stored record as complete enough to skip the
			// server query.
			if (json.has("creditCardNo")) {// 数据完整的情况
				credit_card_number.setText(Utils.formitString444(json.has("creditCardNo") ? json.getString("creditCardNo") : ""));
				credit_card_payment_bank.setText(json.has("bankName") ? json.getString("bankName") : "");
				String fee = json.has("fee") ? json.getString("fee") : "";
				credit_card_payment_charge.setText("￥" + fee);

				// 处理到账金额
				if (!fee.equals("") && !order.getOrderBalance().equals("")) {
					// Received amount is balance minus fee: balance "100.00" and fee "2" give 98.0
					// before formatting.
					BigDecimal one = new BigDecimal(order.getOrderBalance());
					BigDecimal two = new BigDecimal(Double.parseDouble(fee));
					credit_card_paid_amount.setText("￥" + LUtils.formatMoney(one.subtract(two).doubleValue()));
				}
				ll_detail.setVisibility(View.VISIBLE);
				ll_detail.startAnimation(animationSet);
			} else {

				// 本地记录不完整，向服务器查询详情
				CreditCardDetailTask detail = new CreditCardDetailTask();
				// The order is passed as the task argument; the callbacks drive the progress
				// dialog and either fill or trim the panel.
				detail.execute(new AsyncTaskHandler<Object, Integer, CreditCardTradeBean>() {

					@Override
					public void onTaskStart() {

						showProgressDialog("正在查询...");
					}

					@Override
					public void onTaskProgress(Integer... value) {

					}

					@Override
					public void onTaskFinish(CreditCardTradeBean result) {

						dismissProgressDialog();

						credit_card_number.setText(WUtils.getFormatCardNumb(result.getCreditCardNo()));
						credit_card_payment_bank.setText(result.getBankName());
						String fee = result.getFee();
						credit_card_payment_charge.setText("￥" + fee);
						// 处理到账金额
						if (!fee.equals("") && !result.getOrderBalance().equals("")) {
							// Commas are stripped before parsing, e.g. "1,200.50" becomes 1200.50,
							// and then the fee is subtracted as in the local path.
							BigDecimal one = new BigDecimal(result.getOrderBalance().replaceAll(",", ""));
							BigDecimal two = new BigDecimal(Double.parseDouble(fee));
							credit_card_paid_amount.setText("￥" + LUtils.formatMoney(one.subtract(two).doubleValue()));
						}
						ll_detail.setVisibility(View.VISIBLE);
						ll_detail.startAnimation(animationSet);
					}

					@Override
					public void onTaskFailed(CreditCardTradeBean result, Exception exception) {
						dismissProgressDialog();
						Tips.tipShort(CreditCardRefundDetail.this, "详情查询失败");
						// On failure, the bank name, fee and card rows and a divider are hidden,
						// leaving only the fields set from the record.
						findViewById(R.id.ll_bankname).setVisibility(View.GONE);
						findViewById(R.id.line).setVisibility(View.GONE);
						findViewById(R.id.ll_fee).setVisibility(View.GONE);
						findViewById(R.id.ll_cardno).setVisibility(View.GONE);

						ll_detail.setVisibility(View.VISIBLE);
						ll_detail.startAnimation(animationSet);
					}
				}, new Object[] { order });

			}
		} catch (Exception e) {
			e.printStackTrace();
			ll_detail.setVisibility(View.VISIBLE);
			ll_detail.startAnimation(animationSet);
		}

	}

}
