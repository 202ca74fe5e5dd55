/*
 * Lists saved credit card repayment history read from the local SQLite store. Tapping an entry
 * opens CreditCardRefundAdd prefilled with it, button1 opens CreditCardRefundAdd empty, and a long
 * press deletes the entry after a confirm dialog and a slide animation. onCreate also calls
 * BaseNetwork.checkLimits with "B6", and the reply arrives on mHandler as message 192.
 * DisposeResult then writes per-transaction minimum and maximum amounts into static Convention
 * fields that the amount entry screen reads later. mHistorys is the one list shared by the
 * adapter, both click listeners and the delete path.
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
import hkrt.icardpay.adapter.CreditCardListAdapter;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.db.LSQLiteUtil;
import hkrt.icardpay.db.XYKHKHistoryItem;
import hkrt.icardpay.network.BaseNetwork;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditCardRefundList extends BaseActivity implements View.OnClickListener {
	private CreditCardListAdapter mAdapter;
	/**
	 * Backing list for mAdapter. Click and long-click positions index straight into it, so it must
	 * only change together with notifyDataSetChanged.
	 */
	private List<XYKHKHistoryItem> mHistorys = new ArrayList<XYKHKHistoryItem>();
	private ListView listView;

	float x;
	float y;
	float upx;
	float upy;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_card_refund_list);
		
		 
        InitLayout();
        
        //check the limits
        BaseNetwork.checkLimits("B6",this, mHandler, null);
        
	}
	
	
	private void InitLayout() {
		TitleNormal home_app_title = (TitleNormal) findViewById(R.id.home_app_title);
		home_app_title.InitLayout(mHandler);
		home_app_title.EmployLeftText("返回");
		home_app_title.EmployCenterText("信用卡还款");
		
		listView = (ListView) findViewById(R.id.listView1);
		// Fills mHistorys before the adapter is built; the adapter then wraps this same list
		// instance.
		initHistorys(true);
		LinearLayout mLinearLayout = (LinearLayout) findViewById(R.id.button1);
		mLinearLayout.setOnClickListener(this);
		mAdapter = new CreditCardListAdapter(this, mHistorys);
		listView.setAdapter(mAdapter);
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				
				AlertDialogTool.showSelectDialog(CreditCardRefundList.this, "您确定要删除本条信息？",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// position is captured as final, so the dialog's confirm deletes the row
						// that was long-pressed, even though the dialog answers later.
						removeListItem(view, position);
					}
				});
				// Returning true consumes the long press, so no item click fires for the same
				// gesture.
				return true;
			}
		}); 
		
		
		AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(CreditCardRefundList.this,CreditCardRefundAdd.class);
				// The cast to Serializable fails at runtime unless XYKHKHistoryItem implements it.
				intent.putExtra("CreditCardHistoryBean", (Serializable)mHistorys.get(position));
				startActivity(intent);
				overridePendingTransition(R.anim.activity_right_in,
						 R.anim.activity_left_out);
			}
		};
		listView.setOnItemClickListener(itemClickListener);
	}
	
	private void initHistorys(boolean isDB){
		
		// InitLayout always passes true, so only the database branch runs. The other branch adds
		// four references to one sample item.
		if (!isDB) {
			XYKHKHistoryItem historyItem = new XYKHKHistoryItem();
			historyItem.setAountLimit("");
			historyItem.setBankId("abc");
			historyItem.setCardNo("4392 2581 8014 1600 0");
			historyItem.setBankName("农业银行");
			historyItem.setDate("2013-04-23");
			historyItem.setFee("");
			for (int i = 0; i<4; i++) {
				mHistorys.add(historyItem);
			}
		} else {
			LSQLiteUtil mSQLiteUtil = new LSQLiteUtil(
					CreditCardRefundList.this);
			SQLiteDatabase database = mSQLiteUtil.open();
			List<XYKHKHistoryItem> xList = mSQLiteUtil.queryXYKHK(database);

			// A null or empty query result leaves mHistorys empty. The database is closed after
			// the copy either way.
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
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			Intent intent = new Intent(this, CreditCardRefundAdd.class);
			startActivity(intent);
			break;
		}
	}
	
	public Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160:
				backHome();
				break;
			case 192:
				// A 192 message with a null payload is ignored, and the Convention limits keep
				// their previous values.
				if (msg.obj != null) {
					DisposeResult(msg.obj.toString());
				}
				break;
			case 193:
				AlertDialogTool.show(CreditCardRefundList.this, "网络连接失败，请检查网络！");
				break;
			case 194:
				AlertDialogTool.show(CreditCardRefundList.this, "网络数据解析异常,请检查网络！");
				break;
			case 195:
				AlertDialogTool.show(CreditCardRefundList.this, "链接中断！");
				break;
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key event (repeat count 0) calls backHome, so holding the back key does
		// not trigger it again.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			backHome();
		}
		return false;
	}
	//保存单笔限额，最高额扣除手续费（0.5%，最多35）
	private void DisposeResult(String mStr) {
		try {
			JSONObject mJson = new JSONObject(mStr);
			// The keys are read one at a time. If UNITMINAMT parses but UNITMAXAMT is missing, the
			// minimum is already updated when JSONException is thrown.
			Convention.CREDIT_MIN_LIMITE = Utils.parseDouble(mJson.getString("UNITMINAMT"));
			Convention.CREDIT_MAX_LIMITE = Utils.parseDouble(mJson.getString("UNITMAXAMT"));
			// Worked example: UNITMAXAMT 50000 gives 250, which is capped at 35, so the maximum
			// becomes 49965. UNITMAXAMT 4000 gives 20, so it becomes 3980.
			Convention.CREDIT_MAX_LIMITE -= (Convention.CREDIT_MAX_LIMITE*0.005>35)?35:(Convention.CREDIT_MAX_LIMITE*0.005);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	protected void removeListItem(View rowView ,final int positon){
		Animation slideLTRAnimation = AnimationUtils.loadAnimation(rowView
				.getContext(), R.anim.item_anim);

		slideLTRAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				LSQLiteUtil mSQLiteUtil = new LSQLiteUtil(CreditCardRefundList.this);
				SQLiteDatabase database = mSQLiteUtil.open();
				
				// The database row is deleted before the list entry is removed, because the delete
				// needs the item still held at that position.
				mSQLiteUtil.deleteResInfo(database, mHistorys.get(positon));
				mHistorys.remove(positon);
				mAdapter.notifyDataSetChanged();
				animation.cancel();
			}
		});
		// The record is deleted only once the animation ends, through the listener above.
		rowView.startAnimation(slideLTRAnimation);
	}
}
