/*
 * Collects an order number and amount, checks them against a per-account amount limit, and sends a
 * signed query to the gateway. Tapping next runs nextStep, which reads and validates the inputs
 * into num and money, then requestServer, which starts an AsyncTaskHttp given mHandler. That
 * handler takes message 192 as the JSON reply and hands it to DisposeResult. DisposeResult stores
 * the returned rate in Holder and opens AlipayOrdersShow with the parsed bean.
 */
package hkrt.icardpay.activity.home_gameshop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.AlipayOrdersNumberBean;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.parse.BaseParse;
import hkrt.icardpay.thread.AsyncTaskHttp;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 支付宝订单支付
 */
public class AlipayOrdersNumber extends BaseActivity implements
		View.OnClickListener, TextView.OnEditorActionListener {
	/**
	 * Order number and amount inputs; their text is read and trimmed only when the next button is
	 * tapped.
	 */
	private EditText alipay_orders_number_number, alipay_orders_number_money;
	private TextView alipayout_order_next;
	AsyncTaskHttp mAsyncTaskHttp;
	/**
	 * Set by nextStep before any check, so requestServer sends whatever was read on the last tap.
	 */
	private String num;
	private String money;
	private TextView tips;
	/**
	 * Largest allowed amount in yuan, fixed once in InitLayout from the stored sign status.
	 */
	private int limit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipay_orders_number);
		InitLayout();
	}

	private void InitLayout() {
		TitleNormal order_number_app_title = ((TitleNormal) findViewById(R.id.order_number_app_title));
		order_number_app_title.InitLayout(mHandler);// 返回键，关闭，返回主页
		order_number_app_title.EmployLeftText("返回");// 左上角是首页还是返回
		order_number_app_title.EmployCenterText("支付宝订单支付");// 标题

		order_number_app_title.EmployRightText("");
		alipay_orders_number_number = (EditText) findViewById(R.id.alipayout_order_number);
		alipay_orders_number_money = (EditText) findViewById(R.id.alipayout_order_money);
		alipayout_order_next = (TextView) findViewById(R.id.alipayout_order_next);
		alipayout_order_next.setOnClickListener(this);
		// Each focus listener is given its field's hint text, read once here at setup.
		alipay_orders_number_money.setOnFocusChangeListener(Utils
				.myFoucus(alipay_orders_number_money.getHint().toString()));
		alipay_orders_number_number.setOnFocusChangeListener(Utils
				.myFoucus(alipay_orders_number_number.getHint().toString()));
		// Only a stored value equal to the certified status gives 5000; any other value, including
		// the default used when nothing is stored, gives 2000.
		limit = SharedPreferencesTool.getString(this, "isSign","已上传").equals("已认证") ? 5000
				: 2000;
		tips = (TextView) findViewById(R.id.tv_tips);
		tips.setText("单笔订单金额不得超过" + limit + "元");
	}

	/**
	 * 下一步
	 */
	private void nextStep() {
		// Checks run in order and stop at the first failure, so an empty order number is reported
		// even when the amount is also bad.
		num = alipay_orders_number_number.getText().toString().trim();
		money = alipay_orders_number_money.getText().toString().trim();
		// Length of the dot plus its decimals, e.g. 12.345 gives 6 - 2 = 4 and is rejected, 12.34
		// gives 3 and passes; with no dot indexOf is -1 and the check below ignores this value.
		int pointAndDecimals = money.length() - money.indexOf(".");
		if (num.equals("")) {
			AlertDialogTool.show(AlipayOrdersNumber.this, "支付宝订单号不能为空");
		} else if (money.equals("")) {
			AlertDialogTool.show(AlipayOrdersNumber.this, "订单金额不能为空");
		} else if (money.indexOf(".") == 0
				|| (money.indexOf(".") != -1 && pointAndDecimals > 3)) {
			// Reached for a leading dot such as .5 or for more than two decimal places.
			AlertDialogTool.show(AlipayOrdersNumber.this, "订单金额不符合要求");
		} else {
			// The message adds the hint about higher limits only when the account is not
			// certified, using the same stored status as InitLayout.
			if (Double.parseDouble(money) > limit) {
				AlertDialogTool
						.show(AlipayOrdersNumber.this,
								SharedPreferencesTool.getString(AlipayOrdersNumber.this,
										"isSign", "已上传").equals(
												"已认证") ? "单笔订单金额不得超过" + limit + "元"
												: "单笔订单金额不得超过" + limit
														+ "元,账户认证后可获得更高金额上限");
			} else if (Double.valueOf(money) < 0.01) {
				// Catches amounts such as 0 or 0.00 that pass the format check but are below one
				// cent.
				AlertDialogTool.show(AlipayOrdersNumber.this, "订单金额不符合要求");
			} else {
				requestServer();
			}
		}
	}

	/**
	 * 查询上游费率
	 */
	private void requestServer() {
		// The MAC below is built from the TrCd, ChlCd, TrDt and trade_no values in that order plus
		// a fixed key, so changing any of them or their order changes the MAC.
		List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
		mList.add(new BasicNameValuePair("TrCd", "F10015"));
		mList.add(new BasicNameValuePair("ChlCd", "00000001"));
		// Read once so the same timestamp goes into both the TrDt parameter and the MAC.
		String trdt = Utils.getFormatTime();
		mList.add(new BasicNameValuePair("TrDt", trdt));
		mList.add(new BasicNameValuePair("userId", Convention.USERID));

		mList.add(new BasicNameValuePair("trade_no", num));
		mList.add(new BasicNameValuePair("Amount", money));
		String mac = MD5Util.getMD5String("F1001500000001" + trdt + num
				+ "YOUR_MAC_KEY");
		mList.add(new BasicNameValuePair("MAC", mac));
		Log.i("ts", "????");
		// The task reports its outcome through mHandler, whose cases are handled below.
		mAsyncTaskHttp = new AsyncTaskHttp(AlipayOrdersNumber.this, mHandler,
				mList, "正在查询，请稍等。。。", "get");
		mAsyncTaskHttp.execute(
		"http://user.paygateway.example/hk-frt-sys-web/F10015.front");
	}

	/**
	 * 处理查询支付宝订单接口
	 * 
	 * @param mStrJson
	 */
	private void DisposeResult(String mStrJson) {
		System.out.println("mStrJson==" + mStrJson);
		Log.i("ts", mStrJson);
		AlipayOrdersNumberBean mAlipayOrdersNumberBean = (AlipayOrdersNumberBean) BaseParse
				.Parse(mStrJson, AlipayOrdersNumberBean.class);

		System.out.println("mAlipayOrdersNumberBean==" + mAlipayOrdersNumberBean);

		System.out.println("交易相应码：" + mAlipayOrdersNumberBean.getRSPCD());
		String rspCD = mAlipayOrdersNumberBean.getRSPCD();
		// Only code 00 moves on: the rate is kept in Holder and the whole bean goes to
		// AlipayOrdersShow as an extra; any other code shows the returned message and keeps the
		// user here.
		if ("00".equals(rspCD)) {
			Holder.alipay_order_PRORATE = mAlipayOrdersNumberBean
					.getPRORATE();
			Intent intent = new Intent(AlipayOrdersNumber.this,
					AlipayOrdersShow.class);
			intent.putExtra("AlipayOrdersNumberBean", mAlipayOrdersNumberBean);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		} else {
			AlertDialogTool.show(this, mAlipayOrdersNumberBean.getRSPMSG());
		}

	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alipayout_order_next:
			Log.i("ts", "dianji");
			nextStep();
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning false leaves editor actions to the default handling.
		return false;
	}

	/*********************************** 配置Handler ************************************************************************************/
	public Handler mHandler = new Handler() {
		// 192 carries the reply as a String in msg.obj; 193 to 195 show connection error dialogs;
		// 160 goes home and 162 opens AlipayOrderHelp.
		public void handleMessage(Message msg) {// 处理消息
			int what = msg.what;
			switch (what) {
			case 192:
				System.out.println("0xC0--------------");
				DisposeResult((String) msg.obj);
				break;
			case 193:
				AlertDialogTool.show(AlipayOrdersNumber.this, "网络连接失败，请检查网络！");
				break;
			case 194:
				AlertDialogTool.show(AlipayOrdersNumber.this,
						"网络数据解析异常,请检查网络！");
				break;
			case 195:
				AlertDialogTool.show(AlipayOrdersNumber.this, "链接中断！");
				break;
			case 160:
				backHome();
				break;
			case 162:
				Intent intent=new Intent(AlipayOrdersNumber.this,AlipayOrderHelp.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of back, not auto-repeats, goes home; the method returns false for
		// every key, so no key is marked as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backHome();
		}
		return false;
	}
}
