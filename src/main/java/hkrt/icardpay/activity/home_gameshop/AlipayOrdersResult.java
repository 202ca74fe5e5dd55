/*
 * Shows the outcome of an order payment and records it in the local trade history. The result
 * arrives in the intent either as an AccountPaymentResponse under acResult, which succeeds on code
 * 0000, or as a raw string under result parsed by CommitParser0003, which succeeds on 00. Either
 * way the screen shows success or failure, then writes an AlipayOrderTradeBean built from the
 * response and Holder values as JSON over the stored record for that order number. Buttons then
 * start another order, go home or open the detail page.
 */
package hkrt.icardpay.activity.home_gameshop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.AccountPaymentResponse;
import hkrt.icardpay.bean.AlipayOrderTradeBean;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.swip.CommitParser0003;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

/**
 * 支付宝订单支付结果
 */
public class AlipayOrdersResult extends BaseActivity implements
		View.OnClickListener {
	private TitleNormal alipay_orders_app_title;
	private Button alipayout_orders_continue, alipayout_orders_return;
	private TextView transfer_order_id, textView1;
	private TextView alipay_orders_pay_detail;
	private ImageView imageView1;
	/**
	 * Tips area, hidden whenever the payment failed.
	 */
	private LinearLayout ll_result_tips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipay_orders_result);
		InitLayout();
	}

	/**
	 * All result handling, including the database write, runs here during onCreate, so it repeats
	 * each time the screen is created.
	 */
	private void InitLayout() {
		alipay_orders_app_title = (TitleNormal) findViewById(R.id.alipay_orders_app_title);
		alipay_orders_app_title.InitLayout(mHandler);// 返回键，关闭，返回主页
		alipay_orders_app_title.EmployLeftText("返回");// 左上角是首页还是返回
		alipay_orders_app_title.EmployCenterText("支付宝订单支付");// 标题
		textView1 = (TextView) findViewById(R.id.textView1);
		alipay_orders_pay_detail = (TextView) findViewById(R.id.alipay_orders_pay_detail);
		alipay_orders_pay_detail.setOnClickListener(this);
		transfer_order_id = (TextView) findViewById(R.id.transfer_order_id);// 订单信息提示
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		textView1 = (TextView) findViewById(R.id.textView1);
		ll_result_tips = (LinearLayout) findViewById(R.id.ll_result_tips);
		alipayout_orders_continue = (Button) findViewById(R.id.alipayout_orders_continue);
		alipayout_orders_return = (Button) findViewById(R.id.alipayout_orders_return);
		alipayout_orders_continue.setOnClickListener(this);
		alipayout_orders_return.setOnClickListener(this);
		// 判断是结果来源
		if (getIntent().getSerializableExtra("acResult") != null) {
			AccountPaymentResponse result = (AccountPaymentResponse) getIntent()
					.getSerializableExtra("acResult");

			// Success needs the exact code 0000; any other code shows the returned message
			// instead.
			if (result.getRsp_code().equals("0000")) {
				textView1.setText("支付成功");
				transfer_order_id.setText("支付宝订单已支付成功!");
				imageView1.setImageResource(R.drawable.success);
			} else {
				textView1.setText("付款失败");
				transfer_order_id.setText(result.getRsp_msg());
				imageView1.setImageResource(R.drawable.fail);
				ll_result_tips.setVisibility(View.GONE);
			}
			// Status is saved as paid only for code 0000; in this branch the order number comes
			// from Holder.PRDORDNO, and amount, trade number and fee also come from Holder.
			AlipayOrderTradeBean bean = new AlipayOrderTradeBean(
					Holder.PRDORDNO, Utils.getFormatDate2(), "支付宝订单支付",
					Holder.BALANCE, "0000".equals(result.getRsp_code())?"支付成功":"未支付", Holder.alipay_order_trade_no,
					Holder.fee);
			TradeRecordDBDao dao = new TradeRecordDBDao(this);
			// Keyed by order number, so the record for that order receives the new JSON.
			dao.update(bean.getOrderNo(), JSON.toJSONString(bean));
		} else {
			CommitParser0003 mCommit = new CommitParser0003(getIntent()
					.getStringExtra("result"));
			// The wrong-password text is replaced by a fuller message before it is shown.
			String msg = mCommit.getRSPMSG().trim();
			if (msg.trim().equals("密码错")) {
				msg = "付款失败，密码错误";
			}

			if (mCommit != null) {
				// This path tests the two-character code 00 rather than 0000.
				if ("00".equals(mCommit.getRSPCD())) {
					textView1.setText("支付成功");
					transfer_order_id.setText("支付宝订单已支付成功!");
					imageView1.setImageResource(R.drawable.success);
				} else {
					textView1.setText("付款失败");
					transfer_order_id.setText(msg);
					imageView1.setImageResource(R.drawable.fail);
					ll_result_tips.setVisibility(View.GONE);
				}
				// Unlike the acResult branch, the order number here comes from the parsed
				// response.
				AlipayOrderTradeBean bean = new AlipayOrderTradeBean(
						mCommit.getPRDORDNO(), Utils.getFormatDate2(), "支付宝订单支付",
						Holder.BALANCE, "00".equals(mCommit.getRSPCD())?"支付成功":"未支付", Holder.alipay_order_trade_no,
						Holder.fee);
				TradeRecordDBDao dao = new TradeRecordDBDao(this);
				dao.update(bean.getOrderNo(), JSON.toJSONString(bean));
			}
		}

	}



	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		switch(id){
	case 	 R.id.alipayout_orders_continue:
			// Runs before a fresh AlipayOrdersNumber is started so another order can be entered.
			ActivitysManager.OnlyOneActivityNoAnim();
			Intent intent = new Intent(AlipayOrdersResult.this,
					AlipayOrdersNumber.class);
			startActivity(intent);
			break;
	case 	 R.id.alipayout_orders_return:
			backHome();
	break;
	case R.id.alipay_orders_pay_detail:
		Intent detail_intent = new Intent(AlipayOrdersResult.this,
				AlipayOrdersDetail.class);
		startActivity(detail_intent);
		break;
		}
			

	}
	/*********************************** 配置Handler ************************************************************************************/
	public Handler mHandler = new Handler() {
		// No case here reads a server reply; it only shows error dialogs or goes home on 160.
		public void handleMessage(Message msg) {// 处理消息
			int what = msg.what;
			switch (what) {
			case 193:
				AlertDialogTool.show(AlipayOrdersResult.this,
						"网络连接失败，请检查网络！");
				break;
			case 194:
				AlertDialogTool.show(AlipayOrdersResult.this,
						"网络数据解析异常,请检查网络！");
				break;
			case 195:
				AlertDialogTool.show(AlipayOrdersResult.this, "链接中断！");
				break;
			case 160:
				backHome();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, not auto-repeats, goes home; false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				backHome();
		}
		return false;
	}
	
	
}
