/*
 * Shows the outcome of a bank-card transfer from the JSON string passed in the "result" extra.
 * onCreate parses that string, wires up the title bar and three clickable views, and then initData
 * decides between success and failure from the RSPCD field. On success it overwrites the stored
 * trade record keyed by PRDORDNO with a "支付成功" bean built from shared Holder values. It also saves
 * the receiving card to a local history table when that card is not already there. The title bar's
 * handler messages and the back key both lead home, and the buttons open the transfer list or the
 * detail screen.
 */
package hkrt.icardpay.activity.home_bank;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

public class BankCardTransferResult extends BaseActivity implements View.OnClickListener {

	private TitleNormal bank_result_title;
	private Button alipayout_charge_continue;
	private Button alipayout_charge_return;
	private TextView bank_card_detail;
	private LinearLayout bank_card_result_gone;
	
	/**
	 * Stays null when the "result" extra is absent or is not valid JSON; in that case initData
	 * leaves every result view as laid out.
	 */
	private JSONObject jsonObject;

	/**
	 * The title bar is given this handler in InitLayout: 160 goes home, while 193, 194 and 195
	 * show network-error alerts, and every other code is ignored.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160:
				backHome();
				break;
			case 193:
				AlertDialogTool.show(BankCardTransferResult.this, "网络连接失败,请检查网络");
				break;
			case 195:
				AlertDialogTool.show(BankCardTransferResult.this, "链接中断！");
				break;
			case 194:
				AlertDialogTool.show(BankCardTransferResult.this, "网络数据解析异常,请检查网络！");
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
		if(getIntent().getStringExtra("result")!=null){
			try {
				jsonObject = new JSONObject(getIntent().getStringExtra("result"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// InitLayout must run first, because initData hides bank_card_result_gone, which is only
		// looked up there.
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
			Intent intent = new Intent(this, BankCardTransferList.class);
			startActivity(intent);
			break;
		case R.id.alipayout_charge_return:
			backHome();
			break;
		case R.id.bank_card_detail:// 查看详情
			Intent mIntent = new Intent(this,BankCardTransferDetail.class);
			try {
				// The detail screen's order number comes from the response's serialNo key; if that
				// key is missing, the exception is printed and the screen still opens without the
				// extra.
				mIntent.putExtra("orderNo", jsonObject.getString("serialNo"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}

	private void initData() {
		boolean isSuccess = false;
		if (jsonObject != null) {
			try {
				// Only the exact string "00" counts as success; a missing RSPCD throws, which
				// skips the database writes and still leaves the failure icon and text below.
				isSuccess = jsonObject.getString("RSPCD").equals("00");
				if (!isSuccess) {
					bank_card_result_gone.setVisibility(View.GONE);
				} else {
					// The amount is the formatted Holder.BALANCE, and the card and fee fields come
					// from shared Holder values, some of which BankCardTransferShow sets (for
					// example bank_card_fee).
					BankCardTradeBean bankCardTradeBean = new BankCardTradeBean(
							jsonObject.getString("PRDORDNO"), Utils.getFormatDate2(), "银行卡转账",
							LUtils.formatMoney(Holder.BALANCE), "支付成功", Holder.CARD_NO, Holder.bank_card_name,
							Holder.bank_card_receiver_name, Holder.bank_card_number, Holder.bank_card_fee);
					TradeRecordDBDao dao = new TradeRecordDBDao(BankCardTransferResult.this);
					// Replaces the record stored under this order number with the fastjson
					// serialization of the success bean.
					dao.update(bankCardTradeBean.getOrderNo(), JSON.toJSONString(bankCardTradeBean));
					
					Log.i("银行卡转账", "jsonObject----->" + jsonObject);
					LSQLiteUtil lqs = new LSQLiteUtil(BankCardTransferResult.this);
					SQLiteDatabase liteDatabase = lqs.open();
					// A history row is added only when findYHKZZ finds no entry for this card
					// number, so repeated transfers to the same card don't duplicate it.
					if (!lqs.findYHKZZ(liteDatabase, Holder.bank_card_number)) {
						YHKZZHistoryItem ti = new YHKZZHistoryItem();
						// 如果没有把账号和银行卡名称以及银行卡id放到sql数据库里面去
						ti.setBankName(Holder.bank_card_name);
						ti.setCardNo(Holder.bank_card_number);
						ti.setBankId(Holder.bank_card_name_short);
						ti.setReceivername(Holder.bank_card_receiver_name);
						ti.setKefudianhua(Holder.bank_server_tel);
						ti.setFee(Holder.bank_card_feilv);
						ti.setDate(new Date().toLocaleString());
						List<YHKZZHistoryItem> lt = new ArrayList<YHKZZHistoryItem>();
						lt.add(ti);
						lqs.addYHKZZ(liteDatabase, lt, Convention.USERID);
					}
					liteDatabase.close();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			((ImageView) findViewById(R.id.bank_card_result_state)).setImageResource(isSuccess ? R.drawable.success : R.drawable.fail);
			((TextView) findViewById(R.id.bank_card_result_success)).setText(isSuccess ? "支付成功" : "支付失败");
			try {
				String string1 = "";
				if (jsonObject.has("ERRMSG")) {
					string1 = jsonObject.getString("ERRMSG").trim();
				}
				// The short server text "密码错" is swapped for a fuller message, and any other
				// ERRMSG is shown as given; without ERRMSG the failure line is left empty.
				if (string1.trim().equals("密码错")) {
					string1 = "转账失败，密码错误";
				}
				((TextView) findViewById(R.id.bank_card_result_wait)).setText(isSuccess ? "转账申请已提交，等待\n"+ Holder.bank_card_name + "进行转账处理" : string1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for a repeat count of zero ignores auto-repeat events while the key is held, so
		// backHome runs once per press.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backHome();
		}
		return false;
	}
}
