/*
 * Shows the trains between two stations for one day, filters them by a train-code prefix, and
 * moves the day back or forward by querying the server again. onCreate reads the first query's
 * result, the station names, the day and the allowed date window from the launching intent before
 * building the views, because initViews uses the result and the date. Three collections share
 * state: items holds the current day's full list, coditionList is what the adapter shows, and
 * mTrains maps train codes to items. A successful day query replaces items, refills coditionList
 * and installs a new adapter.
 */
package hkrt.icardpay.activity.home_life;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.adapter.TrainListAdapter;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.TrainNumberItem;
import hkrt.icardpay.bean.TrainNumberRequest;
import hkrt.icardpay.bean.TrainNumberResult;
import hkrt.icardpay.bean.TrainNumberTask;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.DateUtil;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.views.TitleNormal;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainTicketsListActivity extends BaseActivity implements
		View.OnClickListener {

	private TitleNormal title;
	private ListView listView;
	private EditText conditionET;
	private ImageView searchIv;

	/**
	 * Stays empty when the intent has no TITLE extra, so the title bar then shows an empty string.
	 */
	private String titleStr = "";
	private TrainNumberResult result;
	/**
	 * Full train list for currentDay; search filters from it and a successful day query replaces
	 * it.
	 */
	private List<TrainNumberItem> items = new ArrayList<TrainNumberItem>();
	/**
	 * Maps each train code to its item; filled from the intent's list and from every non-empty day
	 * query.
	 */
	private Map<String, TrainNumberItem> mTrains = new HashMap<String, TrainNumberItem>();
	/**
	 * The filtered list the adapter is built on; it is cleared and refilled in place and followed
	 * by notifyDataSetChanged, so the adapter keeps seeing the same instance.
	 */
	private List<TrainNumberItem> coditionList = new ArrayList<TrainNumberItem>();
	private TrainListAdapter adapter;

	/**
	 * Day currently on screen, in the string form DateUtil takes; starts as the DATE extra and
	 * changes only when a query for another day returns trains.
	 */
	public String currentDay;

	private TextView dateTV;
	private TextView perDay, nextDay;
	private String date, start, terminal;
	/**
	 * Bounds of the allowed day window from the intent; pre_day and next_day refuse days outside
	 * it.
	 */
	private Date minCal, maxCal;
	private String errMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_ticket_list);
		initIntentData();
		initViews();
		// Builds the out-of-window toast text from both bounds, each formatted in the device's
		// medium date style; it reads minCal and maxCal, so it must run after initIntentData.
		errMessage = getResources().getString(
				R.string.invalid_date,
				DateFormat.getDateInstance(DateFormat.MEDIUM).format(
						minCal.getTime()),
				DateFormat.getDateInstance(DateFormat.MEDIUM).format(
						maxCal.getTime()));
	}

	private void initViews() {
		title = (TitleNormal) findViewById(R.id.activity_train_list_title);
		// The title bar gets this activity's handler; a message with what 160 closes the screen.
		title.InitLayout(handler);
		title.EmployLeftText("返回");
		title.EmployCenterText(titleStr);
		title.setRightListener("购票须知", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TrainTicketsListActivity.this,
						TrainTicketsHelp.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_right_in,
						R.anim.activity_left_out);
			}
		});
		dateTV = (TextView) findViewById(R.id.date);
		listView = (ListView) findViewById(R.id.train_list_listview);

		dateTV.setText(date);
		// Needs result from the intent; without a TrainNumberResult extra this dereferences null.
		// The adapter keeps the query id and day fixed at creation; a day change gives it a new one.
		adapter = new TrainListAdapter(this, coditionList,
				result.getQuery_id(), currentDay);
		listView.setAdapter(adapter);
		conditionET = (EditText) findViewById(R.id.train_list_search_condition_et);
		searchIv = (ImageView) findViewById(R.id.train_list_search);
		searchIv.setOnClickListener(this);

		perDay = (TextView) findViewById(R.id.pre_day);
		perDay.setOnClickListener(this);
		nextDay = (TextView) findViewById(R.id.next_day);
		nextDay.setOnClickListener(this);
	}



	private void initIntentData() {
		if (getIntent().getSerializableExtra("TrainNumberResult") != null) {
			result = (TrainNumberResult) getIntent().getSerializableExtra(
					"TrainNumberResult");
			// When rec_list is null or empty, mTrains and coditionList stay empty and the list
			// shows no rows.
			items = result.getRec_list();
			if (items != null && items.size() > 0) {
				for (int i = 0; i < items.size(); i++) {
					TrainNumberItem item = items.get(i);
					mTrains.put(item.getStation_train_code(), item);
				}
				// No filter at first, so every train is shown.
				coditionList.addAll(items);
			}
		}

		if (getIntent().getSerializableExtra("MINCAL") != null) {
			minCal = (Date) getIntent().getSerializableExtra("MINCAL");
		}
		if (getIntent().getSerializableExtra("MAXCAL") != null) {
			maxCal = (Date) getIntent().getSerializableExtra("MAXCAL");
		}

		if (getIntent().getStringExtra("TITLE") != null) {
			titleStr = getIntent().getStringExtra("TITLE");

		}
		if (getIntent().getStringExtra("DATE") != null) {
			date = getIntent().getStringExtra("DATE");
			// currentDay starts equal to the shown date; later day changes update both together.
			currentDay = date;
		}
		if (getIntent().getStringExtra("START") != null) {
			start = getIntent().getStringExtra("START");
		}
		if (getIntent().getStringExtra("TERMINAL") != null) {
			terminal = getIntent().getStringExtra("TERMINAL");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pre_day: // 前一天
			// Turns the day before currentDay into a Date and compares it with minCal; if minCal
			// is currentDay itself, the previous day lies before it and only the toast appears.
			if (DateUtil.getSpecifiedDayBeforeReturnDate(currentDay).before(
					minCal)) {
				Toast.makeText(this, errMessage, Toast.LENGTH_SHORT).show();
			} else {
				// Same stations, new day; the list and the date text change only once the server
				// answers with trains.
				queryTrainNo(DateUtil.getSpecifiedDayBefore(currentDay),
						terminal, start);
			}
			break;
		case R.id.next_day:// 后一天
			// Mirror of the previous-day check: the next day must not lie after maxCal.
			if (DateUtil.getSpecifiedDayAfterReturnDate(currentDay).after(
					maxCal)) {
				Toast.makeText(this, errMessage, Toast.LENGTH_SHORT).show();
			} else {
				queryTrainNo(DateUtil.getSpecifiedDayAfter(currentDay),
						terminal, start);
			}
			break;
		case R.id.train_list_search:
			search();
			break;
		}
	}

	/**
	 * 查询火车车次
	 */
	private void search() {
		// Case-insensitive prefix match over the current day's items: typing g1 keeps G101 and G12
		// but drops D1.
		String codition = conditionET.getText().toString();
		coditionList.clear();
		if (!TextUtils.isEmpty(codition)) {
			for (TrainNumberItem item : items) {
				if (item.getStation_train_code().toUpperCase()
						.startsWith(codition.toUpperCase())) {
					coditionList.add(item);
				}
			}
			// With no match the adapter is still notified, so the list goes empty and a tip
			// explains why.
			if (coditionList.size() == 0) {
				Tips.tipShort(this, "没有您所查的车次");
			}
			adapter.notifyDataSetChanged();
		} else {
			// Empty input shows a tip and also resets the list to all of the day's items.
			Tips.tipShort(this, "请输入查询条件");
			coditionList.addAll(items);
			adapter.notifyDataSetChanged();
		}
	}
	
	
	/**
	 * Builds a request from the station names, the date and device values held in Holder and
	 * Convention, then runs it in TrainNumberTask; the callbacks show and hide a progress dialog
	 * and apply the outcome.
	 */
	private void queryTrainNo(final String date, String terminal, String start) {
		TrainNumberRequest mRequest = new TrainNumberRequest();
		mRequest.from_station_name = start;
		mRequest.to_station_name = terminal;
		mRequest.date = date;
		mRequest.mobile = Holder.mobile;
		mRequest.imei = Convention.zxb_imei;
		mRequest.gps = "gps";
		mRequest.phone_info = Convention.zxb_phone_info;
		TrainNumberTask mTask = new TrainNumberTask();
		mTask.execute(new AsyncTaskHandler<Object, Void, TrainNumberResult>() {

			@Override
			public void onTaskStart() {
				showProgressDialog("正在加载数据");
			}

			@Override
			public void onTaskProgress(Void... values) {

			}

			@Override
			public void onTaskFinish(TrainNumberResult result) {
				dismissProgressDialog();
				// Only rsp code 0000 counts as success; any other code on a non-null result shows
				// the server's rsp_msg, and a null result shows nothing.
				if (result != null && "0000".equals(result.getRsp_code())) {
					if (result.getRec_list() != null
							&& result.getRec_list().size() > 0) {
						// The callback's result parameter shadows the field, so the field keeps
						// the values that came with the intent.
						items = result.getRec_list();
						if (items != null && items.size() > 0) {
							for (int i = 0; i < items.size(); i++) {
								TrainNumberItem item = items.get(i);
								mTrains.put(item.getStation_train_code(),
										item);
							}
							// Any search filter is dropped; the new day always shows its full
							// list.
							coditionList.clear();
							coditionList.addAll(items);
							// Uses the new result's query id and the requested date, so the rows
							// refer to this query rather than the first one.
							adapter = new TrainListAdapter(TrainTicketsListActivity.this, coditionList, result.getQuery_id(), date);
							listView.setAdapter(adapter);
						}
						// Reached only for a non-empty list, so an empty or failed day keeps the
						// old day and list on screen.
						currentDay = date;
						dateTV.setText(currentDay);
					} else {
						Tips.tipShort(TrainTicketsListActivity.this,
								"对不起，当前日期出发地与目的地间无列车");
					}
				} else if (result != null) {
					Tips.tipShort(TrainTicketsListActivity.this,
							result.getRsp_msg());
				}
			}

			@Override
			public void onTaskFailed(TrainNumberResult result, Exception e) {
				// Any failure shows the generic network tip; the day and the list stay as they
				// were.
				dismissProgressDialog();
				Tips.tipShort(TrainTicketsListActivity.this, "网络异常");
			}
		}, mRequest);
	}

	/**
	 * Receives title bar messages; only what 160 is handled, by calling
	 * ActivitysManager.finishFinalOneActivity.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;
			}
		};
	};
	

}
