/*
 * Collects the details for binding a settlement bank card: region, bank, sub-branch and card
 * number, with the holder name read from shared preferences. Region and bank lists both come from
 * InfoQueryTask. The province list is picked on MyAccountSettleList and comes back through
 * onActivityResult, while the bank list is parsed from a string and shown in a single-choice
 * dialog. The chosen values stay in the province, city and bankIndex fields until next() checks
 * them, runs CardBindTask, stores the card locally and opens MyAccountSettle03. bankIndex points
 * into both bankCode and bankName, so those two arrays must come from the same showBankDialog
 * call.
 */
package hkrt.icardpay.activity.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.activity.account.task.AccountSettleRequest;
import hkrt.icardpay.activity.account.task.CardBindRequest;
import hkrt.icardpay.activity.account.task.CardBindResponse;
import hkrt.icardpay.activity.account.task.CardBindTask;
import hkrt.icardpay.activity.account.task.InfoQueryRequest;
import hkrt.icardpay.activity.account.task.InfoQueryResponse;
import hkrt.icardpay.activity.account.task.InfoQueryTask;
import hkrt.icardpay.db.BindCardBean;
import hkrt.icardpay.db.LSQLiteUtil;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.views.TitleNormal;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 *          文件描述 :添加结算账户界面
 */
public class MyAccountSettle01 extends BaseActivity implements View.OnClickListener {

	private Button nextBtn;
	private TextView settle_bankinfo_name;
	// 选择城市
	private LinearLayout settle_bankinfo_city_ll;
	private TextView settle_bankinfo_city_tv;
	// 选择银行
	private LinearLayout settle_bankinfo_bank_ll;
	private TextView settle_bankinfo_bank_tv;
	// 支行
	private EditText settle_bankinfo_bank_zhihang;
	// 银行账户
	private EditText settle_bankinfo_bank_cardno;
	private TitleNormal normal;
	private String name;
	/**
	 * Filled together by showBankDialog, so the same index gives a bank's code and its display
	 * name.
	 */
	private String[] bankCode;//银行缩写
	private String[] bankName;//银行名称
	
