package hkrt.icardpay.activity.home_life;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.TrainNumberRequest;
import hkrt.icardpay.bean.TrainNumberResult;
import hkrt.icardpay.bean.TrainNumberTask;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.views.TitleNormal;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 火车票 选择出发站、到达站和出发日期，查询车次后进入车次列表
 */
public class TrainTicketsStart extends BaseActivity implements View.OnClickListener {

	/** 预售期天数，可选日期为今天起到今天后 PRESALE_DAYS-1 天 */
	private static final int PRESALE_DAYS = 20;

	private TitleNormal train_ticket_title;
	private TextView tv_train_start, tv_train_terminal, tv_departure_date;
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	private Date minCal, maxCal;
	private Calendar departure = Calendar.getInstance();

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160:
				backHome();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.train_ticket_start);

		// Clears the time part so minCal is today at 00:00. The date picker then accepts today as
		// its earliest date.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		minCal = cal.getTime();
		// The window spans PRESALE_DAYS days, both ends included. With 20, a start on the 1st
		// gives a last selectable day of the 20th.
		cal.add(Calendar.DAY_OF_MONTH, PRESALE_DAYS - 1);
		maxCal = cal.getTime();
		// The departure date defaults to today.
		departure.setTime(minCal);

		train_ticket_title = (TitleNormal) findViewById(R.id.train_ticket_title);
		train_ticket_title.InitLayout(handler);
		train_ticket_title.EmployLeftText("返回");
		train_ticket_title.EmployCenterText("火车票");
		train_ticket_title.setRightListener("购票须知", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(TrainTicketsStart.this, TrainTicketsHelp.class));
				overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
			}
		});

		tv_train_start = (TextView) findViewById(R.id.tv_train_start);
		tv_train_terminal = (TextView) findViewById(R.id.tv_train_terminal);
		tv_departure_date = (TextView) findViewById(R.id.tv_departure_date);
		tv_departure_date.setText(format.format(departure.getTime()));
		findViewById(R.id.ll_train_start).setOnClickListener(this);
		findViewById(R.id.ll_train_terminal).setOnClickListener(this);
		tv_departure_date.setOnClickListener(this);
		findViewById(R.id.bt_train_query).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_train_start:
			stationDialog("出发站", tv_train_start);
			break;
		case R.id.ll_train_terminal:
			stationDialog("到达站", tv_train_terminal);
			break;
		case R.id.tv_departure_date:
			DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					// DatePicker months are 0-based like Calendar, so the value is passed straight
					// through.
					departure.set(year, month, day);
					tv_departure_date.setText(format.format(departure.getTime()));
				}
			}, departure.get(Calendar.YEAR), departure.get(Calendar.MONTH), departure.get(Calendar.DAY_OF_MONTH));
			// The picker is limited to the presale window computed in onCreate.
			dialog.getDatePicker().setMinDate(minCal.getTime());
			dialog.getDatePicker().setMaxDate(maxCal.getTime());
			dialog.show();
			break;
		case R.id.bt_train_query:
			query();
			break;
		}
	}

	/**
	 * 输入车站名称
	 */
	private void stationDialog(String title, final TextView target) {
		final EditText input = new EditText(this);
		input.setSingleLine(true);
		// Pre-fills the current name. Cancel keeps it, and OK stores the trimmed input.
		input.setText(target.getText());
		new AlertDialog.Builder(this).setTitle(title).setView(input)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						target.setText(input.getText().toString().trim());
					}
				}).setNegativeButton("取消", null).create().show();
	}

	/**
	 * 查询车次
	 */
	private void query() {
		final String start = tv_train_start.getText().toString().trim();
		final String terminal = tv_train_terminal.getText().toString().trim();
		// The date is taken from the label, which is always written by format, so it is in
		// yyyy-MM-dd form.
		final String date = tv_departure_date.getText().toString();
		if (start.equals("") || terminal.equals("")) {
			Tips.tipShort(this, "请选择出发站和到达站");
			return;
		}
		// An exact string comparison after trimming, so only identical names are rejected.
		if (start.equals(terminal)) {
			Tips.tipShort(this, "出发站和到达站不能相同");
			return;
		}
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
				// A null result with no exception shows nothing beyond closing the progress
				// dialog.
				if (result != null && "0000".equals(result.getRsp_code())) {
					if (result.getRec_list() != null && result.getRec_list().size() > 0) {
						Intent intent = new Intent(TrainTicketsStart.this, TrainTicketsListActivity.class);
						intent.putExtra("TrainNumberResult", result);
						// Passes the same date window on, so the list page works within the same
						// range as this picker.
						intent.putExtra("MINCAL", minCal);
						intent.putExtra("MAXCAL", maxCal);
						intent.putExtra("TITLE", start + "-" + terminal);
						intent.putExtra("DATE", date);
						intent.putExtra("START", start);
						intent.putExtra("TERMINAL", terminal);
						startActivity(intent);
						overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
					} else {
						Tips.tipShort(TrainTicketsStart.this, "对不起，当前日期出发地与目的地间无列车");
					}
				} else if (result != null) {
					Tips.tipShort(TrainTicketsStart.this, result.getRsp_msg());
				}
			}

			@Override
			public void onTaskFailed(TrainNumberResult result, Exception e) {
				dismissProgressDialog();
				Tips.tipShort(TrainTicketsStart.this, "网络异常");
			}
		}, mRequest);
	}

	/**
	 * 在此页点击后退按钮，直接返回home功能页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backHome();
		}
		return false;
	}
}
