/*
 * Collects a water customer number and an optional billing month, then queries the bill. The month
 * button opens a list dialog that sets the label and, for a specific month, the year and month
 * fields. Next checks the number, builds signed request parameters and starts AsyncTaskHttp with
 * mHandler. In mHandler, code 192 passes a response string to DisposeResult, codes 193–195 show
 * network error dialogs and 160 closes an activity. A success code with a bill record stores the
 * serial number in Holder and opens WaterFeePaymentShow with the parsed bean.
 */
package hkrt.icardpay.activity.home_life;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.WaterFeePaymentFillIntheBillingInformationBean;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.thread.AsyncTaskHttp;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 *水费缴费登陆账户 
 * 
 */
public class WaterFeePaymentFillIntheBillingInformation extends BaseActivity
		implements View.OnClickListener {

	private TitleNormal billing_information_title;

	private Button water_step2_next;
	private EditText water_step2_user_id;
	private ImageButton water_step2_pay_month_xiala;
	private WaterFeePaymentFillIntheBillingInformationBean mWaterFeePaymentFillIntheBillingInformationBean;

	Calendar canlendar = Calendar.getInstance();
	/**
	 * Computed once, when the activity object is constructed, as the current calendar year in text
	 * form.
	 */
	String nowYear = canlendar.get(Calendar.YEAR) + "";
	private String userNum;
	/**
	 * Only the month dialog assigns year and month. Choosing "全部月份" leaves them as they were.
	 */
	private String year;
	private String month;
	private TextView water_payment_in;

	/**
	 * Code 192 expects msg.obj to be the response String. Codes 193, 194 and 195 only show an
	 * alert and do not retry.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160:

				ActivitysManager.finishFinalOneActivity();
				break;
			case 192:
				String result = (String) msg.obj;
				DisposeResult(result);
				break;
			case 193:

				AlertDialogTool.show(
						WaterFeePaymentFillIntheBillingInformation.this,
						"网络连接失败,请检查网络");
				break;

			case 194:

				AlertDialogTool.show(
						WaterFeePaymentFillIntheBillingInformation.this,
						"网络数据解析异常,请检查网络！");

				break;
			case 195:

				AlertDialogTool.show(
						WaterFeePaymentFillIntheBillingInformation.this,
						"链接中断！");
				break;

			}
		};
	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_water_fee_payment_fill_inthe_billing_information);

		InitLayout();
	}

	/**
	 *初始化界面布局
	 */
	private void InitLayout() {

		billing_information_title = (TitleNormal) findViewById(R.id.billing_information_title);
		billing_information_title.InitLayout(mHandler);
		billing_information_title.EmployLeftText("返回");
		billing_information_title
				.EmployCenterText("水费");

		water_step2_user_id = (EditText) findViewById(R.id.water_step2_user_id);
		// The focus listener is built from the field's hint text at setup time.
		water_step2_user_id.setOnFocusChangeListener(Utils.myFoucus(water_step2_user_id.getHint().toString()));
		water_step2_next = (Button) findViewById(R.id.water_step2_next);
		water_step2_next.setOnClickListener(this);
		water_step2_pay_month_xiala = (ImageButton) findViewById(R.id.water_step2_pay_month_xiala);
		water_step2_pay_month_xiala.setOnClickListener(this);
		water_payment_in= (TextView) findViewById(R.id.water_payment_in);
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
		case R.id.water_step2_next:
			this.nextStep();
			break;
			
		case R.id.water_step2_pay_month_xiala:
			this.paymentin();
			
			break;

		default:
			break;
		}
	}

	/**
	 *水费查询 
	 */
	private void nextStep() {

		userNum = water_step2_user_id.getText().toString();
		// The text is not trimmed, so an input of only spaces passes this check and is sent. An
		// empty field shows an alert and sends nothing.
		if (!userNum.equals("")) {
			// One trDt value goes into both the MAC string and the TrDt parameter, so the
			// signature and the sent time always match.
			String trDt = Utils.getFormatTime();
			// MAC = MD5(交易码 + 渠道码 + 交易时间 + 密钥)
			String mac = MD5Util.getMD5String("F1010000000001" + trDt
					+ "YOUR_MAC_KEY");
			// Parameters are sent in this order, with MAC added last after the optional year and
			// month.
			List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
			mList.add(new BasicNameValuePair("TrCd", "F10100"));
			mList.add(new BasicNameValuePair("ChlCd",
					"00000001"));
			mList.add(new BasicNameValuePair("TrDt", trDt));
			mList.add(new BasicNameValuePair("cusNo", userNum));
			mList.add(new BasicNameValuePair("userId", Convention.USERID));
			mList.add(new BasicNameValuePair("term_Id", Convention.termID));
			// The check is made on the label text, not on year and month. With "全部月份" both are
			// left out, and with a picked month such as "三月" the request gets year nowYear and
			// month "03".
			if (!water_payment_in.getText().toString().equals("全部月份")) {
				mList.add(new BasicNameValuePair("year", year));
				mList.add(new BasicNameValuePair("month", month));
			}
			mList.add(new BasicNameValuePair("MAC", mac));
			// mHandler is passed so the task can report back. The string is the progress text, and
			// "get" selects the request method.
			AsyncTaskHttp mAsyncTaskHttp = new AsyncTaskHttp(this, mHandler,
					mList, "正在查询，请稍等。。。", "get",
					30000);
			mAsyncTaskHttp
					.execute(new String[] { "http://pay-api.example/hk-frt-sys-web/F10100.front" });
			
			
		} else {
			AlertDialogTool.show(
					WaterFeePaymentFillIntheBillingInformation.this, "用户编号不能为空"); // 弹出对话框

		}

		
	}

	/**
	 * 解析网络传回
	 * @param mStrJson
	 */
	private void DisposeResult(String mStrJson) {

		// The bean is built from the raw response text. A missing RSPCD is treated as a parse
		// failure and re-posted as message 194.
		mWaterFeePaymentFillIntheBillingInformationBean = new WaterFeePaymentFillIntheBillingInformationBean(
				mStrJson);

		if (mWaterFeePaymentFillIntheBillingInformationBean == null
				|| mWaterFeePaymentFillIntheBillingInformationBean.getRSPCD() == null) {

			mHandler.sendEmptyMessage(194);
			return;
		}
		// Only "00", after trimming, counts as success. Any other code shows the server's RSPMSG.
		if (mWaterFeePaymentFillIntheBillingInformationBean.getRSPCD().trim()
				.equals("00")) {
			// The serial number is stored before REC is checked, so it is set even when there is
			// nothing to pay.
			Holder.WATER_PRDORDNO = mWaterFeePaymentFillIntheBillingInformationBean
					.getSERIALNO();
			// A null REC means no amount is owed for the chosen month, so no screen is opened.
			if (mWaterFeePaymentFillIntheBillingInformationBean
					.getREC() == null) {
				AlertDialogTool
						.show(WaterFeePaymentFillIntheBillingInformation.this,
								"此用户该月份不欠费");
			} else {
				if (mWaterFeePaymentFillIntheBillingInformationBean
						.getREC() != null) {
					Intent mIntent = new Intent();
					mIntent.setClass(this, WaterFeePaymentShow.class);
					// WaterFeePaymentShow receives the whole parsed bean, plus the integer tag 6
					// and the source label "水费".
					mIntent.putExtra(
							"WaterFeePaymentFillIntheBillingInformationBean",
							mWaterFeePaymentFillIntheBillingInformationBean);
					mIntent.putExtra("mSwipingResultClass",
							6);
					mIntent.putExtra("form", "水费");
					startActivity(mIntent);
					overridePendingTransition(R.anim.activity_right_in,
							R.anim.activity_left_out);
				}
			}

		} else {

			AlertDialogTool
					.show(WaterFeePaymentFillIntheBillingInformation.this,
							mWaterFeePaymentFillIntheBillingInformationBean
									.getRSPMSG());
		}

	}
	/**
	 * 进入查询月份
	 */
	public void paymentin() {
		// months and mounthnum are parallel arrays indexed by the tapped row; for example, which 2
		// gives "三月" and "03". Their last entry is the "全部月份" option.
		final String[] months = { "一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月",
				"九月", "十月", "十一月", "十二月", "全部月份" };
		final String[] mounthnum = { "01", "02", "03", "04", "05", "06", "07",
				"08", "09", "10", "11", "12", "all" };

		AlertDialog.Builder monthdialog = new AlertDialog.Builder(this)
				.setItems(months, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						water_payment_in.setText(months[which]);
						if (!months[which].equals("全部月份")) {
							// The year is always nowYear, so only months of the year fixed at
							// construction can be queried.
							year = nowYear;
							month= mounthnum[which];
							Logger.e(nowYear+"年"+month+"月");
						}

					}
				});
		monthdialog.show();
	}
}
