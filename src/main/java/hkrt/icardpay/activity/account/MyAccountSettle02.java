/*
 * Lists the bank cards saved in local storage so the user can pick one for withdrawal. onCreate
 * loads the cards once from LSQLiteUtil into myAccountSettleBeans, hands that list to
 * MyAccountSettleListAdapter and then listens for row clicks. A click on a loaded card opens
 * MyAccountSettle03 with that card, and a click at any later position opens MyAccountSettle01 to
 * bind a new card.
 */
package hkrt.icardpay.activity.account;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.adapter.MyAccountSettleListAdapter;
import hkrt.icardpay.db.BindCardBean;
import hkrt.icardpay.db.LSQLiteUtil;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.views.TitleNormal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 *          文件描述 :选择提现银行卡
 */
public class MyAccountSettle02 extends BaseActivity {

	private ListView accountList;
	private TitleNormal normal;
	/**
	 * Shared by the adapter and the click listener, so a row position maps straight to an entry
	 * here.
	 */
	private List<BindCardBean> myAccountSettleBeans = new ArrayList<BindCardBean>();
	private MyAccountSettleListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount_settle_02);

		initView();
		initList(true);
		initOthers();
	}

	private void initView() {
		normal = (TitleNormal) findViewById(R.id.activity_myacount_settle02_title);
		normal.InitLayout(handler);
		normal.EmployCenterText("提现");
		normal.EmployLeftText("返回");

		accountList = (ListView) findViewById(R.id.activity_myacount_settle02_list);
	}

	private void initList(boolean isDB) {
		// With false nothing is loaded. The only call passes true and runs in onCreate, so cards
		// bound later appear only when this screen is created again.
		if (isDB) {
			LSQLiteUtil dao = new LSQLiteUtil(this);
			SQLiteDatabase db = dao.open();
			myAccountSettleBeans.addAll(dao.queryBindCard(db));
			db.close();
		}
	}

	private void initOthers() {
		adapter = new MyAccountSettleListAdapter(MyAccountSettle02.this,
				myAccountSettleBeans);
		accountList.setAdapter(adapter);
		accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = null;
				if (position < myAccountSettleBeans.size()) {
					intent = new Intent(MyAccountSettle02.this,
							MyAccountSettle03.class);
					// The cast needs BindCardBean to implement Serializable; otherwise it throws
					// ClassCastException when the row is clicked.
					intent.putExtra("cardinfo", (Serializable) myAccountSettleBeans.get(position));
				} else {
					intent = new Intent(MyAccountSettle02.this,
							MyAccountSettle01.class);
				}
				startActivity(intent);
				// The slide animation applies to both destinations.
				overridePendingTransition(R.anim.activity_right_in,
						R.anim.activity_left_out);
			}
		});
		
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;

			default:
				break;
			}
		};
	};
}
