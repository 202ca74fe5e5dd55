/*
 * Confirmation step of a credit-card repayment. It shows the card, amount, fee and total from the
 * CreditCardRefundNumberBean extra, and the bank logo from the XYKHKitem extra. It also copies the
 * card number, bank id, fee and amount into static Holder fields for the result screen. Pressing
 * next sends an F10024 GET request through AsyncTaskHttp, and mHandler receives the reply. A "00"
 * reply stores an unpaid trade record under the returned serial number and opens CheckoutCounter
 * with an AccountBill; any other reply shows RSPMSG as both a dialog and a toast.
 */
package hkrt.icardpay.activity.home_bank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.CreditCardRefundNumberBean;
import hkrt.icardpay.bean.CreditCardRefundShowBean;
import hkrt.icardpay.bean.CreditCardTradeBean;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.XYKHKitem;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.parse.BaseParse;
import hkrt.icardpay.swip.AccountBill;
import hkrt.icardpay.swip.CheckoutCounter;
import hkrt.icardpay.thread.AsyncTaskHttp;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class CreditCardRefundShow extends BaseActivity implements
		View.OnClickListener {
	private TextView mAmountTV;
	private TextView mFeeTV;
	private TextView mCardNumberTV;
	private ImageView mBankLogoImageView;
	private CreditCardRefundNumberBean mCreditCardRefundNumberBean;
	private TextView bankNameTV;
	private XYKHKitem bank;
	private TextView mTotalPayTV;
	/**
	 * Holds the formatted total, set in initData together with the total view.
	 */
	String totalmoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_card_refund_show);
		InitLayout();
	}

	private void InitLayout() {

		TitleNormal home_app_title=(TitleNormal) findViewById(R.id.home_app_title);
		// Passing mHandler lets the title bar post to it; code 160 there closes this screen
		// through finishFinalOneActivity.
		home_app_title.InitLayout(mHandler);
		home_app_title.EmployLeftText("返回");
		home_app_title.EmployCenterText("信用卡还款");
		

		mBankLogoImageView = (ImageView) findViewById(R.id.credit_show_bank_logo);
		mCardNumberTV = (TextView) findViewById(R.id.credit_show_card_number);
		mAmountTV = (TextView) findViewById(R.id.credit_show_acount);
		mTotalPayTV = (TextView) findViewById(R.id.credit_show_total);
		mFeeTV = (TextView) findViewById(R.id.credit_show_fee);
		bankNameTV = (TextView) findViewById(R.id.bank_name);
		findViewById(R.id.credit_show_next).setOnClickListener(this);
		initData();
	}

	private void initData() {
		// Both extras are expected here, because the Holder assignments at the end of this method
		// read mCreditCardRefundNumberBean and bank outside these null checks.
		if (getIntent().getSerializableExtra("CreditCardRefundNumberBean") != null) {
			mCreditCardRefundNumberBean = (CreditCardRefundNumberBean) getIntent()
					.getSerializableExtra("CreditCardRefundNumberBean");
			mCardNumberTV.setText(Utils
					.formitString444(mCreditCardRefundNumberBean.getCARDNO()));
			mAmountTV.setText(
					LUtils.formatMoney(mCreditCardRefundNumberBean
							.getREPAYMENTAMOUNT()) + "元");
			mFeeTV.setText(
					LUtils.formatMoney(mCreditCardRefundNumberBean.getFEE()) + "元");
			mTotalPayTV.setText(LUtils.formatMoney(mCreditCardRefundNumberBean
					.getTOTALAMOUNT()));
			bankNameTV.setText(Holder.XYKHK_BANK_NAME);
			totalmoney = LUtils.formatMoney(mCreditCardRefundNumberBean
					.getTOTALAMOUNT());
		}
		if (getIntent().getSerializableExtra("XYKHKitem") != null) {
			bank = (XYKHKitem) getIntent().getSerializableExtra("XYKHKitem");
			// The logo is set only when the bank id is non-null and daozhangriqi is not the empty
			// string. If resolving the logo throws, the error is logged and the layout's image
			// stays.
			if (bank.getBankid() != null
					&& !"".equalsIgnoreCase(bank.getDaozhangriqi())) {
				try {
					LUtils.setBankLogo(bank.getBankid(), mBankLogoImageView);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// These static values outlive this activity and are read by the repayment result screen
		// after payment.
		Holder.XYKHK_CARD_NUMBER = mCreditCardRefundNumberBean.getCARDNO();
		Holder.XYKHK_BANK_SHORT_NAME = bank.getBankid();
		// Fee and amount are stored already formatted by LUtils.formatMoney, so later readers get
		// display strings rather than raw amounts.
		Holder.XYKHK_FEE = LUtils.formatMoney(mCreditCardRefundNumberBean.getFEE());
		Holder.XYKHK_AMOUNT = LUtils.formatMoney(mCreditCardRefundNumberBean.getREPAYMENTAMOUNT());
	}

	private void nextStep() {
		List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
		mList.add(new BasicNameValuePair("TrCd", "F10024"));
		mList.add(new BasicNameValuePair("ChlCd", "000001"));
		// Taken once because the same value is sent as TrDt and hashed into MAC. Two separate
		// calls could return different times, and the digest would then no longer match the sent
		// field.
		String trdt = Utils.getFormatTime();
		mList.add(new BasicNameValuePair("TrDt", trdt));
		mList.add(new BasicNameValuePair("userId", Convention.USERID));
		mList.add(new BasicNameValuePair("bankCode", mCreditCardRefundNumberBean
				.getBANKCODE()));
		mList.add(new BasicNameValuePair("proId", mCreditCardRefundNumberBean
				.getPROID()));
		mList.add(new BasicNameValuePair("creditCardNo",
				mCreditCardRefundNumberBean.getCREDITCARDNO()));
		mList.add(new BasicNameValuePair("repaymentAmount",
				mCreditCardRefundNumberBean.getREPAYMENTAMOUNT()));
		mList.add(new BasicNameValuePair("fee", mCreditCardRefundNumberBean
				.getFEE()));
		mList.add(new BasicNameValuePair("totalAmount",
				mCreditCardRefundNumberBean.getTOTALAMOUNT()));
		mList.add(new BasicNameValuePair("productName",
				mCreditCardRefundNumberBean.getPRODUCTNAME()));
		mList.add(new BasicNameValuePair("provinceId",
				mCreditCardRefundNumberBean.getPROVINCEID()));
		// MD5 over a fixed prefix, the trdt above, the user id and a fixed key string, in that
		// order. Changing any part or the order changes the digest.
		String mac = MD5Util.getMD5String("F1002400000001" + trdt
				+ Convention.USERID + "MAC_KEY_PLACEHOLDER");
		mList.add(new BasicNameValuePair("MAC", mac));
		// Replies arrive in mHandler: code 192 carries the response string, and codes 193–195 show
		// network error dialogs.
		AsyncTaskHttp mAsyncTaskHttp = new AsyncTaskHttp(this, mHandler, mList,
				"正在查询，请稍等。。。", "get");
		mAsyncTaskHttp.execute(new String[] { "http://service.example/hk-frt-sys-web/F10024.front" });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.credit_show_next:
			nextStep();
			break;
		}
	}

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 192:
				// msg.obj must be the raw response String, because DisposeResult parses it
				// directly.
				String result = (String) msg.obj;
				DisposeResult(result);
				break;
			case 195:
				AlertDialogTool.show(CreditCardRefundShow.this, "链接中断！");
				break;
			case 194:
				AlertDialogTool.show(CreditCardRefundShow.this, "网络数据解析异常,请检查网络！");
				break;
			case 193:
				AlertDialogTool.show(CreditCardRefundShow.this, "网络连接失败,请检查网络");
				break;
			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;
			}
		}
	};

	private void DisposeResult(String mStr){
		// BaseParse maps the response into CreditCardRefundShowBean, and only RSPCD "00" counts as
		// success.
		CreditCardRefundShowBean mCardRefundShowBean = (CreditCardRefundShowBean) BaseParse
				.Parse(mStr, CreditCardRefundShowBean.class);
		String RSPCD = mCardRefundShowBean.getRSPCD();
		if ("00".equals(RSPCD)) {
			// The record is keyed by the server's SERIALNO, with status "未支付" (unpaid) and the fee
			// from Holder. The result screen later updates a record keyed by Holder.PRDORDNO.
			CreditCardTradeBean bean = new CreditCardTradeBean(mCardRefundShowBean.getSERIALNO(),
			Utils.getFormatDate2(),
			"信用卡还款", mCardRefundShowBean.getTOTALAMOUNT(),
			"未支付",
			mCardRefundShowBean.getCREDITCARDNO(),
			Holder.XYKHK_BANK_NAME,
			Holder.XYKHK_FEE);
			TradeRecordDBDao dao = new TradeRecordDBDao(
			CreditCardRefundShow.this);
			dao.add(bean.getOrderNo(), JSON.toJSONString(bean));
			// The bill carries the total amount, serial number and RETTRANSCOD, is tagged
			// FUN_CREDIT, and gets null as its last argument.
			AccountBill bill = new AccountBill(mCardRefundShowBean.getTOTALAMOUNT(),
					mCardRefundShowBean.getSERIALNO(), mCardRefundShowBean.getRETTRANSCOD(),
					AccountBill.FUN_CREDIT, null);

			Intent mIntent = new Intent();
			mIntent.setClass(CreditCardRefundShow.this, CheckoutCounter.class);
			mIntent.putExtra("bill", bill);
			startActivity(mIntent);
			return;
		}else {
			// The same RSPMSG appears twice, as a modal dialog and as a long toast. The screen
			// stays open, so next can be pressed again.
			AlertDialogTool.show(this, mCardRefundShowBean.getRSPMSG());
			Toast.makeText(this, mCardRefundShowBean.getRSPMSG(), Toast.LENGTH_LONG).show();
			return;
		}
	}

}
