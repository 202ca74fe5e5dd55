/*
 * Shows the outcome of a bank-card transfer from the JSON string passed as the "result" extra, and
 * records successful transfers. onCreate parses the extra and builds the views. initData then
 * decides success from either rsp_code "0000" or RSPCD "00", sets the icon and texts, and on
 * success writes a trade record and stores the recipient card in the transfer history. Card
 * number, names, balance and the fallback order number come from shared Holder fields, not from
 * the reply. The buttons lead back to the transfer list or form, to home, or to the order's detail
 * screen.
 */
package hkrt.icardpay.activity.home_bank;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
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
import hkrt.icardpay.bean.BankCardTradeBean;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.db.LSQLiteUtil;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.db.YHKZZHistoryItem;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BankTransferResult extends BaseActivity implements View.OnClickListener {

	private TitleNormal bank_result_title;
	private Button alipayout_charge_continue, alipayout_charge_return;
	private TextView bank_card_detail;
	private LinearLayout bank_card_result_gone;
	private JSONObject jsonObject;
	/**
	 * 消息处理器
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				// Code 160 leaves through backHome, as the back key does; codes 193 to 195 show a
				// dialog for a network failure, a parse error and a broken connection.
				case 160:
					backHome();
					break;
				case 193:
					AlertDialogTool.show(BankTransferResult.this, "网络连接失败,请检查网络");
					break;
				case 194:
					AlertDialogTool.show(BankTransferResult.this, "网络数据解析异常,请检查网络！");
					break;
				case 195:
					AlertDialogTool.show(BankTransferResult.this, "链接中断！");
					break;

				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_card_transfer_result);
		// Invalid JSON is only logged and leaves jsonObject null, and then initData changes
		// nothing on screen.
		if (getIntent().getStringExtra("result") != null) {
			try {
				jsonObject = new JSONObject(getIntent().getStringExtra("result"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		InitLayout();
		initData();
	}

	private void InitLayout() {
		bank_result_title = (TitleNormal) findViewById(R.id.bank_result_title);
		bank_result_title.InitLayout(mHandler);
		bank_result_title.EmployCenterText("银行卡转账");
		bank_result_title.EmployLeftText("返回");
		alipayout_charge_continue = (Button) findViewById(R.id.alipayout_charge_continue);
		alipayout_charge_return = (Button) findViewById(R.id.alipayout_charge_return);
		bank_card_detail = (TextView) findViewById(R.id.bank_card_detail);

		alipayout_charge_continue.setOnClickListener(this);
		alipayout_charge_return.setOnClickListener(this);
		bank_card_detail.setOnClickListener(this);
		bank_card_result_gone = (LinearLayout) findViewById(R.id.bank_card_result_gone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.alipayout_charge_continue:
				ActivitysManager.OnlyOneActivityNoAnim();
				Intent mIntent = new Intent();
				LSQLiteUtil yhkzz = new LSQLiteUtil(this);
				SQLiteDatabase ydatabase = yhkzz.open();
				List<YHKZZHistoryItem> yList = yhkzz.queryYHKZZ(ydatabase);
				// The next screen depends on stored history: with saved recipients the user goes
				// to BankTransferList, otherwise straight to BankTransferAdd with hasHistory
				// false.
				if (yList != null && yList.size() != 0) {
					mIntent.setClass(this, BankTransferList.class);
				} else {
					mIntent.setClass(this, BankTransferAdd.class);
					mIntent.putExtra("hasHistory", false);
				}
				ydatabase.close();
				startActivity(mIntent);
				break;
			case R.id.alipayout_charge_return:
				backHome();
				break;
			case R.id.bank_card_detail:
				Intent intent = new Intent(BankTransferResult.this, BankCardTransferDetail.class);
				// The order number comes from Holder, even when the reply carried its own req_id.
				intent.putExtra("orderNo", Holder.PRDORDNO);
				// The detail screen is told whether the reply used the RSPMSG format. False is
				// sent when jsonObject is null because the result extra was missing
				// or invalid.
				intent.putExtra("isNS", jsonObject != null && jsonObject.has("RSPMSG"));
				startActivity(intent);
				break;
		}
	}

	private void initData() {
		boolean isSuccess = false;
		if (jsonObject != null) {
			try {
				// Two reply formats are accepted. When rsp_code is present, success means "0000";
				// otherwise RSPCD must be "00". A missing key throws JSONException, which skips
				// the rest of this block and leaves isSuccess false, so the failure icon is shown.
				if (!jsonObject.has("rsp_code"))
					isSuccess = jsonObject.getString("RSPCD").equals("00");
				else
					isSuccess = jsonObject.getString("rsp_code").equals("0000");

				if (!isSuccess) {
					bank_card_result_gone.setVisibility(View.GONE);
				} else {
					// The order number is req_id when the reply has it, else Holder.PRDORDNO.
					// dao.update receives that number together with the whole bean serialized to a
					// JSON string.
					BankCardTradeBean bean = new BankCardTradeBean(jsonObject.has("req_id") ? jsonObject.getString("req_id") : Holder.PRDORDNO, Utils.getFormatDate2(), "银行卡转账", LUtils.formatMoney(Holder.BALANCE), "支付成功", Holder.bank_card_number, Holder.bank_card_name,
							Holder.bank_card_receiver_name, Holder.bank_card_number, "");
					TradeRecordDBDao dao = new TradeRecordDBDao(this);
					dao.update(bean.getOrderNo(), JSON.toJSONString(bean));
					LSQLiteUtil util = new LSQLiteUtil(this);
					SQLiteDatabase database = util.open();
					// A card that findYHKZZ already finds is not added again here. Only a new card
					// is stored, with the current time and Convention.USERID.
					if (!util.findYHKZZ(database, Holder.bank_card_number)) {
						YHKZZHistoryItem historyItem = new YHKZZHistoryItem();
						historyItem.setBankName(Holder.bank_card_name);
						historyItem.setCardNo(Holder.bank_card_number);
						historyItem.setBankId(Holder.bank_card_name_short);
						historyItem.setReceivername(Holder.bank_card_receiver_name);
						historyItem.setDate(new Date().toLocaleString());
						List<YHKZZHistoryItem> list = new ArrayList<YHKZZHistoryItem>();
						list.add(historyItem);
						util.addYHKZZ(database, list, Convention.USERID);
					}
					database.close();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			((ImageView) findViewById(R.id.bank_card_result_state)).setImageResource(isSuccess ? R.drawable.success : R.drawable.fail);
			((TextView) findViewById(R.id.bank_card_result_success)).setText(isSuccess ? "支付成功" : "支付失败");
			try {
				String s;
				// The message is taken from rsp_msg or, failing that, RSPMSG; if neither exists
				// the wait text is left as it was. On success the text instead says the transfer
				// is waiting for the named bank. The short password-error reply is expanded into a
				// fuller message.
				if (jsonObject.has("rsp_msg")) {
					s = jsonObject.getString("rsp_msg").trim();
				} else
					s = jsonObject.getString("RSPMSG").trim();

				if (s.trim().equals("密码错"))
					s = "转账失败，密码错误";
				((TextView) findViewById(R.id.bank_card_result_wait)).setText(isSuccess ? "转账申请已提交，等待\n" + Holder.bank_card_name + "进行转账处理" : s);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Only the first back press, not auto-repeats, calls backHome. False is returned for every
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK && msg.getRepeatCount() == 0) {
			backHome();
		}
		return false;
	}
}
