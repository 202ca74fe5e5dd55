/*
 * Shows a confirmation screen for a train ticket order built from the launching intent's extras,
 * then places the order and routes its payment. onCreate reads the extras before building the
 * views, because the views display values derived from them. A click sends a TrainOrderRequest. A
 * successful reply is kept in the result field, saved as an unpaid trade record, and followed by a
 * balance query. The balance decides between a payment-type dialog and the checkout counter.
 * Account payment goes through AccountPayDialog and then to TrainTicketsResult. Both
 * jumpToCheckCounter and showPayDialog read the stored result, so they only work after a
 * successful order reply.
 */
package hkrt.icardpay.activity.home_life;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.adapter.TrainFirmListAdapter;
import hkrt.icardpay.bean.AccountPaymentResponse;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.TradeRecordBean;
import hkrt.icardpay.bean.TrainNumberItem;
import hkrt.icardpay.bean.TrainOrderPerson;
import hkrt.icardpay.bean.TrainOrderRequest;
import hkrt.icardpay.bean.TrainOrderResult;
import hkrt.icardpay.bean.TrainOrderTask;
import hkrt.icardpay.bean.TrainPassenger;
import hkrt.icardpay.bean.TrainPriceResult;
import hkrt.icardpay.bean.UserBalanceSearchRequest;
import hkrt.icardpay.bean.UserBalanceSearchResult;
import hkrt.icardpay.bean.UserBalanceSearchTask;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.swip.AccountBill;
import hkrt.icardpay.swip.CheckoutCounter;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.utils.Utility;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.AccountPayDialog;
import hkrt.icardpay.views.MyListAlertDialog;
import hkrt.icardpay.views.TitleNormal;

import java.util.ArrayList;
import java.util.List;

