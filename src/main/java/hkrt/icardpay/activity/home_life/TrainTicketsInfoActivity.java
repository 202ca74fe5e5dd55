/*
 * Collects booking details for one train and forwards them to the order confirmation screen. It
 * reads the fare and train data from the launching intent, lets the user pick a seat type, add up
 * to five passengers, enter a mobile number and ask for an invoice. Passengers are tracked by
 * database id in passengersIndex, with passengersSeatTypes kept at the same positions.
 * onActivityResult only records a returned id; onResume, which runs after it, rebuilds passengers
 * from the database by those ids. Ids that are no longer found are dropped there. The fee is 5 per
 * passenger.
 */
package hkrt.icardpay.activity.home_life;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.adapter.TrainInfoListAdapter;
import hkrt.icardpay.bean.TrainNumberItem;
import hkrt.icardpay.bean.TrainPassenger;
import hkrt.icardpay.bean.TrainPriceItem;
import hkrt.icardpay.bean.TrainPriceResult;
import hkrt.icardpay.db.LSQLiteUtil;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.OnListEditListener;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.utils.Utility;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 火车票订票信息
 */
@SuppressLint("UseSparseArrays")
public class TrainTicketsInfoActivity extends BaseActivity implements OnClickListener, OnListEditListener {
	
	private TitleNormal title;
	private TextView priceTV,feeTV,mobileTV,tv_needInvoice;
	private LinearLayout addLL,infoLL,invoiceLL;
	private ListView infoListView;
	private TrainInfoListAdapter adapter;
	
	/**
	 * HTML fare text: each seat name with its coloured price, followed by a space; initViews cuts
	 * off the final space.
	 */
	private StringBuffer seatPrice = new StringBuffer("");
	private List<TrainPassenger> passengers = new ArrayList<TrainPassenger>();
	/**
	 * Database ids of the chosen passengers; position i here matches position i in
	 * passengersSeatTypes and, after onResume, in passengers.
	 */
	private List<Integer> passengersIndex = new ArrayList<Integer>();
	private List<String> passengersSeatTypes = new ArrayList<String>();

	private LSQLiteUtil liteUtil;//数据库
	
	/**
	 * Defaults that initIntentData replaces with the first fare item's type and name when any fare
	 * items arrive.
	 */
	private String seatType = "1" ;
	private String seatTypeName = "硬座" ;
	private static final int REQUEST_CODE = 0 ;
	private static final int REQUEST_CODE_INVOICE = 1 ;
	private TextView seatTypeTV ;//座位类型
	
	private String date ;//出行日期
	
	private String queryid ;//查询id
	
	private TrainPriceResult priceResult;
	private TrainNumberItem trainNumItem ;
	
	private String invoiceInfoTaitou ;
	private String invoiceInfoAddress ;
	/**
	 * Keyed by seat type code; next() looks up each passenger's fare here.
	 */
	private Map<String, TrainPriceItem> seatTypeMap = new HashMap<String, TrainPriceItem>();//座位类型集合
	
