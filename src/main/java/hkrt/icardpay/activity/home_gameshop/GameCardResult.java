/*
 * Shows the outcome of a game-card payment, then fetches and lists the purchased cards. InitLayout
 * reads either an AccountPaymentResponse under "acResult" (success on "0000") or a JSON "result"
 * string (success on RSPCD "00"). On success it saves a trade record through TradeRecordDBDao
 * under Holder.PRDORDNO and calls Utils.getF10198Param with mHandler. A reply handled as message
 * 192 goes to DisposeResult, which parses the REC card list, shows it with a sliding animation and
 * saves the record again with REC filled in. The raw payment and card replies are kept so the
 * detail link can forward them to GameCardDetail.
 */
package hkrt.icardpay.activity.home_gameshop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.adapter.GameCardBaseAdapter;
import hkrt.icardpay.bean.AccountPaymentResponse;
import hkrt.icardpay.bean.GameCardTradeBean;
import hkrt.icardpay.bean.GameREC;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.Utility;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: GameCardResult
 * @Description: 充值结果
 */
public class GameCardResult extends BaseActivity implements View.OnClickListener {

	private TitleNormal game_card_result_title;

	private ImageView game_card_result_tip_iv;
	private TextView game_card_result_tip;

	private TextView game_card_result_detail;
	private Button game_card_result_continue;
	private Button game_card_result_return;

	private ListView game_card_result_lv;
	private TextView loadCard;
	/**
	 * Set only by DisposeResult, so it stays null until a "00" card reply with REC arrives.
	 */
	private List<GameREC> mGameRECList;

	/**
	 * Starts empty, so the record saved right after payment has no card list; DisposeResult fills
	 * it and saves again.
	 */
	private String REC = "";
	/**
	 * When true, DisposeResult ignores every card reply.
	 */
	private boolean isInterrupt = false;