public class TrainTicketsFirmOrder extends BaseActivity implements
		View.OnClickListener {
	private TitleNormal title;

	/**
	 * Read from the intent; its train id is sent with the order, so an order can only be placed
	 * when the TrainNumberItem extra was supplied.
	 */
	private TrainNumberItem trainNumItem;
	private TrainPriceResult priceResult;
	private String buyer_mobile;
	/**
	 * fee and amount default to "0.0" so the total can still be parsed when either extra is
	 * absent; fee is in yuan and amount in hundredths.
	 */
	private String fee = "0.0";
	private String amount = "0.0";
	private String queryid;
	private String date;
	private String invoiceInfoTaitou = "";
	private String invoiceInfoAddress = "";
	/**
	 * Order total in hundredths: fee times 100 plus amount. The view divides it by 100 for
	 * display, and the request truncates it to an int.
	 */
	private double totalPayDouble;
	private String passengerInfo;

	private TextView ticketInfoTV;
	private StringBuffer ticketInfoStr = new StringBuffer("");
	/**
	 * Set only by a successful order reply and read by the checkout and account-payment paths.
	 */
	private TrainOrderResult result;

	// 订票的人
	private ArrayList<TrainPassenger> passengers = new ArrayList<TrainPassenger>();
	/**
	 * Built from passengers in initIntentDate and serialized into the request's rec_list.
	 */
	private List<TrainOrderPerson> orderPersons = new ArrayList<TrainOrderPerson>();

	private ListView passengerInfoListView;
	private TrainFirmListAdapter adapter;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_ticket_firm_order);

		// Must run before initViews, which shows the strings, amounts and lists filled in here.
		initIntentDate();
		initViews();
	}

	private void initViews() {
		title = (TitleNormal) findViewById(R.id.train_ticket_firm_title);
		title.InitLayout(handler);
		title.EmployLeftText("返回");
		title.EmployCenterText("确认订单");

		findViewById(R.id.train_ticket_firm_next).setOnClickListener(this);
		ticketInfoTV = (TextView) findViewById(R.id.ticket_info);
		// Below, the ticket price label shows amount divided by 100 and the fee label shows fee as
		// given without commas. The total label shows totalPayDouble divided by 100; with fee
		// "5.0" and amount "10000" it shows 105.00.
		ticketInfoTV.setText(ticketInfoStr.toString());

		// 车票价格
		((TextView) findViewById(R.id.ticket_price))
				.setText("¥"
						+ LUtils.formatMoney(String.valueOf((Double
								.valueOf(amount) / 100))));
		// 手续费
		((TextView) findViewById(R.id.ticket_fee)).setText("¥"
				+ LUtils.formatMoney(String.valueOf((Double.valueOf(fee))))
						.replace(",", ""));
		// 总计
		((TextView) findViewById(R.id.totle)).setText("¥"
				+ LUtils.formatMoney(totalPayDouble / 100));

		// 发票信息
		((TextView) findViewById(R.id.train_ticket_firm_taitou))
				.setText(invoiceInfoTaitou);
		((TextView) findViewById(R.id.train_ticket_firm_address))
				.setText(invoiceInfoAddress);

		// The adapter gets the passengers list parsed from the intent, which is empty when no
		// passenger JSON was passed.
		adapter = new TrainFirmListAdapter(this, passengers);
		passengerInfoListView = (ListView) findViewById(R.id.train_firm_order_listview);
		passengerInfoListView.setAdapter(adapter);
		// The list height is set from its children so the list lays out fully inside the
		// surrounding layout.
		Utility.setListViewHeightBasedOnChildren(passengerInfoListView);

		// The invoice section is hidden only when both the title and the address are empty.
		if (invoiceInfoTaitou.equals("") && invoiceInfoAddress.equals("")) {
			findViewById(R.id.invoice_info_ll).setVisibility(View.GONE);
		}
	}

	private void initIntentDate() {
		Intent intent = getIntent();
		if (intent.getStringExtra("TrainPassengerJson") != null) {
			passengerInfo = intent.getStringExtra("TrainPassengerJson");

			passengers = (ArrayList<TrainPassenger>) new Gson().fromJson(passengerInfo,
					ArrayList.class);

			Gson gson = new Gson();
			java.lang.reflect.Type listType = new TypeToken<ArrayList<TrainPassenger>>() {
			}.getType();
			// The TypeToken gives Gson the element type, so each element is a TrainPassenger and
			// the loop below can call its getters.
			passengers = gson.fromJson(passengerInfo, listType);

			// Each passenger is copied into a TrainOrderPerson carrying name, certificate type and
			// number, ticket type and seat type, in the same order.
			for (int i = 0; i < passengers.size(); i++) {
				TrainPassenger tp = passengers.get(i);
				TrainOrderPerson p = new TrainOrderPerson();
				p.setName(tp.getName());
				p.setCard_type(tp.getCertificateType());
				p.setCard_no(tp.getCertificateNo());
				p.setTicket(tp.getTicketType());
				p.setSeat(tp.getSeatType());
				orderPersons.add(p);
			}
		}

		if (intent.getSerializableExtra("TrainNumberItem") != null) {
			trainNumItem = (TrainNumberItem) intent
					.getSerializableExtra("TrainNumberItem");
		}

		if (intent.getSerializableExtra("TrainPriceResult") != null) {
			priceResult = (TrainPriceResult) intent
					.getSerializableExtra("TrainPriceResult");
		}

		if (intent.getStringExtra("buyer_mobile") != null) {
			buyer_mobile = intent.getStringExtra("buyer_mobile");
		}

		if (intent.getStringExtra("fee") != null) {
			fee = intent.getStringExtra("fee");
		}
		if (intent.getStringExtra("amount") != null) {
			amount = intent.getStringExtra("amount");
		}

		if (intent.getStringExtra("queryid") != null) {
			queryid = intent.getStringExtra("queryid");
		}
		if (intent.getStringExtra("date") != null) {
			date = intent.getStringExtra("date");
		}

		if (intent.getStringExtra("invoiceInfoAddress") != null) {
			invoiceInfoAddress = intent.getStringExtra("invoiceInfoAddress");
		}
		if (intent.getStringExtra("invoiceInfoTaitou") != null) {
			invoiceInfoTaitou = intent.getStringExtra("invoiceInfoTaitou");
		}

		// Commas are stripped before parsing because formatted amounts may contain them. Example:
		// fee "5.0" and amount "10000" give 500 + 10000 = 10500.
		totalPayDouble = (Double.parseDouble(fee.replace(",", "")) * 100)
				+ Double.parseDouble(amount.replace(",", ""));

		// priceResult is read without a null check, so the TrainPriceResult extra is required
		// here.
		ticketInfoStr.append(date).append(" ")
				.append(priceResult.getFrom_station_name()).append("-")
				.append(priceResult.getTo_station_name()).append("\n")
				.append(priceResult.getTrain_no()).append(" ")
				.append(priceResult.getStart_time()).append("发车");
		
		Logger.e("shouxufei--->"+fee);
		Logger.e("chepiaojiaqian--->"+amount);

	}

	// 下单
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.train_ticket_firm_next:
			TrainOrderRequest request = new TrainOrderRequest();
			request.buyer_mobile = buyer_mobile;
			// The buyer mobile is also stored in the shared Holder so that code outside this
			// screen can read it.
			Holder.train_buyer_mobile = buyer_mobile;
			request.query_id = queryid;
			request.train_id = trainNumItem.getTrain_id();
			// The cast drops any fraction, so 10500.7 is sent as "10500".
			request.trx_amount = String.valueOf((int) totalPayDouble);

			Gson gson = new Gson();
			request.rec_list = gson.toJson(orderPersons, ArrayList.class);

			request.mobile = Holder.mobile;
			request.imei = Convention.zxb_imei;
			request.gps = "gps";
			request.phone_info = Convention.zxb_phone_info;
			// With any invoice data, invoice_info is title|fee|address, for example "T|5.0|A";
			// otherwise it is empty.
			if (invoiceInfoTaitou.equals("") && invoiceInfoAddress.equals("")) {
				request.invoice_info = "";
			} else {
				request.invoice_info = new StringBuilder(invoiceInfoTaitou)
						.append("|").append(fee).append("|")
						.append(invoiceInfoAddress).toString();
			}
			TrainOrderTask task = new TrainOrderTask();
			task.execute(new AsyncTaskHandler<Object, Void, TrainOrderResult>() {

				@Override
				public void onTaskStart() {
					showProgressDialog("正在加载数据");
				}

				@Override
				public void onTaskProgress(Void... values) {

				}

				@Override
				public void onTaskFinish(TrainOrderResult result) {
					dismissProgressDialog();
					// Only code "0000" counts as success. A null result on finish shows nothing,
					// and any other code shows the server message.
					if (result != null && "0000".equals(result.getRsp_code())) {
						// Stored for jumpToCheckCounter and showPayDialog, which run later from
						// the balance reply or the dialogs.
						TrainTicketsFirmOrder.this.result = result;
						// The record converts the reply amount from hundredths to yuan and starts
						// with status 未支付; it is keyed by the order's req_id.
						TradeRecordBean bean = new TradeRecordBean(
								result.getReq_id(), Utils.getFormatDate2(),
								"购买火车票",
								LUtils.formatMoney(Utils.parseDouble(result
										.getTrx_amount()) / 100.0), "未支付");
						TradeRecordDBDao dao = new TradeRecordDBDao(
								TrainTicketsFirmOrder.this);
						dao.add(bean.getOrderNo(), JSON.toJSONString(bean));
						// The balance query decides how the just-placed order is paid, so it
						// starts only after the order succeeded.
						queryBanlance(result.getTrx_amount());
					} else if (result != null) {
						Tips.tipShort(TrainTicketsFirmOrder.this, result.getRsp_msg());
					}
				}

				@Override
				public void onTaskFailed(TrainOrderResult result,
						Exception exp) {
					dismissProgressDialog();
					Tips.tipShort(TrainTicketsFirmOrder.this,  "网络异常");
				}
			}, request);
			break;

		default:
			break;
		}
	}



	/**
	 * orderAmount is the reply's trx_amount in hundredths, compared here against the balance in
	 * yuan.
	 */
	private void queryBanlance(String orderAmount) {
		UserBalanceSearchRequest balanceRequest = new UserBalanceSearchRequest();
		balanceRequest.mobile = Holder.mobile;
		balanceRequest.imei = Convention.zxb_imei;
		balanceRequest.phone_info = Convention.zxb_phone_info;
		balanceRequest.gps = "gps";

		UserBalanceSearchTask balanceTask = new UserBalanceSearchTask();
		balanceTask.execute(
			new AsyncTaskHandler<Object, Void, UserBalanceSearchResult>() {
				@Override
				public void onTaskStart() {
				}

				@Override
				public void onTaskProgress(Void... values) {
				}

				@Override
				public void onTaskFinish(UserBalanceSearchResult result) {
					// The progress dialog from placing the order is still showing and is dismissed
					// on a successful balance reply, on a failure code and on a network error; a
					// network error goes on to the checkout for the order.
					if (result != null
							&& "0000".equals(result.getRsp_code())) {
						dismissProgressDialog();
						String banlance = result.getBalance();
						// The balance must be strictly greater: with trx_amount "10500", a balance
						// of 120 opens the payment choice, while 105 or less goes to the checkout
						// counter.
						if (Utils.parseDouble(banlance) > (Utils.parseDouble(orderAmount)/100.0)) {
							choosePayType();
						} else {
							jumpToCheckCounter();
						}
					} else if (result != null) {
						dismissProgressDialog();
						Tips.tipShort(getApplicationContext(),
								result.getRsp_msg());
					}
				}

				@Override
				public void onTaskFailed(UserBalanceSearchResult result,
						Exception exp) {
					dismissProgressDialog();
					jumpToCheckCounter();
				}
			}, balanceRequest);
	}

	/**
	 * Passes the stored order's amount, req_id, callback code and merchant id to CheckoutCounter
	 * as an AccountBill tagged FUN_TRAIN.
	 */
	public void jumpToCheckCounter() {
		Intent intent = new Intent(this, CheckoutCounter.class);
		AccountBill abill = new AccountBill(
				result.getTrx_amount(), result.getReq_id(),
				result.getCallback_code(), AccountBill.FUN_TRAIN, result.getMerchant_id());
		intent.putExtra("bill", abill);
		startActivity(intent);
	}

	protected void choosePayType() {
		final MyListAlertDialog dialog = new MyListAlertDialog(this,
				R.style.dialog);
		// Swipe payment goes to the checkout counter, the pboc option does nothing, and account
		// payment closes this dialog and opens the account pay dialog.
		dialog.setListener(new MyListAlertDialog.Listener() {

			@Override
			public void onPayInSwip(View v) {
				jumpToCheckCounter();
			}

			@Override
			public void onPayInPboc(View v) {
			}

			@Override
			public void onPayInAccount(View v) {
				dialog.dismiss();
				showPayDialog();
			}
		});
		dialog.show();
	}

	protected void showPayDialog() {
		final AccountPayDialog payDialog = new AccountPayDialog(this,
				R.style.dialog);
		// The dialog's balance field is given the order amount in yuan, for example 10500 becomes
		// "105.0".
		payDialog.setBalance(String.valueOf((Utils.parseDouble(result.getTrx_amount()) / 100.0)));
		payDialog.setReq_id(result.getReq_id());
		payDialog.setTansCode(result.getCallback_code());
		payDialog.setMerno(result.getMerchant_id());
		payDialog.setListener(new AccountPayDialog.Listener() {

			// After a committed account payment, the result screen receives the payment response
			// and the order's req_id.
			@Override
			public void onCommit(View v, AccountPaymentResponse aresult) {
				payDialog.dismiss();
				Intent intent = new Intent(TrainTicketsFirmOrder.this,
						TrainTicketsResult.class);
				intent.putExtra("acResult", aresult);
				intent.putExtra("orderNo", result.getReq_id());
				startActivity(intent);
			}
		});
		payDialog.setOwnerActivity(this);
		payDialog.show();

	}

	/**
	 * The title bar receives this handler in initViews; message 160 calls
	 * ActivitysManager.finishFinalOneActivity, and other codes are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;
			}
		}
	};
}
