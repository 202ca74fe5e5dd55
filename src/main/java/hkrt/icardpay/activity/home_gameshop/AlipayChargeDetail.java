/*
 * Shows the detail screen of a charge order, filled either from a charge just made or from a
 * TradeRecordBean picked in a record list. onCreate binds the views first and then takes one of
 * two paths. setData reads intent extras and the static AlipayPPCSelect.phone. initRecordData
 * reads the saved record from TradeRecordDBDao and, when that record lacks a charge code, asks
 * AlipayPPCDetailTask for the mobile number and charge code. Each path that gets past the local
 * lookup ends by making ll_detail visible and playing the appear animation.
 */
package hkrt.icardpay.activity.home_gameshop;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.AlipayChargeTradeBean;
import hkrt.icardpay.bean.TradeRecordBean;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.task.AlipayPPCDetailTask;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.utils.WUtils;
import hkrt.icardpay.views.TitleNormal;

import org.json.JSONObject;

public class AlipayChargeDetail extends BaseActivity
{
	private TitleNormal alipay_charge_detail_title;
	private TextView alipay_charge_detail_date;
	private TextView alipay_charge_detail_pay_money;
	private TextView alipay_charge_detail_pay_state;
	private TextView alipay_charge_detail_pay_id;
	private TextView alipay_charge_detail_pay_code;
	private TextView alipay_charge_detail_phone_no;
	private TextView alipay_charge_detail_add_money;
	private TextView alipay_charge_detail_manage_money;
	private String cardNo,orderNo;
	/**
	 * Amount of the charge just made; falls back to 100.00 when the intent carries no money extra.
	 */
	private double money;
	private ImageView isSuccess;
	private AnimationSet animationSet;
	private View ll_detail;
	
