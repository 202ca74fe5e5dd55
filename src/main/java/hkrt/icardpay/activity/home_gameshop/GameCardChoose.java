package hkrt.icardpay.activity.home_gameshop;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.GameCardChooseBean;
import hkrt.icardpay.bean.GameCardChooseChargeBean;
import hkrt.icardpay.bean.GameCardChooseChargeRECBean;
import hkrt.icardpay.bean.GameCardChooseNextBean;
import hkrt.icardpay.bean.GameCardChooseRECBean;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.parse.BaseParse;
import hkrt.icardpay.thread.AsyncTaskHttp;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏点卡：选择游戏、面值、张数并下单
 */
public class GameCardChoose extends BaseActivity implements View.OnClickListener {

	/** 查询游戏列表 */
	private static final int REQUEST_GAME = 0;
	/** 查询游戏面值 */
	private static final int REQUEST_CHARGE = 1;
	/** 生成订单 */
	private static final int REQUEST_ORDER = 2;

	/** 可选购买张数 */
	private static final String[] COUNTS = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };

	private TextView game_card_choose_game_name;
	private TextView game_card_choose_charge_money;
	private TextView game_card_choose_count;
	private TextView game_card_choose_money;

	/**
	 * Only one request is tracked at a time. DisposeResult parses each reply as the type set by
	 * the latest requestServer call, so a reply that arrives after a newer request was started is
	 * parsed as the wrong type.
	 */
	private int requestType;

	private ArrayList<GameCardChooseRECBean> mGames;
	private ArrayList<GameCardChooseChargeRECBean> mCharges;
	private GameCardChooseRECBean mGame;
	private GameCardChooseChargeRECBean mCharge;
	/**
	 * Holds one of COUNTS, from "1" to "10". It is kept when the game or face value changes.
	 */
	private String mCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_card_choose);
		InitLayout();
	}

	private void InitLayout() {
		TitleNormal game_card_choose_title = (TitleNormal) findViewById(R.id.game_card_choose_title);
		game_card_choose_title.InitLayout(mHandler);
		game_card_choose_title.EmployCenterText("游戏点卡");
		game_card_choose_title.EmployLeftText("返回");

		game_card_choose_game_name = (TextView) findViewById(R.id.game_card_choose_game_name);
		game_card_choose_charge_money = (TextView) findViewById(R.id.game_card_choose_charge_money);
		game_card_choose_count = (TextView) findViewById(R.id.game_card_choose_count);
		game_card_choose_money = (TextView) findViewById(R.id.game_card_choose_money);

		findViewById(R.id.ll_game_card_choose_game_name_xiala).setOnClickListener(this);
		findViewById(R.id.game_card_choose_game_name_xiala).setOnClickListener(this);
		findViewById(R.id.ll_game_card_choose_charge_money_xiala).setOnClickListener(this);
		findViewById(R.id.game_card_choose_charge_money_xiala).setOnClickListener(this);
		findViewById(R.id.ll_game_card_choose_count_xiala).setOnClickListener(this);
		findViewById(R.id.game_card_choose_count_xiala).setOnClickListener(this);
		findViewById(R.id.game_card_choose_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_game_card_choose_game_name_xiala:
		case R.id.game_card_choose_game_name_xiala:
			// 游戏列表每次点击都向服务器查询
			requestServer(REQUEST_GAME, "F10195", null);
			break;
		case R.id.ll_game_card_choose_charge_money_xiala:
		case R.id.game_card_choose_charge_money_xiala:
			// Face values depend on the chosen game, so F10196 needs mGame's SYS_SUB_ID.
			if (mGame == null) {
				AlertDialogTool.show(this, "请先选择游戏");
			} else {
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("sysSubId", mGame.getSYS_SUB_ID()));
				requestServer(REQUEST_CHARGE, "F10196", params);
			}
			break;
		case R.id.ll_game_card_choose_count_xiala:
		case R.id.game_card_choose_count_xiala:
			AlertDialogTool.listAlertDialog(this, "购买张数", COUNTS, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// which runs from 0 to 9, so index 0 gives "1" and index 9 gives "10".
					mCount = COUNTS[which];
					game_card_choose_count.setText(mCount);
					showMoney();
				}
			});
			break;
		case R.id.game_card_choose_next:
			nextStep();
			break;
		default:
			break;
		}
	}

	/**
	 * 应付金额 = 售价 × 张数
	 */
	private void showMoney() {
		if (mCharge != null && mCount != null) {
			// Example: SEL_PRICE "9.5" with mCount "3" gives 28.5, which is then passed to
			// LUtils.formatMoney.
			game_card_choose_money.setText(LUtils.formatMoney(Utils.parseDouble(mCharge.getSEL_PRICE()) * Utils.parseInt(mCount)));
		} else {
			// Cleared until both a face value and a count are set, for example right after the
			// game is changed.
			game_card_choose_money.setText("");
		}
	}

	private void nextStep() {
		if (mGame == null) {
			AlertDialogTool.show(this, "请选择游戏");
		} else if (mCharge == null) {
			AlertDialogTool.show(this, "请选择面值");
		} else if (mCount == null) {
			AlertDialogTool.show(this, "请选择购买张数");
		} else {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			// Only the product, its name and the count are sent. The price is not sent;
			// GameCardShow receives it separately as sel_price.
			params.add(new BasicNameValuePair("sysProdId", mCharge.getSYS_PROD_ID()));
			params.add(new BasicNameValuePair("prdName", mCharge.getPROD_NAME()));
			params.add(new BasicNameValuePair("num", mCount));
			requestServer(REQUEST_ORDER, "F10197", params);
		}
	}

	/**
	 * 游戏列表(F10195)、面值(F10196)、下单(F10197)
	 */
	private void requestServer(int type, String trCd, List<BasicNameValuePair> params) {
		// Must be set before the request is started, because the reply is dispatched on it.
		requestType = type;
		List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
		mList.add(new BasicNameValuePair("TrCd", trCd));
		// The same channel code goes into the MAC below and must match it.
		mList.add(new BasicNameValuePair("ChlCd", "00000001"));
		String trdt = Utils.getFormatTime();
		mList.add(new BasicNameValuePair("TrDt", trdt));
		mList.add(new BasicNameValuePair("userId", Convention.USERID));
		if (params != null) {
			mList.addAll(params);
		}
		// The MAC covers only the transaction code, channel and time plus the key. Parameters in
		// params do not change it. TrDt must be the same string that is sent.
		String mac = MD5Util.getMD5String(trCd + "00000001" + trdt + "YOUR_MAC_KEY");
		mList.add(new BasicNameValuePair("MAC", mac));

		AsyncTaskHttp mAsyncTaskHttp = new AsyncTaskHttp(GameCardChoose.this, mHandler, mList,
				"正在查询,请稍候...", "GET", 30 * 1000);
		// The transaction code is also the path, so F10195, F10196 and F10197 each post to their
		// own endpoint.
		mAsyncTaskHttp.execute(new String[] { "http://user.tradehub.example/hk-frt-sys-web/" + trCd + ".front" });
	}

	/**
	 * REC可能只返回一个对象，统一包成数组 {..} -> [{..}]
	 */
	private String wrapREC(String mStrJson) throws JSONException {
		// Invalid JSON throws here. DisposeResult catches it and reports message 194.
		JSONObject mJson = new JSONObject(mStrJson);
		Object rec = mJson.opt("REC");
		// A missing REC, or one that is already an array, is left unchanged.
		if (rec instanceof JSONObject) {
			mJson.put("REC", new JSONArray().put(rec));
		}
		return mJson.toString();
	}

	protected void DisposeResult(String mStrJson) {
		try {
			switch (requestType) {
			case REQUEST_GAME:
				disposeGames((GameCardChooseBean) BaseParse.Parse(wrapREC(mStrJson), GameCardChooseBean.class));
				break;
			case REQUEST_CHARGE:
				disposeCharges((GameCardChooseChargeBean) BaseParse.Parse(wrapREC(mStrJson), GameCardChooseChargeBean.class));
				break;
			case REQUEST_ORDER:
				// Order replies are not wrapped, because their REC is not read as a list.
				disposeOrder((GameCardChooseNextBean) BaseParse.Parse(mStrJson, GameCardChooseNextBean.class));
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(194);
		}
	}

	private void disposeGames(GameCardChooseBean bean) {
		if (bean != null && "00".equals(bean.getRSPCD())) {
			// Kept in a field because the dialog callback indexes into it later.
			mGames = bean.getREC();
			if (mGames == null || mGames.size() == 0) {
				AlertDialogTool.show(this, "暂无可购买的游戏");
				return;
			}
			String[] items = new String[mGames.size()];
			for (int i = 0; i < items.length; i++) {
				items[i] = mGames.get(i).getSUB_NAME();
			}
			AlertDialogTool.listAlertDialog(this, "请选择游戏", items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					mGame = mGames.get(which);
					game_card_choose_game_name.setText(mGame.getSUB_NAME());
					// 换游戏后面值需重新选择
					mCharge = null;
					game_card_choose_charge_money.setText("");
					showMoney();
				}
			});
		} else {
			// A null bean or a blank RSPMSG falls back to the generic parse-failure text.
			showFail(bean == null ? null : bean.getRSPMSG());
		}
	}

	private void disposeCharges(GameCardChooseChargeBean bean) {
		if (bean != null && "00".equals(bean.getRSPCD())) {
			// Replaced on every query, so the dialog always indexes the latest list.
			mCharges = bean.getREC();
			if (mCharges == null || mCharges.size() == 0) {
				AlertDialogTool.show(this, "该游戏暂无可购买的面值");
				return;
			}
			String[] items = new String[mCharges.size()];
			for (int i = 0; i < items.length; i++) {
				// Example: COMM_FACE "50" is shown as "50元". The text view below shows only "50".
				items[i] = mCharges.get(i).getCOMM_FACE() + "元";
			}
			AlertDialogTool.listAlertDialog(this, "购买面值", items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					mCharge = mCharges.get(which);
					game_card_choose_charge_money.setText(mCharge.getCOMM_FACE());
					showMoney();
				}
			});
		} else {
			showFail(bean == null ? null : bean.getRSPMSG());
		}
	}

	private void disposeOrder(GameCardChooseNextBean bean) {
		if (bean != null && "00".equals(bean.getRSPCD())) {
			// 结果页、详情页和交易记录读取这些值
			Holder.GAME_PRDNAME = bean.getPRDNAME();
			// mCharge and mCount are current here because nextStep checked them before sending
			// F10197.
			Holder.GAME_CHARGEVALUE = mCharge.getCOMM_FACE();
			Holder.GAME_CHARGECOUNT = mCount;

			Intent intent = new Intent(GameCardChoose.this, GameCardShow.class);
			intent.putExtra("GameCardChooseNextBean", bean);
			intent.putExtra("sel_price", mCharge.getSEL_PRICE());
			startActivity(intent);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		} else {
			showFail(bean == null ? null : bean.getRSPMSG());
		}
	}

	private void showFail(String rspMsg) {
		AlertDialogTool.show(this, rspMsg != null ? rspMsg : "数据解析失败，请稍候再试");
	}

	/**
	 * 192 carries the reply body, 193 to 195 report transport errors, and 160 returns home.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 192:
				DisposeResult((String) msg.obj);
				break;
			case 193:
				AlertDialogTool.show(GameCardChoose.this, "网络连接失败，请检查网络！");
				break;
			case 194:
				AlertDialogTool.show(GameCardChoose.this, "网络数据解析异常,请检查网络！");
				break;
			case 195:
				AlertDialogTool.show(GameCardChoose.this, "链接中断！");
				break;
			case 160:
				backHome();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event goes home; repeated events from a held key do nothing.
		// super.onKeyDown is never called, so the default key handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backHome();
		}
		// super.onKeyDown is skipped for every key code, not only for back.
		return false;
	}
}
