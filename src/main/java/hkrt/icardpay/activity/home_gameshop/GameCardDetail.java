/*
 * Shows the details of one game-card top-up in one of two modes, chosen in onCreate. With a
 * TradeRecordBean under "ORDERS", it fills the screen from that order and from the JSON stored for
 * its order number in TradeRecordDBDao. Otherwise it fills the screen from Holder's static fields
 * and from the "result" and "detail" JSON strings in the intent. In both modes a REC card list is
 * parsed with Gson into GameREC objects and shown through GameCardBaseAdapter in a ListView.
 * InitLayout must run first, because both fill paths write to the views and start the animation it
 * loads.
 */
package hkrt.icardpay.activity.home_gameshop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.adapter.GameCardBaseAdapter;
import hkrt.icardpay.bean.GameREC;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.TradeRecordBean;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.Utility;
import hkrt.icardpay.utils.WUtils;
import hkrt.icardpay.views.TitleNormal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: GameCardDetail
 * @Description: 充值详情
 */
public class GameCardDetail extends BaseActivity {


	private TextView game_card_detail_pay_id;
	private TextView game_card_detail_status;

	private TextView game_card_detail_date;
	private TextView game_card_detail_game_name;
	private TextView game_card_detail_charge_money;
	private TextView game_card_detail_buy_count;

	private TextView game_card_detail_handling_fee;
	private TextView game_card_detail_pay_money;
	private ListView game_card_detail_lv;

	/**
	 * Starts as an empty list so it is never null before parsing; it is replaced by the Gson
	 * result when a card list is found.
	 */
	private List<GameREC> mGameRECList = new ArrayList<GameREC>();

	private TitleNormal game_card_detail_title;
	
	/**
	 * The animation loaded from R.anim.appear, played on ll_detail only after the values have been
	 * filled in.
	 */
	private AnimationSet animationSet;
	
	private TradeRecordDBDao dao;
	private JSONObject json;
	
	private ImageView isSuccess;
	
