/*
 * Shows the detail screen for one network electricity purchase, filled from one of two sources
 * that onCreate chooses. With a TradeRecordBean under "ORDERS", the record path hides the tier
 * table and loads the JSON stored for that order through TradeRecordDBDao. Otherwise the payment
 * path parses the "detial" and "state" string extras. InitLayout must run first, because both
 * paths write into the view fields it binds.
 */
package hkrt.icardpay.activity.home_life;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.TradeRecordBean;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.utils.WUtils;
import hkrt.icardpay.views.TitleNormal;

import org.json.JSONException;
import org.json.JSONObject;

//网络购电订单详情界面
public class NetworkPowerPurchaseDetail extends BaseActivity {
	
	private TitleNormal electricity_record_title;
	private TextView electricity_record_date;
	private TextView electricity_record_pay_money;
	private TextView electricity_record_pay_state;
	private TextView electricity_record_pay_id;
	private TextView electricity_record_user_id;
	private TextView detail_a_battery;
	private TextView detail_a_price;
	private TextView detail_a_charge;
	private TextView detail_a_surplus_indicators;
	private TextView detail_b_battery;
	private TextView detail_b_price;
	private TextView detail_b_charge;
	private TextView detail_b_surplus_indicators;
	private TextView detail_c_battery;
	private TextView detail_c_price;
	private TextView detail_c_charge;
	private ImageView isSuccess;
	private TradeRecordDBDao dao;
	private JSONObject json;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_electricity_record);
		InitLayout();
		// The presence of a serialized "ORDERS" extra decides the path; without it the screen
		// relies on the "detial" and "state" extras.
		if(getIntent().getSerializableExtra("ORDERS")!=null)
		{
			initRecordData((TradeRecordBean) getIntent().getSerializableExtra("ORDERS"));
		}
		else
		{
			initData();
		}
		
	}
	

	private void InitLayout()
	{
		electricity_record_title = (TitleNormal) findViewById(R.id.electricity_record_title);
		electricity_record_title.InitLayout(mHandler);
		electricity_record_title.EmployLeftText("返回");
		electricity_record_title.EmployCenterText("交易详情");

		electricity_record_date = (TextView) findViewById(R.id.electricity_record_date);
		electricity_record_pay_money = (TextView) findViewById(R.id.electricity_record_pay_money);
		electricity_record_pay_state = (TextView) findViewById(R.id.electricity_record_pay_state);
		electricity_record_pay_id = (TextView) findViewById(R.id.electricity_record_pay_id);
		electricity_record_user_id = (TextView) findViewById(R.id.electricity_record_user_id);
		detail_a_battery = (TextView) findViewById(R.id.detail_a_battery);
		detail_a_price = (TextView) findViewById(R.id.detail_a_price);
		detail_a_charge = (TextView) findViewById(R.id.detail_a_charge);
		detail_a_surplus_indicators = (TextView) findViewById(R.id.detail_a_surplus_indicators);
		detail_b_battery = (TextView) findViewById(R.id.detail_b_battery);
		detail_b_price = (TextView) findViewById(R.id.detail_b_price);
		detail_b_charge = (TextView) findViewById(R.id.detail_b_charge);
		detail_b_surplus_indicators = (TextView) findViewById(R.id.detail_b_surplus_indicators);
		detail_c_battery = (TextView) findViewById(R.id.detail_c_battery);
		detail_c_price = (TextView) findViewById(R.id.detail_c_price);
		detail_c_charge = (TextView) findViewById(R.id.detail_c_charge);
		isSuccess = (ImageView) findViewById(R.id.isSuccess);

	}
	
	private void initRecordData(TradeRecordBean order)
	{
		// Stored records carry no tier data, so the tier table and its divider are hidden rather
		// than left blank.
		findViewById(R.id.tl_elecdetail).setVisibility(View.GONE);
		findViewById(R.id.line02).setVisibility(View.GONE);
		// The status image is looked up from the same state string that is shown as text two lines
		// below.
		isSuccess.setBackgroundResource(WUtils.getImageRes(order.getOrderState()));
		electricity_record_date.setText(order.getOrderTime());
		electricity_record_pay_money.setText("￥ "+order.getOrderBalance());
		electricity_record_pay_state.setText(order.getOrderState());
		dao = new TradeRecordDBDao(this);
		try {
			// The stored value for the order number is parsed as JSON; any failure here is caught
			// and printed, and the user-number row keeps its layout text.
			json = new JSONObject(dao.query(order.getOrderNo()));
			// Without a userNo key the row and its divider line are hidden, so no empty label is
			// left.
			if(json.has("userNo"))
			{
				electricity_record_pay_id.setText(json.getString("userNo"));
			}
			else 
			{
				findViewById(R.id.ll_userno).setVisibility(View.GONE);
				findViewById(R.id.line).setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public void initData()
	{
		String msg = getIntent().getStringExtra("detial");
		String rsp = getIntent().getStringExtra("state");
		Log.i("网络购电订单详情", msg);
		try {
			JSONObject detial = new JSONObject(msg);
			// The date comes from Utils.getFormatDate, not from any field of the response JSON.
			electricity_record_date.setText(Utils.getFormatDate());
			// getString throws when a key is missing, which skips the rest of the block: if
			// TXN_AMT is absent, the date is already set but the state and SEQNO are not.
			electricity_record_pay_money.setText("￥ "+detial.getString("TXN_AMT"));
			// Only the exact code "00" shows as paid; any other value, such as "01", shows as
			// unpaid.
			electricity_record_pay_state.setText(rsp.equals("00")?"支付成功":"未支付");
			electricity_record_pay_id.setText(detial.getString("SEQNO"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Set outside the try, so the user id from the shared Holder field appears even when the
		// JSON fails to parse.
		electricity_record_user_id.setText(Holder.NETWORKPOWERCUSERID);
		// This path has no tier data, so each tier view is cleared to empty text.
		detail_a_battery.setText("");
		detail_a_price.setText("");
		detail_a_charge.setText("");
		detail_a_surplus_indicators.setText("");
		detail_b_battery.setText("");
		detail_b_price.setText("");
		detail_b_charge.setText("");
		detail_b_surplus_indicators.setText("");
		detail_c_battery.setText("");
		detail_c_price.setText("");
		detail_c_charge.setText("");
	}

	public Handler mHandler = new Handler() {
		// Codes 193, 194 and 195 show fixed alerts, and 160 closes the top activity through
		// ActivitysManager; any other code is ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 193:
				AlertDialogTool.show(NetworkPowerPurchaseDetail.this, "网络连接失败,请检查网络");
				break;
			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;
			case 194:
				AlertDialogTool.show(NetworkPowerPurchaseDetail.this, "网络数据解析异常,请检查网络！");
				break;
			case 195:
				AlertDialogTool.show(NetworkPowerPurchaseDetail.this, "链接中断！");
				break;
			}
		};
	};
}
