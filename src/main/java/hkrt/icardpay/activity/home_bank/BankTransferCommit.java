/*
 * Activity that shows a bank-card transfer for confirmation (payee card, amount, fee and total)
 * and places the order. It receives one of two fee-query results through the intent. When the
 * result stored in queryResult is present, commit sends an order-create request through
 * ICardPayAsyncTask; otherwise it builds a request from nsResult and runs
 * BankTransferCommitNSTask. On success, either path saves an unpaid trade record with
 * TradeRecordDBDao and opens CheckoutCounter with an AccountBill. A contact picker (request code
 * 999) can fill the optional payee mobile field.
 */
package hkrt.icardpay.activity.home_bank;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.activity.home_bank.task.BankTransferCommitNSRequest;
import hkrt.icardpay.activity.home_bank.task.BankTransferCommitNSResponse;
import hkrt.icardpay.activity.home_bank.task.BankTransferCommitNSTask;
import hkrt.icardpay.activity.home_bank.task.BankTransferFeeQueryNSResponse;
import hkrt.icardpay.bean.BankCardTradeBean;
import hkrt.icardpay.db.BankCard;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.model.request.BankTransferOrderCreateRequest;
import hkrt.icardpay.model.response.BankTransferFeeQueryResponse;
import hkrt.icardpay.model.response.BankTransferOrderCreateResponse;
import hkrt.icardpay.model.response.BaseResponse;
import hkrt.icardpay.swip.AccountBill;
import hkrt.icardpay.swip.CheckoutCounter;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.task.ICardPayAsyncTask;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.ConvertUtils;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class BankTransferCommit extends BaseActivity implements View.OnClickListener {

	private EditText tv_mobile;
	private TextView tv_payMoney;
	private TextView tv_transFee;
	private TextView tv_transMoney;
	private TextView tv_comment;
	private TextView tv_cardNum;
	private TextView tv_userName;
	private TitleNormal bank_add_title;
	private TextView tv_bankName;
	private CheckBox cb_agree;
	private TextView transfer_agreement;
	/**
	 * When non-null, this picks the first path in both initLayout and commit. Otherwise nsResult
	 * is used, and its getters are called without a null check.
	 */
	private BankTransferFeeQueryResponse queryResult;
	private BankCard bankCard;
	private ImageView iv_bankLogo;
	private String mobile;
	private String comment;
	private BankTransferFeeQueryNSResponse nsResult;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_transfer_show);

		// bankCard is dereferenced throughout initLayout and commit, so the "BankCard" extra must
		// always be supplied.
		queryResult = (BankTransferFeeQueryResponse)getIntent().getSerializableExtra("TransferFeeQryYSResponse");
		bankCard = (BankCard)getIntent().getSerializableExtra("BankCard");
		nsResult = (BankTransferFeeQueryNSResponse)getIntent().getSerializableExtra("TransferFeeQryNSResponse");
		initLayout();
	}

	private void initLayout() {
		bank_add_title = (TitleNormal) findViewById(R.id.bank_show_title);
		bank_add_title.InitLayout(mHandler);
		bank_add_title.EmployLeftText("返回");
		bank_add_title.EmployCenterText("银行卡转账");
		tv_bankName = (TextView) findViewById(R.id.bank_name);
		tv_bankName.setText(bankCard.getBankName());
		tv_cardNum = (TextView)findViewById(R.id.enter_card_number_show);
		tv_cardNum.setText(Utils.formatBankCardNumber(bankCard.getBankNumber()));
		tv_userName = (TextView)findViewById(R.id.enter_name_show);
		tv_userName.setText(bankCard.getName());
		
		tv_transMoney = (TextView)findViewById(R.id.transfer_amount_show);
		tv_transFee = (TextView)findViewById(R.id.handling_charge);
		tv_payMoney = (TextView)findViewById(R.id.money_need_pay);
		
		if(queryResult != null){
			// The query returns amounts in cents as strings, and dividing by 100 gives yuan before
			// formatting. For example, "1000" becomes 10.0, which is "10.0" as text before
			// LUtils.formatMoney.
			String transferAmount = (Double.parseDouble(queryResult.getTRANSFERAMOUNT())/100)+"";
			String transferCharge = (Double.parseDouble(queryResult.getTRANSFERCHARGE())/100)+"";
			String transferTotalAmount = (Double.parseDouble(queryResult.getTRANSFERTOTALAMOUNT())/100)+"";
			
			tv_transMoney.setText(LUtils.formatMoney(transferAmount));
			tv_transFee.setText(LUtils.formatMoney( transferCharge));
			tv_payMoney.setText(LUtils.formatMoney( transferTotalAmount));
			
		}else{
			// The same cents-to-yuan step for the second path, passing the double straight to
			// formatMoney and parsing with Utils.parseDouble instead of Double.parseDouble.
			tv_transMoney.setText(LUtils.formatMoney(Utils.parseDouble(nsResult.getRECEIPTAMT())/100));
			tv_transFee.setText(LUtils.formatMoney(Utils.parseDouble(nsResult.getPAYFEE())/100));
			tv_payMoney.setText( LUtils.formatMoney(Utils.parseDouble(nsResult.getPAYAMT())/100));
		}
				
		iv_bankLogo = (ImageView)findViewById(R.id.bank_logo_show);
		// Any failure while picking the logo, including a null bank code reaching toLowerCase, is
		// only printed, so the screen still opens.
		try {
			LUtils.setBankLogo(bankCard.getBankCode().toLowerCase(), iv_bankLogo);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		tv_comment = (TextView)findViewById(R.id.comment);
		tv_mobile = (EditText)findViewById(R.id.transMobile);
		// Spaces in this field are removed again before validation in onClick and before the
		// second path's request is built.
		Utils.formatPhoneNumber(tv_mobile);
		cb_agree = (CheckBox)findViewById(R.id.have_read_agree_to_the_agreement);
		transfer_agreement = (TextView)findViewById(R.id.transfer_agreement);
		transfer_agreement.setText(Html.fromHtml("<u>支付通银行转账协议</u>"));
		transfer_agreement.setOnClickListener(this);
		findViewById(R.id.commit).setOnClickListener(this);
		findViewById(R.id.iv_linkman).setOnClickListener(this);
		
	}
	
	/**
	 * Reads the raw agreement resource in one read sized by available() and decodes it as UTF-8.
	 * On any exception it prints the error and returns whatever res holds at that point.
	 */
	private String readAgreement() {
		String res = "";
		try {
			InputStream in = getResources().openRawResource(R.raw.trans_agreement);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);

			res = EncodingUtils.getString(buffer, "UTF-8");
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.transfer_agreement:
				AlertDialogTool.showProvision(BankTransferCommit.this, 
							readAgreement(), "银行卡转账服务协议");
				break;
			case R.id.iv_linkman:
				Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				// The request code 999 must match the case in onActivityResult, which fills the
				// mobile field from the chosen contact.
				startActivityForResult(intent, 999);
				break;
			case R.id.commit:
				comment = tv_comment.getText().toString().trim();
				mobile = tv_mobile.getText().toString().trim().replaceAll(" ", "");
				// The checks run in order: mobile, then agreement, then remark length. The mobile
				// is optional, but if given it must be 11 characters starting with 1 and then a
				// digit from 3 to 8. For example, 13812345678 passes and 12812345678 fails on its
				// second digit. The remark may be at most 20 characters.
				if(mobile.length() > 0 && 
							!(mobile.length() == 11 && mobile.matches("^[1][3-8]+\\d{9}"))){
					AlertDialogTool.show(BankTransferCommit.this, "请输入正确的手机号码！");
				}else if(!cb_agree.isChecked()){
					AlertDialogTool.show(BankTransferCommit.this, "请先阅读并同意支付通银行卡转账协议");
				}else if(comment.length() > 20){
					AlertDialogTool.show(BankTransferCommit.this, "备注内容不得超过20个字符");
				}else{
					commit();
				}
				break;		
			default:
				break;
			
		}
	}

	private void commit() {
		if(queryResult != null){
			// The order amount stays in cents, unlike the displayed value. The int cast drops any
			// fraction, so "1500.0" becomes "1500".
			String transferAmount = ((int)Double.parseDouble(queryResult.getTRANSFERAMOUNT()))+"";
			BankTransferOrderCreateRequest request = new BankTransferOrderCreateRequest();
			request.setTransferInCard(bankCard.getBankNumber());
			request.setTransferAmount(transferAmount);
			request.setTransferInName(bankCard.getName());
			request.setTransferInMobile(mobile);
			request.setFee(queryResult.getTRANSFERCHARGE());
			request.setBankName(bankCard.getBankName());
			request.setRemark(comment);
			request.setTerm_Id(queryResult.getTERM_ID());
			
			// The parameters bundle the endpoint, the request, the response class to parse into
			// and a label for the task.
			Object[] params = ConvertUtils.getAsyncTaskParams(
					"https://user.transferservice.example/hk-frt-sys-web/F10249.front", 
					request, BankTransferOrderCreateResponse.class, "银行卡转账：转账下单");
			new ICardPayAsyncTask().execute(new AsyncTaskHandler<Object, Void, BaseResponse>() {

				@Override
				public void onTaskStart() {
					showProgressDialog("正在下单...");
				}

				@Override
				public void onTaskProgress(Void... values) {
				}

				@Override
				public void onTaskFinish(BaseResponse response) {
					dismissProgressDialog();
					BankTransferOrderCreateResponse result = (BankTransferOrderCreateResponse)response;
					if(result != null){
						// The three amount fields are overwritten in place with Utils.fenToyuan,
						// so every later read of ORDAMT below uses the converted value.
						result.setTRANSFERAMOUNT(Utils.fenToyuan(result.getTRANSFERAMOUNT()));
						result.setORDAMT(Utils.fenToyuan(result.getORDAMT()));
						result.setTRANSFERCHARGE(Utils.fenToyuan(result.getTRANSFERCHARGE()));
					}
					// Only response code "00" counts as success. A null response shows a generic
					// network message, and any other code shows the server's RSPMSG.
					if(result != null && result.getRSPCD().equals("00")){
						
						// The order is stored locally as "未支付" (unpaid), keyed by its order
						// number, with the whole bean serialised to JSON by fastjson.
						BankCardTradeBean bean = new BankCardTradeBean(
								result.getPRDORDNO(), Utils.getFormatDate2(),
								"银行卡转账", LUtils.formatMoney(result.getORDAMT()), 
								"未支付", bankCard.getBankNumber(), bankCard.getBankName(), 
								bankCard.getName(),bankCard.getBankNumber(),"");
						TradeRecordDBDao dao = new TradeRecordDBDao(BankTransferCommit.this);
						dao.add(bean.getOrderNo(), JSON.toJSONString(bean));
						
						// The extra JSON text is built by string concatenation. It embeds the
						// remark and queryResult's TRANSFERAMOUNT, which is still the unconverted
						// query value, not the converted ORDAMT.
						AccountBill bill = new AccountBill(result.getORDAMT(), 
								result.getPRDORDNO(), result.getRETTRANSCOD(), AccountBill.FUN_BANKCARD, null, 
								"{\"text\":\""+comment+"\",\"order_amount\":\""+
								queryResult.getTRANSFERAMOUNT()+"\"}",mobile,comment);
						
						Intent intent = new Intent(BankTransferCommit.this, CheckoutCounter.class);
						intent.putExtra("bill", bill);
						startActivity(intent);
					}else{
						Tips.tipShort(BankTransferCommit.this, result!=null ? result.getRSPMSG():"网络请求失败");
					}
				}

				@Override
				public void onTaskFailed(BaseResponse response, Exception result) {
					dismissProgressDialog();
					Tips.tipShort(BankTransferCommit.this, "网络请求失败");
				}
			}, params);
		}else{
			// The second path fixes city and province to 北京 and the feet value to "0". Each fee
			// and amount field is converted from cents to formatted yuan except TxAmt, which is
			// passed as received. The mobile and remark are read directly from the fields rather
			// than from the mobile and comment members.
			BankTransferCommitNSRequest request = new BankTransferCommitNSRequest();
			request.setCardname(nsResult.getCARDNAME());
			request.setBankname(nsResult.getBANKNAME());
			request.setConfirmAccno(nsResult.getCONFIRMACCNO());
			request.setCity("北京");
			request.setMemId(nsResult.getMEMID());
			request.setPayeeMobile(tv_mobile.getText().toString().replaceAll(" ", ""));
			request.setProvince("北京");
			request.setPhoneNote(tv_comment.getText().toString().trim());
			request.setFeet("0");
			request.setFbankno(bankCard.getBankCode());
			request.setReceiptFee(LUtils.formatMoney(Double.parseDouble(nsResult.getRECEIPTFEE())/100));
			request.setReceiptRealAmt(LUtils.formatMoney(Double.parseDouble(nsResult.getRECEIPTREALAMT())/100));
			request.setReceiptAmt(LUtils.formatMoney(Double.parseDouble(nsResult.getRECEIPTAMT())/100));
			request.setPayRealAmt(LUtils.formatMoney(Double.parseDouble(nsResult.getPAYREALAMT())/100));
			request.setTxAmt(nsResult.getTXAMT());
			request.setFee(LUtils.formatMoney(Double.parseDouble(nsResult.getRECEIPTFEE())/100));
			BankTransferCommitNSTask task = new BankTransferCommitNSTask();
			task.execute(new AsyncTaskHandler<BankTransferCommitNSRequest, Void, BankTransferCommitNSResponse>() {

				@Override
				public void onTaskStart() {
					showProgressDialog("正在下单...");
				}

				@Override
				public void onTaskProgress(Void... values) {
					
				}

				@Override
				public void onTaskFinish(BankTransferCommitNSResponse result) {
					dismissProgressDialog();
					// Success here is response code "00000". Any other result, and onTaskFailed,
					// only closes the progress dialog.
					if(result != null && result.getRSPCOD().equals("00000")){
						BankCardTradeBean bean = new BankCardTradeBean(
								result.getORDERID(), Utils.getFormatDate2(),
								"银行卡转账", LUtils.formatMoney(Utils.fenToyuan(nsResult.getPAYREALAMT())), 
								"未支付", bankCard.getBankNumber(), bankCard.getBankName(), 
								bankCard.getName(),bankCard.getBankNumber(),"");
						TradeRecordDBDao dao = new TradeRecordDBDao(BankTransferCommit.this);
						dao.add(bean.getOrderNo(), JSON.toJSONString(bean));
						
						// The bill amount is PAYAMT divided by 100 and turned into text, so 2500
						// becomes "25.0". It carries the response's merchant number and the marker
						// "NS" in place of the JSON extra used by the first path.
						AccountBill bill = new AccountBill((Utils.parseDouble(nsResult.getPAYAMT())/100)+"", 
								result.getORDERID(), result.getTRADECODE(), AccountBill.FUN_BANKCARD, result.getMERNO(), 
								"NS",mobile,comment);
						Intent intent = new Intent(BankTransferCommit.this, CheckoutCounter.class);
						intent.putExtra("bill", bill);
						startActivity(intent);
					}
				}

				@Override
				public void onTaskFailed(BankTransferCommitNSResponse result, Exception exception) {
					dismissProgressDialog();
				}
			}, request);
		
		}
	}

	/**
	 * This handler is given to the title bar in initLayout. Message 160 closes the top activity
	 * through ActivitysManager, and every other message is ignored.
	 */
	public Handler mHandler = new Handler() {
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

	
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data){
		super.onActivityResult(reqCode, resultCode, data);
		switch(reqCode){
		case 999:
			if(resultCode == RESULT_OK){
				Uri contactData = data.getData();  
				// Only the first row of the picked contact is read. HAS_PHONE_NUMBER equal to "1"
				// means the contact has numbers, which are then queried by contact id.
				Cursor c = this.managedQuery(contactData, null, null, null, null);  
				if (c.moveToFirst()) {  
				    String hasPhone =  c.getString(c.getColumnIndex(Phone.HAS_PHONE_NUMBER));
				    String contactId = c.getString(c.getColumnIndex(Phone._ID));
				    hasPhone = hasPhone.equalsIgnoreCase("1") ? "true" : "false";
				    if (Boolean.parseBoolean(hasPhone)) {
				        Cursor phones = getContentResolver().query( Phone.CONTENT_URI,null,  
				                          Phone.CONTACT_ID+ " = " + contactId, null, null);  
				        // Every phone row writes into the field, so with several numbers the last
				        // one read is the one that remains.
				        while (phones.moveToNext()) {  
				          String myPhone = phones.getString(phones.getColumnIndex(Phone.NUMBER));  
				          // Whitespace and dashes are stripped only when the number contains a
				          // dash, a space or the literal "&#160;" text.
				          if (myPhone.contains("-") || myPhone.contains(" ") || myPhone.contains("&#160;")) {  
				              myPhone = myPhone.replaceAll("\\s*", "");
				              myPhone = myPhone.replace("-", "");
				          }
				          // A number shorter than 11 characters triggers the alert but is still
				          // written into the field below.
				          if(myPhone == null || myPhone.length() < 11){
				        	  AlertDialogTool.show(BankTransferCommit.this, "选择的号码不符合11位纯数字手机号码，请重新选择！！");
				        	
				          } else {
				        	  // keep only the last 11 characters, e.g. drop a country prefix
				        	  if (myPhone.length() > 11) {
				        		  // For example, "+86 138-1234-5678" becomes "+8613812345678"
				        		  // after stripping, and keeping its last 11 characters gives
				        		  // "13812345678". Any remaining non-digit clears the value.
				        		  myPhone = myPhone.substring(myPhone.length() - 11,myPhone.length());
				        	  }
				        	  if(!myPhone.matches("\\d*"))
				        		  myPhone = "";				         
				          }
				          tv_mobile.setText(myPhone);
				          // This moves the cursor to the end of the inserted number.
				          tv_mobile.setSelection(tv_mobile.length());
				          
				        }  
				        phones.close();  
				    }   
				}
			}
		}
	}
	
	
}