	/**
	 * Container of the detail rows; the fill paths set its visibility to 0, which is View.VISIBLE,
	 * and then animate it.
	 */
	private View ll_detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_game_card);
		InitLayout();
		// The "ORDERS" extra selects record mode; without it the screen shows the trade just made,
		// from what GameCardResult passed in.
		if (getIntent().getSerializableExtra("ORDERS")!=null) {
			TradeRecordBean order = (TradeRecordBean) getIntent().getSerializableExtra("ORDERS");
			initRecordData(order);
		} else {
			initData();
			ll_detail.setVisibility(0);
			ll_detail.startAnimation(animationSet);
		}
	}

	private void InitLayout() {
		game_card_detail_title = (TitleNormal) findViewById(R.id.game_card_detail_title);
		// mHandler is handed to the title bar; message 160, marked as back, closes this screen in
		// handleMessage.
		game_card_detail_title.InitLayout(mHandler);
		game_card_detail_title.EmployCenterText("交易详情");
		game_card_detail_title.EmployLeftText("返回");

		game_card_detail_pay_id = (TextView) findViewById(R.id.game_card_detail_pay_id);
		game_card_detail_game_name = (TextView) findViewById(R.id.game_card_detail_game_name);
		game_card_detail_charge_money = (TextView) findViewById(R.id.game_card_detail_charge_money);
		game_card_detail_buy_count = (TextView) findViewById(R.id.game_card_detail_buy_count);
		game_card_detail_handling_fee = (TextView) findViewById(R.id.game_card_detail_handling_fee);
		game_card_detail_pay_money = (TextView) findViewById(R.id.game_card_detail_pay_money);
		game_card_detail_lv = (ListView) findViewById(R.id.game_card_detail_lv);

		game_card_detail_status = (TextView) findViewById(R.id.game_card_detail_status);
		game_card_detail_date = (TextView) findViewById(R.id.game_card_detail_date);
		isSuccess = (ImageView) findViewById(R.id.isSuccess);
		ll_detail = findViewById(R.id.ll_detail);
		animationSet =(AnimationSet) AnimationUtils.loadAnimation(this, R.anim.appear);
	}



	/**
	 * Holder values are written first; the "result" JSON then overrides the game name, the charge
	 * value and the amount, and sets the status. A JSON error there is only logged, and the Holder
	 * values stay.
	 */
	public void initData() {
			game_card_detail_pay_money.setText("￥" + Holder.BALANCE);
			game_card_detail_pay_id.setText(Holder.PRDORDNO);
			game_card_detail_game_name.setText(Holder.GAME_PRDNAME);
			game_card_detail_buy_count.setText(Holder.GAME_CHARGECOUNT);
			game_card_detail_handling_fee.setText("￥" + Holder.GAME_CHARGECOUNT);
			game_card_detail_charge_money.setText("￥" + Holder.GAME_CHARGEVALUE);
			
			Intent intent = getIntent();
			String res = intent.getStringExtra("result");
			if (res != null) {
				try {
					JSONObject mJson = new JSONObject(res);
					if (mJson.has("SUBNAME")) {
						game_card_detail_game_name.setText(mJson
								.getString("SUBNAME"));
					}
					if (mJson.has("RSPCD")) {
						// An RSPCD of "00" shows success, and any other code shows failure; with
						// no RSPCD key the status text keeps its layout default.
						if ("00".equals(mJson.getString("RSPCD"))) {
							game_card_detail_status.setText("交易成功");
						} else {
							game_card_detail_status.setText("交易失败");
						}
					}
					if (mJson.has("COMMFACE")) {
						game_card_detail_charge_money.setText(mJson
								.getString("COMMFACE"));
					}
					if (mJson.has("AMOUNT")) {
						game_card_detail_buy_count.setText(mJson
								.getString("AMOUNT"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// "detail" holds the card-query reply; if it is missing or is not valid JSON, the
			// exception is logged and the list stays empty.
			String result = intent.getStringExtra("detail");
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.has("REC")) {
					String REC = jsonObject.getString("REC");
					// REC may be a single object rather than an array; wrapping a lone {…} as
					// [{…}] lets Gson always parse it as a list.
					if (!REC.contains("[")) {
						REC = "[" + REC + "]";
					}
					Gson gson = new Gson();
					mGameRECList = gson.fromJson(REC,
							new TypeToken<ArrayList<GameREC>>() {
							}.getType());
					if (mGameRECList.size() > 0) {
						GameCardBaseAdapter mAdapter = new GameCardBaseAdapter(
								getApplicationContext(),
								R.layout.listview_game_card, mGameRECList);
						game_card_detail_lv.setAdapter(mAdapter);
						// Called after setAdapter so that the adapter's rows exist when the list
						// height is worked out.
						Utility.setListViewHeightBasedOnChildren(game_card_detail_lv);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

	}
	
	/**
	 * 显示交易记录数据
	 * @param order 订单信息
	 */
	@SuppressWarnings("deprecation")
	private void initRecordData(TradeRecordBean order) {
		// The order state string picks both the status icon, through WUtils.getImageRes, and the
		// status text below.
		isSuccess.setBackgroundResource(WUtils.getImageRes(order.getOrderState()));
		game_card_detail_pay_money.setText("￥"+order.getOrderBalance());
		game_card_detail_pay_id.setText(order.getOrderNo());
		game_card_detail_status.setText(order.getOrderState());
		game_card_detail_date.setText(order.getOrderTime());
		dao = new TradeRecordDBDao(this);
		try {
			// The stored JSON is looked up by order number; any failure here, such as a missing
			// record, jumps to the catch and leaves ll_detail unanimated.
			json = new JSONObject(dao.query(order.getOrderNo()));
			// Only a record with a gameName key gets the game rows; otherwise those rows, their
			// dividers and the list are hidden, so only the common order fields remain.
			if (json.has("gameName")) {
				game_card_detail_game_name.setText(json.getString("gameName"));
				game_card_detail_charge_money.setText("￥"+json.getString("chargeMoney"));
				
				game_card_detail_buy_count.setText(json.getString("chargeCount"));
				game_card_detail_handling_fee.setText("￥"+json.getString("fee"));
				
				Gson gson = new Gson();
				// An empty "list" string means no cards were saved, so line02 is hidden instead of
				// parsing an empty list.
				if (!json.getString("list").equals("")) {
					mGameRECList = gson.fromJson(json.getString("list"),
							new TypeToken<ArrayList<GameREC>>() {
							}.getType());
					if (mGameRECList.size() > 0) {
						GameCardBaseAdapter mAdapter =  new GameCardBaseAdapter(
								getApplicationContext(),
								R.layout.listview_game_card, mGameRECList);
						game_card_detail_lv.setVisibility(View.VISIBLE);
						game_card_detail_lv.setAdapter(mAdapter);
						Utility.setListViewHeightBasedOnChildren(game_card_detail_lv);
					}
				} else {
					findViewById(R.id.line02).setVisibility(View.GONE);
				}
				// Reached only when every read above succeeded; a missing key throws, is logged,
				// and skips showing ll_detail.
				ll_detail.setVisibility(0);
				ll_detail.startAnimation(animationSet);
			} else {
				findViewById(R.id.line02).setVisibility(View.GONE);
				findViewById(R.id.line).setVisibility(View.GONE);
				findViewById(R.id.ll_count).setVisibility(View.GONE);
				findViewById(R.id.ll_gamename).setVisibility(View.GONE);
				findViewById(R.id.ll_fee).setVisibility(View.GONE);
				findViewById(R.id.ll_mianzhi).setVisibility(View.GONE);
				game_card_detail_lv.setVisibility(View.GONE);
				ll_detail.setVisibility(0);
				ll_detail.startAnimation(animationSet);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}



	/**
	 * Turns message codes into actions: 193, 194 and 195 show alerts for network failure, data
	 * parse errors and a broken link, and 160 finishes an activity through ActivitysManager.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 193:
				AlertDialogTool.show(GameCardDetail.this, "网络连接失败，请检查网络！");
				break;
			case 194:
				AlertDialogTool.show(GameCardDetail.this, "网络数据解析异常,请检查网络！");
				break;
			case 195:
				AlertDialogTool.show(GameCardDetail.this, "链接中断！");
				break;
			case 160:// 返回
				ActivitysManager.finishFinalOneActivity();
				break;
			default:
				break;
			}
		};
	};

}
