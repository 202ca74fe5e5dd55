/*
 * Shows the outcome of a bank card balance query, which arrives as a string extra named "result".
 * onCreate parses that string into a BankCardBalanceQueryBean and keeps its response code and
 * message, and initLayout then picks a success or an error layout. The card type and bank code are
 * read from static fields on Holder. mHandler is given to the title bar and turns message codes
 * into going home or network error dialogs. The back button, the back key and the continue button
 * all leave the screen, and continue also starts a new query at CheckoutCounter.
 */
package hkrt.icardpay.activity.home_bank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.BankCardBalanceQueryBean;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.parse.BaseParse;
import hkrt.icardpay.swip.AccountBill;
import hkrt.icardpay.swip.CheckoutCounter;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.WUtils;
import hkrt.icardpay.views.TitleNormal;

public class BankCardQueryResult extends BaseActivity implements View.OnClickListener{

	/**
	 * Message code 160 goes home; codes 193 to 195 each show a fixed error dialog, and any other
	 * code is ignored.
	 */
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 160:
				BankCardQueryResult.this.backHome();
				break;
			case 193:
				AlertDialogTool.show(BankCardQueryResult.this, "网络连接失败，请检查网络！");
				break;
			case 194:
				AlertDialogTool.show(BankCardQueryResult.this, "网络数据解析异常,请检查网络！");
				break;
			case 195:
				AlertDialogTool.show(BankCardQueryResult.this, "链接中断！");
				break;

			}
		}

	};

	private BankCardBalanceQueryBean mQueryBean;
	private String RspCd;
	private String RspMsg;
	private String cardType;
	TitleNormal bank_card_query_result_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no "result" extra, no content view is set and the screen stays empty.
		if(getIntent().getStringExtra("result") != null){

			this.mQueryBean =(BankCardBalanceQueryBean) BaseParse.Parse(getIntent().getStringExtra("result"),BankCardBalanceQueryBean.class);
			RspCd = mQueryBean.getRSPCD();
			RspMsg = mQueryBean.getRSPMSG();
			// The message is trimmed before it is compared, so padding from the server does not
			// stop this one message from being replaced.
			if(RspMsg.trim().equals("密码错")){
				RspMsg = "缴费失败，密码错误";
			}
			// cardType has to be non-null before initLayout runs, because initLayout calls equals
			// on it.
			cardType = Holder.BANK_TYPE;
			initLayout();
		}


	}

	private void initLayout() {

		// The success layout is used only when the response code is "00" and the card type is not
		// "1". Any other code, or card type "1" even with "00", goes to the error layout.
		if ("00".equals(RspCd) && !cardType.equals("1")) {
			setContentView(R.layout.activity_bank_card_balance_query_result);

			bank_card_query_result_title = (TitleNormal) this.findViewById(R.id.bank_card_query_result_title);
			bank_card_query_result_title.InitLayout(mHandler);
			bank_card_query_result_title.EmployLeftText("返回");
			bank_card_query_result_title.EmployCenterText("银行卡余额查询");


			TextView tv_Account = (TextView) this.findViewById(R.id.bank_card_query_accno);
			tv_Account.setText( WUtils.getFormatCardNumb(mQueryBean.getACCOUNTNO()));

			TextView tv_Balance = (TextView) this.findViewById(R.id.bank_card_query_balance);
			tv_Balance.setText(mQueryBean.getBALANCE());


			this.findViewById(R.id.query_continue).setOnClickListener(this);
			this.findViewById(R.id.query_back).setOnClickListener(this);

			String bankCode ;
			// When Holder has no bank code, the logo and bank name are both looked up with the
			// fixed key "app_bank_query_big".
			if(Holder.BANK_CODE != null){
				bankCode = Holder.BANK_CODE;
			}else{
				bankCode = "app_bank_query_big";
			}
			TextView bankame = (TextView) this.findViewById(R.id.bank_name);
			// If the logo or name lookup throws, the stack trace is printed and the screen stays
			// up without them.
			try {
				LUtils.setBankLogo(bankCode, (ImageView)findViewById(R.id.bank_logo));
				bankame.setText(WUtils.getBankName(this,bankCode));
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else{
			setContentView(R.layout.activity_bank_card_balance_query_error);
			TitleNormal home_app_title = (TitleNormal) this.findViewById(R.id.home_app_title);
			home_app_title.InitLayout(mHandler);
			home_app_title.EmployLeftText("返回");
			home_app_title.EmployCenterText("银行卡余额查询");

			this.findViewById(R.id.query_result_back).setOnClickListener(this);

			((TextView)this.findViewById(R.id.textView1)).setText(cardType.equals("1") ? "不支持信用卡余额查询" : RspMsg);
		}

	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		Intent mIntent = new Intent();

		switch (id) {
		case R.id.query_result_back:
		case R.id.query_back:
			this.backHome();
			break;
		case R.id.query_continue:
			// The new bill carries only the FUN_BANKQUERY function, with every other argument
			// null, so CheckoutCounter starts another balance query.
			AccountBill bill = new AccountBill(null, null, null, AccountBill.FUN_BANKQUERY, null);
			mIntent.setClass(this, CheckoutCounter.class);
			mIntent.putExtra("bill", bill);

			// finishFinalActivity(2) is called before startActivity, so it acts on the activity
			// stack as it was before CheckoutCounter is added.
			ActivitysManager.finishFinalActivity(2);
			this.startActivity(mIntent);

			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press goes home; repeated events from holding the key are skipped.
		// Returning false leaves the key event unconsumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			this.backHome();
		}
		return false;
	}
}
