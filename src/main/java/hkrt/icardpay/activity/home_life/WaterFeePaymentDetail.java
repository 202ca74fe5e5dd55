/*
 * Shows the details of one water-fee payment. onCreate binds the views through InitLayout, then
 * fills them in one of two ways. If the intent carries a TradeRecordBean under "ORDERS", its
 * fields are shown, with the user number and address parsed from a JSON string that
 * TradeRecordDBDao returns for the order number. Otherwise initData shows the just-finished
 * payment from static Holder fields. The title bar gets mHandler, so its message 160 closes an
 * activity through ActivitysManager.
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
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.utils.WUtils;
import hkrt.icardpay.views.TitleNormal;

import org.json.JSONObject;

/**
 * 水费缴费  记录详情
 * 
 *
 */
public class WaterFeePaymentDetail extends BaseActivity {

	private TitleNormal water_detail_title;
	private TradeRecordDBDao dao;

	private TextView water_record_date,water_record_pay_money,water_record_pay_state,water_record_pay_id,
						water_record_user_id,water_record_user_address,water_record_pay_date;
	private ImageView isSuccess;
	private JSONObject json;

	/**
	 * Given to the title bar in InitLayout. Only what == 160 is handled; other codes are ignored.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160:

				ActivitysManager.finishFinalOneActivity();
				break;

			}
		};

	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warter_fee_payment_detail);
		// Must run before either fill method, because both write to view fields that only
		// InitLayout assigns.
		InitLayout();
		if(getIntent().getSerializableExtra("ORDERS") !=null){
			initRecordData((TradeRecordBean) getIntent().getSerializableExtra("ORDERS"));
		}else
			initData();

	}


	private void initRecordData(TradeRecordBean mOrderInfBean) {
		// Only when the order name equals Convention.APP[8] are the logo and trade name header
		// replaced; otherwise the layout defaults stay.
		if(mOrderInfBean.getOrderName().equals(Convention.APP[8])){
			ImageView logo = (ImageView) findViewById(R.id.logo);
			logo.setImageResource(Convention.ICO[8]);
			TextView tradeName = (TextView) findViewById(R.id.trade_name);
			tradeName.setText(mOrderInfBean.getOrderName());
		}
		isSuccess.setBackgroundResource(WUtils.getImageRes(mOrderInfBean.getOrderState()));
		water_record_date.setText(mOrderInfBean.getOrderTime());
		water_record_pay_money.setText(mOrderInfBean.getOrderBalance());
		water_record_pay_state.setText(mOrderInfBean.getOrderState());
		water_record_pay_id.setText(mOrderInfBean.getOrderNo());
		// Both date rows show the same order time.
		water_record_pay_date.setText(mOrderInfBean.getOrderTime());
		
		
		dao = new TradeRecordDBDao(this); 
		try {
			// Any failure, including an unparsable query result, is caught and printed. The user
			// rows then keep their layout text and stay visible.
			json = new JSONObject(dao.query(mOrderInfBean.getOrderNo())); 
			if(json.has("userNo")){
				water_record_user_id.setText(json.getString("userNo"));
				// The address is optional and falls back to an empty string, while the user number
				// is required for these rows to show at all.
				water_record_user_address.setText(json.has("address")?json.getString("address"):"");
			}else{
				// Records without "userNo" hide the user number, pay date and address rows
				// together with their separator line.
				findViewById(R.id.ll_userno).setVisibility(View.GONE);
				findViewById(R.id.ll_paydate).setVisibility(View.GONE);
				findViewById(R.id.ll_useradd).setVisibility(View.GONE);
				findViewById(R.id.line).setVisibility(View.GONE);
			}
		} catch (Exception e) { 
			e.printStackTrace();
		} 
	}


	/**
	 *初始化界面布局
	 */
	private void InitLayout() {
		water_detail_title =(TitleNormal)  findViewById(R.id.water_detail_title);
		water_detail_title.InitLayout(mHandler);
		water_detail_title.EmployLeftText("返回");
		water_detail_title.EmployCenterText("交易详情");
		water_detail_title.setSizhiVisibility(8);
		water_record_date=(TextView)findViewById(R.id.water_record_date);
		water_record_pay_money=(TextView)findViewById(R.id.water_record_pay_money);
		water_record_pay_state=(TextView)findViewById(R.id.water_record_pay_state);
		water_record_pay_id=(TextView)findViewById(R.id.water_record_pay_id);
		water_record_user_id=(TextView)findViewById(R.id.water_record_user_id);
		water_record_user_address=(TextView)findViewById(R.id.water_record_user_address);
		water_record_pay_date=(TextView)findViewById(R.id.water_record_pay_date);
		isSuccess=(ImageView)findViewById(R.id.isSuccess);
	}


	/**
	 * Used when no record was passed. The state is fixed to "成功", and both date rows show the
	 * current formatted date rather than a stored time.
	 */
	public void initData() {
		water_record_date.setText(Utils.getFormatDate()); 
		water_record_pay_money.setText(Holder.WATER_PAY_MONEY);
		water_record_pay_state.setText("成功");
		water_record_pay_id.setText(Holder.PRDORDNO);						
		water_record_user_id.setText(Holder.WATER_NO);
		water_record_user_address.setText(Holder.WATER_ADDR);
		water_record_pay_date.setText(Utils.getFormatDate());
	}


}
