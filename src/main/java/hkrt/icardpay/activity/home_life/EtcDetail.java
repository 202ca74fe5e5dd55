/*
 * Shows the details of one ETC top-up. With a TradeRecordBean in the ORDERS extra, it fills the
 * views from that record plus the JSON stored under its order number in TradeRecordDBDao. Without
 * that extra, it reads the current trade from Holder's static fields. InitLayout must run first
 * because both fill paths write to the views it looks up.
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
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.utils.WUtils;
import hkrt.icardpay.views.TitleNormal;

import org.json.JSONObject;

/**
 * etc充值的详情
 * **/
public class EtcDetail extends BaseActivity {
	private JSONObject json;
	private TradeRecordDBDao dao;
	private TextView date, prdno, money, etcNum, etcName, payMoney, state;
	private ImageView isSuccess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_etc_detail);
		InitLayout();
		
		if (getIntent().getSerializableExtra("ORDERS") != null) {
			TradeRecordBean order = (TradeRecordBean) getIntent()
					.getSerializableExtra("ORDERS");
			initRecordData(order);
		} else {
			initData();
		}
	}

	// 页面初始化
	private void InitLayout() {
		TitleNormal home_app_title = (TitleNormal) findViewById(R.id.etc_detail_title);
		home_app_title.InitLayout(mHandler);
		home_app_title.EmployLeftText("返回");
		home_app_title.EmployCenterText("交易详情");

		date = (TextView) findViewById(R.id.etc_detail_date);
		prdno = (TextView) findViewById(R.id.etc_detail_number);
		money = (TextView) findViewById(R.id.etc_detail_charge_money);
		etcNum = (TextView) findViewById(R.id.etc_detail_id_number);
		etcName = (TextView) findViewById(R.id.etc_detail_id_name);
		payMoney = (TextView) findViewById(R.id.etc_detail_pay_money);
		state = (TextView) findViewById(R.id.etc_detail_pay_state);

		isSuccess = (ImageView) findViewById(R.id.isSuccess);
	}

	// 交易记录跳转的界面
	private void initRecordData(TradeRecordBean order) {
		// 根据订单状态改变APP界面
		isSuccess.setBackgroundResource(WUtils.getImageRes(order
				.getOrderState()));
		// Date, number, amounts and state come straight from the bean; the same balance fills both
		// the charge and pay amount fields.
		date.setText(order.getOrderTime());
		money.setText(order.getOrderBalance());
		prdno.setText(order.getOrderNo());
		payMoney.setText(order.getOrderBalance());
		state.setText(order.getOrderState());

		dao = new TradeRecordDBDao(EtcDetail.this);
		try {
			// The stored record is JSON text keyed by order number. If it is absent or malformed,
			// the catch leaves the ETC number and name views untouched.
			json = new JSONObject(dao.query(order.getOrderNo()));

			// The presence of "mobile" decides whether the ETC rows show. etcNum must then exist,
			// otherwise the JSONException also skips setting the name.
			if (json.has("mobile")) {
				etcNum.setText(json.getString("etcNum"));
				if (json.has("etcName"))
					etcName.setText(json.getString("etcName"));
				else
					etcName.setText("");
			} else {
				// Without "mobile", both ETC rows and their divider line are hidden.
				findViewById(R.id.ll_etcno).setVisibility(View.GONE);
				findViewById(R.id.ll_etcname).setVisibility(View.GONE);
				findViewById(R.id.line).setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fills from Holder's static fields, with today's date from Utils.getFormatDate instead of a
	 * stored time.
	 */
	public void initData() {
		date.setText(Utils.getFormatDate());
		money.setText(Holder.BALANCE);
		prdno.setText(Holder.PRDORDNO);
		etcNum.setText(Holder.etc_num);
		etcName.setText(Holder.etc_name);
		payMoney.setText(Holder.BALANCE);
	}

	/**
	 * Initialised at construction, so it is already set when InitLayout hands it to the title bar
	 * in onCreate, even though it is declared below.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 193:
				AlertDialogTool.show(EtcDetail.this,
						"网络连接失败,请检查网络");
				break;
			case 194:
				AlertDialogTool.show(EtcDetail.this,
						"网络数据解析异常,请检查网络！");
				break;
			case 195:
				AlertDialogTool.show(EtcDetail.this, "链接中断！");
				break;
			case 160:
				// Code 160 finishes through ActivitysManager.finishFinalOneActivity, while the
				// other two screens call backHome.
				ActivitysManager.finishFinalOneActivity();
				break;

			}
		}
	};
}
