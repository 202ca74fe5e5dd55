/*
 * Shows the saved bank-card transfer recipients read from the local SQLite store, and lets the
 * user open one, add a new one or delete one with a long press. InitLayout fills mHistorys once
 * and hands that same list to the adapter, so later removals change the adapter's data in place.
 * onCreate also asks BaseNetwork for the limits of type C4. The reply comes back through mHandler,
 * and DisposeResult stores the per-transfer minimum and maximum in Convention, where the amount
 * screen reads them.
 */
package hkrt.icardpay.activity.home_bank;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.db.LSQLiteUtil;
import hkrt.icardpay.db.YHKZZHistoryItem;
import hkrt.icardpay.network.BaseNetwork;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardTransferList extends BaseActivity implements View.OnClickListener {
	private TitleNormal bank_list_title;
	LinearLayout add_new_transfer_bank_CARDS;
	private List<YHKZZHistoryItem> mHistorys = new ArrayList<YHKZZHistoryItem>();
	ListView transfer_information_list;
	private BankCardTransferAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		setContentView(R.layout.activity_bank_card_transfer_list);
		InitLayout();
		BaseNetwork.checkLimits("C4",this, mHandler, null);
	}

	private void InitLayout() {
		bank_list_title = (TitleNormal) findViewById(R.id.bank_list_title);
		bank_list_title.InitLayout(mHandler);
		bank_list_title.EmployLeftText("返回");
		bank_list_title.EmployCenterText("银行卡转账");

		add_new_transfer_bank_CARDS = (LinearLayout) findViewById(R.id.add_new_transfer_bank_CARDS);
		add_new_transfer_bank_CARDS.setOnClickListener(this);
		transfer_information_list = (ListView) findViewById(R.id.transfer_information_list);
		// Passing true reads rows from the database. This has to run before the adapter is built
		// so that the first draw already shows them.
		initHistorys(true);
		mAdapter = new BankCardTransferAdapter(this, mHistorys);
		transfer_information_list.setAdapter(mAdapter);
		transfer_information_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent,
					final View view, final int position, long id) {
				// The row view and position are captured here. They are used only after the user
				// confirms, when removeListItem animates that row out.
				AlertDialogTool.showSelectDialog(BankCardTransferList.this,
						"您确定要删除本条信息？", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								removeListItem(view, position);
							}
						});

				return true;
			}
		});

		AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View source,
					int position, long id) {
				Intent intent = new Intent(BankCardTransferList.this,
						BankCardTransferNumber.class);
				// Passes the chosen record along, and BankCardTransferNumber then builds its
				// BankCard from it instead of reading a BankCard extra.
				intent.putExtra("BankCardHistoryBean",
						(Serializable) mHistorys.get(position));
				startActivity(intent);
				overridePendingTransition(R.anim.activity_right_in,
						R.anim.activity_left_out);
			}
		};

		transfer_information_list.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_new_transfer_bank_CARDS:
			Intent mIntent = new Intent(this, BankCardTransferAdd.class);
			startActivity(mIntent);
			break;
		}
	}

	/**
	 * Message 160 leaves through backHome. Message 192 carries the limits reply text and is
	 * skipped when obj is null.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160:
				backHome();
				break;
			case 192:
				if (msg.obj != null) {
					DisposeResult(msg.obj.toString());
				}
				break;
			}
		};
	};

	/**
	 * Stores the minimum as sent but lowers the maximum by 0.5% of itself, capped at 35. For
	 * example, UNITMAXAMT 10000 gives 50, which is capped to 35, so the maximum becomes 9965.
	 * UNITMAXAMT 2000 gives 10, so it becomes 1990. A missing key throws JSONException, which is
	 * only printed, and the values not yet written keep their earlier contents.
	 */
	private void DisposeResult(String mStr) {
		try {
			JSONObject mJson = new JSONObject(mStr);
			Convention.BANKTRANS_MIN_LIMITE = Utils.parseDouble(mJson
					.getString("UNITMINAMT"));
			Convention.BANKTRANS_MAX_LIMITE = Utils.parseDouble(mJson
					.getString("UNITMAXAMT"));
			Convention.BANKTRANS_MAX_LIMITE = Convention.BANKTRANS_MAX_LIMITE
					- (Convention.BANKTRANS_MAX_LIMITE * 0.005 > 35 ? 35
							: Convention.BANKTRANS_MAX_LIMITE * 0.005);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * With isDB false, the method adds four references to one fixed sample item. Otherwise it
	 * appends every row from queryYHKZZ and closes the database. Rows are appended rather than
	 * replaced, so a second call would duplicate entries.
	 */
	private void initHistorys(boolean isDB) {
		if (!isDB) {
			YHKZZHistoryItem historyItem = new YHKZZHistoryItem();
			historyItem.setBankId("abc");
			historyItem.setCardNo("6229 0000 0000 0000 00");
			historyItem.setReceivername("地方");
			historyItem.setBangtime("2013.1.19");
			for (int i = 0; i < 4; i++) {
				mHistorys.add(historyItem);
			}
		} else {
			LSQLiteUtil util = new LSQLiteUtil(this);
			SQLiteDatabase database = util.open();
			List<YHKZZHistoryItem> xList = util.queryYHKZZ(database);
			if (xList != null && xList.size() > 0) {
				for (int i = 0; i < xList.size(); i++) {
					mHistorys.add(xList.get(i));
				}
			}
			if (database != null) {
				database.close();
			}
		}
	}

	protected void removeListItem(View rowView, final int positon) {
		Animation animation = AnimationUtils.loadAnimation(
				rowView.getContext(), R.anim.item_anim);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				LSQLiteUtil util = new LSQLiteUtil(BankCardTransferList.this);
				SQLiteDatabase database = util.open();
				// The item is read by position before it is removed from the list. Swapping these
				// two lines would delete the wrong record from the database.
				util.deleteResInfo(database, mHistorys.get(positon));
				mHistorys.remove(positon);
				mAdapter.notifyDataSetChanged();
				animation.cancel();
			}

		});
		rowView.startAnimation(animation);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) calls backHome. Returning false leaves the
		// key unconsumed, so the default back handling still runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backHome();
		}
		return false;
	}
}
