/*
 * Collects a credit card number twice, plus agreement consent, and sends a query for it through
 * Utils.getF10190Param; on a "00" reply it looks up the card's bank code in a bank list built from
 * MobclickAgent online config. Input flows nextStep → query → mHandler (what 192) → DisposeResult
 * → checkBank. A match fills the bank field and Holder's static arrival date and amount limits,
 * then opens CreditCardRefundNumber with both the parsed reply and the bank item. Back handling,
 * from the key or the title bar's message 160, either pops one activity or goes home, depending on
 * the hasHistory intent extra.
 */
package hkrt.icardpay.activity.home_bank;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.CreditCardRefundAddBean;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.XYKHK;
import hkrt.icardpay.bean.XYKHKitem;
import hkrt.icardpay.db.XYKHKHistoryItem;
import hkrt.icardpay.parse.BaseParse;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

/**
 * @Description 信用卡还款添加入口
 *
 */
public class CreditCardRefundAdd extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	private TextView mQueryTextView,credit_agreement;
	private EditText creditCardNoEditText;
	private EditText reCreditCardNoEditText;
	/**是否同意协议*/
	private CheckBox have_read_agree_to_the_agreement;
	
	/**
	 * Bank entry matched by checkBank; it stays null until a lookup succeeds and is what gets
	 * passed on to CreditCardRefundNumber.
	 */
	private XYKHKitem bank;
	/**
	 * Read from the intent with a default of true, so callers that omit the extra get the
	 * pop-one-activity back behaviour.
	 */
	private boolean hasHistory;//是否有历史

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_card_refund_add);
		bean = (XYKHKHistoryItem) getIntent().getSerializableExtra("CreditCardHistoryBean");
		hasHistory = getIntent().getBooleanExtra("hasHistory", true);
		InitLayout();
	}
	private void InitLayout() {
		TitleNormal home_app_title = (TitleNormal) findViewById(R.id.home_app_title);
		// The title bar is given mHandler, so its events arrive there; message 160 is handled the
		// same way as the back key.
		home_app_title.InitLayout(mHandler);
		home_app_title.EmployLeftText("返回");
		home_app_title.EmployCenterText("信用卡还款");
		
		creditCardNoEditText = (EditText) findViewById(R.id.editText1);
		View.OnFocusChangeListener myFoucus = Utils.myFoucus(creditCardNoEditText.getHint().toString());
		creditCardNoEditText.setOnFocusChangeListener(myFoucus);

		reCreditCardNoEditText = (EditText) findViewById(R.id.editText2);
		myFoucus = Utils.myFoucus(reCreditCardNoEditText.getHint().toString());
		reCreditCardNoEditText.setOnFocusChangeListener(myFoucus);

		have_read_agree_to_the_agreement = (CheckBox) findViewById(R.id.have_read_agree_to_the_agreement);
		have_read_agree_to_the_agreement.setOnCheckedChangeListener(this);

		// 　帮助页面
		mQueryTextView = (TextView) findViewById(R.id.credit_add_query_tv);
		mQueryTextView.setText(Html.fromHtml("<u><b><em>查看支持银行及还款说明  </em></b></u>"));
		mQueryTextView.setOnClickListener(this);
		
		//信用卡还款协议
		credit_agreement = (TextView) findViewById(R.id.credit_agreement);
		credit_agreement.setText(Html.fromHtml("<u>支付通信用卡还款服务协议</u>"));
		credit_agreement.setOnClickListener(this);
		
		findViewById(R.id.button1).setOnClickListener(this);
		
		// When opened from a history record, both card fields are prefilled with the same number,
		// so the match check in nextStep passes without retyping.
		XYKHKHistoryItem bean = (XYKHKHistoryItem) getIntent().getSerializableExtra("CreditCardHistoryBean");
		if (bean != null) {
			creditCardNoEditText.setText(bean.getCardNo());
			reCreditCardNoEditText.setText(bean.getCardNo());
		}
		
		// Attaches the card-number spacing helper to both fields; nextStep compares the spaced
		// text and only strips spaces afterwards.
		Utils.bankCardNumAddSpace(creditCardNoEditText);
		Utils.bankCardNumAddSpace(reCreditCardNoEditText);
		findViewById(R.id.button1).setOnClickListener(this);
	}
	/**
	 * Returns the raw agreement resource as UTF-8 text, sized by available() and filled by a
	 * single read; on any exception the stack trace is printed and an empty string is returned.
	 */
	private String readAgreement() {
		String res="";
        try{
            InputStream in = getResources().openRawResource(R.raw.credit_agreement);
            int length = in.available();
            byte [] buffer = new byte[length];
            in.read(buffer);       
            res = EncodingUtils.getString(buffer, "UTF-8");
            in.close();
        }catch(Exception e){
            e.printStackTrace();
        }
        return res;
	}
	/**
	 * 下一步查询
	 */
	private void nextStep() {
		// Checks run in order and only the first failure is shown: empty first field, empty second
		// field, mismatch, then unchecked agreement.
		String creditCardNo=creditCardNoEditText.getText().toString().trim();
		String reCreditCardNo=reCreditCardNoEditText.getText().toString().trim();
		if ("".equals(creditCardNo)) {
			AlertDialogTool.show(this, "请填写信用卡号！");
		}else if ("".equals(reCreditCardNo)) {
			AlertDialogTool.show(this, "请填写信用卡号！");
		}else if (!creditCardNo.equals(reCreditCardNo)) {
			AlertDialogTool.show(this, "两次卡号输入不一致！");
		}else if (!have_read_agree_to_the_agreement.isChecked()) {
			AlertDialogTool.show(this, "请先阅读并同意支付通信用卡还款协议");
		}else{
			// Spaces are removed only after the equality test, e.g. "6222 0000 1111" becomes
			// "622200001111" before being sent.
			creditCardNo = creditCardNo.replace(" ", "");
			Utils.getF10190Param(this, creditCardNo, mHandler, "正在查询,请稍等...");
		}
	}


	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 160:
				if (hasHistory) {
					ActivitysManager.finishFinalOneActivity();
				}else {
					backHome();
				}
				break;
			// Reply text for the card query; a null obj is ignored without any alert.
			case 192:
				if (msg.obj != null) {
					String tempInfo = (String) msg.obj;
					DisposeResult(tempInfo);
				}

				break;
			case 193:
				AlertDialogTool.show(CreditCardRefundAdd.this, "网络连接失败，请检查网络！");
				break;
			case 194:
				AlertDialogTool.show(CreditCardRefundAdd.this, "网络数据解析异常,请检查网络！");
				break;
			case 195:
				AlertDialogTool.show(CreditCardRefundAdd.this, "链接中断！");
				break;
			}

		};
	};
	XYKHKHistoryItem bean;
	
	private void DisposeResult(String  mStr){
		CreditCardRefundAddBean mCreditCardRefundAddBean= (CreditCardRefundAddBean) BaseParse.Parse(mStr, CreditCardRefundAddBean.class);
		// Any code other than "00" shows the server's RSPMSG as the alert text.
		String rspCD=mCreditCardRefundAddBean.getRSPCD();
		
		if ("00".equals(rspCD)) {
			// Stays false if checkBank throws, so a resource or read failure is reported the same
			// way as an unsupported bank.
			boolean flag = false;
			try {
				flag = checkBank(mCreditCardRefundAddBean.getBANKCODE(),true);
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (flag) {
				Intent intent = new Intent(CreditCardRefundAdd.this,
						CreditCardRefundNumber.class);
				intent.putExtra("CreditCardRefundAddBean", mCreditCardRefundAddBean);
				intent.putExtra("XYKHKitem", bank);
				CreditCardRefundAdd.this.startActivity(intent);
				// 滑入动画
				CreditCardRefundAdd.this.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);

			}else {
				AlertDialogTool.show(this, "不支持该信用卡还款！");
			}
		}else {
			AlertDialogTool.show(this, mCreditCardRefundAddBean.getRSPMSG());
		}
	}
	/**
	 * With isUmeng false the bank list comes from the bundled raw JSON; with true it is assembled
	 * from online config. Both paths stop at the first item whose bankid equals bankCode, copy its
	 * arrival date and min/max amounts into Holder, and return true; no match returns false.
	 */
	private boolean checkBank(String bankCode,boolean isUmeng) throws Resources.NotFoundException, IOException {
		if (!isUmeng) {
			XYKHK xykhk = (XYKHK) BaseParse.Parse(
					Utils.readStream(getResources().openRawResource(
							R.raw.xinyongkahuankuan)), XYKHK.class);
			ArrayList<XYKHKitem> banks = xykhk.getXinyongkahuankuan();
			for (int i = 0; i < banks.size(); i++) {
				if (banks.get(i).getBankid().equals(bankCode)) {
					bank = banks.get(i);
					Holder.XYKHK_BANK_DATA = bank.getDaozhangriqi();
					Holder.XYKHK_ZUIXIAOJINE = bank.getZuixiaojine();
					Holder.XYKHK_ZUIDAJINE = bank.getZuidajine();
					return true;
				}
			}
		}else {
			StringBuffer fanalJson = new StringBuffer("");
			// Refreshes the online parameters before reading them.
			MobclickAgent.updateOnlineConfig(this);
			String str = MobclickAgent.getConfigParams(this,
					"xinyongkahuankuan");
			// The "xinyongkahuankuan" parameter holds a comma-separated list of other parameter
			// keys whose values are concatenated into one JSON text; e.g. "p1,p2" yields
			// value(p1)+value(p2). A null or empty list returns false at once.
			if (str != null && !str.equals("")) {
				String strs[] = str.split(",");
				for (int i = 0; i < strs.length; i++) {
					fanalJson.append(MobclickAgent.getConfigParams(this,
							strs[i]));
				}
				XYKHK xykhk = (XYKHK) BaseParse.Parse(fanalJson.toString(),
						XYKHK.class);
				ArrayList<XYKHKitem> banks = xykhk.getXinyongkahuankuan();
				for (int i = 0; i < banks.size(); i++) {
					if (banks.get(i).getBankid().equals(bankCode)) {
						bank = banks.get(i);
						Holder.XYKHK_BANK_DATA = bank.getDaozhangriqi();
						Holder.XYKHK_ZUIXIAOJINE = bank.getZuixiaojine();
						Holder.XYKHK_ZUIDAJINE = bank.getZuidajine();
						// Only this path also records the bank name in Holder, which the detail
						// screen later shows.
						Holder.XYKHK_BANK_NAME = bank.getBankname();
						return true;
					}
				}
			}else {
				return false;
			}
		}
		return false;
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.credit_agreement:
			AlertDialogTool.showProvision(this, readAgreement(), "信用卡还款服务协议");
			break;
		case R.id.button1:
			nextStep();
			break;
		case R.id.credit_add_query_tv:
			Intent intent = new Intent(this, CreditCardRefundHelp.class);
			startActivity(intent);
			// 滑入动画
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
			break;

		default:
			break;
		}
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press acts (repeat count 0); returning false leaves the event
		// unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (hasHistory) {
				ActivitysManager.finishFinalOneActivity();
			}else {
				backHome();
			}
		}
		return false;
	}
	
}
