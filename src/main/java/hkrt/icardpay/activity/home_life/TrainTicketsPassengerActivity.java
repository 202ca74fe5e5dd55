/*
 * Lists the train passengers saved in the local SQLite store and hands one back to the caller. A
 * tapped row, or a passenger just created in TrainTicketsPassengerAdd, goes into the result as the
 * TrainPassenger extra with RESULT_OK, and the screen closes. Edits use the same add screen and
 * then reload the whole list from the database; deletes remove the row from the database first,
 * then from the in-memory list. passengers backs the adapter, and setViewVisible switches between
 * the list and the empty tip depending on its size.
 */
package hkrt.icardpay.activity.home_life;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.adapter.TrainPassengerAddAdapter;
import hkrt.icardpay.bean.TrainPassenger;
import hkrt.icardpay.db.LSQLiteUtil;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.OnListEditListener;
import hkrt.icardpay.views.TitleNormal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrainTicketsPassengerActivity extends BaseActivity implements
		View.OnClickListener, OnListEditListener {

	private TitleNormal title;
	private Button addBtn;
	private ListView passengerList;
	private LSQLiteUtil lsqLiteUtil;
	private List<TrainPassenger> passengers = new ArrayList<TrainPassenger>();
	private TrainPassengerAddAdapter adapter;
	private LinearLayout tipsLL;
	/**
	 * Tell onActivityResult whether the add screen was opened to add (0) or to edit (1).
	 */
	private static final int REQUEST_CODE_ADD = 0;
	private static final int REQUEST_CODE_EDIT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_ticket_passenger_list);
		initDataBase();
		initViews();
	}

	/**
	 * Opens the database, reads all passengers and closes it, so initViews can build the adapter
	 * on the loaded list.
	 */
	private void initDataBase() {
		lsqLiteUtil = new LSQLiteUtil(this);
		SQLiteDatabase database = lsqLiteUtil.open();
		passengers = lsqLiteUtil.queryTrainPassenger(database);
		database.close();
	}

	private void initViews() {
		title = (TitleNormal) findViewById(R.id.activity_train_info_title);
		title.InitLayout(handler);
		title.EmployLeftText("返回");
		title.EmployCenterText("乘客信息");
		passengerList = (ListView) findViewById(R.id.train_passenger_list);
		tipsLL = (LinearLayout) findViewById(R.id.tips_ll);
		adapter = new TrainPassengerAddAdapter(TrainTicketsPassengerActivity.this,
				passengers, this);
		passengerList.setAdapter(adapter);
		
		passengerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Reuses the launching intent as the result, so the caller gets back its own
				// extras plus the chosen passenger.
				Intent sendIntent = getIntent();
				sendIntent.putExtra("TrainPassenger", (Serializable) passengers.get(position));
				setResult(RESULT_OK, sendIntent);
				ActivitysManager.finishFinalOneActivity();
			}
		});
		// Runs after the adapter is set, so the empty tip shows when the database held no
		// passengers.
		setViewVisible();
		addBtn = (Button) findViewById(R.id.activity_train_passenger_add_btn);
		addBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_train_passenger_add_btn:
			Intent intent = new Intent(this, TrainTicketsPassengerAdd.class);
			startActivityForResult(intent, REQUEST_CODE_ADD);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
			break;
		}
	}

	/**
	 * Same title bar handler as the other train screens: what 160 closes this screen.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A newly added passenger counts as chosen at once: it is added to the list and returned
		// to the caller, and this screen closes too.
		if (requestCode == REQUEST_CODE_ADD && resultCode == RESULT_OK) {
			if (data.getSerializableExtra("TrainPassenger") != null) {
				TrainPassenger passenger = (TrainPassenger) data
						.getSerializableExtra("TrainPassenger");
				passengers.add(passenger);
				setViewVisible();
				adapter.notifyDataSetChanged();

				Intent sendIntent = getIntent();
				sendIntent.putExtra("TrainPassenger", passenger);
				setResult(RESULT_OK, sendIntent);
				ActivitysManager.finishFinalOneActivity();
			}
		} else if (requestCode == REQUEST_CODE_EDIT && resultCode == RESULT_OK) {
			// The add screen has already saved the edit, so the list is read again from the
			// database instead of being patched in memory.
			lsqLiteUtil = new LSQLiteUtil(this);
			SQLiteDatabase database = lsqLiteUtil.open();
			passengers = lsqLiteUtil.queryTrainPassenger(database);
			database.close();
			// the reloaded list is a new instance, so the adapter must be rebuilt
			adapter = new TrainPassengerAddAdapter(this, passengers, this);
			passengerList.setAdapter(adapter);
		}
	}

	private void setViewVisible() {
		// Zero passengers hides the list and shows the tip; any passenger does the reverse.
		if (passengers.size() > 0) {
			tipsLL.setVisibility(View.GONE);
			passengerList.setVisibility(View.VISIBLE);
		} else {
			tipsLL.setVisibility(View.VISIBLE);
			passengerList.setVisibility(View.GONE);
		}
	}

	@Override
	public void onListItemDelete(int index) {
		// Deletes the item at index from the database first, then removes the same index from the
		// list; reading it before the remove matters because remove shifts later items.
		LSQLiteUtil lsqLiteUtil = new LSQLiteUtil(TrainTicketsPassengerActivity.this);
		SQLiteDatabase database = lsqLiteUtil.open();
		lsqLiteUtil.deleteTrainPassenger(database, passengers.get(index));
		database.close();
		passengers.remove(index);
		adapter.notifyDataSetChanged();
		setViewVisible();
	}

	@Override
	public void onListItemEdit(int index) {
		Intent intent = new Intent(this, TrainTicketsPassengerAdd.class);
		// Passing the passenger opens the add screen in edit mode; on RESULT_OK the list is
		// reloaded.
		intent.putExtra("TrainPassenger", passengers.get(index));
		startActivityForResult(intent, REQUEST_CODE_EDIT);
		overridePendingTransition(R.anim.activity_right_in,
				R.anim.activity_left_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
