/*
 * Takes the repayment amount for a card chosen on an earlier screen. The card number and bank code
 * arrive in a CreditCardRefundAddBean extra, and an optional XYKHKitem extra carries the bank's
 * display details. InitLayout fills the card and bank text and derives min and max, falling back
 * to defaults when the Convention limits are still zero. nextStep checks the amount against those
 * limits and sends an F10023 request through AsyncTaskHttp. The reply returns on mHandler as
 * message 192, and DisposeResult either opens CreditCardRefundShow or shows the server's message.
 */
package hkrt.icardpay.activity.home_bank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.CreditCardRefundAddBean;
import hkrt.icardpay.bean.CreditCardRefundNumberBean;
import hkrt.icardpay.bean.XYKHKitem;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.parse.BaseParse;
import hkrt.icardpay.thread.AsyncTaskHttp;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class CreditCardRefundNumber extends BaseActivity implements View.OnClickListener{

	private EditText mAmountEditText;
	private ImageView mBankLogoImageView;
	private TextView mCardNoTextView;
	private TextView mTimeAndFeeTV;
	private TextView mAmountLimitTV;
	
	private double min;
	private double max;
	private CreditCardRefundAddBean mCreditCardRefundAddBean;
	private XYKHKitem bank;
	private TextView tv_cardName;
	private static final String TAG = "CreditCardRefundNumber";
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_card_refund_number);
		
		
		// InitLayout reads mCreditCardRefundAddBean without a null check, so callers must supply
		// this extra. The XYKHKitem extra may be absent.
		if(getIntent().getSerializableExtra("CreditCardRefundAddBean")!=null){
			mCreditCardRefundAddBean = (CreditCardRefundAddBean) getIntent().getSerializableExtra("CreditCardRefundAddBean");
		}
		if(getIntent().getSerializableExtra("XYKHKitem")!=null){
			bank = (XYKHKitem) getIntent().getSerializableExtra("XYKHKitem");
		}
		
		InitLayout();
		
		
		
	}

	private void InitLayout() {
		TitleNormal home_app_title = (TitleNormal) findViewById(R.id.home_app_title);
		home_app_title.InitLayout(mHandler);
		home_app_title.EmployLeftText("返回");
		home_app_title.EmployCenterText("信用卡还款");
		
		mBankLogoImageView = (ImageView) findViewById(R.id.credit_number_bank_logo);
		mAmountEditText = (EditText) findViewById(R.id.credit_number_amount_et);
		
		// The focus listener is built from the hint text the layout provides.
		mAmountEditText.setOnFocusChangeListener(Utils.myFoucus(mAmountEditText.getHint().toString()));
		mCardNoTextView = (TextView)findViewById(R.id.credit_number_card_number);
		mTimeAndFeeTV = (TextView)findViewById(R.id.credit_number_time_and_fee);
		mAmountLimitTV = (TextView)findViewById(R.id.credit_number_limit);
		tv_cardName = (TextView)findViewById(R.id.card_name);
		
		findViewById(R.id.credit_number_btn_next).setOnClickListener(this);
		
		mCardNoTextView.setText(Utils.formitString444(mCreditCardRefundAddBean.getCARDNO()));
		
		StringBuffer  timeAndFee = new StringBuffer("");
		if (bank != null) {
			// The condition and the date are joined with "，" only when both exist. For example,
			// both present give "condition，date", and only a date gives just "date".
			if(bank.getXianzhitiaojian()!=null&&!"".equalsIgnoreCase(bank.getXianzhitiaojian())){
				timeAndFee.append(bank.getXianzhitiaojian());
				if(bank.getDaozhangriqi()!=null&&!"".equalsIgnoreCase(bank.getDaozhangriqi())){
					timeAndFee.append("，");
				}
			}
			if(bank.getDaozhangriqi()!=null&&!"".equalsIgnoreCase(bank.getDaozhangriqi())){
				timeAndFee.append(bank.getDaozhangriqi());
			}
			// The logo and bank name are set only for a non-empty bank id. If setBankLogo throws,
			// the bank name is left unset as well.
			if(bank.getBankid()!=null&&!"".equalsIgnoreCase(bank.getBankid())){
			    try {
					LUtils.setBankLogo(bank.getBankid(), mBankLogoImageView);
					tv_cardName.setText(bank.getBankname());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		mTimeAndFeeTV.setText(timeAndFee.toString());
		
		Log.i(TAG,"min:"+Convention.CREDIT_MIN_LIMITE);
		Log.i(TAG,"max:"+Convention.CREDIT_MAX_LIMITE);
		// A zero Convention value means the list screen's limit reply has not arrived. The minimum
		// then falls back to 10, and the maximum to 500000 when the isSign preference equals the
		// verified value, otherwise 50000.
		min = (Convention.CREDIT_MIN_LIMITE==0)?10:Convention.CREDIT_MIN_LIMITE;
		max = (Convention.CREDIT_MAX_LIMITE==0)?(SharedPreferencesTool.getString(CreditCardRefundNumber.this,"isSign", "已上传").equals("已认证")?500000:50000):Convention.CREDIT_MAX_LIMITE;
		
		// The cast binds before the division, so this is integer division in units of ten
		// thousand. For example, max 49965 shows 4 and max 500000 shows 50.
		mAmountLimitTV.setText((bank != null ? (bank.getJinexianzhi())+"," : "")+"单笔最大还款金额为"+(int)max/10000+"万元");
	}

	/**
	 * 下一步
	 */
	private void nextStep() {
		
		String total = mAmountEditText.getText().toString().trim();
		// afterPoint holds everything after the first '.', or "00" when there is no dot or the dot
		// is last. For example, "12.345" gives "345", whose length of 3 fails the format check.
		String afterPoint = "00";
		if(total.contains(".")&&!total.endsWith(".")){
			afterPoint = total.substring(total.indexOf(".")+1);
		}else if(total.contains(".")&&total.endsWith(".")){
			afterPoint = "00";
		}
		// The checks run in order: empty, below min, above max, then decimal format. So an
		// out-of-range amount with too many decimals reports the range error first.
		if (total == null || total.equals("")) {
			AlertDialogTool.show(this, "请填写还款金额！");
		} else if (Utils.parseDouble(total) < min) {
			AlertDialogTool.show(CreditCardRefundNumber.this,"单笔还款金额不得少于"+min+"元！");
		} else if (SharedPreferencesTool.getString(CreditCardRefundNumber.this,"isSign", "已上传").equals("已认证") == false
				&& Utils.parseDouble(total) > max) {
			AlertDialogTool.show(CreditCardRefundNumber.this, "未认证用户转账金额上限为"+max+"元");
		} else if (SharedPreferencesTool.getString(CreditCardRefundNumber.this,"isSign", "已上传").equals("已认证") == true
				&& Utils.parseDouble(total) > max) {
			AlertDialogTool.show(CreditCardRefundNumber.this, "转账金额上限为"+(int)max/10000+"万元");
		}else if(afterPoint.length()>2){
			AlertDialogTool.show(this, "请输入正确的金额格式(0.00)");
		}else {
			List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
			mList.add(new BasicNameValuePair("TrCd", "F10023"));
			mList.add(new BasicNameValuePair("ChlCd", "00000001"));
			// trdt is sent as TrDt and also hashed into MAC, so both must come from this one
			// getFormatTime call.
			String trdt = Utils.getFormatTime();
			mList.add(new BasicNameValuePair("TrDt",trdt));
			mList.add(new BasicNameValuePair("userId",Convention.USERID));
			mList.add(new BasicNameValuePair("phoneid",""));
			mList.add(new BasicNameValuePair("accno",""));
			mList.add(new BasicNameValuePair("bankCode",mCreditCardRefundAddBean.getBANKCODE()));
			mList.add(new BasicNameValuePair("CreditCardNo",mCreditCardRefundAddBean.getCARDNO()));
			mList.add(new BasicNameValuePair("creditName",""));
			mList.add(new BasicNameValuePair("flag","01"));
			mList.add(new BasicNameValuePair("repaymentAmount",total));
			// MAC is the MD5 of transaction code, channel code, timestamp, user id and key,
			// concatenated in that order. The server must rebuild it in the same order.
			String mac = MD5Util.getMD5String("F10023"+"00000001"+trdt+Convention.USERID+"YOUR_MAC_KEY");
			mList.add(new BasicNameValuePair("MAC",mac));
			// The request runs asynchronously. Its result, or a failure code 193 to 195, comes
			// back through mHandler.
			AsyncTaskHttp mAsyncTaskHttp = new AsyncTaskHttp(this, mHandler, mList,"正在查询，请稍等。。。", "get");
			mAsyncTaskHttp.execute("http://api.example/frt-sys-web/F10023.front");
		}
		
	}
	
	
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;
			case 192:
				DisposeResult((String) msg.obj);
				break;
			case 193:
				AlertDialogTool.show(CreditCardRefundNumber.this, "网络连接失败，请检查网络！");
				break;
			case 194:
				AlertDialogTool.show(CreditCardRefundNumber.this, "网络数据解析异常,请检查网络！");
				break;
			case 195:
				AlertDialogTool.show(CreditCardRefundNumber.this, "链接中断！");
				break;
			}
		};
	};
	

	//验证数据
	private void DisposeResult(String mStr) {
		Log.i("TAG",mStr);
		CreditCardRefundNumberBean mCreditCardRefundNumberBean = (CreditCardRefundNumberBean) BaseParse.Parse(mStr, CreditCardRefundNumberBean.class);
		// RSPCD "00" means success. Any other code shows RSPMSG and keeps the user on this screen.
		String rspcd = mCreditCardRefundNumberBean.getRSPCD();
		if("00".equals(rspcd)){
			Intent intent = new Intent(CreditCardRefundNumber.this, CreditCardRefundShow.class);
			intent.putExtra("CreditCardRefundNumberBean", mCreditCardRefundNumberBean);
			// bank may be null here and is forwarded unchanged.
			intent.putExtra("XYKHKitem",bank);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		}else{
			AlertDialogTool.show(CreditCardRefundNumber.this,mCreditCardRefundNumberBean.getRSPMSG());
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.credit_number_btn_next:
			nextStep();
			break;
		}
		
	}
	
}
