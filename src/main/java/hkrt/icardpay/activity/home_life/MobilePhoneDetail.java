/*
 * Shows the details of one payment, either a stored trade record or the payment just made.
 * onCreate reads three optional detail beans from the intent and a type code from
 * SharedPreferences under "name". If the intent carries an "ORDERS" record, initRecordData fills
 * the screen from it and from the JSON the database holds for its order number. Otherwise initData
 * combines the current date, Holder.BALANCE and whichever bean matches the type code. The handler
 * shows alerts for network error codes and closes the screen on 160.
 */
package hkrt.icardpay.activity.home_life;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.FixedLinePaymentDetailBean;
import hkrt.icardpay.bean.FounderPayCostDetailBean;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.MobilePhoneDetailBean;
import hkrt.icardpay.bean.TradeRecordBean;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.utils.WUtils;
import hkrt.icardpay.views.TitleNormal;

import org.json.JSONObject;

public class MobilePhoneDetail extends BaseActivity {

	TitleNormal mobile_detail_title;
	TextView mobile_record_date, mobile_record_pay_money,
			mobile_record_pay_state, mobile_record_pay_id,
			mobile_record_user_id, mobile_record_user_name;
	private String number;
	private FixedLinePaymentDetailBean mFixedLinePaymentDetailBean;
	private FounderPayCostDetailBean mFounderPayCostDetailBean;
	private MobilePhoneDetailBean mMobilePhoneDetailBean;
	private ImageView isSuccess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_phone_detail);
		// Type code for initData: "0" to "2" use the phone bean, "3" the founder bean and "4" the
		// fixed-line bean. The default empty string matches none of these and leaves the id and
		// user fields unset.
		number = SharedPreferencesTool.getString(this, "name", "");

		Intent mIntent = getIntent();
		mMobilePhoneDetailBean = (MobilePhoneDetailBean) mIntent
				.getSerializableExtra("MobilePhoneDetailBean");
		mFounderPayCostDetailBean = (FounderPayCostDetailBean) mIntent
				.getSerializableExtra("FounderPayCostDetailBean");
		mFixedLinePaymentDetailBean = (FixedLinePaymentDetailBean) mIntent
				.getSerializableExtra("FixedLinePaymentDetailBean");
		// Must run before either fill method, because both write to the views it looks up.
		InitLayout();
		if (getIntent().getSerializableExtra("ORDERS") != null) {
			initRecordData((TradeRecordBean) getIntent().getSerializableExtra(
					"ORDERS"));
		} else {
			initData();
		}
	}

	private void InitLayout() {
		mobile_detail_title = (TitleNormal) findViewById(R.id.mobile_detail_title);

		mobile_detail_title.InitLayout(mHandler);

		mobile_detail_title.EmployLeftText("返回");
		mobile_detail_title.EmployCenterText("交易详情");

		mobile_record_date = (TextView) findViewById(R.id.mobile_record_date);
		mobile_record_pay_money = (TextView) findViewById(R.id.mobile_record_pay_money);
		mobile_record_pay_state = (TextView) findViewById(R.id.mobile_record_pay_state);
		mobile_record_pay_id = (TextView) findViewById(R.id.mobile_record_pay_id);
		mobile_record_user_id = (TextView) findViewById(R.id.mobile_record_user_id);
		mobile_record_user_name = (TextView) findViewById(R.id.mobile_record_user_name);
		isSuccess = (ImageView) findViewById(R.id.isSuccess);

	}

	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 160 is 0xa0, the code the other screens in this package answer with backHome; here
			// it finishes the final activity through ActivitysManager.
			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;
			case 193:
				AlertDialogTool.show(MobilePhoneDetail.this,
						"网络连接失败,请检查网络");
				break;
			case 194:
				AlertDialogTool.show(MobilePhoneDetail.this,
						"网络数据解析异常,请检查网络！");
				break;
			case 195:
				AlertDialogTool.show(MobilePhoneDetail.this,
						"链接中断！");
				break;

			}
		}
	};
	private TradeRecordDBDao dao;
	private JSONObject json;
	private void initRecordData(TradeRecordBean order){
		isSuccess.setBackgroundResource(WUtils.getImageRes(order.getOrderState()));
		mobile_record_date.setText(order.getOrderTime());
		mobile_record_pay_money.setText(order.getOrderBalance());
		mobile_record_pay_state.setText(order.getOrderState());
		mobile_record_pay_id.setText(order.getOrderNo());
		dao=new TradeRecordDBDao(this);
		try {
			// The text stored for this order number is parsed as JSON. A lookup or parse failure
			// is caught and printed, leaving the date, amount, state and order number already set
			// above.
			json=new JSONObject(dao.query(order.getOrderNo())); 
			// With a phone number, only the name row is hidden; without one, the phone row, the
			// name row and the separator line are all hidden.
			if(json.has("phoneNo")){
				mobile_record_user_id.setText(json.getString("phoneNo"));
				findViewById(R.id.tb_user_name).setVisibility(View.GONE);
			}else{
				findViewById(R.id.ll_phoneno).setVisibility(View.GONE);
				findViewById(R.id.tb_user_name).setVisibility(View.GONE);
				findViewById(R.id.line).setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void initData() {
		mobile_record_date.setText(Utils.getFormatDate());
		// This path always shows the stored Holder.BALANCE as the amount and a fixed success text
		// as the state.
		mobile_record_pay_money.setText(Holder.BALANCE);
		mobile_record_pay_state.setText("交易成功");
		
		// Each branch also needs its bean, and a null bean leaves the order number and user fields
		// blank without error.
		if(number.equals("0")||number.equals("1")||number.equals("2")){
			if (mMobilePhoneDetailBean!=null) {
				mobile_record_pay_id.setText(mMobilePhoneDetailBean.getSERIALNO());
				mobile_record_user_id.setText(mMobilePhoneDetailBean.getPHONENUM());
				// An empty customer name hides the whole name row rather than showing a blank
				// value; the "3" branch makes no such check and writes its name as given.
				if (!mMobilePhoneDetailBean.getCUSTOMERNAME().equals("")) {
					mobile_record_user_name.setText(mMobilePhoneDetailBean.getCUSTOMERNAME());
				}else{
					findViewById(R.id.tb_user_name).setVisibility(View.GONE);
				}
			}
		}else if(number.equals("3")){
			if (mFounderPayCostDetailBean!=null) {
				mobile_record_pay_id.setText(mFounderPayCostDetailBean.getTRACKNO());
				mobile_record_user_id.setText(mFounderPayCostDetailBean.getCUSTCC());
				mobile_record_user_name.setText(mFounderPayCostDetailBean.getCUSTNAME());
			}
		}else if(number.equals("4")){
			if (mFixedLinePaymentDetailBean!=null) {
				mobile_record_pay_id.setText(mFixedLinePaymentDetailBean.getSERIALNO());
				mobile_record_user_id.setText(mFixedLinePaymentDetailBean.getPHONENUM());
				if (!mFixedLinePaymentDetailBean.getCUSTOMERNAME().equals("")) {
					mobile_record_user_name.setText(mFixedLinePaymentDetailBean.getCUSTOMERNAME());
				}else{
					findViewById(R.id.tb_user_name).setVisibility(View.GONE);
				}
			}
		}	
	}
}
