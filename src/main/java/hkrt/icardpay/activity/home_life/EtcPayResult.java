/*
 * Handles an ETC payment result passed as the JSON extra "result", branching on the card type that
 * EtcMain read. For type 22 with RSPCD "00", it updates the local trade record and opens
 * EtcCircleSave with the same JSON. For type 23 with "00", it sends an F10152 query with SERIALNO,
 * and DisposeResult updates the record and opens EtcCircleSaveResult with "充值成功". Failures open
 * EtcCircleSaveResult with no extra, and any other card type does nothing.
 */
package hkrt.icardpay.activity.home_life;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import hkrt.icardpay.bean.EtcTradeBean;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.thread.AsyncTaskHttp;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class EtcPayResult extends Activity{
	private String result;
	private JSONObject info;
	/**
	 * Stays 0 when EtcMain.cardType does not parse, which lands in the default branch and does
	 * nothing.
	 */
	private int cardType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Registered so ActivitysManager can finish it when message 160 arrives.
			ActivitysManager.addActivity(this);
			result = getIntent().getStringExtra("result");
			info = new JSONObject(result);
			cardType = Integer.parseInt(EtcMain.cardType);
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		switch (cardType) {
		case 22:
			try {
				if (info != null && info.getString("RSPCD").equals("00")) {
					// The record is built from Holder's static fields, serialized with fastjson,
					// and passed to update under the order number.
					EtcTradeBean etc = new EtcTradeBean(Holder.PRDORDNO, Utils.getFormatDate2(), "ETC速通卡", Holder.BALANCE, "支付成功",
							Holder.etc_num, Holder.etc_name);
					TradeRecordDBDao dbDao = new TradeRecordDBDao(this);
					dbDao.update(etc.getOrderNo(), JSON.toJSONString(etc));
					Intent intent = new Intent(EtcPayResult.this, EtcCircleSave.class);
					intent.putExtra("EtcInfo", result);
					startActivity(intent);
				} else {
					Intent intent = new Intent(EtcPayResult.this, EtcCircleSaveResult.class);
					startActivity(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 23:
			try {
				if (info != null && info.getString("RSPCD").equals("00")) {
					ChargeQuery();
				} else {
					Intent intent = new Intent(EtcPayResult.this, EtcCircleSaveResult.class);
					startActivity(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	private void ChargeQuery() {
		List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
		mList.add(new BasicNameValuePair("TrCd", "F10152"));
		mList.add(new BasicNameValuePair("ChlCd", "00000001"));
		String TrDt = Utils.getFormatTime();
		mList.add(new BasicNameValuePair("TrDt", TrDt));
		try {
			// Without SERIALNO the pair is left out and the request is still sent.
			mList.add(new BasicNameValuePair("serialNo", info.getString("SERIALNO")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// TrDt is read once so the sent field and the MAC input match.
		String mac = MD5Util.getMD5String("F1015200000001" + TrDt + "MAC_KEY_PLACEHOLDER");
		mList.add(new BasicNameValuePair("MAC", mac));
		AsyncTaskHttp mAsyncTaskHttp = new AsyncTaskHttp(mHandler, mList, "GET");
		mAsyncTaskHttp.execute("http://user.payservice.example/frt-sys-web/F10152.front");
	}
	
	/**
	 * The only path that adds the "RESULT" extra; a non-"00" reply or a JSON error gives no such
	 * extra, and a JSON error opens nothing.
	 */
	private void DisposeResult(String obj) {
		try {
			JSONObject responseJson = new JSONObject(obj);
			if (responseJson != null && responseJson.getString("RSPCD").equals("00")) {
				Intent intent = new Intent(EtcPayResult.this, EtcCircleSaveResult.class);
				intent.putExtra("RESULT", "充值成功");
				EtcTradeBean etc = new EtcTradeBean(Holder.PRDORDNO, Utils.getFormatDate2(), "ETC速通卡", Holder.BALANCE, "支付成功",
						Holder.etc_num, Holder.etc_name);
				TradeRecordDBDao dbDao = new TradeRecordDBDao(this);
				dbDao.update(etc.getOrderNo(), JSON.toJSONString(etc));
				startActivity(intent);
			} else {
				Intent intent = new Intent(EtcPayResult.this, EtcCircleSaveResult.class);
				startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Case 192 carries the query reply as a String; 193 to 195 each show a network error dialog.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;
			case 192:
				DisposeResult((String) msg.obj);
				break;
			case 193:// 充值查询异常
				AlertDialogTool.show(EtcPayResult.this, "网络连接失败,请检查网络");
				break;
			case 194:// 充值查询异常
				AlertDialogTool.show(EtcPayResult.this, "网络数据解析异常,请检查网络！");
				break;
			case 195:// 充值查询异常
				AlertDialogTool.show(EtcPayResult.this, "链接中断！");
				break;
			}
		}
	};
}
