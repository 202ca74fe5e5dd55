/*
 * Invoice form for the ticket handling fee. It shows the amount passed as AMOUNT and collects an
 * invoice title and a mailing address, then validates them. On success it returns them as TAITOU
 * and ADDRESS with RESULT_OK. The title bar's message 160 closes the screen without setting a
 * result.
 */
package hkrt.icardpay.activity.home_life;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.views.TitleNormal;

/**
 * 火车票发票信息
 */
public class TrainTicketsInvoice extends BaseActivity implements OnClickListener{

	private TitleNormal invoiceTitle ;
	private TextView amountTV ;//金额
	private EditText addressET ;//邮寄地址
	private EditText taitouET ;//发票抬头
	private Button okBtn ;
	/**
	 * Shown when the caller passes no AMOUNT extra.
	 */
	private String amount = "0.00" ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_ticket_invoice);
		initIntentDate() ;
		initViews();
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		invoiceTitle = (TitleNormal) findViewById(R.id.train_invoice_title);
		invoiceTitle.InitLayout(handler);
		invoiceTitle.EmployCenterText("手续费发票");
		invoiceTitle.EmployLeftText("");
		
		amountTV = (TextView) findViewById(R.id.train_invoice_amount);//金额
		// The amount string is formatted and commas removed before the yuan sign is prefixed.
		amountTV.setText("¥" + LUtils.formatMoney(amount).replace(",", ""));
		addressET = (EditText) findViewById(R.id.train_invoice_address);//邮寄地址
		taitouET = (EditText) findViewById(R.id.train_invoice_taitou);//发票抬头
		okBtn = (Button) findViewById(R.id.train_invoice_btn);//确定按钮
		okBtn.setOnClickListener(this);
		
	}
	
	private void initIntentDate(){
		if(getIntent().getStringExtra("AMOUNT")!=null){
			amount = getIntent().getStringExtra("AMOUNT");
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.train_invoice_btn : 
			next() ;
			break ;
		}
	}

	private void next() {
		String address = addressET.getText().toString() ;
		String taitou = taitouET.getText().toString() ;
		// Only the first failing check shows a tip: empty title, empty address, address over 100
		// characters, then title over 50 characters.
		if(TextUtils.isEmpty(taitou)){
			Tips.tipShort(this, "请输入发票抬头");
		} else if(TextUtils.isEmpty(address)){
			Tips.tipShort(this, "请输入发票邮寄地址");
		}else if(address.length() > 100){
			Tips.tipShort(this, "发票邮寄地址请保证在100字以内");
		}else if(taitou.length() > 50){
			Tips.tipShort(this, "发票抬头请保证在50字以内");
		} else {
			// The launching intent is reused as the result data, so it carries the original extras
			// as well.
			Intent intent = getIntent() ;
			intent.putExtra("TAITOU", taitou) ;
			intent.putExtra("ADDRESS", address);
			setResult(RESULT_OK, intent);
			// The result is set before finishing, so the caller's onActivityResult receives both
			// fields.
			ActivitysManager.finishFinalOneActivity();
		}
	}
	
	/**
	 * Message 160 from the title bar finishes the top activity with no result set.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;
			default:
				break;
			}
		}
		
	};
}
