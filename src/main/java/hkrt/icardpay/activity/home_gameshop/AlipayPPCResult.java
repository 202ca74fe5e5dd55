/*
 * Shows the outcome of a card purchase paid either by card swipe or from the account balance, then
 * fetches the purchased card number when payment succeeded. onCreate picks the payment source from
 * the intent extras and sets money. InitLayout renders success or failure and, on success, starts
 * a result query by order number whose reply comes back through mHandler. DisposeRequestServer
 * then shows the card number and stores the trade locally, or turns the card-number text into a
 * retry control. Buttons lead to the detail screen, a fresh purchase, the help screen or home.
 */
package hkrt.icardpay.activity.home_gameshop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.AccountPaymentResponse;
import hkrt.icardpay.bean.AlipayChargeTradeBean;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.network.AlipayPPCNetwork;
import hkrt.icardpay.swip.CommitParser0003;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 便民JF支付宝交易支付结果
 */
public class AlipayPPCResult extends BaseActivity implements OnClickListener {
	
	private TextView alipay_charge_pay_detail;
	private AccountPaymentResponse result;
	private TextView tips;
	private CommitParser0003 parser;
	private TextView do_next;
	/**
	 * Amount in yuan: the swipe reply's TXAMT divided by 100, or Holder.BALANCE on the balance
	 * path; it is passed to the detail screen and saved with the trade record.
	 */
	private double money ;
	private View progressBar;
	private TextView tv_cardNo;
	/**
	 * Card number parsed from the query reply; it stays null until DisposeRequestServer succeeds,
	 * so the detail screen can receive null before then.
	 */
	private String cardNo;
	private String chargeCode;
	/**
	 * Checked by DisposeRequestServer; while true, query replies are ignored.
	 */
	private boolean isInterrupt = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipay_charge_result);
		Intent intent = getIntent();
		// Card-swipe path: TXAMT is divided by 100, so "10100" gives money 101.0.
		if (intent.getStringExtra("result") != null) {
			this.parser = new CommitParser0003(intent.getStringExtra("result"));
			money = Double.parseDouble(parser.getTXAMT()) / 100d;
		}
		// Balance path. If both extras are present, this one sets money last, yet InitLayout still
		// takes the parser branch because parser is non-null.
		if(intent.getSerializableExtra("acResult") != null){
			result = (AccountPaymentResponse) getIntent().getSerializableExtra(
					"acResult");
			money = Double.parseDouble(Holder.BALANCE);
		}
		// InitLayout reads either parser or result, so one of the two extras is expected.
		InitLayout();
	}
	
	private void InitLayout() {
		TitleNormal charge_result_app_title = (TitleNormal) findViewById(R.id.charge_result_app_title);
		charge_result_app_title.InitLayout(mHandler);
		charge_result_app_title.EmployCenterText("购买支付宝卡");
		
		alipay_charge_pay_detail = (TextView) findViewById(R.id.alipay_charge_pay_detail);
		alipay_charge_pay_detail.setText(Html.fromHtml("<u>交易详情</u>"));
		alipay_charge_pay_detail.setOnClickListener(this);
		
		findViewById(R.id.alipayout_charge_continue).setOnClickListener(this);
		progressBar = findViewById(R.id.progressBar1);
		tv_cardNo = (TextView) findViewById(R.id.tv_alipay_cardno);
		findViewById(R.id.alipayout_charge_return).setOnClickListener(this);
		
		TextView tv_phone = (TextView) findViewById(R.id.phoneNo);
		// Shows the phone number from the static field that AlipayPPCSelect sets before the
		// purchase flow starts.
		tv_phone.setText(AlipayPPCSelect.phone);
		do_next = (TextView) findViewById(R.id.do_next);
		do_next.setText(Html.fromHtml("<u>接下来我该怎么做？</u>"));
		do_next.setOnClickListener(this);
		tips = (TextView) findViewById(R.id.tv_result_tips);
		tips.setText("您已成功购买"+money/1.01+"元"+"支付宝卡！");
		
		if(null != parser){
			// A card-swipe reply counts as success only for response code "00", compared ignoring
			// case; the server message replaces the tip text either way.
			boolean flag = parser.getRSPCD().equalsIgnoreCase("00");
			String msg = parser.getRSPMSG().trim();
			if(msg.equals("密码错")){
				msg = "缴费失败，密码错误";
			}
			((ImageView) findViewById(R.id.alicharge_sorf)).setImageResource(flag ? R.drawable.success : R.drawable.fail);
			((TextView) findViewById(R.id.alicharge_state)).setText(flag ?"付款成功":"付款失败");
			do_next.setVisibility(flag ? View.VISIBLE : View.GONE);
			tips.setText(msg);
			((LinearLayout) findViewById(R.id.ll_result_desc)).setVisibility(flag ? View.VISIBLE :View.GONE);
			((LinearLayout) findViewById(R.id.linear_lv)).setVisibility(flag ? View.VISIBLE :View.GONE);
			if(flag){
				// The reply reaches mHandler, whose 192 case hands it to DisposeRequestServer. On
				// failure no query is made, so the card-number row is hidden.
				AlipayPPCNetwork.ppcResultQueryF10040(parser.getPRDORDNO(), this, mHandler,null, 1000);
			}else{
				(findViewById(R.id.ll_loadnub)).setVisibility(View.GONE);
			}
		} else {
			// The balance-path success code is "0000" rather than "00", and the order number comes
			// from Holder.PRDORDNO instead of the parser.
			boolean isSuccess = result.getRsp_code().equalsIgnoreCase("0000");
			((ImageView) findViewById(R.id.alicharge_sorf)).setImageResource(isSuccess ? R.drawable.success : R.drawable.fail);
			((TextView) findViewById(R.id.alicharge_state)).setText(isSuccess ?"付款成功":"付款失败");
			do_next.setVisibility(isSuccess ? View.VISIBLE : View.GONE);
			tips.setText(result.getRsp_msg());
			((LinearLayout) findViewById(R.id.ll_result_desc)).setVisibility(isSuccess ? View.VISIBLE :View.GONE);
			((LinearLayout) findViewById(R.id.linear_lv)).setVisibility(isSuccess ? View.VISIBLE :View.GONE);
			if(isSuccess){
				AlipayPPCNetwork.ppcResultQueryF10040(Holder.PRDORDNO, this, mHandler,null, 1000);
			}else{
				(findViewById(R.id.ll_loadnub)).setVisibility(View.GONE);
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.alipay_charge_pay_detail:
				// The order number comes from Holder.PRDORDNO in both payment paths.
				Intent detail = new Intent(this, AlipayChargeDetail.class);
				detail.putExtra("cardNo", cardNo);
				detail.putExtra("orderNo", Holder.PRDORDNO);
				detail.putExtra("money", money);
				startActivity(detail);
				break;
			case R.id.alipayout_charge_continue:
				// Then returns to the selection screen to buy again.
				ActivitysManager.OnlyOneActivityNoAnim();
				Intent intent = new Intent(this, AlipayPPCSelect.class);
				startActivity(intent);
				break;
			case R.id.alipayout_charge_return:
				backHome();
				break;
				
			case R.id.do_next:
				Intent help = new Intent(this, AlipayPPCHelp.class);
				startActivity(help);
				break;
			default :
				break;
		}
	}
	
	
	@SuppressLint("HandlerLeak") 
	@SuppressWarnings("unused")
    public Handler mHandler = new Handler(){
      public void handleMessage(android.os.Message msg) {
    	  switch (msg.what) {
			case 192:  //网络请求成功
				try {
					DisposeRequestServer((String) msg.obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 193: //网络连接失败，请检查网络！
				AlertDialogTool.show(AlipayPPCResult.this, "网络连接失败，请检查网络！");
				break;
			case 194: // 网络数据解析异常,提示网络是否连接通畅
				AlertDialogTool.show(AlipayPPCResult.this,"网络数据解析异常,请检查网络！");
				break;
			case 195: // 链接中断
				AlertDialogTool.show(AlipayPPCResult.this, "链接中断！");
				break;
			case 160:  // TitleBar左键被点击
				backHome();
				break;
			default:
				break;
    	  }
      }
	};
	
	private void DisposeRequestServer(String mStr) throws JSONException{
		// When interrupted, the reply is dropped and the progress bar is left as it is.
		if(!isInterrupt){
			progressBar.setVisibility(View.GONE);
			JSONObject mJson = new JSONObject(mStr);
			if(mJson.has("RSPCD") && null != mJson.getString("RSPCD") 
				&& mJson.getString("RSPCD").equals("00")){
				// CARDMSG 中第一个“.”之前为卡号
				chargeCode = mJson.getString("CARDMSG");
				// Without a dot, the whole CARDMSG becomes the card number; "AB12.xyz" gives
				// "AB12".
				cardNo = chargeCode.split("\\.")[0];
				tv_cardNo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.i("cardNo",cardNo);
					}
				});
				tv_cardNo.setText(cardNo);
				//保存交易信息到本地
				AlipayChargeTradeBean bean = new AlipayChargeTradeBean(Holder.PRDORDNO, 
						Utils.getFormatDate2(), "购买支付宝卡", String.valueOf(money), "支付成功", 
						Holder.mobile,cardNo);
				TradeRecordDBDao dao = new TradeRecordDBDao(AlipayPPCResult.this);
				// The local record is keyed by Holder.PRDORDNO and stored as the bean's JSON
				// string.
				dao.update(bean.getOrderNo(), JSON.toJSONString(bean));
			} else{
				// Any reply other than "00", or one without RSPCD, turns the card-number text into
				// a retry control.
				tv_cardNo.setText("数据加载失败，请点击重试");
				tv_cardNo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Retries the same query by order number; the reply again flows through
						// mHandler into this method.
						AlipayPPCNetwork.ppcResultQueryF10040(Holder.PRDORDNO, AlipayPPCResult.this,
								mHandler, null, 1000);
						progressBar.setVisibility(View.VISIBLE);
					}
				});
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event goes home, so a held key does not repeat backHome;
		// returning false leaves the event reported as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backHome();
		}
		return false;
	}
}
