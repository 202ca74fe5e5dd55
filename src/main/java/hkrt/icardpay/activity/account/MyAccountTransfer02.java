/*
 * Lists saved transfer recipients read from the local database and opens MyAccountTransfer01 for a
 * new transfer. initData loads the list before initViews builds the adapter. Tapping a row passes
 * that recipient's bean to the form, while the footer opens the form empty. Both paths forward
 * this screen's own extras.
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
import hkrt.icardpay.adapter.MyAccountTransferAdapter;
import hkrt.icardpay.bean.MyAccountTransferBean;
import hkrt.icardpay.db.LSQLiteUtil;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.views.TitleNormal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyAccountTransfer02 extends BaseActivity {

	private ListView accountList;
	private List<MyAccountTransferBean> myAccountTransferBeans = new ArrayList<MyAccountTransferBean>();
	private MyAccountTransferAdapter adapter;
	private TitleNormal normal;

	/**
	 * Handed to the title bar. A message with what 160 finishes the activity through
	 * ActivitysManager.
	 */
	private Handler handler = new Handler() {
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount_transfer_02);
		// This must come before initViews, because initData replaces the list object and the
		// adapter keeps the list it is given.
		initData(true);
		initViews();
	}

	private void initViews() {
		normal = (TitleNormal) findViewById(R.id.activity_myacount_settle02_title);
		normal.InitLayout(handler);
		normal.EmployCenterText("账户转账");
		normal.EmployLeftText("返回");
		accountList = (ListView) findViewById(R.id.activity_myacount_transfer02_list);
		
		View v = getLayoutInflater().inflate(R.layout.list_myaccount_transfer_footer, null);
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyAccountTransfer02.this, MyAccountTransfer01.class);
				intent.putExtras(getIntent());
				startActivity(intent);
				
			}
		});
		accountList.addFooterView(v);
		adapter = new MyAccountTransferAdapter(this, myAccountTransferBeans);
		accountList.setAdapter(adapter);
		accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
					long arg3) {
				Intent intent = new Intent(MyAccountTransfer02.this, MyAccountTransfer01.class);
				// Only a footer is added, so row positions match indices in
				// myAccountTransferBeans.
				intent.putExtra("MyAccountTransferBean", (Serializable)myAccountTransferBeans.get(postion));
				Logger.e("MyAccountTransferBean------>"+myAccountTransferBeans.get(postion).toString());
				// Copies the extras this screen was started with, such as any available_balance
				// that MyAccountTransfer01 reads.
				intent.putExtras(getIntent());
				startActivity(intent);
			}
		});

	}

	/**
	 * With isDB true the list comes from LSQLiteUtil, and any exception from closing the database
	 * is ignored. With false the list is filled with four fixed sample entries.
	 */
	private void initData(boolean isDB) {
		if (isDB) {
			LSQLiteUtil util = new LSQLiteUtil(this);
			SQLiteDatabase database = util.open();
			myAccountTransferBeans = util.queryMyAccountTransfer(database);
			try {
				database.close();
			} catch (Exception e) {

			}
		} else {
			for (int i = 0; i < 4; i++) {
				MyAccountTransferBean bean = new MyAccountTransferBean(
						"测试用户", "13800000000");
				myAccountTransferBeans.add(bean);
			}
		}
	}

}