	/**
	 * seatTypeStrs holds display names and seatTypeIndexStrs holds type codes, in the same order,
	 * so a dialog choice index gives both.
	 */
	private String[] seatTypeStrs = new String[]{};
	private String[] seatTypeIndexStrs = new String[]{};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_ticket_info); 
		initIntentData();//初始化传递值
		initViews();//初始化控件
		liteUtil = new LSQLiteUtil(this);
	}
	
	/**
	 * 初始化intent传递参数值
	 */
	private void initIntentData() {
		if(getIntent().getSerializableExtra("TrainPriceResult")!=null){//票价信息
			priceResult = (TrainPriceResult)getIntent().getSerializableExtra("TrainPriceResult");
			List<TrainPriceItem> items = priceResult.getRec_list();
			if(items.size()>0){
				seatTypeStrs = new String[items.size()];
				seatTypeIndexStrs = new String[items.size()];
				for (int i = 0; i < items.size(); i++) {
					TrainPriceItem item = items.get(i);
					// Item prices are in fen and are divided by 100 for display, e.g. "12350"
					// becomes 123.5 before formatting.
					seatPrice.append(LUtils.getSeatType().get(item.getType()))
					.append("<font color='#fe6601' >")
					.append(LUtils.formatMoney(Double.parseDouble(item.getPrice()) / 100))
					.append("</font>")
					.append(" ");
					seatTypeMap.put(item.getType(), item);
					seatTypeStrs[i] = LUtils.getSeatType().get(item.getType());
					seatTypeIndexStrs[i] = item.getType();
				}
				// The first fare item becomes the preselected seat type.
				seatType = items.get(0).getType() ;
				seatTypeName = LUtils.getSeatType().get(seatType);
			}
		}
		if(getIntent().getSerializableExtra("TrainNumberItem")!=null){//详情信息
			trainNumItem = (TrainNumberItem)getIntent().getSerializableExtra("TrainNumberItem");
		}
		if(getIntent().getStringExtra("DATE")!=null){
			date = getIntent().getStringExtra("DATE") ;
		}
		if(getIntent().getStringExtra("queryid")!=null){
			queryid = getIntent().getStringExtra("queryid") ;
		}
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		title = (TitleNormal) findViewById(R.id.activity_train_info_title);
    	// The title bar posts to handler; message 160 closes this screen.
    	title.InitLayout(handler);
    	title.EmployLeftText("返回");
    	title.EmployCenterText("订票信息");
    	title.setRightListener("购票须知", new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TrainTicketsInfoActivity.this, TrainTicketsHelp.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
			}
		});
    	((TextView) findViewById(R.id.train_no)).setText(priceResult.getTrain_no());//车次
    	((TextView) findViewById(R.id.from_station_name)).setText(priceResult.getFrom_station_name());//始发站
    	((TextView) findViewById(R.id.to_station_name)).setText(priceResult.getTo_station_name());//终点站
    	((TextView) findViewById(R.id.start_time)).setText(priceResult.getStart_time());//开车时间
    	((TextView) findViewById(R.id.arraw_time)).setText(trainNumItem.getArrive_time()) ;//到达时间
    	((TextView) findViewById(R.id.train_ticket_info_date)).setText(date);//出发时间
    	tv_needInvoice = (TextView) findViewById(R.id.needInvoice);
    	findViewById(R.id.choose_seat_type).setOnClickListener(this);//选择座位类型
    	feeTV = (TextView) findViewById(R.id.fee);//手续费
    	seatTypeTV = (TextView) findViewById(R.id.seatType);//座位类型
    	mobileTV = (EditText) findViewById(R.id.train_info_phone) ;
    	// Prefills the mobile number that next() saved last time.
    	mobileTV.setText(SharedPreferencesTool.getString(this, "train_mobile", ""));
    	
    	seatTypeTV.setText(seatTypeName);
    	priceTV = (TextView) findViewById(R.id.price);//票价
    	// Drops the trailing space left by the loop in initIntentData.
    	priceTV.setText(Html.fromHtml(seatPrice.substring(0, seatPrice.length()-1).toString()));
    	addLL = (LinearLayout) findViewById(R.id.train_ticket_info_add);//添加乘车人
    	addLL.setOnClickListener(this);
    	findViewById(R.id.train_ticket_info_next).setOnClickListener(this);
    	infoLL = (LinearLayout) findViewById(R.id.train_ticket_info_ll);
    	infoListView = (ListView) findViewById(R.id.train_ticket_info_list);//乘客列表
    	invoiceLL = (LinearLayout) findViewById(R.id.train_ticket_info_invoice);
    	invoiceLL.setOnClickListener(this) ;
    	adapter = new TrainInfoListAdapter(this, passengers, this);
    	infoListView.setAdapter(adapter);
    	setLayoutHeight();
	}
	
	/** 
	 *	重新计算ListView的高度
	 */
	private void setLayoutHeight() {
		// The list sits inside infoLL, whose height is set to the measured list height plus 80. It
		// must be recomputed after every change to the list.
		float h = Utility.setListViewHeightBasedOnChildren(infoListView);
		ViewGroup.LayoutParams lp = infoLL.getLayoutParams();
		lp.height = (int)(h+80);
		infoLL.setLayoutParams(lp);
		infoLL.setGravity(Gravity.CENTER);
		infoLL.setPadding(10, 10, 10, 10);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.choose_seat_type://选择座位类型
			AlertDialogTool.listAlertDialog(this, "请选择座位类型", seatTypeStrs, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Only updates the selection; next() later applies this seatType to every
					// passenger.
					seatType = seatTypeIndexStrs[which] ;
					seatTypeTV.setText(seatTypeStrs[which]);
				}
			});
			break;
		case R.id.train_ticket_info_add://添加乘车人
			// Opens the passenger picker only while fewer than five passengers are listed.
			if(passengers.size()<5){//乘车人最多5个
				Intent intent = new Intent(this, TrainTicketsPassengerActivity.class);
				startActivityForResult(intent, REQUEST_CODE);//添加或编辑乘车人
				overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
			} else if(passengers.size()==5){
				Tips.tipShort(this, "最多只能添加5位乘客");
			}
			break;
		case R.id.train_ticket_info_invoice:
			Intent intent_invoice = new Intent(this , TrainTicketsInvoice.class) ;
			// The invoice covers the fee of 5.0 per passenger, e.g. three passengers send "15.0".
			intent_invoice.putExtra("AMOUNT", String.valueOf(5.0 * passengers.size()));
			startActivityForResult(intent_invoice, REQUEST_CODE_INVOICE) ;
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
			break ;
		case R.id.train_ticket_info_next://下一步，进入订单填写页面
			next() ;
			break ;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.e("onActivityResult");
		Logger.e("onActivityResult--->"+passengersIndex.size());
		// Returns from the picker only add the id; the passenger object itself is loaded in
		// onResume.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			TrainPassenger passenger = (TrainPassenger) data.getSerializableExtra("TrainPassenger");
			//集合中已包含该乘车人时提示
			if(passengersIndex.contains(passenger.getPassengeId())){
				Tips.tipShort(this, "该乘客已存在");
			} else {
				Logger.e("passenger.getPassengeId()--->"+passenger.getPassengeId());
				passengersIndex.add(passenger.getPassengeId());
				// Records the seat type current at add time, keeping this list aligned with
				// passengersIndex.
				passengersSeatTypes.add(seatType) ;
			}
		} else if(requestCode == REQUEST_CODE_INVOICE && resultCode == RESULT_OK){
			invoiceInfoTaitou = data.getStringExtra("TAITOU") ;//发票抬头
			invoiceInfoAddress = data.getStringExtra("ADDRESS") ;//发票邮寄地址
			// The title and address are stored even when empty; the label only says whether both
			// are present.
			if(TextUtils.isEmpty(invoiceInfoTaitou) || TextUtils.isEmpty(invoiceInfoAddress)){
				tv_needInvoice.setText("不需要");
			}else{
				tv_needInvoice.setText("需要");
			}
		}
		Logger.e("onActivityResult02--->"+passengersIndex.size());
	}
	
	private void next(){
		// Checks run in order: at least one passenger, then a non-empty mobile number, then a
		// valid mobile number.
		if(passengers.size()==0){
			AlertDialogTool.show(this, "请添加乘车乘客");
		} else {
			String mobile = mobileTV.getText().toString() ;
			if(TextUtils.isEmpty(mobile)){
				AlertDialogTool.show(this, "请填写手机号码");
			} else if(!Utils.isMobileRight(mobile)){
				AlertDialogTool.show(this, "请填写正确的手机号码");
			}else{
				SharedPreferencesTool.putString(this, "train_mobile",mobile); //保存联系人电话
				// Every passenger gets the currently selected seatType, overriding the
				// per-passenger types recorded at add time.
				for (TrainPassenger passenger : passengers) {
					passenger.setTrainStartTime(priceResult.getStart_time());
					passenger.setSeatNo("");
					passenger.setSeatType(seatType);
				}
				Gson gson = new Gson();
				String json = gson.toJson(passengers, ArrayList.class);
				Logger.e("在这条是--->"+json);
				Intent intent = new Intent(this, TrainTicketsFirmOrder.class);
				intent.putExtra("TrainPassengerJson", json);//乘客信息
				intent.putExtra("queryid",queryid);
				intent.putExtra("TrainNumberItem", trainNumItem) ;
				intent.putExtra("TrainPriceResult", priceResult);
				intent.putExtra("buyer_mobile", mobile) ;
				// Fee is 5 per passenger, formatted with commas removed, e.g. two passengers give
				// formatMoney(10).
				intent.putExtra("fee", LUtils.formatMoney(passengers.size() * 5).replace(",", "")) ;
				intent.putExtra("date", date);//出发时间
				intent.putExtra("invoiceInfoTaitou", invoiceInfoTaitou) ;
				intent.putExtra("invoiceInfoAddress", invoiceInfoAddress);
				//计算总金额
				double price = 0;
				for (TrainPassenger passenger : passengers) {
					price += Double.parseDouble(seatTypeMap.get(passenger.getSeatType()).getPrice());//double为单位：分
				}
				intent.putExtra("amount", LUtils.formatMoney(price).replace(",", "")) ;
				startActivity(intent);
				overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
			}
		}
	}
	
	/**
	 * 有更新时：执行
	 */
	private void updateDate() {
		// A non-empty list shows the ListView and the fee; an empty one hides the list and blanks
		// the fee.
		if(passengers!=null && passengers.size()>0){
			infoListView.setVisibility(View.VISIBLE);
			feeTV.setText(LUtils.formatMoney(passengers.size() * 5));//乘车人数*每人手续费
		}else{//乘客列表为空时：
			infoListView.setVisibility(View.GONE);
			feeTV.setText("");//金额需要置空
		}
		setLayoutHeight();  //重新设置listview高度
	}
	
	//ListViewItem删除事件
	@Override
	public void onListItemDelete(int index) {
		// remove(int) removes by position, even on the Integer list, so the same index leaves all
		// three parallel lists.
		passengers.remove(index) ;
		passengersIndex.remove(index);
		passengersSeatTypes.remove(index) ;
		adapter.notifyDataSetChanged() ;
		updateDate();
	}
	
	@Override
	public void onListItemEdit(int index) {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Logger.e("onResume");
		// Rebuilt from scratch each time, so edits made to a passenger elsewhere are picked up
		// from the database.
		passengers.clear();
		List<Integer> indexs = new ArrayList<Integer>();
		if(passengersIndex.size() > 0){//乘车人列表
			SQLiteDatabase database = liteUtil.open();
			for (int i = 0; i < passengersIndex.size(); i++) {//循环数据
				Logger.e("onResume--->"+String.valueOf(passengersIndex.get(i)));
				TrainPassenger passenger = liteUtil.queryTrainPassengerById(database, passengersIndex.get(i)) ;
				if(passenger!=null){
					passengers.add(passenger);
				}else {
					// Missing ids are only noted here, so the loop's positions stay valid while it
					// runs.
					indexs.add(i) ;//将乘车人列表中未找到的乘车人索引记录下
				}
			}
			//按记录的索引倒序删除 passengersIndex 和 passengersSeatTypes 中数据库未找到的数据
			for(int k = indexs.size() - 1; k >= 0; k--){
				int i = indexs.get(k);
				passengersIndex.remove(i) ;
				passengersSeatTypes.remove(i) ;
			}
			// The adapter and layout are only refreshed when ids exist.
			adapter.notifyDataSetChanged() ;
			updateDate();
		}
	}
	
	/**
	 * Handles the title bar's back message (160) by finishing the top activity.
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
