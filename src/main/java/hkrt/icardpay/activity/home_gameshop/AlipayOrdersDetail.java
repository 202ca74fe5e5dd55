/*
 * Shows the detail screen of a payment order, where the charge line is the balance less the fee.
 * onCreate binds the views, then fills them either from static Holder fields or from a
 * TradeRecordBean passed from the record list. The record path reads the saved JSON record from
 * TradeRecordDBDao and, if it has no alipayOrderNo, fetches the trade number and fee with
 * AlipayOrderPayDetailTask. Each path that gets past the local lookup ends by making ll_detail
 * visible and playing the appear animation.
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
import hkrt.icardpay.bean.AlipayOrderTradeBean;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.TradeRecordBean;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.task.AlipayOrderPayDetailTask;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.utils.WUtils;
import hkrt.icardpay.views.TitleNormal;

import java.math.BigDecimal;

import org.json.JSONObject;

//综合缴费详情
public class AlipayOrdersDetail extends BaseActivity{
	TitleNormal orders_detail_title;
	TextView order_detail_data;
	TextView order_detail_money;
	TextView order_detail_state;
	TextView order_detail_num;
	TextView order_detail_code;
	TextView order_detail_charge;
	TextView order_detail_poundage;
	private ImageView isSuccess;
	
	private TradeRecordDBDao dao;//交易记录数据库操作对象
	
	private AnimationSet animationSet;
	private View ll_detail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_alipay_orderpay);
		// Must run before either branch, since both write into the bound views and play
		// animationSet.
		InitLayout();
		if(getIntent().getSerializableExtra("ORDERS") != null){//从查询列表过来
			initRecordData((TradeRecordBean)getIntent().getSerializableExtra("ORDERS"));
		}else{
			setData();
			ll_detail.setVisibility(View.VISIBLE);
			ll_detail.startAnimation(animationSet);
		}
	}
	
	private void InitLayout()
	{
		orders_detail_title = (TitleNormal)findViewById(R.id.orders_detail_title);
		orders_detail_title.InitLayout(mHandler);
		orders_detail_title.EmployLeftText("返回");
		orders_detail_title.EmployCenterText("交易详情");
		orders_detail_title.setSizhiVisibility(View.GONE);
		order_detail_data = (TextView)findViewById(R.id.order_detail_data);
		order_detail_money = (TextView)findViewById(R.id.order_detail_money);
		order_detail_state = (TextView)findViewById(R.id.order_detail_state);
		order_detail_num = (TextView)findViewById(R.id.order_detail_num);
		order_detail_code = (TextView)findViewById(R.id.order_detail_code);
		order_detail_charge = (TextView)findViewById(R.id.order_detail_charge);
		order_detail_poundage = (TextView)findViewById(R.id.order_detail_poundage);
		isSuccess = (ImageView) findViewById(R.id.isSuccess);
		ll_detail = findViewById(R.id.ll_detail);
		animationSet = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.appear);
	}
	
	/**
	 * Reads only static Holder fields, so they must be set before this screen opens; the fee row
	 * shows alipay_order_PRORATE while the subtraction uses Holder.fee.
	 */
	public void setData()
	{
		order_detail_data.setText(Utils.getFormatDate());
		order_detail_money.setText(Holder.BALANCE+"元");
		order_detail_state.setText("成功");
		order_detail_num.setText(Holder.PRDORDNO);
		order_detail_code.setText(Holder.alipay_order_trade_no);
		order_detail_poundage.setText(Holder.alipay_order_PRORATE);
		// The charge is computed only when both strings are non-empty, otherwise the field keeps
		// its layout text; BALANCE goes to BigDecimal as is, e.g. 50.00 less a fee of 0.5 shows
		// ￥49.5.
		if(!Holder.fee.equals("")&& !Holder.BALANCE.equals("")){
			BigDecimal cost = new BigDecimal(Holder.BALANCE);
			BigDecimal rate = new BigDecimal(Double.parseDouble(Holder.fee));
			order_detail_charge.setText("￥"+cost.subtract(rate).doubleValue());	
		}		
	}
	
	private void initRecordData(TradeRecordBean order){
		isSuccess.setBackgroundResource(WUtils.getImageRes(order.getOrderState()));
		order_detail_data.setText(order.getOrderTime());
		order_detail_money.setText("￥"+order.getOrderBalance());
		order_detail_state.setText(order.getOrderState());
		order_detail_num.setText(order.getOrderNo());
		// The full balance stands as the charge unless a fee is found below, locally or from the
		// network.
		order_detail_charge.setText("￥"+order.getOrderBalance());
		
		dao = new TradeRecordDBDao(this);
		JSONObject json;
		try {
			// The saved record is found by order number; a failure in the query, the parse or a
			// number conversion falls into the catch at the end, which prints the trace and leaves
			// ll_detail unchanged.
			json = new JSONObject(dao.query(order.getOrderNo()));
			// An alipayOrderNo key marks a complete local record; a missing fee key leaves fee
			// empty, which shows a bare ￥ and skips the subtraction.
			if(json.has("alipayOrderNo")){
				order_detail_code.setText(json.has("alipayOrderNo")?json.getString("alipayOrderNo"):"");							//获取支付宝交易号
				String fee = "";
				if(json.has("fee"))
					fee = json.getString("fee");   //获取手续费
				order_detail_poundage.setText("￥"+fee);
				if(!fee.equals("") && !order.getOrderBalance().equals("")){
					// Thousands separators are removed before parsing, e.g. a balance of 1,000.50
					// with fee 2 shows ￥998.5.
					BigDecimal cost = new BigDecimal(order.getOrderBalance().replaceAll(",", ""));
					BigDecimal rate = new BigDecimal(Double.parseDouble(fee));
					order_detail_charge.setText("￥"+cost.subtract(rate).doubleValue());	
				}
				
				ll_detail.setVisibility(View.VISIBLE);
				ll_detail.startAnimation(animationSet);
			}else{
				// Without a local alipayOrderNo the trade number and fee are fetched with the
				// record as the task's parameter; the progress dialog is dismissed in both
				// outcomes.
				AlipayOrderPayDetailTask orderDetail = new AlipayOrderPayDetailTask();
				orderDetail.execute(new AsyncTaskHandler<Object, Integer, AlipayOrderTradeBean>() {
					@Override
					public void onTaskStart() {
						showProgressDialog("正在查询...");
					}
					
					@Override
					public void onTaskProgress(Integer... value) {
						
					}
					
					@Override
					public void onTaskFinish(AlipayOrderTradeBean result) {
						dismissProgressDialog();
						// A null result skips the field updates, but the detail view is still
						// shown.
						if(result != null){
						order_detail_code.setText(result.getAlipayOrderNo());
						order_detail_poundage.setText("￥"+result.getFee());
						// As on the local path, a missing or empty fee or balance skips the
						// subtraction and leaves the full balance in order_detail_charge.
						if(result.getFee() != null && !result.getFee().equals("") && result.getOrderBalance() != null && !result.getOrderBalance().equals("")){
						BigDecimal cost = new BigDecimal(result.getOrderBalance().replaceAll(",", ""));
						BigDecimal rate = new BigDecimal(Double.parseDouble(result.getFee()));
						order_detail_charge.setText("￥"+cost.subtract(rate).doubleValue());
						}
						}
						
						ll_detail.setVisibility(View.VISIBLE);
						ll_detail.startAnimation(animationSet);
					}
					
					@Override
					public void onTaskFailed(AlipayOrderTradeBean result, Exception exception) {
						dismissProgressDialog();
						// On failure the trade number and fee rows are hidden, and the charge
						// keeps the full balance.
						findViewById(R.id.line).setVisibility(View.GONE);
						findViewById(R.id.ll_alipaycode).setVisibility(View.GONE);
						findViewById(R.id.ll_fee).setVisibility(View.GONE);
						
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
				AlertDialogTool.show(AlipayOrdersDetail.this,"网络连接失败,请检查网络");
				break;
			case 194:
				AlertDialogTool.show(AlipayOrdersDetail.this,"网络数据解析异常,请检查网络！");
				break;
			case 195:
				AlertDialogTool.show(AlipayOrdersDetail.this,"链接中断！");
				break;
			}
		};
	};

}
