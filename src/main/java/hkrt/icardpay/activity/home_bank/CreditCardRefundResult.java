/*
 * Shows the outcome of a credit-card repayment, using the response string in the "result" extra as
 * parsed by CommitParser0003. On a "00" response code it marks the stored trade record as paid and
 * fills the success texts from static Holder fields set by earlier screens. It also saves the card
 * to the repayment history once. On any other code it turns the failure code into a message
 * through the cpscod raw JSON resource. The back button, the title's back press and the back key
 * all return home, while the other buttons reopen the repayment list or the detail screen with the
 * same parser.
 */
package hkrt.icardpay.activity.home_bank;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.CreditCardTradeBean;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.db.LSQLiteUtil;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.db.XYKHKHistoryItem;
import hkrt.icardpay.swip.CommitParser0003;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CreditCardRefundResult extends BaseActivity implements View.OnClickListener {
	private TextView mTextViewQueryDetail;
	private TextView mMessageTextView;
	private TitleNormal titleNormal;
	private TextView mMsgDetailTV;
	private ImageView mStateIV;
	private LinearLayout ll_result_tips;
	private TextView data;
	private CommitParser0003 commitParser;

	/**
	 * Codes 193–195 show network error dialogs and 160 returns home. The title bar is given this
	 * handler in onCreate, so it can post to it.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 195:
				AlertDialogTool.show(CreditCardRefundResult.this, "链接中断！");
				break;
			case 194:
				AlertDialogTool.show(CreditCardRefundResult.this, "网络数据解析异常,请检查网络！");
				break;
			case 193:
				AlertDialogTool.show(CreditCardRefundResult.this, "网络连接失败，请检查网络！");
				break;
			case 160:
				backHome();
				break;
			}
		}
	};

	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_card_refund_result);
		titleNormal=(TitleNormal) findViewById(R.id.home_app_title);
		titleNormal.InitLayout(mHandler);
		titleNormal.EmployLeftText("返回");
		titleNormal.EmployCenterText("信用卡还款");
		mTextViewQueryDetail = (TextView) findViewById(R.id.credit_query_detail);
		mTextViewQueryDetail
				.setText(Html
						.fromHtml("<u><b><em>"
								+ "交易详情"
								+ "</em></b></u>"));
		mTextViewQueryDetail.setOnClickListener(this);
		findViewById(R.id.credit_back).setOnClickListener(this);
		findViewById(R.id.credit_continue).setOnClickListener(this);

		mMessageTextView = (TextView) findViewById(R.id.message);
		mMsgDetailTV = (TextView) findViewById(R.id.msg_detail);
		mStateIV = (ImageView) findViewById(R.id.credit_result_sorf);
		ll_result_tips = (LinearLayout) findViewById(R.id.ll_result_tips);
		data = (TextView) findViewById(R.id.data);
		// Without a "result" extra, commitParser stays null and initData leaves every result view
		// as the layout defines it.
		if (getIntent().getStringExtra("result") != null) {
			commitParser = new CommitParser0003(getIntent().getStringExtra(
					"result"));
		}
		initData();
	}

	private void initData() {
		if (commitParser != null) {
			boolean state;
			// Any response code other than "00" is treated as a failed payment.
			state = commitParser.getRSPCD().equalsIgnoreCase(
					"00");
			mStateIV.setImageResource(state ? R.drawable.success : R.drawable.fail);
			mMessageTextView.setText(state ? "付款成功": "付款失败");

			if (state) {
				// The order number comes from Holder.PRDORDNO, and update replaces the stored JSON
				// for that key. The new record has status "支付成功" (paid) and the amount taken from
				// the response.
				CreditCardTradeBean bean = new CreditCardTradeBean(
						Holder.PRDORDNO, Utils.getFormatDate2(),
						"信用卡还款", commitParser.getTXAMT(),
						"支付成功",
						Holder.XYKHK_CARD_NUMBER,
						Holder.XYKHK_BANK_NAME,
						Holder.XYKHK_FEE);
				TradeRecordDBDao dao = new TradeRecordDBDao(
						CreditCardRefundResult.this);
				dao.update(bean.getOrderNo(), JSON.toJSONString(bean));
				

				data.setText(Holder.XYKHK_BANK_DATA);
				mMsgDetailTV.setText("还款申请已提交，等待" + Holder.XYKHK_BANK_NAME
						+ "进行还款处理。");

				LSQLiteUtil util = new LSQLiteUtil(CreditCardRefundResult.this);
				SQLiteDatabase database = util.open();
				// The card is inserted only when findXYKHK finds no entry for its number, so
				// repeated repayments to the same card leave a single history row.
				if (!util.findXYKHK(database, Holder.XYKHK_CARD_NUMBER)) {
					XYKHKHistoryItem historyItem = new XYKHKHistoryItem();
					historyItem.setBankName(Holder.XYKHK_BANK_NAME);
					historyItem.setCardNo(Holder.XYKHK_CARD_NUMBER);
					historyItem.setBankId(Holder.XYKHK_BANK_SHORT_NAME);
					// The current time in the "yyyy-MM-dd HH:mm" pattern is converted to the
					// month-day pattern "MM月dd日" for the history list.
					historyItem.setDate(Utils.dateFormat(Utils.getFormatDate2(), "yyyy-MM-dd HH:mm", "MM月dd日"));
					historyItem.setFee(Holder.XYKHK_FEE);
					historyItem.setAountLimit("");
					List<XYKHKHistoryItem> list = new ArrayList<XYKHKHistoryItem>();
					list.add(historyItem);
					util.addXYKHK(database, list, Convention.USERID);
				}

				// The database is opened and closed on the success path only; the failure branch
				// never opens it.
				database.close();
			}else {
				try {
					JSONObject cps = new JSONObject(Utils.readStream(getResources().openRawResource(R.raw.cpscod)));
					// Message priority: an empty or null CPSCOD shows RSPMSG, and a CPSCOD found
					// in the cpscod map shows its mapped text. Any other code shows a generic
					// failure text that asks the user to call the hotline.
					if (commitParser.getCPSCOD() == null || commitParser.getCPSCOD().equals("")) {
						mMsgDetailTV.setText(commitParser.getRSPMSG());
					} else {
						if (cps.has(commitParser.getCPSCOD())) {
							mMsgDetailTV.setText(cps.getString(commitParser.getCPSCOD()));
						} else {
							mMsgDetailTV.setText("缴费失败!请联系客服热线.");
						}
					}
					// On failure the bank data line and the tips block are hidden. If reading or
					// parsing the resource throws, these lines are skipped and both stay visible.
					data.setVisibility(View.GONE);
					ll_result_tips.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.credit_continue:
			// ActivitysManager trims the activity stack before the repayment list is opened again.
			ActivitysManager.OnlyOneActivityNoAnim();
            Intent creditcard=new Intent(CreditCardRefundResult.this, CreditCardRefundList.class);
            startActivity(creditcard);
			break;
		case R.id.credit_back:
			backHome();
			break;

		case R.id.credit_query_detail:
			Intent intent = new Intent(CreditCardRefundResult.this,
					CreditCardRefundDetail.class);
			// Passes the parsed response object itself, which is null when no "result" extra
			// arrived.
			intent.putExtra("commitParser", commitParser);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means a held key sends the user home only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backHome();
		}
		return false;
	}

}
