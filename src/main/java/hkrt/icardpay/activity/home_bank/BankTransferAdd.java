/*
 * Collects a recipient card number, holder name and amount for a bank card transfer, asks the
 * server for the fee, and opens BankTransferCommit when the fee query succeeds. onCreate reads an
 * optional history item and a back-navigation flag, builds the views, then loads the selectable
 * bank list from MobclickAgent online config. Leaving the card field runs a card-bin query that
 * sets isNS and the selected bank name and code. If that query reports another channel,
 * queryCardbin does a second lookup instead. The next button runs checkDate, then queryFee picks
 * the fee request by isNS. The selected bank, amount, card and name live in fields and are also
 * copied into static Holder fields.
 */
package hkrt.icardpay.activity.home_bank;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.activity.home_bank.task.BankCardBinQueryNSRequest;
import hkrt.icardpay.activity.home_bank.task.BankCardBinQueryNSResponse;
import hkrt.icardpay.activity.home_bank.task.BankCardBinQueryNSTask;
import hkrt.icardpay.activity.home_bank.task.BankTransferFeeNSTask;
import hkrt.icardpay.activity.home_bank.task.BankTransferFeeQueryNSRequest;
import hkrt.icardpay.activity.home_bank.task.BankTransferFeeQueryNSResponse;
import hkrt.icardpay.bean.BankTheBankListBean;
import hkrt.icardpay.bean.ButTheBankBean;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.db.BankCard;
import hkrt.icardpay.db.YHKZZHistoryItem;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.model.request.BankTransferFeeQueryRequest;
import hkrt.icardpay.model.response.BankTransferFeeQueryResponse;
import hkrt.icardpay.model.response.BaseResponse;
import hkrt.icardpay.parse.BaseParse;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.task.ICardPayAsyncTask;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.ConvertUtils;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class BankTransferAdd extends BaseActivity implements View.OnClickListener {

	private ImageView bankLogo;
	/**
	 * Bank names in the same order as banks, so a dialog index also indexes the parsed bank beans.
	 */
	private ArrayList<String> bank;
	private String bank_name;
	private TextView tv_bankName;
	private EditText tv_cardNum, tv_transName, tv_transMoney;
	private BankCard mBankCard;
	private List<ButTheBankBean> banks;
	private YHKZZHistoryItem bean;
	/**
	 * Holds the amount in cents once checkDate has run, e.g. input "25.5" becomes 2550.0.
	 */
	private double transMoney;
	private String transNum;
	private String transName;
	private String select_buttthe_bank; // 选择的银行名称
	private BankTheBankListBean mBankTheBankListBean;
	private String select_buttthe_bank_code; // 选择的银行编号
	/**
	 * Defaults to true when the intent carries no "hasHistory" extra; it decides whether leaving
	 * finishes the last activity or goes home.
	 */
	private boolean hasHistory;
	private String configKeys;
	private TitleNormal bank_add_title;
	/**
	 * On message 160 it leaves the screen the same way the back key does; every other message is
	 * ignored.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
	        switch (msg.what) {
	            case 160:
	                if (hasHistory) {
	                    ActivitysManager.finishFinalOneActivity();
	                } else {
	                    backHome();
	                }
	                break;
	            default:
	                break;
	        }
	    }
	};
	/**
	 * Chooses the fee query branch in queryFee; set from the history bank id or from the card-bin
	 * query result.
	 */
	private boolean isNS=false; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_transfer_add);
		// Null when the screen is opened without a history entry; InitLayout prefills the form
		// only when it is present.
		bean = (YHKZZHistoryItem) getIntent().getSerializableExtra("BankCardHistoryBean");
		hasHistory = getIntent().getBooleanExtra("hasHistory", true);
		
		InitLayout();
		initData();
	}

	/**
	 * The config param "yinhangzhuanzhang" is a comma-separated list of further config keys. Their
	 * values are concatenated into one JSON string and parsed into the bank list.
	 */
	private void initData() {
		bank = new ArrayList<String>();
		String fanalJson = "";
		configKeys = MobclickAgent.getConfigParams(this, "yinhangzhuanzhang");
		String[] strs = configKeys.split(",");
		for (int i = 0; i < strs.length; i++) {
			fanalJson = fanalJson + MobclickAgent.getConfigParams(this, strs[i]);
		}
		mBankTheBankListBean = (BankTheBankListBean) BaseParse.Parse(fanalJson, BankTheBankListBean.class);
		// Falls back to an empty list when parsing yields null, so the loop below runs zero times
		// and the dialog has no entries.
		banks = mBankTheBankListBean != null ? mBankTheBankListBean.getYinhangzhuanzhang() : new ArrayList<ButTheBankBean>();
		for (int i = 0; i < banks.size(); i++) {
			// Reads through mBankTheBankListBean again; this is reached only when banks is
			// non-empty, which implies the bean was parsed.
			bank_name = mBankTheBankListBean.getYinhangzhuanzhang().get(i).getBankname();
			bank.add(bank_name);
		}
	}

	/** 初始化布局 */
	private void InitLayout() {
		bank_add_title = (TitleNormal)this.findViewById(R.id.bank_add_title);
		bank_add_title.InitLayout(mHandler);
		bank_add_title.EmployLeftText("返回");
		bank_add_title.EmployCenterText("银行卡转账");
		
		tv_cardNum = (EditText) findViewById(R.id.cardnum);
		tv_transName = (EditText) findViewById(R.id.transferName);
		tv_transMoney = (EditText) findViewById(R.id.transferMoney);
		tv_bankName = (TextView) findViewById(R.id.bank_text);
		bankLogo = (ImageView) findViewById(R.id.bank_image);
		findViewById(R.id.bank_card_transfer_add_next).setOnClickListener(this);// 下一步
		
		// The card field shows grouped digits, which is why every reader of it strips spaces
		// first.
		Utils.bankCardNumAddSpace(tv_cardNum);
		if (null != bean) {
			tv_cardNum.setText(bean.getCardNo());
			tv_transName.setText(bean.getReceivername());
			tv_bankName.setText(bean.getBankName().trim());
			select_buttthe_bank = bean.getBankName().trim();
			select_buttthe_bank_code = bean.getBankId();
			// History cards with bank id "nxy" or "bjns" (any case) go through the NS fee query
			// without a new card-bin lookup.
			if(bean.getBankId().equalsIgnoreCase("nxy") || bean.getBankId().equalsIgnoreCase("bjns")){
				isNS = true;
			}
			// A failing logo lookup is printed and swallowed, so setup still finishes and the card
			// details stay filled.
			try {
				findViewById(R.id.margin).setVisibility(View.VISIBLE);
				LUtils.setBankLogo(bean.getBankId().toLowerCase(), bankLogo);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// The card fields are already filled, so focus goes straight to the amount.
			tv_transMoney.requestFocus();
		}
		tv_cardNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the card number also clears the recognised bank and hides its logo, so
				// a stale bank cannot stay selected.
				if (TextUtils.isEmpty(tv_cardNum.getText())) {
					tv_bankName.setText("");
					bankLogo.setVisibility(View.INVISIBLE);
					tv_cardNum.requestFocus();
				}
			}
		});
		tv_cardNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The lookup runs only when the field loses focus, with spaces removed from the
				// number.
				if (!hasFocus) {
					final String cardno = tv_cardNum.getText().toString().replaceAll(" ", "");
					BankCardBinQueryNSRequest cardbinRequest = new BankCardBinQueryNSRequest();
					cardbinRequest.setAccno(cardno);
					BankCardBinQueryNSTask task = new BankCardBinQueryNSTask();
					task.execute(new AsyncTaskHandler<BankCardBinQueryNSRequest, Void, BankCardBinQueryNSResponse>()
					{
						@Override
						public void onTaskStart()
						{
							
						}

						@Override
						public void onTaskProgress(Void... value)
						{
							
						}

						@Override
						public void onTaskFinish(BankCardBinQueryNSResponse result)
						{
							// RSPCD "00" marks success. A null result or any other code goes to
							// the error branch.
							if (null != result && result.getRSPCD().equals("00")) {
								// For channel "ns" the bank name and id come straight from this
								// response. For any other channel isNS is reset and the bank is
								// resolved by queryCardbin.
								if(result.getTRANSCANAL().equalsIgnoreCase("ns")){
									isNS = true;
									select_buttthe_bank = result.getBANKNAME();
									select_buttthe_bank_code = result.getBANKID();
									Holder.bank_card_name = select_buttthe_bank;
									tv_bankName.setText(select_buttthe_bank);
									bankLogo.setVisibility(View.VISIBLE);
									try {
										findViewById(R.id.margin).setVisibility(View.VISIBLE);
										LUtils.setBankLogo(select_buttthe_bank_code.toLowerCase(), bankLogo);
									} catch (Exception e1) {
										e1.printStackTrace();
									}
								} else {
									isNS = false;
									queryCardbin(cardno);
								}
							} else {
								// The alert, reset and refocus force the user to correct the
								// number. The toast shows the server message, or a network-failure
								// text when there was no response.
								AlertDialogTool.show(BankTransferAdd.this, "卡号不正确，请输入正确银行卡号");
								tv_bankName.setText("");
								bankLogo.setVisibility(View.INVISIBLE);
								tv_cardNum.requestFocus();
								Tips.tipShort(BankTransferAdd.this, null==result?"网络链接失败":result.getRSPMSG());
							}
						}

						@Override
						public void onTaskFailed(BankCardBinQueryNSResponse result, Exception exception)
						{
							
						}
					}, cardbinRequest);
				}
			}
		});
		tv_cardNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean isSuccess = false;
				// Only the IME "next" action moves focus to the name field and reports the event
				// as handled.
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					tv_transName.requestFocus();
					isSuccess = true;
				}
				return isSuccess;
			}
		});
	}

	/** 查询银行卡信息 转账部分 */
	public void queryCardbin(String cardno) {
		// The handler expects msg.obj to hold a JSON string. Any parse or missing-key exception is
		// printed and leaves the form unchanged.
		Utils.getF10190Param(BankTransferAdd.this, cardno, new Handler() {
			public void handleMessage(android.os.Message msg) {
				try {
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					String bankno = null;
					if (jsonObject.getString("RSPCD").equals("00")) {
						// BANKCARDTYPE "1" is rejected as a credit card; the bank is not updated
						// and focus returns to the card field.
						if (jsonObject.getString("BANKCARDTYPE").equals("1")) {
							AlertDialogTool.show(BankTransferAdd.this, "收款卡不支持信用卡");
							tv_cardNum.requestFocus();
						} else {
							bankno = jsonObject.getString("BANKCODENAME");
							select_buttthe_bank = jsonObject.getString("BANKCODENAME");
							// BANKCODE becomes the bank code sent with the transfer and also picks
							// the logo (lower-cased).
							select_buttthe_bank_code = jsonObject.getString("BANKCODE");
							Holder.bank_card_name = select_buttthe_bank;
							tv_bankName.setText(bankno);
							bankLogo.setVisibility(View.VISIBLE);
							try {
								findViewById(R.id.margin).setVisibility(View.VISIBLE);
								LUtils.setBankLogo(select_buttthe_bank_code.toLowerCase(), bankLogo);
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
					} else {
						AlertDialogTool.show(BankTransferAdd.this, "卡号不正确，请输入正确银行卡号");
						tv_bankName.setText("");
						bankLogo.setVisibility(View.INVISIBLE);
						tv_cardNum.requestFocus();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 选择收款方银行 */
	public void companyDialog() {
		AlertDialogTool.listAlertDialog(this, "请选择收款方银行", bank.toArray(new String[bank.size()]), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which indexes both bank and getYinhangzhuanzhang(), which holds only because
				// initData filled bank in list order. This is also the only path that sets
				// Holder.bank_card_code.
				select_buttthe_bank = bank.toArray(new String[bank.size()])[which];
				Holder.bank_card_name = select_buttthe_bank;
				tv_bankName.setText(select_buttthe_bank);
				select_buttthe_bank_code = mBankTheBankListBean.getYinhangzhuanzhang().get(which).getBankid();
				Holder.bank_card_code = select_buttthe_bank_code;
				Logger.e("bankcode: " + select_buttthe_bank_code);
				try {
					findViewById(R.id.margin).setVisibility(View.VISIBLE);
					LUtils.setBankLogo(select_buttthe_bank_code.toLowerCase(), bankLogo);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 选择收款方银行
			case R.id.ll_bankName:
				companyDialog();
				break;
			// 下一步
			case R.id.bank_card_transfer_add_next:
				// checkDate must run first: it fills transMoney, transNum and transName, which
				// queryFee reads.
				if (checkDate()) {
					queryFee();
					// 数据跳转
					Holder.bank_card_number = transNum;
					Holder.bank_card_name = select_buttthe_bank;
					Holder.bank_card_name_short = select_buttthe_bank_code;
					Holder.bank_card_receiver_name = transName;
				}
				break;
			default:
				break;
		}
	}

	/** 查询手续费 */
	public void queryFee() {
		// Non-NS branch. The amount goes as whole cents in text, e.g. 2550.0 becomes "2550".
		if(!isNS){
			BankTransferFeeQueryRequest feeQueryRequest = new BankTransferFeeQueryRequest();
			feeQueryRequest.setTransferInCard(transNum);
			feeQueryRequest.setTransferAmount((long) transMoney + "");
			// The params bundle the endpoint, the request, the response class to parse into, and a
			// label for the call.
			final Object[] params = ConvertUtils.getAsyncTaskParams("http://service.example/frt-sys-web/F10248.front", feeQueryRequest, BankTransferFeeQueryResponse.class,
					"银行卡转账：查询手续费");
			ICardPayAsyncTask bankTransferFee = new ICardPayAsyncTask();
			bankTransferFee.execute(new AsyncTaskHandler<Object, Void, BaseResponse>() {
				@Override
				public void onTaskStart() {
					showProgressDialog("正在查询...");
				}
	
				@Override
				public void onTaskProgress(Void... value) {
					
				}
	
				@Override
				public void onTaskFinish(BaseResponse result) {
					dismissProgressDialog();
					Intent mIntent;
					BankTransferFeeQueryResponse transferFeeQueryResponse = (BankTransferFeeQueryResponse) result;
					// On success the card details go to BankTransferCommit with the response under
					// "TransferFeeQryYSResponse". The NS branch uses "TransferFeeQryNSResponse",
					// so the commit screen can tell which fee query produced it.
					if (null != transferFeeQueryResponse && transferFeeQueryResponse.getRSPCD().equals("00")) {
						mIntent = new Intent(BankTransferAdd.this, BankTransferCommit.class);
						mBankCard = new BankCard();
						mBankCard.setBankName(select_buttthe_bank);
						mBankCard.setName(transName);
						mBankCard.setBankNumber(transNum);
						mBankCard.setBankCode(select_buttthe_bank_code);
						mIntent.putExtra("BankCard", mBankCard);
						mIntent.putExtra("TransferFeeQryYSResponse", transferFeeQueryResponse);
						startActivity(mIntent);
					} else {
						Tips.tipShort(BankTransferAdd.this, transferFeeQueryResponse == null ? "查询失败" : transferFeeQueryResponse.getRSPMSG());
					}
				}
	
				@Override
				public void onTaskFailed(BaseResponse result, Exception exception) {
					dismissProgressDialog();
					Tips.tipShort(BankTransferAdd.this, "网络异常");
				}
			}, params);
		} else {
			// NS branch. It sends bank name, holder name, card number and the amount in cents,
			// with feet and subId set to constant values.
			BankTransferFeeQueryNSRequest request = new BankTransferFeeQueryNSRequest();
			request.setBankname(select_buttthe_bank);
			request.setCardname(transName);
			request.setConfirmAccno(transNum);
			request.setFeet("0");
			request.setSubId("281");
			request.setTxAmt(String.valueOf((long) transMoney));
			BankTransferFeeNSTask task = new BankTransferFeeNSTask();
			task.execute(new AsyncTaskHandler<BankTransferFeeQueryNSRequest, Void, BankTransferFeeQueryNSResponse>(){
				@Override
				public void onTaskStart() {
					showProgressDialog("正在查询...");
				}
				
				@Override
				public void onTaskProgress(Void... value) {
					
				}
				
				@Override
				public void onTaskFinish(BankTransferFeeQueryNSResponse result) {
					dismissProgressDialog();
					Intent mIntent;
					if (null != result && result.getRSPCD().equals("00")) {
						mIntent = new Intent(BankTransferAdd.this, BankTransferCommit.class);
						mBankCard = new BankCard();
						mBankCard.setBankName(select_buttthe_bank);
						mBankCard.setName(transName);
						mBankCard.setBankNumber(transNum);
						mBankCard.setBankCode(select_buttthe_bank_code);
						mIntent.putExtra("BankCard", mBankCard);
						mIntent.putExtra("TransferFeeQryNSResponse", result);
						startActivity(mIntent);
					} else {
						Tips.tipShort(BankTransferAdd.this, result == null ? "查询失败" : result.getRSPMSG());
					}
				}
				
				// Task failure reuses the server message when a partial result exists, otherwise a
				// generic failure text.
				@Override
				public void onTaskFailed(BankTransferFeeQueryNSResponse result, Exception exception) {
					dismissProgressDialog();
					Tips.tipShort(BankTransferAdd.this, result == null ? "查询失败" : result.getRSPMSG());
				}
			}, request);
		}
	}

	/**
	 * Reads and normalises all three inputs into fields, then returns true only if every check
	 * passes. It shows one alert for the first failing check.
	 */
	private boolean checkDate() {
		boolean isSuccess = false;
		transMoney = Utils.parseDouble(tv_transMoney.getText().toString().trim());
		// Rounds to whole cents before the range check, e.g. "9.999" becomes 1000.0 and passes,
		// while "9.99" becomes 999.0 and fails.
		transMoney = Math.round(transMoney * 100);
		transNum = tv_cardNum.getText().toString().replaceAll(" ", "");
		transName = tv_transName.getText().toString().trim();
		// Matches the whole stripped number, so only 16 to 19 digits with nothing else are
		// accepted.
		Pattern pattern = Pattern.compile("[0-9]{16,19}");
		Matcher matcher = pattern.matcher(transNum);
		if (!TextUtils.isEmpty(transNum) && !transNum.equals("")) {
			if (tv_cardNum.getText().toString().equals("")) {
				AlertDialogTool.show(this, "请选择收款方银行");// 不能为空
			} else if (!matcher.matches()) {
				AlertDialogTool.show(this, "银行卡号输入格式不正确");
			} else if (transMoney < 1000 || transMoney > 5000000) {
				AlertDialogTool.show(this, "转账金额限制为10-50000元");
			} else if (!Utils.nameIsRight(transName)) {
				AlertDialogTool.show(this, "请输入正确的收款人姓名");
			} else {
				isSuccess = true;
			}
		} else {
			AlertDialogTool.show(this, "请输入银行卡卡号");
		}
		return isSuccess;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event acts, so a held key does not repeat the exit. It mirrors
		// the title-bar exit in mHandler.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (hasHistory) {
				ActivitysManager.finishFinalOneActivity();
			} else {
				backHome();
			}
		}
		return false;
	}
}
