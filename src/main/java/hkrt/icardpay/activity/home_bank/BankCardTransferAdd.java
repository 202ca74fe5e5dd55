/*
 * Collects a payee's name, a card number typed twice and the receiving bank for a bank-card
 * transfer, then asks the server which bank the card belongs to before moving on. The bank list
 * comes from Umeng online config values, which are joined and parsed once in InitLayout. Picking a
 * bank in the dialog fills the select_buttthe_bank_* fields and the static Holder fields. nextStep
 * strips spaces, validates, and starts the card lookup with mHandler. The JSON result arrives as
 * message 192 and opens BankCardTransferNumber only if the returned bank code matches the chosen
 * one; back navigation depends on hasHistory.
 */
package hkrt.icardpay.activity.home_bank;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.BankCardTransferAddBean;
import hkrt.icardpay.bean.BankTheBankListBean;
import hkrt.icardpay.bean.ButTheBankBean;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.db.BankCard;
import hkrt.icardpay.db.YHKZZHistoryItem;
import hkrt.icardpay.parse.BaseParse;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;

/**
 * The activity is its own click listener for the bank image, the agreement link, the rate link and
 * the next button, and its own listener for the agreement checkbox.
 */
public class BankCardTransferAdd extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private static final String TAG = "BankCardTransferAdd";
	private TitleNormal bank_add_title;
	public EditText name_of_payee, // 收款人姓名
			the_payee_bank_card_card_number, // 收款人银行卡卡号
			enter_the_card_number_again; // 银行卡卡号再次输入
	private Button bank_card_transfer_add_next; // 下一步按钮
	private CheckBox have_read_agree_to_the_agreement;
	private TextView transfer_agreement; // 转账协议
	private TextView to_check_the_rate_and_time; // 查看费率和到账时间
	private TextView bank_text; // 收款方银行显示
	private ImageView bank_image; // 收款方银行
	/**
	 * Filled in the same index order as banks, so a dialog index picks matching entries in both
	 * lists.
	 */
	private List<String> bank; // 银行名称数组

	private String bank_name;
	private List<ButTheBankBean> banks;
	/**
	 * The bank name, charge and time are set only by the bank dialog; the code and tel can also
	 * come from a history record.
	 */
	private String select_buttthe_bank; // 选择的收款人银行名称
	private String select_buttthe_bank_code; // 选择的收款人银行号码
	private String select_buttthe_bank_charge; // 银行手续费
	private String select_buttthe_bank_time; // 银行到账时间
	private String select_buttthe_bank_tel; // 银行客服电话
	private BankTheBankListBean mBankTheBankListBean;

	private String enter_name, // 输入的收款人姓名
			enter_card_number, // 输入的收款人银行卡卡号
			enter_card_number_again; // 再次输入的 收款人银行卡卡号

	/**
	 * Shared by both card-number watchers: it holds the text length recorded just before the
	 * latest edit.
	 */
	private int card_number_strlength = 0;// 银行卡卡号字符串长度
	/**
	 * Set after each edit if the text got shorter. It is not reset between the two fields, so it
	 * carries over when the user switches fields.
	 */
	private Boolean card_number_isdeleted = false;// 上一次输入是否为删除操作

	private BankCard mBankCard;

	private BankCardTransferAddBean mBankCardTransferAddBean;
	
	/**
	 * Chooses between finishing through ActivitysManager and backHome, both for the back key and
	 * for message 160.
	 */
	private boolean hasHistory;
	private YHKZZHistoryItem bean;
	/** 配置文件名称 **/
	private String configKeys;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_card_transfer_add);
		
		// Any bean passed in is replaced by the parsed server reply in DisposeResult.
		mBankCardTransferAddBean = (BankCardTransferAddBean) getIntent().getSerializableExtra("BankCardTransferAddBean");
		bean = (YHKZZHistoryItem) this.getIntent().
				getSerializableExtra("BankCardHistoryBean");
		// Defaults to true when the caller sends no "hasHistory" extra.
		hasHistory = this.getIntent().getBooleanExtra("hasHistory", true); 
		
		InitLayout();

		// 实例化BankCard
		mBankCard = new BankCard();
		
		// Runs after InitLayout, so the history prefill below is written before these watchers
		// exist and does not pass through them.
		initFormat();
	}

	/**
	 * 布置初始化控件信息及监听事件
	 */
	private void InitLayout() {
		// 标题栏
		bank_add_title = (TitleNormal) findViewById(R.id.bank_add_title);
		// The title bar gets this activity's handler, so any message it sends goes through the
		// same switch in mHandler.
		bank_add_title.InitLayout(mHandler);
		bank_add_title.EmployLeftText("返回");
		bank_add_title.EmployCenterText("银行卡转账");

		name_of_payee = (EditText) findViewById(R.id.name_of_payee);
		// Each field's own hint text is handed to the shared focus listener built by
		// Utils.myFoucus.
		name_of_payee.setOnFocusChangeListener(Utils.myFoucus(name_of_payee.getHint().toString()));

		the_payee_bank_card_card_number = (EditText) findViewById(R.id.the_payee_bank_card_card_number);
		the_payee_bank_card_card_number.setOnFocusChangeListener(Utils.myFoucus(the_payee_bank_card_card_number.getHint().toString()));
		
		enter_the_card_number_again = (EditText) findViewById(R.id.enter_the_card_number_again);
		enter_the_card_number_again.setOnFocusChangeListener(Utils.myFoucus(enter_the_card_number_again.getHint().toString()));
		
		bank_card_transfer_add_next = (Button) findViewById(R.id.bank_card_transfer_add_next);
		bank_card_transfer_add_next.setOnClickListener(this);
		
		have_read_agree_to_the_agreement = (CheckBox) findViewById(R.id.have_read_agree_to_the_agreement);
		have_read_agree_to_the_agreement.setOnCheckedChangeListener(this);
		
		transfer_agreement = (TextView) findViewById(R.id.transfer_agreement);
		transfer_agreement
		.setText(Html.fromHtml("<u>支付通银行转账协议</u>"));
		transfer_agreement.setOnClickListener(this);
		
		
		
		to_check_the_rate_and_time = (TextView) findViewById(R.id.to_check_the_rate_and_time);
		to_check_the_rate_and_time
		.setText(Html.fromHtml("<u>查看费率和到账时间</u>"));
		to_check_the_rate_and_time.setOnClickListener(this);
		
		bank_text = (TextView) findViewById(R.id.bank_text); // 收款方银行显示
		bank_image = (ImageView) findViewById(R.id.bank_image); // 收款方银行
		bank_image.setOnClickListener(this);
		
		
		
		// 有历史记录时预先填入收款信息
		if (bean != null) {
			
			the_payee_bank_card_card_number.setText(bean.getCardNo());
			enter_the_card_number_again.setText(bean.getCardNo());
			name_of_payee.setText(bean.getReceivername());
			bank_text.setText(bean.getBankName().trim());
			select_buttthe_bank_code = bean.getBankId();
			select_buttthe_bank_tel = bean.getKefudianhua();
			Log.i("银行卡转账","bankname:------------->"+bean.getBankName());
		} else {
			
			the_payee_bank_card_card_number.setText("");
			enter_the_card_number_again.setText("");
			name_of_payee.setText("");
		}
		bank = new ArrayList<String>();
		
		// 获取配置文件中的友盟参数列表
		String fanalJson = "";
		// The "yinhangzhuanzhang" value is a comma-separated list of further config keys. Their
		// values are joined in order into one JSON string; for "a,b" the result is value(a)
		// followed by value(b).
		configKeys = MobclickAgent.getConfigParams(this,
				"yinhangzhuanzhang");
		// 循环获取到最终的Json格式数据
		String[] strs = configKeys.split(",");
		for (int i = 0; i < strs.length; i++) {
			fanalJson += MobclickAgent.getConfigParams(this, strs[i]);
		}
		
		// 解析银行列表
		mBankTheBankListBean = (BankTheBankListBean) BaseParse.Parse(fanalJson,
				BankTheBankListBean.class);
			
		// 取出银行卡转账信息
		banks = mBankTheBankListBean != null ? mBankTheBankListBean
				.getYinhangzhuanzhang() : new ArrayList<ButTheBankBean>();
		
		for (int i = 0; i < banks.size(); i++) {
			bank_name = mBankTheBankListBean.getYinhangzhuanzhang().get(i)
					.getBankname();

			bank.add(bank_name);
		}
		
		// Runs on both card fields in addition to the watchers attached in initFormat.
		Utils.bankCardNumAddSpace(the_payee_bank_card_card_number);
		Utils.bankCardNumAddSpace(enter_the_card_number_again);
	}

	

	/**
	 * Shows the bank names. The chosen index is used for both the name list and
	 * getYinhangzhuanzhang(), which works only because both lists share one order.
	 */
	public void companyDialog() {

		AlertDialogTool.listAlertDialog(this, "请选择收款方银行",
				bank.toArray(new String[bank.size()]),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						select_buttthe_bank = (bank
								.toArray(new String[bank.size()]))[which];

						// Each chosen value is kept both in this activity's fields and in the
						// static Holder fields.
						Holder.bank_card_name = select_buttthe_bank;

						bank_text.setText(select_buttthe_bank);
						
						select_buttthe_bank_code = mBankTheBankListBean
								.getYinhangzhuanzhang().get(which).getBankid();

						Holder.bank_card_code = select_buttthe_bank_code;
						select_buttthe_bank_charge = mBankTheBankListBean
								.getYinhangzhuanzhang().get(which)
								.getShouxufei();
						select_buttthe_bank_time = mBankTheBankListBean
								.getYinhangzhuanzhang().get(which)
								.getDaozhaoshijian();
						select_buttthe_bank_tel = mBankTheBankListBean
								.getYinhangzhuanzhang().get(which)
								.getKefudianhua();
						Holder.bank_card_feilv = select_buttthe_bank_charge;
						Holder.bank_arrive_time = select_buttthe_bank_time;
						Holder.bank_server_tel = select_buttthe_bank_tel;

					}
				});
	}

	/**
	 * 设置输入输出格式
	 */
	private void initFormat() {
		// Groups digits in fours by inserting a space when the cursor reaches 4, 9, 14 or 19 while
		// the text is growing. For example, typing the fourth digit of "622" gives "6222" with the
		// cursor at 4, so a space is added there. The insert changes the Editable, so this watcher
		// runs again.
		the_payee_bank_card_card_number
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
						// Recording the old length here is what lets afterTextChanged tell typing
						// from deleting.
						card_number_strlength = s.length();

					}

					@Override
					public void afterTextChanged(Editable s) {
						Log.i("ts", the_payee_bank_card_card_number
								.getSelectionEnd() + "");

						// 显示银行卡号的地方对银行卡号进行四位分隔
						if ((the_payee_bank_card_card_number.getSelectionEnd() == 4
								|| the_payee_bank_card_card_number.getSelectionEnd() == 9
								|| the_payee_bank_card_card_number.getSelectionEnd() == 14 || the_payee_bank_card_card_number
								.getSelectionEnd() == 19)
								&& card_number_strlength < the_payee_bank_card_card_number
										.length()) {
							the_payee_bank_card_card_number
									.getText()
									.insert(the_payee_bank_card_card_number
											.getSelectionEnd(), " ");
						}
						// 删除后再输入时补回分隔空格
						if ((the_payee_bank_card_card_number.getSelectionEnd() == 5
								|| the_payee_bank_card_card_number.getSelectionEnd() == 10
								|| the_payee_bank_card_card_number.getSelectionEnd() == 15 || the_payee_bank_card_card_number
								.getSelectionEnd() == 20)
								&& card_number_isdeleted
								&& card_number_strlength < the_payee_bank_card_card_number
										.length()) {
							the_payee_bank_card_card_number
									.getText()
									.insert(the_payee_bank_card_card_number
											.getSelectionEnd() - 1, " ");
						}

						// Updated last, so the next edit sees whether this edit shrank the text.
						if (card_number_strlength > the_payee_bank_card_card_number
								.length()) {
							card_number_isdeleted = true;
						} else {
							card_number_isdeleted = false;
						}
					}
				});

		// Same grouping logic for the confirmation field. It uses the same two shared fields as
		// the first watcher.
		enter_the_card_number_again
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
						card_number_strlength = s.length();

					}

					@Override
					public void afterTextChanged(Editable s) {
						Log.i("ts", enter_the_card_number_again
								.getSelectionEnd() + "");

						// 显示银行卡号的地方对银行卡号进行四位分隔
						if ((enter_the_card_number_again.getSelectionEnd() == 4
								|| enter_the_card_number_again.getSelectionEnd() == 9
								|| enter_the_card_number_again.getSelectionEnd() == 14 || enter_the_card_number_again
								.getSelectionEnd() == 19)
								&& card_number_strlength < enter_the_card_number_again
										.length()) {
							enter_the_card_number_again
									.getText()
									.insert(enter_the_card_number_again
											.getSelectionEnd(), " ");
						}
						// 删除后再输入时补回分隔空格
						if ((enter_the_card_number_again.getSelectionEnd() == 5
								|| enter_the_card_number_again.getSelectionEnd() == 10
								|| enter_the_card_number_again.getSelectionEnd() == 15 || enter_the_card_number_again
								.getSelectionEnd() == 20)
								&& card_number_isdeleted
								&& card_number_strlength < enter_the_card_number_again
										.length()) {
							enter_the_card_number_again
									.getText()
									.insert(enter_the_card_number_again
											.getSelectionEnd() - 1, " ");
						}

						if (card_number_strlength > enter_the_card_number_again
								.length()) {
							card_number_isdeleted = true;
						} else {
							card_number_isdeleted = false;
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.bank_image:
			
			companyDialog();

			break;

		case R.id.transfer_agreement:

			// Shows the raw agreement text read by readAgreement.
			AlertDialogTool.showProvision(this, readAgreement(), "银行卡转账服务协议");

			break;

		case R.id.bank_card_transfer_add_next:
			// 下一步

			nextStep();

			break;

		// Opens the rate and arrival-time screen with no extras.
		case R.id.to_check_the_rate_and_time:
			Intent intent_rate = new Intent(this,BankCardTransferRate.class);

			
			startActivity(intent_rate);
			break;

		default:
			break;
		}

	}

	/**
	 * Removes every space from the name and both card numbers, so the grouping spaces never reach
	 * validation. Holder and mBankCard are filled before any check runs, so they keep the entered
	 * values even when validation fails.
	 */
	private void nextStep() {
		enter_name = name_of_payee.getText().toString().trim();// 输入的收款人姓名
		enter_card_number = the_payee_bank_card_card_number.getText()
				.toString(); // 输入的收款人银行卡号
		enter_card_number_again = enter_the_card_number_again
				.getText().toString();// 输入的再次输入的收款人银行卡号

		enter_name = enter_name.replaceAll(" ", "");
		enter_card_number = enter_card_number
				.replaceAll(" ", "");
		enter_card_number_again = enter_card_number_again
				.replaceAll(" ", "");

		Holder.bank_card_receiver_name = enter_name;
		Holder.bank_card_number = enter_card_number;

		System.out.println("Holder.BANK_NAME--->" + Holder.BANK_NAME);

		mBankCard.setBankName(select_buttthe_bank);
		mBankCard.setName(enter_name);

		mBankCard.setBankNumber(enter_card_number);
		mBankCard.setBankCode(select_buttthe_bank_code);

		mBankCard.setHandlingCharge(select_buttthe_bank_charge);
		mBankCard.setArriveTime(select_buttthe_bank_time);

		/**
		 * val1 --> 收款人姓名 val2 --> 收款人银行卡号 val3 --> 再次输入的收款人银行卡号 则： val1
		 * 需通过姓名校验 val2 不能为空 为16到19位数字 val3 不能为空 与val2相等
		 */

		Pattern pattern = Pattern.compile("[0-9]{16,19}");
		Matcher matcherOne = pattern.matcher(enter_card_number);
		Matcher matcherTwo = pattern.matcher(enter_card_number_again);

		Log.i(TAG, "matcherOne.matches():  " + matcherOne.matches());
		Log.i(TAG, "matcherTwo.matches():  " + matcherTwo.matches());

		// Checks run in order and only the first failure is shown. Because the equality check
		// comes before the format check, two identical 15-digit entries reach the format message.
		if (!Utils.nameIsRight(enter_name)) {

			AlertDialogTool.show(this, "请输入正确的收款人姓名");

		} else if (TextUtils.isEmpty(enter_card_number)
				|| enter_card_number.equals("")) {

			AlertDialogTool.show(this, "请输入收款人的银行卡卡号");

		} else if (TextUtils.isEmpty(enter_card_number_again)
				|| enter_card_number_again.equals("")) {

			AlertDialogTool.show(this, "请再次输入收款人的银行卡卡号");

		} else if (!enter_card_number.equals(enter_card_number_again)) {

			AlertDialogTool.show(this, "两次卡号输入不一致");

		} else if (!matcherOne.matches() | !matcherTwo.matches()) {

			AlertDialogTool.show(this, "银行卡号输入格式不正确");

		} else if (bank_text.getText().toString().equals("")) {

			AlertDialogTool.show(this, "请选择收款方银行");

		} else if (!have_read_agree_to_the_agreement.isChecked()) {

			AlertDialogTool.show(this, "请先阅读并同意支付通银行卡转账协议");

		} else {

			// Sends only the space-free card number. The reply comes back through mHandler, as
			// message 192 on success or 193, 194 or 195 on failure.
			Utils.getF10190Param(this, enter_card_number, mHandler, "正在查询，请稍等...");

		}
 
	}

	/**
	 * Message 160 navigates back, 192 carries the reply JSON in msg.obj, and 193, 194 and 195 show
	 * network or parse errors.
	 */
	public Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {

			/* 判断返回方式 */
			case 160:

				if (hasHistory) {
					ActivitysManager.finishFinalOneActivity();
				} else {
					backHome();
				}
				break;
			
			case 194:

				AlertDialogTool.show(BankCardTransferAdd.this,"网络数据解析异常,请检查网络！");

				break;
			case 193:

				AlertDialogTool.show(BankCardTransferAdd.this,"网络连接失败,请检查网络");

				break;
			case 195:

				AlertDialogTool.show(BankCardTransferAdd.this,"链接中断！");

				break;
			/** 判断结果进行处理界面 **/
			case 192:

				DisposeResult((String) msg.obj);

				break;	
			default:
				break;
			}

		};

		// A null bean or null RSPCD is treated as a parse failure and reported by posting 194 back
		// to this handler. RSPCD "00", after trimming, means the lookup succeeded.
		private void DisposeResult(String mStrJson) {

			// 解析接收的字符串数据
			mBankCardTransferAddBean = (BankCardTransferAddBean) BaseParse.Parse(
					mStrJson, BankCardTransferAddBean.class);

			if (null == mBankCardTransferAddBean 
					|| null == mBankCardTransferAddBean.getRSPCD()) {
				//解析异常
				mHandler.sendEmptyMessage(194);
				
			} else {
				// On success, the returned BANKCODE must equal select_buttthe_bank_code, which
				// comes from the dialog or the history record. Otherwise the card is rejected as
				// not belonging to the chosen bank.
				if (mBankCardTransferAddBean.getRSPCD().trim().equals("00")) {
					/**
					 * 这里返回的银行编号是判卡时返回的，需与所选银行的编号一致
					 */
					if (mBankCardTransferAddBean.getBANKCODE()
							.equals(select_buttthe_bank_code)) {

						mBankCard
								.setBankCode(mBankCardTransferAddBean.getBANKCODE());

						System.out.println("银行编号------------"
								+ mBankCard.getBankCode());

						// The returned code is also kept in Holder as the short bank name.
						Holder.bank_card_name_short = mBankCardTransferAddBean
								.getBANKCODE();

						Intent mIntent = new Intent();
						mIntent.setClass(BankCardTransferAdd.this,
								BankCardTransferNumber.class);
						// The next screen gets the BankCard filled in nextStep, with its bank code
						// overwritten by the server's value, plus the bank's service tel.
						mIntent.putExtra("BankCard", mBankCard);

						mIntent.putExtra("select_buttthe_bank_tel",
								select_buttthe_bank_tel);

						startActivity(mIntent);

					} else {

						AlertDialogTool.show(BankCardTransferAdd.this,"此银行卡号不属于该银行！");

					}

				} else {
					
					// A non-"00" reply shows the server's trimmed RSPMSG. If it is absent or
					// empty, the reply falls back to the generic parse-error message 194.
					if (null != mBankCardTransferAddBean.getRSPMSG()
							&& !mBankCardTransferAddBean.getRSPMSG().equals("")) {

						AlertDialogTool.show(BankCardTransferAdd.this,mBankCardTransferAddBean.getRSPMSG().trim());

					} else {

						mHandler.sendEmptyMessage(194);

					}
				}
			}
		}
	};
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	/**
	 * Reacts only to the first back press, not to auto-repeats. It returns false for every key, so
	 * the event is reported as not consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

			if (hasHistory) {
				ActivitysManager.finishFinalOneActivity();
			} else {
				backHome();
			}
		}
		return false;
	}

	/**
	 * Reads the raw agreement resource with a buffer sized by available() and a single read, then
	 * decodes it as UTF-8. If any exception occurs, the stack trace is printed and the initial
	 * empty text is returned.
	 */
	private String readAgreement() {

		String res = "";
		try {

			InputStream in = getResources().openRawResource(

			R.raw.trans_agreement);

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

}
