package hkrt.icardpay.utils;

import android.content.Context;
import android.os.Handler;

import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.thread.AsyncTaskHttp;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 聚鑫通礼品卡的网关请求；结果经handler返回：192 返回报文，193 网络失败，195 中断
 */
public class RequestSend {

	private static final String URL = "http://bao.paygate.example/pay-app/gateway.rest";

	/**
	 * Fields common to every gateway call; mobile is omitted when null.
	 */
	private static List<BasicNameValuePair> gatewayParams(String serviceType, String mobile) {
		List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
		mList.add(new BasicNameValuePair("app_key", "APP_KEY_PLACEHOLDER"));
		mList.add(new BasicNameValuePair("version", "1.0"));
		mList.add(new BasicNameValuePair("service_type", serviceType));
		add(mList, "mobile", mobile);
		return mList;
	}

	/** 值为null的参数不上送 */
	private static void add(List<BasicNameValuePair> mList, String name, String value) {
		if (value != null) {
			mList.add(new BasicNameValuePair(name, value));
		}
	}

	/**
	 * Device fields go in after the business fields, and the sign covers every parameter added so
	 * far. It must stay last, because a parameter added after it would not be signed.
	 */
	private static void send(List<BasicNameValuePair> mList, Context context, Handler handler, String tips_msg) {
		mList.add(new BasicNameValuePair("imei", Convention.zxb_imei));
		mList.add(new BasicNameValuePair("gps", "gps"));
		mList.add(new BasicNameValuePair("phone_info", Convention.zxb_phone_info));
		mList.add(new BasicNameValuePair("sign", Sign.signNameValue(mList, Convention.new_des_key)));
		AsyncTaskHttp asyncTaskHttp;
		// Only the variant with tips_msg passes the context; both post with a 30,000 ms timeout.
		if (tips_msg != null) {
			asyncTaskHttp = new AsyncTaskHttp(context, handler, mList, tips_msg, "post", 30 * 1000);
		} else
			asyncTaskHttp = new AsyncTaskHttp(handler, mList, "post", 30 * 1000);
		asyncTaskHttp.execute(new String[] { URL });
	}

	/**
	 * 订单查询
	 *
	 * @param status INIT 未支付，SUCCESS 已支付
	 */
	public static void sendOrderQryRequest(String mobile, String cardTrack, String start, String count, String status,
			Context context, Handler handler, String tips_msg, String termid, String cardMagnet, String cardPwd,
			String checkCode) {
		// Each null argument is left out rather than sent empty.
		List<BasicNameValuePair> mList = gatewayParams("icardpay.app.jxt.order.qry", mobile);
		add(mList, "card_track", cardTrack);
		add(mList, "start", start);
		add(mList, "count", count);
		add(mList, "order_status", status);
		add(mList, "termid", termid);
		add(mList, "card_magnet", cardMagnet);
		add(mList, "card_pwd", cardPwd);
		add(mList, "check_code", checkCode);
		send(mList, context, handler, tips_msg);
	}

	/**
	 * 终端签到，返回ret_byte（刷卡器的加密因子）
	 *
	 * @param termid 设备号加随机数（十六进制）
	 */
	public static void sendCheckInRequest(String termid, String checkCode, Context context, Handler handler,
			String tips_msg) {
		// The mobile number comes from Holder, not from a parameter.
		List<BasicNameValuePair> mList = gatewayParams("icardpay.app.jxt.checkin", Holder.mobile);
		add(mList, "termid", termid);
		add(mList, "check_code", checkCode);
		send(mList, context, handler, tips_msg);
	}

	/** 刷礼品卡支付订单 */
	public static void sendCardPayRequest(String mobile, String orderNo, String cardMagnet, String cardPwd,
			String checkCode, Context context, Handler handler, String tips_msg, String termType, String termid) {
		List<BasicNameValuePair> mList = gatewayParams("icardpay.app.jxt.card.pay", mobile);
		add(mList, "req_id", orderNo);
		add(mList, "term_type", termType);
		add(mList, "termid", termid);
		add(mList, "card_magnet", cardMagnet);
		add(mList, "card_pwd", cardPwd);
		add(mList, "check_code", checkCode);
		send(mList, context, handler, tips_msg);
	}

	/** 礼品卡余额查询 */
	public static void sendCardBanlanceQryRequest(String cardMagnet, String cardPwd, String checkCode, Context context,
			Handler handler, String tips_msg, String termType, String termid) {
		// The mobile number comes from Holder, not from a parameter.
		List<BasicNameValuePair> mList = gatewayParams("icardpay.app.jxt.card.balance.qry", Holder.mobile);
		add(mList, "term_type", termType);
		add(mList, "termid", termid);
		add(mList, "card_magnet", cardMagnet);
		add(mList, "card_pwd", cardPwd);
		add(mList, "check_code", checkCode);
		send(mList, context, handler, tips_msg);
	}
}
