/*
 * Shows the signed-in user's account page: name, mobile number, a verification star and the
 * available balance, with rows that open the balance, charge, withdraw and transfer screens. A
 * balance query starts in onCreate, before the view exists. Its callback writes the three balances
 * to fields and SharedPreferences, then updates the balance text only if initView has already run.
 * App_Init.banlanceHasChanged links the query to onResume: a failed query sets it, a successful
 * one clears it, and onResume repeats the query only while it is set.
 */
package hkrt.icardpay.views;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.account.MyAccountBanlanceActivity;
import hkrt.icardpay.activity.account.MyAccountChargeStartActivity;
import hkrt.icardpay.activity.account.MyAccountSettle01;
import hkrt.icardpay.activity.account.MyAccountSettle02;
import hkrt.icardpay.activity.account.MyAccountTransfer01;
import hkrt.icardpay.activity.account.MyAccountTransfer02;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.UserBalanceSearchRequest;
import hkrt.icardpay.bean.UserBalanceSearchResult;
import hkrt.icardpay.bean.UserBalanceSearchTask;
import hkrt.icardpay.convention.App_Init;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.db.LSQLiteUtil;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.utils.WUtils;

public class HomeMyAcount extends Fragment implements View.OnClickListener {

	private View view;
	private ImageView mPhotoIV;
	private TextView mNameTV;
	private ImageView mStartIV;
	
	private LinearLayout mBanleanceLL;
	private TextView  mBanlenceTV;
	private TextView  mAcountTV;
	
	private LinearLayout mTransferLL;//充值
	private LinearLayout mSettleLL;//提现
	private LinearLayout mChargeLL;//转账
	
	
	
