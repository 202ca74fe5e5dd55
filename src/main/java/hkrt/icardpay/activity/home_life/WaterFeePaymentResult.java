/*
 * Shows the outcome of a water-fee payment from the JSON string passed in the "result" extra.
 * onCreate parses that string into info, and InitLayout branches on its RSPCD field. On "00" it
 * stores the trade in the record table and shows the success logo. On any other code it shows a
 * failure message and hides the tips and detail link. A query helper sends a signed request
 * through AsyncTaskHttp, whose replies come back through mHandler, and DisposeResult opens the
 * detail screen from a parsed reply.
 */
package hkrt.icardpay.activity.home_life;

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
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.WaterFeePaymentDetailBean;
import hkrt.icardpay.bean.WaterFeePaymentTradeBean;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.parse.BaseParse;
import hkrt.icardpay.thread.AsyncTaskHttp;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class WaterFeePaymentResult extends BaseActivity implements View.OnClickListener {

	private TitleNormal result_title;
	Button water_success_continue_pay,water_success_return ;
	TextView water_detail;
	private String result,rspcd;
	private JSONObject info;
	private TextView msg,water_result_state;
	private LinearLayout tips;
	private ImageView logo;
	private WaterFeePaymentDetailBean mWaterFeePaymentDetailBean;

	/**
	 * Message 192 carries the raw reply string in obj and goes to DisposeResult. 193 to 195 each
	 * show a fixed alert, and 160 returns home.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160:
				backHome();
				break;
			case 192:
				String result = (String) msg.obj;
				DisposeResult(result);
				break;
			case 193:
				AlertDialogTool.show(WaterFeePaymentResult.this,"网络连接失败,请检查网络");
				break;
			case 194:
				AlertDialogTool.show(WaterFeePaymentResult.this,"网络数据解析异常,请检查网络！");
				break;
			case 195:
				AlertDialogTool.show(WaterFeePaymentResult.this,"链接中断！");
				break;
			}
		};
	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_water_fee_payment_result);
		// info is left null if the extra is not valid JSON, because the exception below is only
		// printed.
		result = getIntent().getStringExtra("result");
		try {
			info = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		InitLayout();
	}

	/**
	 *初始化界面布局
	 */
	private void InitLayout() {

		result_title = (TitleNormal) findViewById(R.id.result_title);
		// The title bar is given mHandler, so it can post messages that this handler then
		// processes.
		result_title.InitLayout(mHandler);
		result_title.EmployLeftText("返回");
		result_title.EmployCenterText("水费");
		water_result_state= (TextView) findViewById(R.id.water_result_state);
		logo =(ImageView) findViewById(R.id.water_result_logo);
		msg = (TextView)findViewById(R.id.water_result_msg);
		tips = (LinearLayout)findViewById(R.id.water_result_tips);
		water_success_continue_pay=(Button) findViewById(R.id.water_success_continue_pay );
		water_success_return= (Button) findViewById(R.id.water_success_return);
		water_success_continue_pay.setOnClickListener(this);
		water_success_return.setOnClickListener(this);

		water_detail =(TextView) findViewById(R.id.water_detail);
		water_detail.setOnClickListener(this);
		try {
			rspcd = info.getString("RSPCD");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		// rspcd stays null when RSPCD is absent, and that case takes the failure branch.
		if(rspcd!=null && rspcd.equals("00")){
			try {
				// The record combines SERIALNO from the reply with the current date and the
				// amount, account number and address held in Holder.
				WaterFeePaymentTradeBean bean = new WaterFeePaymentTradeBean(
						info.getString("SERIALNO"), Utils.getFormatDate2(), 
						"水费",
						Holder.WATER_AMT, "支付成功", Holder.WATER_NO,Holder.WATER_ADDR);
				TradeRecordDBDao dao= new TradeRecordDBDao(this);
				// This updates the row keyed by the order number and stores the whole bean
				// serialized as JSON.
				dao.update(bean.getOrderNo(),JSON.toJSONString(bean));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			logo.setImageResource(R.drawable.success);
		}else{
			logo.setImageResource(R.drawable.fail);
			water_result_state.setText("付款失败");
			
			//转化失败码
			try {
				// The raw resource is a JSON object mapping failure codes to display text. If the
				// reply lacks CPSCOD, the exception is caught and msg keeps its layout text.
				JSONObject cps = new JSONObject(Utils.readStream(getResources().openRawResource(R.raw.cpscod)));
				if(cps.has(info.getString("CPSCOD"))){
					msg.setText(cps.getString(info.getString("CPSCOD")));
				}else
					msg.setText("缴费失败!请联系客服热线.");
				
				} catch (Exception e) {
					e.printStackTrace();
				}
			// On failure, the tips and the detail link are hidden.
			tips.setVisibility(View.GONE);
			water_detail.setVisibility(View.GONE);
			
		}
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.water_success_continue_pay:
			// This is called before the city-and-units screen opens, so a new payment can start.
			ActivitysManager.OnlyOneActivityNoAnim();
			Intent continue_button = new Intent(this,WaterFeePaymentCityAndUnits.class);
			startActivity(continue_button);
			break;
		case R.id.water_success_return:
			this.backHome();
			break;
		case R.id.water_detail:
				// This opens the detail screen with no extras, unlike DisposeResult, which passes
				// the parsed bean.
				Intent mIntent = new Intent();
				mIntent.setClass(this, WaterFeePaymentDetail.class);
				startActivity(mIntent);
			break;

		}
	}

	/**
	 *  缴费结果查询
	 */
	private void nextStep() {
		try {
			String trdt = Utils.getFormatTime();
			// MAC = MD5(交易码 + 渠道码 + 交易时间 + 密钥)
			String mac = MD5Util.getMD5String("F1010200000001" + trdt
					+ "YOUR_MAC_KEY");
			List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
			mList.add(new BasicNameValuePair("TrCd", "F10102"));
			mList.add(new BasicNameValuePair("ChlCd", "00000001"));
			mList.add(new BasicNameValuePair("TrDt", trdt));
			mList.add(new BasicNameValuePair("userId", Convention.USERID));
			// A JSONException from a missing SERIALNO is caught below, and then no request is
			// sent.
			mList.add(new BasicNameValuePair("serialNo",info.getString("SERIALNO")));
			mList.add(new BasicNameValuePair("MAC", mac));
			// The request is sent as "get" with a progress message, and its outcome arrives on
			// mHandler as message 192 to 195.
			AsyncTaskHttp mAsyncTaskHttp = new AsyncTaskHttp(this, mHandler,
					mList, "正在查询，请稍等。。。", "get");
			mAsyncTaskHttp
					.execute(new String[] { "http://pay-api.example/hk-frt-sys-web/F10102.front" });
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


	/**
	 * 传递
	 * @param mStrJson
	 */
	private void DisposeResult(String mStrJson) {
		mWaterFeePaymentDetailBean = (WaterFeePaymentDetailBean)BaseParse.Parse(mStrJson,WaterFeePaymentDetailBean.class);
		if (mWaterFeePaymentDetailBean == null
				|| mWaterFeePaymentDetailBean.getRSPCD() == null) {
			// A reply that fails to parse, or has no RSPCD, is reported as a data-parse error.
			mHandler.sendEmptyMessage(194);
			return;
		}
		// RSPCD is trimmed first, so a padded value such as " 00 " still counts as success.
		if (mWaterFeePaymentDetailBean.getRSPCD().trim().equals("00")) {
			
			Intent mIntent = new Intent();
			mIntent.setClass(this, WaterFeePaymentDetail.class);
			mIntent.putExtra("WaterFeePaymentDetailBean", mWaterFeePaymentDetailBean);
			startActivity(mIntent);
		} else {
			mHandler.sendEmptyMessage(194);
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			backHome();
		}

		// Returning false means the key is not reported as handled, even after backHome runs.
		return false;
	}

}
