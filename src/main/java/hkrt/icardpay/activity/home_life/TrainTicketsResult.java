package hkrt.icardpay.activity.home_life;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.AccountPaymentResponse;
import hkrt.icardpay.bean.TrainOrderPayResult;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.parse.BaseParse;
import hkrt.icardpay.swip.AccountBill;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.views.TitleNormal;

import org.json.JSONObject;

/**
 * 火车票 支付结果：刷卡支付带 result(train.pay.ticket 返回) 和 bill，账户支付带 acResult 和 orderNo
 */
public class TrainTicketsResult extends BaseActivity implements View.OnClickListener {

	private TitleNormal title;
	private ImageView image;
	private TextView status, des;
	private String orderNo;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160:
				backHome();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_ticket_order_result);
		title = (TitleNormal) findViewById(R.id.train_ticket_order_result_title);
		title.InitLayout(handler);
		title.EmployLeftText("返回");
		title.EmployCenterText("支付结果");
		image = (ImageView) findViewById(R.id.train_ticket_order_result_image);
		status = (TextView) findViewById(R.id.train_ticket_order_result_status);
		des = (TextView) findViewById(R.id.train_ticket_order_result_des);
		findViewById(R.id.train_ticket_order_result_detail).setOnClickListener(this);
		findViewById(R.id.train_ticket_order_result_help).setOnClickListener(this);
		findViewById(R.id.bt_continue).setOnClickListener(this);

		// Both stay null if the intent carries neither "result" nor "acResult". The page then
		// shows failure with the parse-error text.
		String rspCode = null, rspMsg = null;
		if (getIntent().getStringExtra("result") != null) {
			TrainOrderPayResult result = (TrainOrderPayResult) BaseParse.Parse(
					getIntent().getStringExtra("result"), TrainOrderPayResult.class);
			// The card path starts from the bill's order number. A non-null req_id in the reply
			// replaces it.
			AccountBill bill = (AccountBill) getIntent().getSerializableExtra("bill");
			if (bill != null) {
				orderNo = bill.getOrderNo();
			}
			if (result != null) {
				rspCode = result.getRsp_code();
				rspMsg = result.getRsp_msg();
				if (result.getReq_id() != null) {
					orderNo = result.getReq_id();
				}
			}
		} else if (getIntent().getSerializableExtra("acResult") != null) {
			// The account-payment path takes its order number from the separate "orderNo" extra.
			AccountPaymentResponse acResult = (AccountPaymentResponse) getIntent().getSerializableExtra("acResult");
			orderNo = getIntent().getStringExtra("orderNo");
			rspCode = acResult.getRsp_code();
			rspMsg = acResult.getRsp_msg();
		}

		// Train replies use the four-digit code "0000" for success, not the "00" used by the
		// gateway pages.
		if ("0000".equals(rspCode)) {
			image.setImageResource(R.drawable.success);
			status.setText("支付成功");
			des.setText("出票结果请在交易详情中查看");
			// 更新交易记录为支付成功
			try {
				TradeRecordDBDao dao = new TradeRecordDBDao(this);
				// Updates the record keyed by orderNo. Errors, including a null orderNo, are only
				// logged and the success screen still shows.
				JSONObject record = new JSONObject(dao.query(orderNo));
				record.put("orderState", "支付成功");
				dao.update(orderNo, record.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			image.setImageResource(R.drawable.fail);
			status.setText("支付失败");
			des.setText(rspMsg != null ? rspMsg : "网络数据解析异常,请检查网络！");
			// Hides the detail row on failure, so the detail page is only opened with a paid
			// order's number.
			findViewById(R.id.train_ticket_order_result_detail_ll).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.train_ticket_order_result_detail:
			Intent detail = new Intent(this, TrainTicketsDetailActivity.class);
			// The detail page receives the order number under the key "reqid".
			detail.putExtra("reqid", orderNo);
			startActivity(detail);
			break;
		case R.id.train_ticket_order_result_help:
			startActivity(new Intent(this, TrainTicketsHelp.class));
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
			break;
		case R.id.bt_continue:
			ActivitysManager.OnlyOneActivityNoAnim();
			startActivity(new Intent(this, TrainTicketsStart.class));
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backHome();
		}
		return false;
	}
}
