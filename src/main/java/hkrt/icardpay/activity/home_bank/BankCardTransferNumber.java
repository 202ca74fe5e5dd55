/*
 * Collects and checks the amount for a transfer to one card, then places the order. The card comes
 * either from a YHKZZHistoryItem extra, which InitLayout copies into a new BankCard, or from
 * BankCard and service-phone extras. InitLayout fills the card views, derives max and min from the
 * Convention limits, loads the province data and builds the area picker. The next button runs
 * nextStep, which validates the input and sends signed request F10031 through AsyncTaskHttp.
 * DisposeResult then opens BankCardTransferShow on success or shows the server message.
 */
package hkrt.icardpay.activity.home_bank;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.db.BankCard;
import hkrt.icardpay.db.YHKZZHistoryItem;
import hkrt.icardpay.thread.AsyncTaskHttp;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.ParserUtils;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.utils.ShengshiDialogUtil;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BankCardTransferNumber extends BaseActivity implements
		View.OnClickListener {
	/**
	 * These are the per-transfer upper and lower limits. InitLayout sets them and nextStep checks
	 * against them.
	 */
	private double max;
	private double min;
	private TitleNormal bank_num_title;
	private TextView enter_name;
	private TextView enter_card_number;
	private ImageView bank_logo;
	private TextView cardName;
	private EditText bank_name;
	private TextView area_where_it_belongs_text;
	private EditText transfer_amount;
	private Button bank_card_transfer_number_next;
	private ImageView area_where_it_belongs_image;
	private String select_buttthe_bank_tel;
	private TextView service_tel;
	private TextView show_money;
	/**
	 * Set by the area dialog's confirm button and passed on to the confirmation screen.
	 */
	private String province;
	private String city;
	private BankCard mBankCard;
	private YHKZZHistoryItem bean;
	private String enter_transfer_amount;
	private String enter_bank_name;
	private List<String> provinces;
	private ShengshiDialogUtil dialogUtil;
	private Dialog dialog;
	private String area_province_it_belongs;
	private String area_city_it_belongs;
	private String strprovince;// 友盟代码中获取 并分割

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_card_transfer_number);
		bean = (YHKZZHistoryItem) getIntent().getSerializableExtra(
				"BankCardHistoryBean");
		// The card and phone are read from the intent only when no history item was passed.
		// Otherwise InitLayout builds mBankCard from bean.
		if (bean == null || bean.equals("")) {
			mBankCard = (BankCard) getIntent().getSerializableExtra("BankCard");
			select_buttthe_bank_tel = getIntent().getStringExtra(
					"select_buttthe_bank_tel");
		}
		try {
			// Passing false reads the province data from the bundled raw resource. A missing or
			// unreadable resource is reported in a dialog.
			InitLayout(false);
			System.out.println("初始化");
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
			AlertDialogTool.show(this, "文件不存在");
		} catch (IOException e) {
			e.printStackTrace();
			AlertDialogTool.show(this, "文件获取失败");
		}
	}

	private void InitLayout(boolean isUmeng) throws Resources.NotFoundException,
			IOException {
		bank_num_title = (TitleNormal) findViewById(R.id.bank_num_title);
		bank_num_title.InitLayout(mHandler);
		bank_num_title.EmployLeftText("返回");
		bank_num_title.EmployCenterText("银行卡转账");
		// 姓名
		enter_name = (TextView) findViewById(R.id.enter_name);
		// 银行卡图标
		bank_logo = (ImageView) findViewById(R.id.bank_logo);
		// 银行名
		cardName = (TextView) findViewById(R.id.card_name);
		// Copies the history record field by field into a fresh BankCard, so the rest of the
		// screen uses mBankCard whichever extra supplied the card.
		if (bean != null && !bean.equals("")) {
			mBankCard = new BankCard();
			mBankCard.setName(bean.getReceivername());
			mBankCard.setBankName(bean.getBankName());
			mBankCard.setBankNumber(bean.getCardNo());
			mBankCard.setArriveTime(bean.getDate());
			mBankCard.setBankCode(bean.getBankId());
			mBankCard.setHandlingCharge(bean.getFee());
			select_buttthe_bank_tel = bean.getKefudianhua();
			Log.i("BANK", "bankcard:---->" + mBankCard.toString());
		}
		cardName.setText(mBankCard.getBankName());
		try {
			// Sets the logo from the lowercased bank code and records that code in Holder. Any
			// exception here is only printed.
			LUtils.setBankLogo(mBankCard.getBankCode().toLowerCase(), bank_logo);
			Holder.bank_card_code = mBankCard.getBankCode().toLowerCase();
            
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		enter_card_number = (TextView) findViewById(R.id.enter_card_number);
		enter_name.setText(mBankCard.getName());

		area_where_it_belongs_text = (TextView) findViewById(R.id.area_where_it_belongs_text);
		enter_card_number.setText(Utils.formatBankCardNumber(mBankCard
				.getBankNumber()));
		bank_name = (EditText) findViewById(R.id.bank_name);
		bank_name.setOnFocusChangeListener(Utils.myFoucus(bank_name.getHint()
				.toString()));
		transfer_amount = (EditText) findViewById(R.id.transfer_amount);
		transfer_amount.setOnFocusChangeListener(Utils.myFoucus(transfer_amount
				.getHint().toString()));
		bank_card_transfer_number_next = (Button) findViewById(R.id.bank_card_transfer_number_next);
		bank_card_transfer_number_next.setOnClickListener(this);
		show_money = (TextView) findViewById(R.id.show_charge);
		service_tel = (TextView) findViewById(R.id.service_tel);
		// This fee text matches the 0.5% rate and the 35 cap that the list screen subtracts from
		// the maximum.
		show_money.setText("0.5%，最低2元，最高35元");
		String tel = select_buttthe_bank_tel;
		service_tel.setText(Html.fromHtml("<u>" + tel + "</u>"));
		service_tel.setOnClickListener(this);
		provinces = new ArrayList<String>();
		area_where_it_belongs_image = (ImageView) findViewById(R.id.area_where_it_belongs_image);
		area_where_it_belongs_image.setOnClickListener(this);

		// 设置默认单笔最高、最低金额
		max = Convention.BANKTRANS_MAX_LIMITE == 0 ? 10000
				: Convention.BANKTRANS_MAX_LIMITE;
		// While Convention still holds 0, as it does before any limits reply is stored, min falls
		// back to 5. max falls back to 10000 in the same way.
		min = Convention.BANKTRANS_MIN_LIMITE == 0 ? 5
				: Convention.BANKTRANS_MIN_LIMITE;
		TextView limitTips = (TextView) findViewById(R.id.transfer_number_limit);
		String msg = "";
		// The tip wording depends on the stored isSign flag, which defaults to 已上传. Only 已认证 gets
		// the per-day count text.
		if (SharedPreferencesTool.getString(this, "isSign", "已上传").equals(
				"已认证")) {

			msg = "单笔最高转账金额" + max + "元，单日累计5笔。";
		} else {
			msg = "单笔最高转账金额" + max + "元，单月累计3笔。";
		}
		limitTips.setText(msg);
		String fanalJson = "";
		// The Umeng branch concatenates the online config values named in the comma-separated
		// shengshi parameter. onCreate passes false, so the raw resource is what gets read.
		if (isUmeng) {
			strprovince = MobclickAgent.getConfigParams(this, "shengshi");
			String[] strs = strprovince.split(",");
			for (int i = 0; i < strs.length; i++) {
				fanalJson += MobclickAgent.getConfigParams(this, strs[i]);
			}
			Log.i("ts", "友盟:" + fanalJson);
		} else {
			fanalJson = Utils.readStream(this.getResources().openRawResource(
					R.raw.shengshi));
			Log.i("ts", "写死的:" + fanalJson);
		}
		// The keys of the parsed map become the province names.
		Map<String, List<String>> mListMap = ParserUtils.parser(fanalJson);
		Set<String> keySet = mListMap.keySet();
		Iterator<String> iterator = keySet.iterator();
		while (iterator.hasNext()) {
			provinces.add(iterator.next());
		}

		try {
			dialogUtil = new ShengshiDialogUtil(BankCardTransferNumber.this);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If ShengshiDialogUtil could not be built, dialog stays null and tapping the area image
		// does nothing.
		if (dialogUtil != null) {
			dialog = dialogUtil.getShengshiDialog(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Confirm copies the selection into the label that nextStep checks for BOC,
					// and into the province and city fields that DisposeResult passes on.
					area_where_it_belongs_text.setText(dialogUtil
							.getProvinceAndCity());
					province = dialogUtil.getProvince();
					city = dialogUtil.getcity();
					dialog.dismiss();
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		// 非中行隐藏开户行和开户地址
		if (!mBankCard.getBankCode().toLowerCase().equals("boc")) {
			findViewById(R.id.ll_kaihuhang).setVisibility(View.GONE);
			findViewById(R.id.ll_kaihudizhi).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.area_where_it_belongs_image:
			if (dialog != null) {
				dialog.show();
			}
			break;

		// Asks for confirmation before dialing select_buttthe_bank_tel with ACTION_CALL, which
		// places the call without opening the dialer.
		case R.id.service_tel:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定要拨打客服电话吗?")
					.setCancelable(false)
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									Intent intent = new Intent(
											Intent.ACTION_CALL, Uri
													.parse("tel:"
															+ select_buttthe_bank_tel));
									startActivity(intent);
									overridePendingTransition(
											R.anim.activity_right_in,
											R.anim.activity_left_out);
								}
							})
					.setNegativeButton("否", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
			break;
		case R.id.bank_card_transfer_number_next:
            System.out.println("nextStep");
            nextStep();
            break;
		}
	}

	/**
	 * Message 160 finishes the last activity through ActivitysManager, and 192 carries the order
	 * reply. Messages 193 to 195 show error dialogs, and DisposeResult itself sends 194.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;
			case 192:
				DisposeResult((String) msg.obj);
				break;
			case 193:
				AlertDialogTool.show(BankCardTransferNumber.this,
						"网络连接失败,请检查网络");
				break;
			case 194:
				AlertDialogTool.show(BankCardTransferNumber.this,
						"网络数据解析异常,请检查网络！");
				break;
			case 195:
				AlertDialogTool
						.show(BankCardTransferNumber.this, "链接中断！");
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Checks run in order and stop at the first failure: BOC area, leading dot, empty amount,
	 * maximum, minimum, too many decimals, then BOC branch name. The empty check comes before
	 * parseDouble, which throws on an empty string. For the decimal check, 12.345 has length 6
	 * with the dot at 2, and 6-2=4 is over 3, so it is rejected. 12.34 gives 3 and passes, and 12
	 * has no dot and passes.
	 */
	private void nextStep() {
		enter_bank_name = bank_name.getText().toString();
		enter_transfer_amount = transfer_amount.getText().toString().trim();
		if (mBankCard.getBankCode().toLowerCase().equals("boc")
				&& area_where_it_belongs_text.getText().toString().equals("")) {
			AlertDialogTool.show(this, "请选择开户行所属地区");
		} else if (enter_transfer_amount.startsWith(".")) {
			AlertDialogTool.show(this, "转账金额格式不正确");
		} else if (enter_transfer_amount.equals("")) {
			AlertDialogTool.show(this, "转账金额不能为空");
		} else if (Double.parseDouble(enter_transfer_amount) > max) {
			AlertDialogTool.show(this, "转账金额上限为" + max + "元");
		} else if (Double.parseDouble(enter_transfer_amount) < min) {
			AlertDialogTool.show(this, "转账最小金额为" + min + "元");
		} else if ((enter_transfer_amount.length() - enter_transfer_amount
				.indexOf(".")) > 3
				&& enter_transfer_amount.indexOf(".") != -1) {
			AlertDialogTool.show(this, "最小精确到分");
		} else if (mBankCard.getBankCode().toLowerCase().equals("boc")
				&& enter_bank_name.equals("")) {
			AlertDialogTool.show(this, "请输入开户行名称");
		} else {
			// Request parameters, with feet always sent as 0.
			List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
			String time = Utils.getFormatTime();
			// The signed text is TrCd F10031 and ChlCd 00000001 run together, then the formatted
			// time, the user id and a fixed key. Its MD5 is sent as MAC, so these values must
			// match the parameters added below.
			String string = "F1003100000001" + time + Convention.USERID
					+ "MAC_KEY_PLACEHOLDER";

			String mac = MD5Util.getMD5String(string);
			mList.add(new BasicNameValuePair("TrCd", "F10031"));
			mList.add(new BasicNameValuePair("ChlCd", "00000001"));
			mList.add(new BasicNameValuePair("userId", Convention.USERID));
			mList.add(new BasicNameValuePair("TrDt", time));
			mList.add(new BasicNameValuePair("bankname", mBankCard
					.getBankName()));
			mList.add(new BasicNameValuePair("TxAmt", enter_transfer_amount));
			mList.add(new BasicNameValuePair("confirmAccno", mBankCard
					.getBankNumber()));
			mList.add(new BasicNameValuePair("bankCode", mBankCard
					.getBankCode()));
			mList.add(new BasicNameValuePair("feet", "0"));
			mList.add(new BasicNameValuePair("MAC", mac));
			// AsyncTaskHttp is given mHandler, whose 192 case passes the reply text to
			// DisposeResult.
			AsyncTaskHttp mAsyncTaskHttp = new AsyncTaskHttp(this, mHandler,
					mList, "正在下单，请稍等。。。", "get");
			mAsyncTaskHttp.execute("http://user.payment.example/frt-sys-web/F10031.front");
		}
	}

	/**
	 * If RSPCD, after trimming, is 00, this opens BankCardTransferShow with the card, amount,
	 * branch name, chosen area and the raw reply. Any other code shows RSPMSG, or sends 194 when
	 * RSPMSG is empty. A missing key makes getString throw JSONException, which is only printed,
	 * so no dialog follows.
	 */
	private void DisposeResult(String mStrJson) {
		JSONObject json;
		try {
			json = new JSONObject(mStrJson);
			if (json != null && json.getString("RSPCD") != null) {
				if (json.getString("RSPCD").trim().equals("00")) {
					Intent mIntent = new Intent(this,
							BankCardTransferShow.class);
					mIntent.putExtra("BankCard", mBankCard);
					mIntent.putExtra("enter_bank_name", enter_bank_name);
					mIntent.putExtra("area_where_it_belongs",
							area_province_it_belongs);
					mIntent.putExtra("enter_transfer_amount",
							enter_transfer_amount);
					mIntent.putExtra("area_city_it_belongs",
							area_city_it_belongs);
					mIntent.putExtra("area_province_it_belongs",
							area_province_it_belongs);
					// The whole reply JSON is forwarded unchanged as a string under
					// AtCurrentCostBean.
					mIntent.putExtra("AtCurrentCostBean", mStrJson);
					mIntent.putExtra("province", province);
					mIntent.putExtra("city", city);
					startActivity(mIntent);
				} else {
					if (json.getString("RSPMSG") != null
							&& !json.getString("RSPMSG").equals("")) {
						AlertDialogTool.show(BankCardTransferNumber.this,
								json.getString("RSPMSG").trim());
					} else {
						mHandler.sendEmptyMessage(194);
					}
				}
			} else {
				mHandler.sendEmptyMessage(194);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
