package hkrt.icardpay.activity.home_life;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.GasTradeBean;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.WarmFeePaymentFillIntheBillingInformationBean;
import hkrt.icardpay.bean.WarmFeePaymentShowBean;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.parse.BaseParse;
import hkrt.icardpay.swip.AccountBill;
import hkrt.icardpay.swip.CheckoutCounter;
import hkrt.icardpay.thread.AsyncTaskHttp;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 供暖费 选择缴费城市、供暖公司，填写用户编号，查询账单、确认后下单并进入收银台
 */
public class WarmFeePaymentCityAndUnits extends BaseActivity implements
		View.OnClickListener {

	private TitleNormal warm_step1_title;
	private TextView warm_step1_pay_city, warm_step1_pay_company;
	private EditText warm_step2_user_id;
	private String userNum;
	private WarmFeePaymentFillIntheBillingInformationBean mInformationBean;

	/** 当前请求：查询账单 或 下单 */
	private static final int STEP_QUERY = 0, STEP_ORDER = 1;
	/**
	 * Both requests reply through message 192 on the same handler. step is set just before each
	 * request so the reply goes to the matching parser.
	 */
	private int step = STEP_QUERY;

	final String[] city = new String[] { "北京" };
	final String[] company = new String[] { "北京市热力集团" };

	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160:
				backHome();
				break;
			case 192:
				if (step == STEP_QUERY) {
					DisposeQueryResult((String) msg.obj);
				} else {
					DisposeOrderResult((String) msg.obj);
				}
				break;
			case 193:
				AlertDialogTool.show(WarmFeePaymentCityAndUnits.this, "网络连接失败,请检查网络");
				break;
			case 194:
				AlertDialogTool.show(WarmFeePaymentCityAndUnits.this, "网络数据解析异常,请检查网络！");
				break;
			case 195:
				AlertDialogTool.show(WarmFeePaymentCityAndUnits.this, "链接中断！");
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warm_fee_payment_city_and_units);
		InitLayout();
	}

	private void InitLayout() {
		warm_step1_title = (TitleNormal) findViewById(R.id.warm_step1_title);
		warm_step1_title.InitLayout(mHandler);
		warm_step1_title.EmployLeftText("返回");
		warm_step1_title.EmployCenterText("供暖费");

		warm_step1_pay_city = (TextView) findViewById(R.id.warm_step1_pay_city);
		warm_step1_pay_company = (TextView) findViewById(R.id.warm_step1_pay_company);
		warm_step2_user_id = (EditText) findViewById(R.id.warm_step2_user_id);
		warm_step2_user_id.setOnFocusChangeListener(Utils.myFoucus(warm_step2_user_id.getHint().toString()));
		findViewById(R.id.ll_warm_step1_pay_city_xiala).setOnClickListener(this);
		findViewById(R.id.warm_step1_pay_city_xiala).setOnClickListener(this);
		findViewById(R.id.ll_warm_step1_pay_company_xiala).setOnClickListener(this);
		findViewById(R.id.warm_step1_pay_company_xiala).setOnClickListener(this);
		findViewById(R.id.warm_step1_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_warm_step1_pay_city_xiala:
		case R.id.warm_step1_pay_city_xiala:
			AlertDialogTool.listAlertDialog(this, "请选择缴费城市", city,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							warm_step1_pay_city.setText(city[which]);
						}
					});
			break;
		case R.id.ll_warm_step1_pay_company_xiala:
		case R.id.warm_step1_pay_company_xiala:
			AlertDialogTool.listAlertDialog(this, "请选择供暖公司", company,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							warm_step1_pay_company.setText(company[which]);
						}
					});
			break;
		case R.id.warm_step1_next:
			queryBill();
			break;
		}
	}

	/**
	 * 供暖费账单查询
	 */
	private void queryBill() {
		// userNum is captured here and reused by order(). Editing the field after a query does not
		// change the number that is ordered.
		userNum = warm_step2_user_id.getText().toString().trim();
		// City and company are checked before the user number, so an empty selection is reported
		// first.
		if (warm_step1_pay_city.getText().toString().equals("")
				|| warm_step1_pay_company.getText().toString().equals("")) {
			AlertDialogTool.show(this, "所选信息不能为空");
		} else if (userNum.equals("")) {
			AlertDialogTool.show(this, "用户编号不能为空");
		} else {
			String trdt = Utils.getFormatTime();
			// trdt is computed once so the MAC digest and the TrDt field carry the same time.
			String mac = MD5Util.getMD5String("F10111" + "00000001" + trdt + "MAC_KEY_PLACEHOLDER");
			List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
			mList.add(new BasicNameValuePair("TrCd", "F10111"));
			mList.add(new BasicNameValuePair("ChlCd", "00000001"));
			mList.add(new BasicNameValuePair("TrDt", trdt));
			mList.add(new BasicNameValuePair("userId", Convention.USERID));
			mList.add(new BasicNameValuePair("customerCode", userNum));
			mList.add(new BasicNameValuePair("heatForcePayArea", warm_step1_pay_city.getText().toString()));
			mList.add(new BasicNameValuePair("heatForcePayCompanyName", warm_step1_pay_company.getText().toString()));
			mList.add(new BasicNameValuePair("termId", Convention.termID));
			mList.add(new BasicNameValuePair("MAC", mac));
			step = STEP_QUERY;
			AsyncTaskHttp mAsyncTaskHttp = new AsyncTaskHttp(this, mHandler, mList, "正在查询，请稍等。。。", "post");
			mAsyncTaskHttp.execute(new String[] { "http://pay-gateway.example/hk-frt-sys-web/F10111.front" });
		}
	}

	/**
	 * 展示账单，确认后下单
	 */
	private void DisposeQueryResult(String mStrJson) {
		mInformationBean = (WarmFeePaymentFillIntheBillingInformationBean) BaseParse.Parse(mStrJson,
				WarmFeePaymentFillIntheBillingInformationBean.class);
		// A null bean or missing RSPCD is reported as a parse error, the same as bad JSON.
		if (mInformationBean == null || mInformationBean.getRSPCD() == null) {
			mHandler.sendEmptyMessage(194);
			return;
		}
		if (!mInformationBean.getRSPCD().trim().equals("00")) {
			if (mInformationBean.getRSPMSG() != null && !mInformationBean.getRSPMSG().equals("")) {
				AlertDialogTool.show(this, mInformationBean.getRSPMSG().trim());
			} else {
				mHandler.sendEmptyMessage(194);
			}
			return;
		}
		// A successful reply with an empty amount means nothing is owed, so no order is offered.
		if (mInformationBean.getRECEVIEAMOUNT() == null || mInformationBean.getRECEVIEAMOUNT().trim().equals("")) {
			AlertDialogTool.show(this, "此用户暂无欠费");
			return;
		}
		// Kept as the fallback amount in case the order reply has no TXAMT.
		Holder.WARM_PAY_MONEY = mInformationBean.getRECEVIEAMOUNT().trim();
		String text = "用户编号：" + userNum
				+ "\n户名：" + nvl(mInformationBean.getCUSTOMERNAME())
				+ "\n地址：" + nvl(mInformationBean.getUSERADDRESS())
				+ "\n缴费地区：" + warm_step1_pay_city.getText().toString()
				+ "\n供暖公司：" + warm_step1_pay_company.getText().toString()
				+ "\n需付款：" + Holder.WARM_PAY_MONEY + "元";
		// order() runs only from this dialog's listener, after the bill shown has been confirmed.
		AlertDialogTool.showSelectDialog(this, text, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				order();
			}
		});
	}

	/**
	 * Turns null into "" so the dialog text shows a blank instead of "null".
	 */
	private String nvl(String s) {
		return s == null ? "" : s;
	}

	/**
	 * 交易下单
	 */
	private void order() {
		String trdt = Utils.getFormatTime();
		String mac = MD5Util.getMD5String("F10112" + "00000001" + trdt + "MAC_KEY_PLACEHOLDER");
		List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
		mList.add(new BasicNameValuePair("TrCd", "F10112"));
		mList.add(new BasicNameValuePair("ChlCd", "00000001"));
		mList.add(new BasicNameValuePair("TrDt", trdt));
		mList.add(new BasicNameValuePair("userId", Convention.USERID));
		mList.add(new BasicNameValuePair("customerCode", userNum));
		mList.add(new BasicNameValuePair("termId", Convention.termID));
		// f61Data and its digest are sent as received from the last query. This relies on
		// mInformationBean being set by a successful query.
		mList.add(new BasicNameValuePair("f61Data", mInformationBean.getF61DATA()));
		mList.add(new BasicNameValuePair("F61DataMD5", mInformationBean.getF61DATAMD5()));
		mList.add(new BasicNameValuePair("MAC", mac));
		step = STEP_ORDER;
		AsyncTaskHttp mAsyncTaskHttp = new AsyncTaskHttp(this, mHandler, mList, "正在下单，请稍等。。。", "post");
		mAsyncTaskHttp.execute(new String[] { "http://pay-gateway.example/hk-frt-sys-web/F10112.front" });
	}

	/**
	 * 下单成功，保存交易记录并进入收银台
	 */
	private void DisposeOrderResult(String mStrJson) {
		WarmFeePaymentShowBean showBean = (WarmFeePaymentShowBean) BaseParse.Parse(mStrJson,
				WarmFeePaymentShowBean.class);
		if (showBean == null || showBean.getRSPCD() == null) {
			mHandler.sendEmptyMessage(194);
			return;
		}
		if (showBean.getRSPCD().trim().equals("00")) {
			// TXAMT from the order reply is used when present; otherwise the amount from the query
			// is used.
			String amount = showBean.getTXAMT() != null ? showBean.getTXAMT() : Holder.WARM_PAY_MONEY;
			// The record is stored as "未支付" before checkout, keyed by SERIALNO, which is also the
			// bill's order number.
			GasTradeBean bean = new GasTradeBean(showBean.getSERIALNO(), Utils.getFormatDate2(), "供暖费",
					amount, "未支付", userNum, nvl(mInformationBean.getUSERADDRESS()));
			TradeRecordDBDao dao = new TradeRecordDBDao(this);
			dao.add(bean.getOrderNo(), JSON.toJSONString(bean));

			AccountBill bill = new AccountBill(amount, showBean.getSERIALNO(), showBean.getRETTRANSCOD(),
					AccountBill.FUN_WARMBILL, null);
			Intent mIntent = new Intent(this, CheckoutCounter.class);
			mIntent.putExtra("bill", bill);
			startActivity(mIntent);
		} else if (showBean.getRSPMSG() != null && !showBean.getRSPMSG().equals("")) {
			AlertDialogTool.show(this, showBean.getRSPMSG().trim());
		} else {
			mHandler.sendEmptyMessage(194);
		}
	}

	/**
	 * 在此页点击后退按钮，直接返回home功能页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backHome();
		}
		return false;
	}
}