	/**
	 * Both stay null until a region comes back from MyAccountSettleList, and next() refuses to
	 * continue while either is empty.
	 */
	private String province = null;
	private String city = null;
	//选择银行下标
	private int bankIndex=-1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount_settle_bankinfo);

		// An absent key yields an empty string, which is still shown on screen and sent as
		// real_name.
		name = SharedPreferencesTool.getString(this, "userName", "");
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		normal = (TitleNormal) findViewById(R.id.settle_bankinfo_title);
		normal.InitLayout(handler);
		normal.EmployCenterText("填写银行卡信息");
		normal.EmployLeftText("返回");
		settle_bankinfo_name = (TextView) findViewById(R.id.settle_bankinfo_name);
		settle_bankinfo_name.setText("持卡人姓名："+name);
		settle_bankinfo_city_tv = (TextView) findViewById(R.id.settle_bankinfo_city_tv);
		settle_bankinfo_city_ll = (LinearLayout) findViewById(R.id.settle_bankinfo_city_ll);
		settle_bankinfo_bank_tv = (TextView) findViewById(R.id.settle_bankinfo_bank_tv);
		settle_bankinfo_bank_ll = (LinearLayout) findViewById(R.id.settle_bankinfo_bank_ll);
		settle_bankinfo_bank_zhihang = (EditText) findViewById(R.id.settle_bankinfo_bank_zhihang);
		settle_bankinfo_bank_cardno = (EditText) findViewById(R.id.settle_bankinfo_bank_cardno);
		nextBtn = (Button) findViewById(R.id.settle_bankinfo_bank_btn);
		nextBtn.setOnClickListener(this);

		// Both selector rows go to onClick, which maps each to a query type.
		settle_bankinfo_city_ll.setOnClickListener(this);
		settle_bankinfo_bank_ll.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settle_bankinfo_city_ll:// 选择地区
			query("prov");
			break;
		case R.id.settle_bankinfo_bank_ll:// 选择银行
			query("bank");
			break;
		case R.id.settle_bankinfo_bank_btn:// 下一步
			next();
			break;
		}
	}

	/**
	 * 统一查询
	 */
	private void query(final String type) {
		InfoQueryRequest queryRequest = new InfoQueryRequest();
		// The same type later decides which response field onTaskFinish uses: rec0 for "prov" and
		// rec1 for "bank".
		queryRequest.search_type = type;
		Logger.e(queryRequest.toString());
		InfoQueryTask queryTask = new InfoQueryTask();
		queryTask.execute(
				new AsyncTaskHandler<InfoQueryRequest, Void, InfoQueryResponse>() {

					@Override
					public void onTaskStart() {
						showProgressDialog("正在查询");
					}

					@Override
					public void onTaskProgress(Void... values) {

					}

					@Override
					public void onTaskFinish(InfoQueryResponse result) {
						dismissProgressDialog();
						// A null result only closes the progress dialog; no tip is shown.
						if (result != null) {
							if ("0000".equals(result.getRsp_code())) {
								Logger.e(result.toString());
								if (type.equals("prov")) {
									Intent intent = new Intent(
											MyAccountSettle01.this,
											MyAccountSettleList.class);
									intent.putExtra("prov", result.getRec0());
									// Request code 0 is the one onActivityResult checks when it
									// reads the chosen region back.
									startActivityForResult(intent, 0);
								} else if (type.equals("bank")) {
									showBankDialog(result.getRec1());
								}
							} else {
								Tips.tipShort(MyAccountSettle01.this, result.getRsp_msg());
							}
						}

					}

					@Override
					public void onTaskFailed(InfoQueryResponse result,
							Exception exception) {
						dismissProgressDialog();
						Tips.tipShort(MyAccountSettle01.this, "您的网络不给力哟~");
					}
				}, queryRequest);
	}

	/**
	 * 展示银行列表
	 */
	private void showBankDialog(String info) {
		// Every quote, backslash, brace and bracket is removed, then the text splits into entries
		// on commas and each entry splits on its colon. For example, [{"A":"Bank A"},{"B":"Bank
		// B"}] becomes A:Bank A,B:Bank B, giving bankCode {A, B} and bankName {Bank A, Bank B}. A
		// comma inside a value splits that value into separate entries.
		String[] banks = info.replace("\"", "").replace("\\", "").replace("{", "").replace("}", "")
				.replace("[", "").replace("]", "").split(",");
		bankCode = new String[banks.length];
		bankName = new String[banks.length];
		for (int i = 0; i < banks.length; i++) {
			String[] b = banks[i].split(":");
			// Entries that do not split into exactly two parts leave empty strings in both arrays,
			// so the dialog shows an empty row at that index.
			if(b.length==2){
				bankCode[i] = b[0];
				bankName[i] = b[1];
			} else {
				bankCode[i] = "";
				bankName[i] = "";
			}
		}
		Context dialogContext = new ContextThemeWrapper(MyAccountSettle01.this,
				android.R.style.Theme_Light);
		ListAdapter adapter = new ArrayAdapter<String>(dialogContext,
				android.R.layout.simple_list_item_1, bankName);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择银行");
		// The -1 leaves no row checked. Choosing a row closes the dialog and stores its position
		// in bankIndex, which next() later uses to index both arrays.
		builder.setSingleChoiceItems(adapter, -1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						bankIndex=arg1;
						settle_bankinfo_bank_tv.setText(bankName[bankIndex]);
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request code 0 updates the region; a cancelled pick keeps any
		// earlier province and city.
		if (resultCode == Activity.RESULT_OK && requestCode == 0) {
			province = data.getStringExtra("pro");
			city = data.getStringExtra("city");
			settle_bankinfo_city_tv.setText(province + " " + city);
		}
	}

	/**
	 * 下一步
	 */
	private void next() {
		// The checks run in screen order and stop at the first missing field, so each tap shows at
		// most one tip.
		if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
			Tips.tipShort(MyAccountSettle01.this, "请选择您的开户行所在地");
			return;
		}
		if (bankIndex==-1) {
			Tips.tipShort(MyAccountSettle01.this, "请选择您的开户行");
			return;
		}
		final String zhihang=settle_bankinfo_bank_zhihang.getText().toString();
		if (TextUtils.isEmpty(zhihang)) {
			Tips.tipShort(MyAccountSettle01.this, "请填写您的支行信息");
			return;
		}
		final String cardNo=settle_bankinfo_bank_cardno.getText().toString();
		if (TextUtils.isEmpty(cardNo)) {
			Tips.tipShort(MyAccountSettle01.this, "请填写您的银行卡号");
			return;
		}
		CardBindRequest request = new CardBindRequest();
		request.real_name = name;
		request.card_no = cardNo;
		request.province = province;
		request.city = city;
		request.sub_branch = zhihang;
		// The bank name and code sent both come from the row the user picked in the dialog.
		request.bank_name = bankName[bankIndex];
		request.bank_abbr = bankCode[bankIndex];
		Logger.e(request.toString());
		CardBindTask bindTask = new CardBindTask();
		bindTask.execute(
				new AsyncTaskHandler<CardBindRequest, Void, CardBindResponse>() {

					@Override
					public void onTaskStart() {
						showProgressDialog("正在绑定");
					}

					@Override
					public void onTaskProgress(Void... values) {

					}

					@Override
					public void onTaskFinish(CardBindResponse result) {
						dismissProgressDialog();
						if (result != null) {
							// Both "0000" and "9004" are treated as a finished bind and continue
							// to the next screen; any other code shows rsp_msg.
							if ("0000".equals(result.getRsp_code())
									||"9004".equals(result.getRsp_code())) {
								Intent intent = new Intent(
										MyAccountSettle01.this,
										MyAccountSettle03.class);
								// MyAccountSettle03 gets the card here as an AccountSettleRequest
								// plus the bank name, whereas MyAccountSettle02 passes a
								// BindCardBean under "cardinfo".
								AccountSettleRequest settleRequest = new AccountSettleRequest();
								settleRequest.card_name = name;
								settleRequest.bank_code = bankCode[bankIndex];
								settleRequest.sub_branch = zhihang;
								settleRequest.card_no = cardNo;
								settleRequest.province = province;
								settleRequest.city = city;
								//绑定后保存到数据库
								LSQLiteUtil dao = new LSQLiteUtil(MyAccountSettle01.this);
								SQLiteDatabase db = dao.open();
								List<BindCardBean> list = new ArrayList<BindCardBean>();
								list.add(new BindCardBean(name, bankCode[bankIndex], 
										cardNo,province,city,zhihang));
								dao.addBindCard(db, list);
								db.close();
								intent.putExtra("AccountSettleRequest",
										settleRequest);
								intent.putExtra("bankName",
										bankName[bankIndex]);
								startActivity(intent);
							} else {
								Tips.tipShort(MyAccountSettle01.this, result.getRsp_msg());
							}
						}

					}

					@Override
					public void onTaskFailed(CardBindResponse result,
							Exception exception) {
						dismissProgressDialog();
						// The exception's message is added to the tip; the null result path in
						// onTaskFinish shows no tip at all.
						Tips.tipShort(MyAccountSettle01.this, "网络连接失败\n"
								+ exception.getMessage());
					}
				}, request);
	}

	/**
	 * Message 160 finishes the last activity ActivitysManager tracks, as on the other account
	 * screens.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;

			default:
				break;
			}
		};
	};

}