	/**
	 * Raw payment JSON, forwarded as the "result" extra; it is not set on the acResult path.
	 */
	private String result;
	/**
	 * Raw card-query reply, forwarded as the "detail" extra; it is null until DisposeResult runs.
	 */
	private String detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_card_result);
		InitLayout();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.game_card_result_continue:// 继续交易
			ActivitysManager.OnlyOneActivityNoAnim();
			Intent intent_continue = new Intent(this, GameCardChoose.class);
			startActivity(intent_continue);
			break;
		case R.id.game_card_result_return:// 返回主界面
			backHome();
			break;
		case R.id.game_card_result_detail:// 详细信息
			Intent intent_detail = new Intent(this, GameCardDetail.class);
			// Either extra may still be null when tapped, for example before the card reply
			// arrives; GameCardDetail receives them as they are.
			intent_detail.putExtra("result", result);
			intent_detail.putExtra("detail", detail);
			startActivity(intent_detail);
			break;
		default:
			break;
		}

	}

	private void InitLayout() {
		game_card_result_title = (TitleNormal) findViewById(R.id.game_card_result_title);
		game_card_result_title.InitLayout(mHandler);
		game_card_result_title.EmployCenterText("游戏点卡");
		game_card_result_title.EmployLeftText("返回");

		game_card_result_tip = (TextView) findViewById(R.id.game_card_result_tip);
		game_card_result_detail = (TextView) findViewById(R.id.game_card_result_detail);
		game_card_result_detail.setOnClickListener(this);
		game_card_result_lv = (ListView) findViewById(R.id.game_card_result_lv);
		game_card_result_tip_iv = (ImageView) findViewById(R.id.game_card_result_tip_iv);
		loadCard = (TextView) findViewById(R.id.tv_loadcard);
		game_card_result_continue = (Button) findViewById(R.id.game_card_result_continue);
		game_card_result_return = (Button) findViewById(R.id.game_card_result_return);

		game_card_result_return.setOnClickListener(this);
		game_card_result_continue.setOnClickListener(this);

		Intent intent = getIntent();
		// The "acResult" extra selects the account-payment path; without it the "result" string is
		// parsed instead.
		if (intent.getSerializableExtra("acResult") != null) {
			AccountPaymentResponse acResult = (AccountPaymentResponse) getIntent()
					.getSerializableExtra("acResult");
			if (acResult.getRsp_code().equals("0000")) {
				game_card_result_tip_iv.setImageResource(R.drawable.success);
				game_card_result_tip.setText("支付成功");
				GameCardTradeBean bean = new GameCardTradeBean(Holder.PRDORDNO,
						Utils.getFormatDate2(), "游戏点卡", Holder.BALANCE, "支付成功",
						Holder.GAME_PRDNAME, Holder.GAME_CHARGEVALUE,
						Holder.GAME_CHARGECOUNT, REC, Holder.GAME_CHARGECOUNT);
				TradeRecordDBDao dao = new TradeRecordDBDao(this);
				// Saves the trade under its order number while REC is still empty, so a record
				// exists even if the card query never succeeds.
				dao.update(bean.getOrderNo(), JSON.toJSONString(bean));
				// Starts the card query for this order; its reply is handled by mHandler.
				Utils.getF10198Param(this, Holder.PRDORDNO, mHandler);
			} else {
				game_card_result_tip_iv.setImageResource(R.drawable.fail);
				game_card_result_tip.setText(acResult.getRsp_msg());
				// On failure the progress row, the tip and the list area are hidden, leaving only
				// the icon and the message.
				findViewById(R.id.linear_lv_progress).setVisibility(View.GONE);
				findViewById(R.id.linear_tip).setVisibility(View.GONE);
				findViewById(R.id.linear_lv).setVisibility(View.GONE);
			}
		} else {
			result = intent.getStringExtra("result");
			try {
				JSONObject object = new JSONObject(result);
				if (object.has("RSPCD")
						&& object.getString("RSPCD").equals("00")) {
					game_card_result_tip_iv.setImageResource(R.drawable.success);
					game_card_result_tip.setText("支付成功");
					GameCardTradeBean bean = new GameCardTradeBean(
							Holder.PRDORDNO, Utils.getFormatDate2(), "游戏点卡",
							Holder.BALANCE, "支付成功", Holder.GAME_PRDNAME,
							Holder.GAME_CHARGEVALUE, Holder.GAME_CHARGECOUNT,
							REC, Holder.GAME_CHARGECOUNT);
					TradeRecordDBDao dao = new TradeRecordDBDao(this);
					dao.update(bean.getOrderNo(), JSON.toJSONString(bean));
					Utils.getF10198Param(this, Holder.PRDORDNO, mHandler);
				} else {
					String s;
					if (object.has("RSPMSG")) {
						// The trimmed RSPMSG becomes the failure text, with a generic failure
						// message when the key is missing; the exact message "密码错" is expanded to
						// say that payment failed because of a wrong password.
						s = object.getString("RSPMSG").toString().trim();
					} else {
						s = "支付失败";
					}
					if (s.equals("密码错")) {
						s = "支付失败，密码错误";
					}
					game_card_result_tip_iv.setImageResource(R.drawable.fail);
					game_card_result_tip.setText(s);
					findViewById(R.id.linear_lv_progress).setVisibility(
							View.GONE);
					findViewById(R.id.linear_tip).setVisibility(View.GONE);
					findViewById(R.id.linear_lv).setVisibility(View.GONE);
				}
			} catch (JSONException e1) {
				// A result that is null or not JSON is only logged, leaving the icon and tip at
				// their layout defaults.
				e1.printStackTrace();
			}
		}
		
	}

	/**
	 * listView加载的动画效果
	 * @return LayoutAnimationController 返回类型
	 */
	private LayoutAnimationController getListAnim() {
		// 动画集合
		AnimationSet ass = new AnimationSet(true);
		// 透明度
		Animation aa = new AlphaAnimation(0, 1);
		// 动画时间
		aa.setDuration(300);
		// 添加动画集合
		ass.addAnimation(aa);

		// 位移动画
		Animation at = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
				Animation.RELATIVE_TO_SELF, 0);
		// 动画显示时间
		at.setDuration(500);
		// 添加集合
		ass.addAnimation(at);

		// Each row's start is delayed by half the set's duration; the set lasts 500 ms, its
		// longest part, so each row starts about 250 ms after the one above it. Each row slides
		// down from one own-height above its place while fading in over 300 ms.
		LayoutAnimationController lac = new LayoutAnimationController(ass, 0.5f);
		return lac;
	}

	/**
	 * 处理卡密查询结果
	 * 
	 * @param mStrJson
	 */
	private void DisposeResult(String mStrJson) {
		// A set interrupt flag drops the reply before anything is stored or shown.
		if (isInterrupt) {
			return;
		}
		// A null or empty reply is dropped and leaves the loading text unchanged.
		if (mStrJson == null || mStrJson.equals("")) {
			return;
		}
		String RspCd = null;
		try {
			// Stored before parsing, so a failed or malformed reply is still what the detail
			// screen later receives.
			detail = mStrJson;
			JSONObject jsonObject = new JSONObject(mStrJson);
			if (jsonObject.has("RSPCD")) {
				RspCd = jsonObject.getString("RSPCD");
			}
			// equalsIgnoreCase on a null RspCd returns false, so a reply without RSPCD takes the
			// retry branch.
			if ("00".equalsIgnoreCase(RspCd)) {
				if (jsonObject.has("REC")) {
					// A lone object is wrapped in brackets so that Gson always gets an array to
					// parse into the list.
					REC = jsonObject.getString("REC");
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
						findViewById(R.id.linear_lv_progress).setVisibility(
								View.GONE);
						findViewById(R.id.linear_lv).setVisibility(
								View.VISIBLE);
						game_card_result_lv.setAdapter(mAdapter);
						Utility.setListViewHeightBasedOnChildren(game_card_result_lv);
						game_card_result_lv.setLayoutAnimation(getListAnim());
					}
					// Overwrites the record saved at payment time with the same values plus REC,
					// under the same order number.
					GameCardTradeBean bean = new GameCardTradeBean(
							Holder.PRDORDNO, Utils.getFormatDate2(), "游戏点卡",
							Holder.BALANCE, "支付成功", Holder.GAME_PRDNAME,
							Holder.GAME_CHARGEVALUE, Holder.GAME_CHARGECOUNT,
							REC, Holder.GAME_CHARGECOUNT);
					TradeRecordDBDao dao = new TradeRecordDBDao(this);
					dao.update(bean.getOrderNo(), JSON.toJSONString(bean));
				}
				// The list area is shown for any "00" reply, even one without REC.
				findViewById(R.id.linear_lv).setVisibility(View.VISIBLE);
			} else {
				// Any other code turns the loading label into a retry link; each tap resets the
				// text and repeats the query, whose reply comes back through mHandler.
				loadCard.setText("获取失败，点击重新获取");
				loadCard.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadCard.setText("正在加载卡密信息...");
						Utils.getF10198Param(GameCardResult.this, Holder.PRDORDNO,
								mHandler);

					}
				});

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 192:
				// msg.obj must be non-null here, because toString is called on it before
				// DisposeResult's own null check.
				DisposeResult(msg.obj.toString());
				break;
			case 193:
				AlertDialogTool.show(GameCardResult.this, "网络连接失败，请检查网络！");
				break;
			case 194:
				AlertDialogTool.show(GameCardResult.this, "网络数据解析异常,请检查网络！");
				break;
			case 195:
				AlertDialogTool.show(GameCardResult.this, "链接中断！");
				break;
			// Message 160, marked as back, goes home in the same way as the back key.
			case 160:// 返回
				backHome();
				break;
			default:
				break;
			}
		};
	};

	/*
	 * 重写键盘事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, with a repeat count of 0, goes home; the method returns false
		// for every key, so the event is always reported as not handled.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			backHome();
		}
		return false;
	}

}
