package hkrt.icardpay.activity.home_life;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.GasFeePaymentDetailBean;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.TradeRecordBean;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import org.json.JSONObject;

/**
 * 燃气费 记录详情
 */
public class GasFeePaymentDetail extends BaseActivity {

	private TitleNormal fire_record_title;
	private TextView fire_record_date, fire_record_pay_id, fire_record_pay_state,
			fire_record_user_id, fire_record_user_address, fire_record_pay_money;

	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gas_fee_payment_detail);
		InitLayout();
		// An "ORDERS" extra, meaning the page was opened from the trade record, wins over a
		// payment result bean.
		if (getIntent().getSerializableExtra("ORDERS") != null) {
			initRecordData((TradeRecordBean) getIntent().getSerializableExtra("ORDERS"));
		} else {
			// The bean may be null; initData then fills only the date, state and amount.
			initData((GasFeePaymentDetailBean) getIntent().getSerializableExtra("GasFeePaymentDetailBean"));
		}
	}

	private void InitLayout() {
		fire_record_title = (TitleNormal) findViewById(R.id.fire_record_title);
		fire_record_title.InitLayout(mHandler);
		fire_record_title.EmployLeftText("返回");
		fire_record_title.EmployCenterText("交易详情");
		fire_record_date = (TextView) findViewById(R.id.fire_record_date);
		fire_record_pay_id = (TextView) findViewById(R.id.fire_record_pay_id);
		fire_record_pay_state = (TextView) findViewById(R.id.fire_record_pay_state);
		fire_record_user_id = (TextView) findViewById(R.id.fire_record_user_id);
		fire_record_user_address = (TextView) findViewById(R.id.fire_record_user_address);
		fire_record_pay_money = (TextView) findViewById(R.id.fire_record_pay_money);
	}

	/**
	 * 交易记录进入：订单信息加本地保存的户号、地址
	 */
	private void initRecordData(TradeRecordBean order) {
		fire_record_date.setText(order.getOrderTime());
		fire_record_pay_money.setText(order.getOrderBalance());
		fire_record_pay_state.setText(order.getOrderState());
		fire_record_pay_id.setText(order.getOrderNo());
		try {
			// The locally saved JSON is looked up by order number. If the row is missing or the
			// JSON is malformed, the catch block runs and the user fields keep their layout text.
			JSONObject json = new JSONObject(new TradeRecordDBDao(this).query(order.getOrderNo()));
			// A record without userNo hides both the user-number row and the address row.
			if (json.has("userNo")) {
				fire_record_user_id.setText(json.getString("userNo"));
				// The address is optional and shows blank when it is absent.
				fire_record_user_address.setText(json.has("address") ? json.getString("address") : "");
			} else {
				findViewById(R.id.ll_userno).setVisibility(View.GONE);
				findViewById(R.id.ll_useradd).setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 缴费结果进入：F10110 查询结果
	 */
	private void initData(GasFeePaymentDetailBean bean) {
		// Shows the current date, not the payment time.
		fire_record_date.setText(Utils.getFormatDate());
		// Always shows success, because this path is only opened after payment.
		fire_record_pay_state.setText("成功");
		// The amount comes from Holder.BALANCE, not from the bean.
		fire_record_pay_money.setText(Holder.BALANCE);
		if (bean != null) {
			fire_record_pay_id.setText(bean.getSERIALNO());
			// Falls back to the number and address saved in Holder when F10110 omits them.
			fire_record_user_id.setText(bean.getCUSTNO() != null ? bean.getCUSTNO() : Holder.GAS_NO);
			fire_record_user_address.setText(bean.getCUSTADDR() != null ? bean.getCUSTADDR() : Holder.GAS_ADDR);
		}
	}
}
