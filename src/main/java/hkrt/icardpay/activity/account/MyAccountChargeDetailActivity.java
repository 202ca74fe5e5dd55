/*
 * Shows one account charge order: mobile number, amount, order number, a date, and a state icon
 * and label. It is opened either with a "result" extra, a JSON string from the charge result
 * screen, or with an "ORDERS" extra holding a TradeRecordBean from the trade records. onCreate
 * picks the matching initViews overload. One overload maps a numeric state code to a label through
 * getOrderState, and the other shows a label already stored on the record. With neither extra, the
 * layout is shown but no view is filled.
 */
package hkrt.icardpay.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.TradeRecordBean;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.utils.WUtils;
import hkrt.icardpay.views.TitleNormal;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAccountChargeDetailActivity extends BaseActivity
{
	private TitleNormal title;
	private String result;
	private TradeRecordBean mTradeRecord;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount_charge_04);
		Intent intent = getIntent();
		// 来自充值结果页
		if (intent.hasExtra("result"))
		{
			result = intent.getStringExtra("result");
			try
			{
				JSONObject json = new JSONObject(result);
				// Only req_id is read from the JSON, and the state is fixed to "0", so this path
				// always shows the success icon and the label for code 0. A JSONException, such as
				// one from a missing req_id, is only printed and leaves the views unfilled.
				initViews(json.getString("req_id"), "0");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		// 来自交易记录
		else if (intent.hasExtra("ORDERS"))
		{
			mTradeRecord = (TradeRecordBean) intent.getSerializableExtra("ORDERS");
			initViews(mTradeRecord.getOrderNo(), mTradeRecord.getOrderBalance(), mTradeRecord.getOrderState());
		}
	}

	private void initViews(String orderNo, String state)
	{
		title = (TitleNormal) findViewById(R.id.activity_myacount_charge04_title);
		title.InitLayout(handler);
		title.EmployCenterText("账户充值详情");
		title.EmployLeftText("返回");

		TextView balanceTv = (TextView) findViewById(R.id.balance);
		TextView req_id = (TextView) findViewById(R.id.req_id);
		TextView date = (TextView) findViewById(R.id.date);
		TextView mobile = (TextView) findViewById(R.id.mobile);
		ImageView stateIv = (ImageView) findViewById(R.id.iv_zxcharge_detail_state);
		TextView stateTv = (TextView) findViewById(R.id.tv_zxcharge_detail_state);
		Logger.d("众信充值详情", "state = " + state);
		mobile.setText(Holder.mobile);
		balanceTv.setText(Holder.BALANCE);
		req_id.setText(orderNo);
		// Both overloads show the date from Utils.getFormatDate2 at display time, not a date taken
		// from the order.
		date.setText(Utils.getFormatDate2());
		if (state.equals("0"))
		{
			stateIv.setImageResource(R.drawable.success);
		}
		else
		{
			// Non-zero codes choose their icon from the mapped label through WUtils.getImageRes,
			// and an unknown code maps to an empty label first.
			stateIv.setImageResource(WUtils.getImageRes(getOrderState(state)));
		}
		stateTv.setText(getOrderState(state));
	}

	private void initViews(String orderNo, String balance, String state)
	{
		title = (TitleNormal) findViewById(R.id.activity_myacount_charge04_title);
		title.InitLayout(handler);
		title.EmployCenterText("账户充值详情");
		title.EmployLeftText("返回");

		TextView balanceTv = (TextView) findViewById(R.id.balance);
		TextView req_id = (TextView) findViewById(R.id.req_id);
		TextView date = (TextView) findViewById(R.id.date);
		TextView mobile = (TextView) findViewById(R.id.mobile);
		ImageView stateIv = (ImageView) findViewById(R.id.iv_zxcharge_detail_state);
		TextView stateTv = (TextView) findViewById(R.id.tv_zxcharge_detail_state);
		Logger.d("众信充值详情", "state = " + state);
		mobile.setText(Holder.mobile);
		balanceTv.setText(balance);
		req_id.setText(orderNo);
		date.setText(Utils.getFormatDate2());
		// Here the state is the label text itself, so only an exact "支付成功" gets the success icon
		// and any other label gets the fail icon.
		if (state.equals("支付成功"))
		{
			stateIv.setImageResource(R.drawable.success);
		}
		else
		{
			stateIv.setImageResource(R.drawable.fail);
		}
		stateTv.setText(state);
	}

	/**
	 * Maps a numeric state code to its display label. For example, "3" parses to 3 and returns
	 * "支付失败". Codes outside 0 to 7 give an empty string, and any exception thrown while parsing is
	 * caught and also gives an empty string.
	 */
	private String getOrderState(String state)
	{
		try
		{
			int st = Utils.parseInt(state);

			switch (st)
			{
			case 0:
				state = "交易成功";
				break;
			case 1:
				state = "未支付";
				break;
			case 2:
				state = "支付成功";
				break;
			case 3:
				state = "支付失败";
				break;
			case 4:
				state = "交易处理中";
				break;
			case 5:
				state = "交易部分成功";
				break;
			case 6:
				state = "支付成功交易失败";
				break;
			case 7:
				state = "客服处理";
				break;
			default:
				state = "";
				break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			state = "";
		}
		return state;
	}

	private Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// title bar left button
			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;

			default:
				break;
			}
		}
	};
}