	/**
	 * Last balances from a successful query, starting as placeholders; onClick passes these to the
	 * balance and transfer screens, so a click before the query returns sends the initial values.
	 */
	private String banlance="0.00";
	private String available_balance ="  ";
	private String unavailable_balance = "0.00";
	/**
	 * Shared by the withdraw and transfer branches of onClick; each branch overwrites it from its
	 * own query before reading it.
	 */
	private boolean hasRecord = false;
	private LSQLiteUtil liteUtil;
	
	
	/**
	 * Handles no messages; it is only handed to the title bar's InitLayout.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs here rather than in onCreateView, so the request is in flight while the layout is
		// inflated; the callback handles both orders of completion.
		queryBanlance();
	}
	
	private void queryBanlance() {
		UserBalanceSearchRequest request = new UserBalanceSearchRequest();
		request.mobile = Holder.mobile;
		request.imei= Convention.zxb_imei;
		request.phone_info= Convention.zxb_phone_info;
		request.gps="gps";
		UserBalanceSearchTask task = new UserBalanceSearchTask();
		task.execute(new AsyncTaskHandler<Object, Void, UserBalanceSearchResult>() {
			
	
			
			@Override
			public void onTaskProgress(Void... value) {
				
			}
			
			@Override
			public void onTaskFinish(UserBalanceSearchResult result) {
				// Only response code 0000 counts as success; a null result or any other code falls
				// to the else branch, which marks the balance stale so the next onResume queries
				// again.
				if(result != null && "0000".equals(result.getRsp_code())){
					banlance = result.getBalance();
					available_balance = result.getAvailable_balance();//可用余额
					unavailable_balance = result.getUnavailable_balance();
					SharedPreferencesTool.putString(getActivity(), "my_account_banlance", banlance);// 余额
					SharedPreferencesTool.putString(getActivity(), "my_account_banlance_able", available_balance);// 可用余额
					SharedPreferencesTool.putString(getActivity(), "my_account_banlance_unable", unavailable_balance);//不可用余额
					App_Init.banlanceHasChanged = false; //余额已查询成功

							
					
					// Null when the query finishes before onCreateView has run; initView then
					// shows available_balance from the field just set. The text is read back from
					// SharedPreferences, showing -.-- if the key is absent.
					if (mBanlenceTV!=null) {
						mBanlenceTV.setText(Html.fromHtml("可用余额:"+
								"<font color='#ff0000' >¥"  //可用余额标红
								+SharedPreferencesTool.getString(getActivity(), "my_account_banlance_able", "-.--")
								+"</font>"));
					}
				}else {
					App_Init.banlanceHasChanged = true; //______查询余额__失败
					// A null result gets no toast, only the stale flag.
					if (result!=null) {
						Tips.tipShort(getActivity(), result.getRsp_msg());
					}
				}
			}
			
	
			@Override
			public void onTaskStart() {
				
			}
			
			@Override
			public void onTaskFailed(UserBalanceSearchResult result, Exception exception) {
				// Marks the balance stale so onResume retries, with a fixed toast because no
				// server message is available.
				App_Init.banlanceHasChanged = true; //______查询余额__失败
				Tips.tipShort(getActivity(), "查询余额失败");
			}

		},new Object[]{request});
	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initView();
		return view;
	}

	private void initView() {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fregment_myacount, null);

		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// 标题栏
		TitleNormal home_app_title = (TitleNormal) view
				.findViewById(R.id.fregment_myacount_title);
		home_app_title.InitLayout(handler);
		home_app_title.EmployCenterText("我的账户");

	    //头像 
		mPhotoIV = (ImageView) view.findViewById(R.id.fregment_myacount_photo);
		
		//昵称
		mNameTV = (TextView) view.findViewById(R.id.fregment_myacount_name);
		// Name and mobile come from SharedPreferences, with empty strings when unset.
		mNameTV.setText(SharedPreferencesTool.getString(getActivity(), "userName", ""));
		
		//账户
		mAcountTV = (TextView) view.findViewById(R.id.fregment_myacount_acount_phone);
		mAcountTV.setText("帐号："+WUtils.formatString344(SharedPreferencesTool.getString(getActivity(), "mobile", "")));
		
		//星级
		mStartIV = (ImageView) view.findViewById(R.id.fregment_myacount_start);
		// isSign picks the star: 已认证 shows the full star, 未认证 or 认证驳回 the empty one, and any other
		// value, including the empty default, the half star.
		if ("已认证".equals(SharedPreferencesTool.getString(getActivity(), "isSign", ""))) {
			mStartIV.setImageResource(R.drawable.start);
		}else if ("未认证".equals(SharedPreferencesTool.getString(getActivity(), "isSign", ""))
				||"认证驳回".equals(SharedPreferencesTool.getString(getActivity(), "isSign", ""))) {
			mStartIV.setImageResource(R.drawable.start_empty);
		}else {
			mStartIV.setImageResource(R.drawable.start_half);
		}	
		
		//余额  --我的详细账户(余额:)
		mBanleanceLL = (LinearLayout) view.findViewById(R.id.fregment_myacount_banleance);
		mBanleanceLL.setOnClickListener(this);

		mBanlenceTV = (TextView) view.findViewById(R.id.fregment_myacount_banleance_tv);
		  // Shows whatever available_balance holds now: the blank placeholder if the query is
		  // still running, or the queried value if it finished first.
		  mBanlenceTV.setText(Html.fromHtml("可用余额:"+
				  "<font color='#ff0000' >¥" //可用余额标红
				+available_balance
				+"</font>"));

		//充值
		mTransferLL = (LinearLayout)view.findViewById(R.id.fregment_myacount_chongzhi_ll);
		// This row opens MyAccountChargeStartActivity; the zhuanzhang row held in mChargeLL opens
		// the transfer screens.
		mTransferLL.setOnClickListener(this);
		
        //提现 
		mSettleLL = (LinearLayout)view.findViewById(R.id.fregment_myacount_tixian_ll);
		mSettleLL.setOnClickListener(this);
		
		//转账
		mChargeLL = (LinearLayout)view.findViewById(R.id.fregment_myacount_zhuanzhang_ll);
		mChargeLL.setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v) {
		Intent intent = null ;
		switch (v.getId()) {
		case R.id.fregment_myacount_banleance:
			intent = new Intent(getActivity(),MyAccountBanlanceActivity.class);
			intent.putExtra("banlance", banlance);
			intent.putExtra("available_balance", available_balance);//可用余额
			intent.putExtra("unavailable_balance", unavailable_balance);
			
			break;
		case R.id.fregment_myacount_chongzhi_ll:
			intent = new Intent(getActivity(),MyAccountChargeStartActivity.class);
			break;
		case R.id.fregment_myacount_tixian_ll:
			//判断绑定信息
			 liteUtil  = new LSQLiteUtil(getActivity());
			// A new LSQLiteUtil is made on each click; any bound card leads to MyAccountSettle02,
			// none to MyAccountSettle01, and the database is closed before the activity starts.
			SQLiteDatabase db = liteUtil.open();
			hasRecord = liteUtil.queryBindCard(db).size()>0?true:false;
			db.close();
			if (hasRecord) {
				intent = new Intent(getActivity(),MyAccountSettle02.class);
			}else {
				intent = new Intent(getActivity(),MyAccountSettle01.class);
			}			
			
			break;
		case R.id.fregment_myacount_zhuanzhang_ll:
			//判断转账记录
			 liteUtil  = new LSQLiteUtil(getActivity());
			SQLiteDatabase database = liteUtil.open();
			// Same pattern as withdrawal, keyed on stored transfer records: any record opens
			// MyAccountTransfer02, none opens MyAccountTransfer01.
			hasRecord = liteUtil.queryMyAccountTransfer(database).size()>0?true:false;
			database.close();
			if (hasRecord) {
				intent = new Intent(getActivity(),MyAccountTransfer02.class);
			}else {
				intent = new Intent(getActivity(),MyAccountTransfer01.class);
			}
			// Set after the branch so both transfer screens receive the current available balance.
			intent.putExtra("available_balance", available_balance);//可用余额
			
			break;
			
		}
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.activity_right_in,
				R.anim.activity_left_out);
	}
	
	@Override
	public void onResume() {
		        super.onResume();
		        // Re-queries only while the flag is set; after a success the displayed balance is
		        // kept when returning to this fragment.
		        if (App_Init.banlanceHasChanged) {
		        	queryBanlance();
				}
	 }
}
