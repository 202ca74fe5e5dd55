/*
 * Confirmation screen shown before a bank-card transfer order is placed. It reads the recipient
 * BankCard, a JSON fee quote, and the typed amount, bank and region from the intent, fills the
 * views, and stores formatted fee, amount and bank code in Holder for later screens. The pay
 * button posts a MAC-signed order request through AsyncTaskHttp, and mHandler passes a 192 reply
 * body to DisposeResult. A success that carries a serial number records an "未支付" trade and opens
 * CheckoutCounter with an AccountBill; other replies show alerts. initDate runs before InitLayout
 * because layout setup reads the fields it fills.
 */
package hkrt.icardpay.activity.home_bank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.BankCardTradeBean;
import hkrt.icardpay.bean.BankCardTransferShowBean;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.db.BankCard;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.parse.BaseParse;
import hkrt.icardpay.swip.AccountBill;
import hkrt.icardpay.swip.CheckoutCounter;
import hkrt.icardpay.thread.AsyncTaskHttp;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.utils.WUtils;
import hkrt.icardpay.views.TitleNormal;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BankCardTransferShow extends BaseActivity implements View.OnClickListener {

	private TitleNormal bank_show_title;

	private TextView enter_name_show;
	private TextView enter_card_number_show;
	private TextView area_where_it_belongs_show;
	private TextView bank_name_show;
	private TextView transfer_amount_show;
	private TextView arrive_time;
	private ImageView bank_logo_show;
	private TextView handling_charge;
	private TextView money_need_pay;
	private Button credit_card_payment;

	private BankCard mBankCard;
	/**
	 * Raw quote JSON from the "AtCurrentCostBean" extra; each amount field below is copied from
	 * it, with "" when its key is missing.
	 */
	private String mAtCurrentCostBean;
	private BankCardTransferShowBean mBankCardTransferShowBean;
	private String receiptamt;
	private String receiptfee;
	private String payamt;
	private String receiptrealamt;
	private String payrealamt;
	private String payfee;
	private JSONObject json;
	/**
	 * Amount typed on an earlier screen; it is sent as TxAmt and also feeds the MAC input.
	 */
	private String txamt;
	private String bank_name;
	private String province;
	private String city;

	/**
	 * 192 carries the response string in msg.obj, 160 closes a screen through ActivitysManager,
	 * and 193 to 195 show network alerts.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;
			case 193:
				AlertDialogTool.show(BankCardTransferShow.this, "网络连接失败,请检查网络");
				break;
			case 194:
				AlertDialogTool.show(BankCardTransferShow.this, "网络数据解析异常,请检查网络！");
				break;
			case 195:
				AlertDialogTool.show(BankCardTransferShow.this, "链接中断！");
				break;
			case 192:
				String string = (String) msg.obj;
				DisposeResult(string);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_card_transfer_show);
		initDate();
		InitLayout();
	}

	private void initDate() {
		mBankCard = (BankCard) getIntent().getSerializableExtra("BankCard");
		mAtCurrentCostBean = getIntent().getStringExtra("AtCurrentCostBean");
		try {
			// If parsing throws here, the exception is only printed, and any quote field not yet
			// assigned stays null rather than "".
			json = new JSONObject(mAtCurrentCostBean);
			receiptamt = json.has("RECEIPTAMT") ? json.getString("RECEIPTAMT") : "";
			receiptfee = json.has("RECEIPTFEE") ? json.getString("RECEIPTFEE") : "";
			payamt = json.has("PAYAMT") ? json.getString("PAYAMT") : "";
			receiptrealamt = json.has("RECEIPTREALAMT") ? json.getString("RECEIPTREALAMT") : "";
			payfee = json.has("PAYFEE") ? json.getString("PAYFEE") : "";
			payrealamt = json.has("PAYREALAMT") ? json.getString("PAYREALAMT") : "";
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent mIntent = getIntent();
		txamt = mIntent.getStringExtra("enter_transfer_amount");
		bank_name = mIntent.getStringExtra("enter_bank_name");
		province = mIntent.getStringExtra("province");
		city = mIntent.getStringExtra("city");
	}

	private void InitLayout() {
		bank_show_title = (TitleNormal) findViewById(R.id.bank_show_title);
		bank_show_title.InitLayout(mHandler);
		bank_show_title.EmployLeftText("返回");
		bank_show_title.EmployCenterText("银行卡转账");
		enter_name_show = (TextView) findViewById(R.id.enter_name_show);
		enter_card_number_show = (TextView) findViewById(R.id.enter_card_number_show);
		enter_name_show.setText((mBankCard.getName()));
		enter_card_number_show.setText(Utils.formatBankCardNumber(mBankCard.getBankNumber()));

		TextView bankName = (TextView) findViewById(R.id.bank_name);
		bankName.setText(WUtils.getBankName(this, mBankCard.getBankCode()));
		Logger.e("bankname: " + WUtils.getBankName(this, mBankCard.getBankCode()));
		// The opening-branch and address rows stay visible only for bank code "boc", compared
		// case-insensitively; every other code hides both.
		if (!mBankCard.getBankCode().toLowerCase().equals("boc")) {
			findViewById(R.id.ll_kaihuhang).setVisibility(View.GONE);
			findViewById(R.id.ll_kaihudizhi).setVisibility(View.GONE);
		}

		area_where_it_belongs_show = (TextView) findViewById(R.id.area_where_it_belongs_show);
		bank_name_show = (TextView) findViewById(R.id.bank_name_show);
		transfer_amount_show = (TextView) findViewById(R.id.transfer_amount_show);
		arrive_time = (TextView) findViewById(R.id.arrive_time);
		handling_charge = (TextView) findViewById(R.id.handling_charge);
		money_need_pay = (TextView) findViewById(R.id.money_need_pay);
		credit_card_payment = (Button) findViewById(R.id.credit_card_payment);
		credit_card_payment.setOnClickListener(this);

		area_where_it_belongs_show.setText(province);
		bank_name_show.setText(bank_name);
		transfer_amount_show.setText(LUtils.formatMoney(receiptamt) + "元");
		handling_charge.setText(LUtils.formatMoney(receiptfee) + "元");
		money_need_pay.setText(LUtils.formatMoney(payamt));
		arrive_time.setText(mBankCard.getArriveTime());
		bank_logo_show = (ImageView) findViewById(R.id.bank_logo_show);

		// Both poundage and fee hold the formatted RECEIPTFEE. DisposeResult here and
		// BankCardTransferResult later read bank_card_fee from Holder into their trade records.
		Holder.bank_card_poundage = LUtils.formatMoney(receiptfee);
		Holder.bank_card_amount = LUtils.formatMoney(txamt);
		Holder.bank_card_fee = LUtils.formatMoney(receiptfee);
		Holder.bank_card_name_short = mBankCard.getBankCode();

		// A failure while setting the logo is shown as a toast instead of stopping the screen
		// setup.
		try {
			LUtils.setBankLogo(mBankCard.getBankCode().toLowerCase(), bank_logo_show);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(BankCardTransferShow.this, e.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	private void nextStep() {
		// The same timestamp is sent as TrDt and hashed into the MAC, so it is read only once.
		String TrDt = Utils.getFormatTime();
		// The MAC is the MD5 of "F10032" + "00000001" + TrDt + txamt + the key string; for
		// example, TrDt "T" and amount "100" give the input "F1003200000001T100" followed by the
		// key. These are the values sent below as TrCd, ChlCd, TrDt and TxAmt.
		String mKEY = "F1003200000001" + TrDt + txamt + "YOUR_MAC_KEY";
		String mac = MD5Util.getMD5String(mKEY);
		List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
		mList.add(new BasicNameValuePair("TrCd", "F10032"));
		mList.add(new BasicNameValuePair("ChlCd", "00000001"));
		mList.add(new BasicNameValuePair("userId", Convention.USERID));
		mList.add(new BasicNameValuePair("TrDt", TrDt));

		mList.add(new BasicNameValuePair("bankname", mBankCard.getBankName()));
		mList.add(new BasicNameValuePair("TxAmt", txamt));
		mList.add(new BasicNameValuePair("province", province));
		mList.add(new BasicNameValuePair("city", city));
		mList.add(new BasicNameValuePair("cardNet", bank_name));
		mList.add(new BasicNameValuePair("feet", "0"));
		mList.add(new BasicNameValuePair("confirmAccno", mBankCard.getBankNumber()));
		mList.add(new BasicNameValuePair("cardname", mBankCard.getName()));
		mList.add(new BasicNameValuePair("receiptAmt", receiptamt));
		mList.add(new BasicNameValuePair("receiptFee", receiptfee));
		mList.add(new BasicNameValuePair("receiptRealAmt", receiptrealamt));
		mList.add(new BasicNameValuePair("payRealAmt", payrealamt));
		mList.add(new BasicNameValuePair("fee", payfee));
		mList.add(new BasicNameValuePair("phoneNoteFlag", "0"));
		mList.add(new BasicNameValuePair("fbankno", mBankCard.getBankCode()));

		mList.add(new BasicNameValuePair("MAC", mac));
		// Results go to mHandler, which treats 192 as a reply body and 193 to 195 as network
		// errors.
		AsyncTaskHttp mAsyncTaskHttp = new AsyncTaskHttp(BankCardTransferShow.this, mHandler, mList, "正在下单，请稍等。。。", "POST");
		mAsyncTaskHttp.execute(new String[]{"http://payment-gateway.example/frt-sys-web/F10032.front"});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.credit_card_payment:
			nextStep();
			break;
		default:
			break;

		}
	}

	/**
	 * There are four outcomes. An unparseable reply or a missing RSPCD leads to the 194 alert.
	 * RSPCD "00" (after trimming) with a non-empty SERIALNO records the order and goes to
	 * checkout, while "00" without a serial number shows the transfer-limit alert. Any other code
	 * shows RSPMSG, or a generic failure message when RSPMSG is empty.
	 */
	private void DisposeResult(String mStrJson) {
		mBankCardTransferShowBean = (BankCardTransferShowBean) BaseParse.Parse(mStrJson, BankCardTransferShowBean.class);
		if (mBankCardTransferShowBean != null && mBankCardTransferShowBean.getRSPCD() != null) {
			if (mBankCardTransferShowBean.getRSPCD().trim().equals("00")) {
				if (mBankCardTransferShowBean.getSERIALNO() != null && !mBankCardTransferShowBean.getSERIALNO().equals("")) {
					
					// The pending record is keyed by SERIALNO, with status "未支付" and the formatted
					// RECEIPTREALAMT as its amount.
					BankCardTradeBean bankCardTradeBean = new BankCardTradeBean(
							mBankCardTransferShowBean.getSERIALNO(), Utils.getFormatDate2(), "银行卡转账",
							LUtils.formatMoney(mBankCardTransferShowBean.getRECEIPTREALAMT()), "未支付", Holder.CARD_NO, Holder.bank_card_name,
							Holder.bank_card_receiver_name, Holder.bank_card_number, Holder.bank_card_fee);
					
					TradeRecordDBDao dao = new TradeRecordDBDao(this);
					// The pending trade is written before checkout opens.
					dao.add(bankCardTradeBean.getOrderNo(), JSON.toJSONString(bankCardTradeBean));
					
					ActivityReturn();
				} else {
					AlertDialogTool.show(BankCardTransferShow.this, "您的账户已超过最大转账次数,请进行实名认证以获得更多转账次数.");
				}
			} else {
				if (mBankCardTransferShowBean.getRSPMSG() != null && !mBankCardTransferShowBean.getRSPMSG().equals("")) {
					AlertDialogTool.show(BankCardTransferShow.this, mBankCardTransferShowBean.getRSPMSG().trim());
				} else {
					AlertDialogTool.show(BankCardTransferShow.this, "转账下单失败.");
				}
			}
		} else {
			// Goes through the handler so this case shows the same parse-error alert as the
			// network layer.
			mHandler.sendEmptyMessage(194);
		}
	}

	private void ActivityReturn() {
		// The bill combines RECEIPTREALAMT, SERIALNO, RETTRANSCOD, the bank-card function code and
		// MERNO from the reply, and is handed to CheckoutCounter in the "bill" extra.
		AccountBill bill = new AccountBill(mBankCardTransferShowBean.getRECEIPTREALAMT(),
				mBankCardTransferShowBean.getSERIALNO(), mBankCardTransferShowBean.getRETTRANSCOD(), AccountBill.FUN_BANKCARD,
				mBankCardTransferShowBean.getMERNO());
		Intent mIntent = new Intent();
		mIntent.setClass(this, CheckoutCounter.class);
		mIntent.putExtra("bill", bill);
		startActivity(mIntent);
	}
}