	private JSONObject json;
	private TradeRecordDBDao dao; //交易记录数据库操作对象
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_alipay_card);
		cardNo = this.getIntent().getStringExtra("cardNo");
		money = this.getIntent().getDoubleExtra("money", 100.00);
		orderNo = this.getIntent().getStringExtra("orderNo");
		// Views and the animation must be bound before either branch below, since both write into
		// them and play animationSet.
		InitLayout();
		// The ORDERS extra picks the source: present means the record list opened this screen,
		// absent means the values come from intent extras.
		if(getIntent().getSerializableExtra("ORDERS") != null){//从查询列表过来
			initRecordData((TradeRecordBean)getIntent().getSerializableExtra("ORDERS"));
		}else{//固定充值中过来
			setData();
			ll_detail.setVisibility(View.VISIBLE);
			ll_detail.startAnimation(animationSet);
		}
	}
	
	private void InitLayout()
	{
		alipay_charge_detail_title = (TitleNormal) findViewById(R.id.alipay_charge_detail_title);
		alipay_charge_detail_title.InitLayout(mHandler);
		alipay_charge_detail_title.EmployLeftText("返回");
		alipay_charge_detail_title.EmployCenterText("交易详情");
		alipay_charge_detail_date = (TextView) findViewById(R.id.alipay_charge_detail_date);
		alipay_charge_detail_pay_money = (TextView) findViewById(R.id.alipay_charge_detail_pay_money);
		alipay_charge_detail_pay_state = (TextView) findViewById(R.id.alipay_charge_detail_pay_state);
		alipay_charge_detail_pay_id = (TextView) findViewById(R.id.alipay_charge_detail_pay_id);
		alipay_charge_detail_pay_code = (TextView) findViewById(R.id.alipay_charge_detail_pay_code);
		alipay_charge_detail_phone_no = (TextView) findViewById(R.id.alipay_charge_detail_phone_no);
		alipay_charge_detail_add_money = (TextView) findViewById(R.id.alipay_charge_detail_add_money);
		alipay_charge_detail_manage_money = (TextView) findViewById(R.id.alipay_charge_detail_manage_money);
		isSuccess = (ImageView) findViewById(R.id.isSuccess);
		
		ll_detail = findViewById(R.id.ll_detail);
		// The cast needs R.anim.appear to have a set as its root; any other root makes
		// loadAnimation return another Animation type and the cast throws.
		animationSet = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.appear);
	}
	
	/**
	 * 初始化从记录列表传递而来的 交易数据
	 * @param order 数据对象
	 */
	private void initRecordData(TradeRecordBean order){
		// Fields known from the record itself are filled first, and the balance is split by 101
		// unformatted: a balance parsing to 202 shows 200.0 as trade amount and 2.0 as fee.
		isSuccess.setBackgroundResource(WUtils.getImageRes(order.getOrderState()));
		alipay_charge_detail_pay_state.setText(order.getOrderState()); 			//交易状态
		alipay_charge_detail_date.setText(order.getOrderTime());				//交易时间
		alipay_charge_detail_pay_money.setText("￥" + order.getOrderBalance());	//交易金额
		alipay_charge_detail_pay_id.setText(order.getOrderNo());				//订单号
		
		//交易额  : totalPrice/101*100
		alipay_charge_detail_add_money.setText("￥"+Utils.parseDouble(order.getOrderBalance())/101*100);
		//手续费 ： totalPrice/101
		alipay_charge_detail_manage_money.setText("￥"+Utils.parseDouble(order.getOrderBalance())/101);

		// The saved record is found by order number; a failure in the query, the JSON parse or a
		// getString below falls into the catch at the end, which only prints the trace and leaves
		// ll_detail untouched.
		dao = new TradeRecordDBDao(this);
		try {
			json = new JSONObject(dao.query(order.getOrderNo()));
			Logger.e("本地保存：" + json);
			// A chargeCode key marks a complete local record; mobile and chargeCode are read with
			// getString, which throws if a key is absent.
			if(json.has("chargeCode")){
				alipay_charge_detail_phone_no.setText(json.getString("mobile"));							//从本地保存中取得充值手机号
				alipay_charge_detail_pay_code.setText(json.getString("chargeCode"));						//从本地保存中取得卡密
				ll_detail.setVisibility(View.VISIBLE);
				ll_detail.startAnimation(animationSet);  
			}else{//   网络请求查询详情
				// Without a saved charge code the details are fetched with the record as the
				// task's single parameter; the progress dialog is dismissed in both outcomes.
				AlipayPPCDetailTask task = new AlipayPPCDetailTask();
				task.execute(new AsyncTaskHandler<Object, Integer, hkrt.icardpay.bean.AlipayChargeTradeBean>() {

					@Override
					public void onTaskStart() {
						showProgressDialog("正在查询...");
					}

					@Override
					public void onTaskProgress(Integer... value) {
						
					}

					@Override
					public void onTaskFinish(hkrt.icardpay.bean.AlipayChargeTradeBean result) {
						dismissProgressDialog();
						
						alipay_charge_detail_phone_no.setText(result.getMobile());
						alipay_charge_detail_pay_code.setText(result.getChargeCode());
						
						ll_detail.setVisibility(View.VISIBLE);
						ll_detail.startAnimation(animationSet);
					}

					@Override
					public void onTaskFailed(hkrt.icardpay.bean.AlipayChargeTradeBean result, Exception exception) {
						dismissProgressDialog();
						
						Logger.e(exception.getMessage());
						// On failure the phone and charge-code rows and their separator lines are
						// hidden, so the screen still opens with the fields taken from the record.
						findViewById(R.id.line02).setVisibility(View.GONE);
						findViewById(R.id.line).setVisibility(View.GONE);
						findViewById(R.id.ll_phoneno).setVisibility(View.GONE);
						findViewById(R.id.ll_cardno).setVisibility(View.GONE);
						ll_detail.setVisibility(View.VISIBLE);
						ll_detail.startAnimation(animationSet);
					}
					
				}, new Object[]{order});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 显示本次充值的结果
	 */
	public void setData()
	{
		// The state text is fixed to success without any check; the phone number comes from the
		// static AlipayPPCSelect.phone, which must already hold it.
		alipay_charge_detail_pay_state.setText("成功");
		alipay_charge_detail_date.setText(Utils.getFormatDate());
		alipay_charge_detail_pay_money.setText(money+"元");
		alipay_charge_detail_pay_id.setText(orderNo);
		alipay_charge_detail_pay_code.setText(cardNo);
		alipay_charge_detail_phone_no.setText(AlipayPPCSelect.phone);
		// Same split by 101 as the record path, but on the intent money and passed through
		// LUtils.formatMoney: money 202 gives 200 and 2 before formatting.
		alipay_charge_detail_add_money.setText(LUtils.formatMoney(money/101*100)+"元");
		alipay_charge_detail_manage_money.setText(LUtils.formatMoney(money/101)+"元");
			
	}
	
	/**
	 * Given to the title bar in InitLayout; what 160 calls
	 * ActivitysManager.finishFinalOneActivity, 193 to 195 show network error dialogs, and other
	 * codes are ignored.
	 */
	public Handler mHandler = new Handler(){
		public void handleMessage(Message msg) 
		{
			switch(msg.what)
			{
			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;
			case 193:
				AlertDialogTool.show(AlipayChargeDetail.this,"网络连接失败,请检查网络");
				break;
			case 194:
				AlertDialogTool.show(AlipayChargeDetail.this,"网络数据解析异常,请检查网络！");
				break;
			case 195:
				AlertDialogTool.show(AlipayChargeDetail.this,"链接中断！");
				break;
			}
		};
	};
}
