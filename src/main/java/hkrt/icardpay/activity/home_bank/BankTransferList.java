/*
 * Shows saved bank-card transfer recipients in a list. Tapping a row opens BankTransferAdd with
 * that recipient, the add button opens it with no recipient, and a long press deletes a row after
 * the user confirms. On creation the layout is built, history rows are read from the local
 * database into mHistorys for the adapter to show, and a limit check is started with mHandler.
 * Message 192 on that handler is parsed by DisposeResult into the global transfer limits in
 * Convention. Message 160 or the back key leaves through backHome.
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

public class BankTransferList extends BaseActivity implements View.OnClickListener {

	private TitleNormal bank_list_title;
	LinearLayout add_new_transfer_bank_CARDS;
	ListView transfer_information_list;
	// 转账历史集合
	private List<YHKZZHistoryItem> mHistorys = new ArrayList<YHKZZHistoryItem>();
	// 网络加载回调
	public Handler mHandler = new Handler() {
		@Override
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

				default:
					break;
			}
		}
	};
	private BankCardTransferAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_card_transfer_list);
		InitLayout();
		// The same mHandler is passed here, so a reply posted as message 192 is applied by
		// DisposeResult; a message 192 whose obj is null is ignored.
		BaseNetwork.checkLimits("C4", this, mHandler, null);
	}

	private void InitLayout() {
		bank_list_title = (TitleNormal) findViewById(R.id.bank_list_title);
		bank_list_title.InitLayout(mHandler);
		bank_list_title.EmployLeftText("返回");
		bank_list_title.EmployCenterText("银行卡转账");
		add_new_transfer_bank_CARDS = (LinearLayout) findViewById(R.id.add_new_transfer_bank_CARDS);
		add_new_transfer_bank_CARDS.setOnClickListener(this);
		transfer_information_list = (ListView) findViewById(R.id.transfer_information_list);
		// History must be loaded before the adapter is built. The adapter receives mHistorys
		// itself, so a later removal in removeListItem shows once notifyDataSetChanged is called.
		initHistorys(true);
		mAdapter = new BankCardTransferAdapter(this, mHistorys);
		transfer_information_list.setAdapter(mAdapter);

		transfer_information_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
				AlertDialogTool.showSelectDialog(BankTransferList.this, "您确定要删除本条信息？", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						removeListItem(view, position);
					}
				});
				// Returning true consumes the long press, so the list does not also handle it
				// as a normal click. The actual deletion waits for the user to confirm the dialog.
				return true;
			}
		});

		final android.widget.AdapterView.OnItemClickListener itemClickListener = new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View source, int position, long id) {
				Intent intent = new Intent(BankTransferList.this, BankTransferAdd.class);
				intent.putExtra("BankCardHistoryBean", (Serializable) mHistorys.get(position));
				startActivity(intent);
				BankTransferList.this.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
			}
		};
		transfer_information_list.setOnItemClickListener(itemClickListener);

	}

	public void onClick(View v) {
		switch (v.getId()) {

			// Unlike an item click, no BankCardHistoryBean extra is sent here, so BankTransferAdd
			// gets no recipient to start from.
			case R.id.add_new_transfer_bank_CARDS:
				Intent mIntent = new Intent(this, BankTransferAdd.class);
				startActivity(mIntent);
				break;

		}
	}

	private void DisposeResult(String mStr) {
		try {
			JSONObject mJson = new JSONObject(mStr);
			// Both limits are parsed from string fields. A missing key throws JSONException, which
			// is only logged; any limit assigned before the failing key keeps its new value.
			Convention.BANKTRANS_MIN_LIMITE = Utils.parseDouble(mJson.getString("UNITMINAMT"));
			Convention.BANKTRANS_MAX_LIMITE = Utils.parseDouble(mJson.getString("UNITMAXAMT"));
			// The maximum is reduced by 0.5% of itself, capped at 35. For example, 5000 gives 25
			// and becomes 4975, while 10000 gives 50, which is capped to 35, so it becomes 9965.
			Convention.BANKTRANS_MAX_LIMITE = Convention.BANKTRANS_MAX_LIMITE - (Convention.BANKTRANS_MAX_LIMITE * 0.005 > 35 ? 35 : Convention.BANKTRANS_MAX_LIMITE * 0.005);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * With isDB false the list gets four references to one hard-coded item. With true, which is
	 * how InitLayout calls it, rows from queryYHKZZ are appended, and a null or empty result
	 * leaves the list empty.
	 */
	private void initHistorys(boolean isDB) {
		if (!isDB) {
			YHKZZHistoryItem historyItem = new YHKZZHistoryItem();
			historyItem.setBankId("abc");
			historyItem.setCardNo("6229 0932 6074 4966 15");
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
			if (database != null)
				database.close();
		}
	}

	/**
	 * 移除listitem项的动画效果
	 *
	 * @param rowView
	 */
	protected void removeListItem(View rowView, final int positon) {
		// The row is animated first. The database row and the list entry are removed only in
		// onAnimationEnd, so positon must still point to the same item at that time.
		Animation anim = AnimationUtils.loadAnimation(rowView.getContext(), R.anim.item_anim);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				LSQLiteUtil util = new LSQLiteUtil(BankTransferList.this);
				SQLiteDatabase database = util.open();
				// The stored record is deleted before the in-memory entry because
				// mHistorys.get(positon) is needed to identify it.
				util.deleteResInfo(database, mHistorys.get(positon));
				mHistorys.remove(positon);
				mAdapter.notifyDataSetChanged();
				animation.cancel();
			}
		});
		rowView.startAnimation(anim);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Only the first press calls backHome, not auto-repeats. False is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && msg.getRepeatCount() == 0) {
			backHome();
		}
		return false;
	}

	float x, y, upx, upy;


}
