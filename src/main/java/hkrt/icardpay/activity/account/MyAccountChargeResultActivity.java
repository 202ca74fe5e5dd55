/*
 * Shows the outcome of an account charge from a JSON string passed as the "result" extra. When
 * rsp_code is "0000", it starts a balance query whose callback fills the balance labels, and it
 * writes a paid trade record for the order through TradeRecordDBDao. Any other code switches the
 * layout to a failure view that shows rsp_msg. The OK button, the title bar's left button and the
 * back key all leave through backHome. The detail link forwards the same result string to
 * MyAccountChargeDetailActivity.
 */
package hkrt.icardpay.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.UserBalanceSearchRequest;
import hkrt.icardpay.bean.UserBalanceSearchResult;
import hkrt.icardpay.bean.UserBalanceSearchTask;
import hkrt.icardpay.convention.App_Init;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.model.record.ZXChargeTradeRecord;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAccountChargeResultActivity extends BaseActivity implements View.OnClickListener
{
	private TitleNormal normal;
	private TextView moneyTV;
	private Button okBtn;
	private TextView detailTV;
	private String result;

	private TextView mTv_AvailableMoney;
	private TextView mTv_UnavailableMoney;
	private TextView mTv_TotalMoney;

	private String mTotalMoney;
	private String mAvailableMoney;
	private String mUnavailableMoney;

	private ImageView isSuccess;
	private ViewGroup mBalanceLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount_charge_03);
		// initViews must run before the result is parsed, since both branches below write to views
		// that it looks up.
		initViews();
		result = getIntent().getStringExtra("result");
		Logger.d("MyAccountCharge03=====================" + result);
		// An empty or missing result leaves the layout as inflated, with no query and no record
		// written.
		if (!TextUtils.isEmpty(result))
		{
			try
			{
				JSONObject json = new JSONObject(result);

				if (json.getString("rsp_code").equals("0000"))
				{
					// The query runs asynchronously, so the record below is written before the
					// balance arrives.
					queryBanlance();

					JSONObject jsonObject = new JSONObject(result);
					ZXChargeTradeRecord zXChargeTradeRecord = new ZXChargeTradeRecord();

					zXChargeTradeRecord.setOrderTime(Utils.getFormatDate2());
					zXChargeTradeRecord.setOrderState("支付成功");	//订单状态
					zXChargeTradeRecord.setOrderNo(jsonObject.getString("req_id"));		//订单编号
					zXChargeTradeRecord.setAccount(Holder.mobile);
					zXChargeTradeRecord.setOrderName("众信账户充值");	//订单名称
					// The record amount comes from Holder.BALANCE, formatted by
					// LUtils.formatMoney, and not from the JSON.
					zXChargeTradeRecord.setOrderBalance(LUtils.formatMoney(Holder.BALANCE));	//订单金额
					
					TradeRecordDBDao dao = new TradeRecordDBDao(MyAccountChargeResultActivity.this);
					// The record is stored as fastjson text keyed by its order number, which is
					// the req_id from the result.
					dao.update(zXChargeTradeRecord.getOrderNo(), JSON.toJSONString(zXChargeTradeRecord));
				}
				else
				{
					// On any other code the detail link is hidden too, so the detail screen can be
					// reached from here only after a successful charge.
					mBalanceLayout.setVisibility(View.GONE);
					isSuccess.setImageResource(R.drawable.fail);
					((TextView) findViewById(R.id.chargeResult)).setText("充值失败");
					TextView tips = (TextView) findViewById(R.id.tips);
					tips.setVisibility(View.VISIBLE);
					tips.setText(json.getString("rsp_msg"));

					findViewById(R.id.balance).setVisibility(View.GONE);
					findViewById(R.id.thanks).setVisibility(View.GONE);
					detailTV.setVisibility(View.GONE);
				}
			}
			catch (JSONException e)
			{
				// A missing field such as rsp_code or req_id ends here with only a printed trace.
				// When the failure comes after queryBanlance, the query still runs.
				e.printStackTrace();
			}
		}
	}

	private void initViews()
	{
		normal = (TitleNormal) findViewById(R.id.activity_myacount_charge03_title);
		normal.InitLayout(handler);
		normal.EmployCenterText("众信账户充值");

		moneyTV = (TextView) findViewById(R.id.activity_myaccount_charge03_money);
		isSuccess = (ImageView) findViewById(R.id.isSuccess);

		okBtn = (Button) findViewById(R.id.activity_myacount_charge03_ok);
		okBtn.setOnClickListener(this);

		detailTV = (TextView) findViewById(R.id.activity_myaccount_charge03_detail);
		detailTV.setText(Html.fromHtml("<u>交易详情</u/"));
		detailTV.setOnClickListener(this);

		mTv_AvailableMoney = (TextView) findViewById(R.id.activity_myacount_keyong);
		mTv_UnavailableMoney = (TextView) findViewById(R.id.activity_myacount_bukeyong);
		mTv_TotalMoney = (TextView) findViewById(R.id.activity_myacount_zong);

		mBalanceLayout = (ViewGroup) findViewById(R.id.account_balance);

	}

	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// title bar left button
			case 160:
				backHome();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.activity_myacount_charge03_ok:
			backHome();
			break;

		case R.id.activity_myaccount_charge03_detail:
			toDetail();
			break;

		default:
			break;
		}
	}

	private void toDetail()
	{
		Intent intent = new Intent(this, MyAccountChargeDetailActivity.class);
		intent.putExtra("result", result);
		startActivity(intent);
	}

	private void queryBanlance()
	{
		UserBalanceSearchRequest userBalanceSearchRequest = new UserBalanceSearchRequest();
		userBalanceSearchRequest.mobile = Holder.mobile;
		userBalanceSearchRequest.imei = Convention.zxb_imei;
		userBalanceSearchRequest.phone_info = Convention.zxb_phone_info;
		userBalanceSearchRequest.gps = "gps";
		UserBalanceSearchTask task = new UserBalanceSearchTask();
		task.execute(
				new AsyncTaskHandler<Object, Void, UserBalanceSearchResult>()
				{

					@Override
					public void onTaskFailed(UserBalanceSearchResult result, Exception exception)
					{
						// A failed query hides the balance row, while a finished call with a code
						// other than "0000" changes nothing.
						findViewById(R.id.balance).setVisibility(View.GONE);
					}

					@Override
					public void onTaskFinish(UserBalanceSearchResult result)
					{
						if (result != null && "0000".equals(result.getRsp_code()))
						{
							// Raises the shared App_Init.banlanceHasChanged flag. The headline
							// amount gets the ¥ sign and 元 suffix, while the three balance labels
							// show the raw strings.
							App_Init.banlanceHasChanged = true;
							moneyTV.setText("¥" + result.getBalance() + "元");
							mTotalMoney = result.getBalance();
							mAvailableMoney = result.getAvailable_balance();
							mUnavailableMoney = result.getUnavailable_balance();

							mTv_AvailableMoney.setText(mAvailableMoney);
							mTv_TotalMoney.setText(mTotalMoney);
							mTv_UnavailableMoney.setText(mUnavailableMoney);
						}
					}

					@Override
					public void onTaskProgress(Void... value)
					{

					}

					@Override
					public void onTaskStart()
					{

					}
				}, new Object[] { userBalanceSearchRequest });
	}

	/**
	 * A back key press without repeat goes to backHome, and held-key repeats are ignored. False is
	 * returned, so the event is not reported as consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			backHome();
		}
		return false;
	}
}
