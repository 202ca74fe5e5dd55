/*
 * Shows the details of one IC card electricity purchase. The data comes either from a
 * TradeRecordBean passed in the intent under "ORDERS" or, when none is given, from static Holder
 * fields and the card type static on IcCardBuyElec. onCreate must bind every view through
 * InitLayout before either fill method runs, since both write straight into those fields. The
 * record path looks up extra data by order number through TradeRecordDBDao and parses it as JSON,
 * while the live path uses what the query screens stored in Holder. Card types starting with "G"
 * show a single step value; others show four semicolon-separated step fields.
 */
package hkrt.icardpay.activity.home_life;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.TradeRecordBean;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.utils.WUtils;
import hkrt.icardpay.views.TitleNormal;

import org.json.JSONObject;

/*
 * IC卡交易详情
 */
public class IcCardDetial extends BaseActivity {
	private TitleNormal iccard_detail_title;

	private TextView payNo, payMoney, balance, state, time, cardNo, userName,
			userAdd, stepInfo, elecount;
	private TextView stepOne, stepTwo, stepOneMoney, stepTwoMoney, amount;
	private ImageView isSuccess;

	private TradeRecordDBDao dao;
	/**
	 * Parsed database record for the order; it is set only by initRecordData and stays null on the
	 * Holder path.
	 */
	private JSONObject json;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iccard_detail);
		InitLayout();
		// The extra is read twice. A null result, including launching without it, selects the
		// Holder-based path.
		if (this.getIntent().getSerializableExtra("ORDERS") != null) {
			initRecordData((TradeRecordBean) this.getIntent()
					.getSerializableExtra("ORDERS"));
		} else {
			initData();
		}
	}

	/** 初始化布局 */
	private void InitLayout() {
		iccard_detail_title = (TitleNormal) findViewById(R.id.iccard_detail_title);
		// The title bar is given mHandler so that its messages reach the switch at the bottom of
		// this class.
		iccard_detail_title.InitLayout(mHandler);
		iccard_detail_title.EmployCenterText("交易详情");
		iccard_detail_title.EmployLeftText("返回");
		time = (TextView) findViewById(R.id.iccard_detail_date);
		payNo = (TextView) findViewById(R.id.iccard_detail_pay_id);
		cardNo = (TextView) findViewById(R.id.iccard_cardno);
		userName = (TextView) findViewById(R.id.iccard_username);
		userAdd = (TextView) findViewById(R.id.iccard_addr);
		payMoney = (TextView) findViewById(R.id.iccard_detail_pay_money);
		balance = (TextView) findViewById(R.id.iccard_balance);
		stepOne = (TextView) findViewById(R.id.iccard_firstele);
		stepTwo = (TextView) findViewById(R.id.iccard_secondele);
		stepOneMoney = (TextView) findViewById(R.id.iccard_balancefirst);
		stepTwoMoney = (TextView) findViewById(R.id.iccard_balancesecond);
		stepInfo = (TextView) findViewById(R.id.iccar_step);
		elecount = (TextView) findViewById(R.id.iccard_ele);
		state = (TextView) findViewById(R.id.iccard_detail_status);
		amount = (TextView) findViewById(R.id.iccard_elec_amount_g);

		isSuccess = (ImageView) findViewById(R.id.isSuccess);

	}

	/***
	 * IC卡操作充值成功的情况
	 * **/
	public void initData() {
		time.setText(Utils.getFormatDate());
		payNo.setText(Holder.PRDORDNO);
		cardNo.setText(Holder.ic_userno);
		userName.setText(Holder.ic_username);
		userAdd.setText(Holder.ic_add);
		payMoney.setText("￥" + Holder.BALANCE);
		balance.setText("￥" + Holder.BALANCE);
		// cardType is a static on IcCardBuyElec and must be non-null here, or startsWith throws.
		if (IcCardBuyElec.cardType.startsWith("G")) {
			findViewById(R.id.ll_stepinfo).setVisibility(View.GONE);
			amount.setText("￥" + Holder.BALANCE);
			stepInfo.setText(Holder.ic_stepinfo);
		} else {
			findViewById(R.id.tableRow_step).setVisibility(View.GONE);
			findViewById(R.id.tableRowbalance).setVisibility(View.GONE);
			// The step string must split into exactly four fields: "a;b;c;d" gives two quantities,
			// then two amounts. Any other count leaves these four views and elecount at their
			// layout text.
			String[] stepInfo = Holder.ic_stepinfo.split(";");
			if (stepInfo.length == 4) {
				elecount.setText(Utils.parseDouble(stepInfo[1])
						+ Utils.parseDouble(stepInfo[0]) + "°");
				stepOne.setText("一档电量:" + stepInfo[0] + "°");
				stepTwo.setText("二档电量:" + stepInfo[1] + "°");
				stepOneMoney.setText("一档金额:" + stepInfo[2] + "元");
				stepTwoMoney.setText("二档金额:" + stepInfo[3] + "元");
			}
		}
	}

	private void initRecordData(TradeRecordBean order) {
		// The status icon is picked from the order state string by WUtils.getImageRes.
		isSuccess.setBackgroundResource(WUtils.getImageRes(order
				.getOrderState()));
		time.setText(order.getOrderTime());
		payNo.setText(order.getOrderNo());
		payMoney.setText("￥" + order.getOrderBalance());
		balance.setText("￥" + order.getOrderBalance());
		amount.setText("￥" + order.getOrderBalance());
		state.setText(order.getOrderState());
		/** 配置数据库 */
		dao = new TradeRecordDBDao(this);
		try {
			// Any failure from here on is caught below, such as a null or malformed query result
			// or a missing "stepInfo" key (getString throws). Views set so far keep their values,
			// and the rest keep layout defaults.
			json = new JSONObject(dao.query(order.getOrderNo()));
			Logger.e("ic  detail :" + json);
			// Records without "cardNo" are treated as having no card data, so the name, address,
			// card number and step rows are hidden instead.
			if (json.has("cardNo")) {
				cardNo.setText(json.has("cardNo") ? json.getString("cardNo")
						: "");
				userName.setText(json.has("userName") ? json
						.getString("userName") : "");
				userAdd.setText(json.has("userAddress") ? json
						.getString("userAddress") : "");
				if (json.has("gsm") && json.getString("gsm").equals("G")) {
					if (!json.getString("stepInfo").equals("")) {
						findViewById(R.id.ll_stepinfo).setVisibility(
								View.GONE);
						// Here stepInfo is a whole number in hundredths, so "1550" is shown as
						// ￥15.5.
						stepInfo.setText("￥" + (Double.parseDouble(json.getString("stepInfo"))/100));
					}
				} else {
					findViewById(R.id.tableRow_step).setVisibility(View.GONE);
					findViewById(R.id.tableRowbalance).setVisibility(View.GONE);
					// elecount is set first from elecCount, then replaced below when stepInfo
					// splits into four fields.
					elecount.setText((json.has("elecCount") ? json
							.getString("elecCount") : "") + "°");
					if (!json.getString("stepInfo").equals("")) {
						String[] stepInfo = json.getString("stepInfo").split(";");
						if (stepInfo.length == 4) {
							elecount.setText(Utils.parseDouble(stepInfo[1])
									+ Utils.parseDouble(stepInfo[0]) + "°");
							stepOne.setText("一档电量:" + stepInfo[0] + "°");
							stepTwo.setText("二档电量:" + stepInfo[1] + "°");
							stepOneMoney.setText("一档金额:" + stepInfo[2] + "元");
							stepTwoMoney.setText("二档金额:" + stepInfo[3] + "元");
						}
					}
				}
			} else {
				findViewById(R.id.ll_stepinfo).setVisibility(View.GONE);
				findViewById(R.id.tableRow_step).setVisibility(View.GONE);
				findViewById(R.id.ll_addr).setVisibility(View.GONE);
				findViewById(R.id.ll_name).setVisibility(View.GONE);
				findViewById(R.id.ll_cardno).setVisibility(View.GONE);
				findViewById(R.id.line).setVisibility(View.GONE);
				findViewById(R.id.line02).setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Message 160 closes the final activity through ActivitysManager, and 193 to 195 show alert
	 * dialogs with network error texts. Other codes are ignored.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;
			case 193:
				AlertDialogTool
						.show(IcCardDetial.this, "网络连接失败，请检查网络！");
				break;

			case 194:
				AlertDialogTool.show(IcCardDetial.this,
						"网络数据解析异常,请检查网络！");
				break;

			case 195:
				AlertDialogTool.show(IcCardDetial.this, "链接中断！");
				break;

			}
		}
	};

}
