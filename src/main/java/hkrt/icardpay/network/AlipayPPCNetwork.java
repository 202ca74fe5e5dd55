/*
 * Builds and starts the HTTP calls for the rate query, the exchange commit and the business result
 * query. Each method collects name/value parameters in a list and stamps it with the current time
 * from Utils.getFormatTime. It then adds an MD5 MAC over the trade code, channel code, that time
 * and a fixed key, and hands the list to an asynchronous task that sends a GET to the trade's
 * .front URL. Nothing is returned; replies go to the Handler the caller passes. The user ID is
 * read from the shared Convention.USERID, so it must be set before the calls that send it.
 */
package hkrt.icardpay.network;

import android.content.Context;
import android.os.Handler;

import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.thread.AsyncTaskHttp;
import hkrt.icardpay.thread.IcAsyncTaskHttp;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AlipayPPCNetwork {

	/**
	 * F10012 兑换比例查询
	 */
	public static void ppcQueryRateF10012(Context context, Handler handler, String tips_msg) {
		List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
		mList.add(new BasicNameValuePair("TrCd", "F10012"));
		mList.add(new BasicNameValuePair("ChlCd", "00000001"));
		String trdt = Utils.getFormatTime();
		mList.add(new BasicNameValuePair("TrDt", trdt));
		mList.add(new BasicNameValuePair("userId", Convention.USERID));
		// The literal is trade code F10012 joined to channel code 00000001, so for a time T the
		// MD5 input is F10012 + 00000001 + T + key. trdt is read once, so TrDt and the MAC use the
		// same value, and userId is not part of the MAC.
		String helperkey = "F1001200000001" + trdt + "YOUR_MAC_KEY";
		String mac = MD5Util.getMD5String(helperkey);
		mList.add(new BasicNameValuePair("MAC", mac));

		AsyncTaskHttp asyncTaskHttp;
		// A non-null tips_msg selects the constructor that also takes the Context and the message.
		// With null, the context argument is not passed on at all.
		if (tips_msg != null) {
			asyncTaskHttp = new AsyncTaskHttp(context, handler, mList, tips_msg, "GET", 30 * 1000);
		} else
			asyncTaskHttp = new AsyncTaskHttp(handler, mList, "GET", 30 * 1000);
		asyncTaskHttp.execute(new String[] { "http://user.tradehub.example/hk-frt-sys-web/F10012.front" });
	}

	/**
	 * F10013 兑换接口
	 */
	public static void ppcCommitF10013(String phone, String sumCount, String fee, String value, Context context, Handler handler, String tips_msg) {
		List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
		mList.add(new BasicNameValuePair("TrCd", "F10013"));
		mList.add(new BasicNameValuePair("ChlCd", "00000001"));
		String trdt = Utils.getFormatTime();
		mList.add(new BasicNameValuePair("TrDt", trdt));
		mList.add(new BasicNameValuePair("userId", Convention.USERID));
		mList.add(new BasicNameValuePair("phoneNo", phone));
		mList.add(new BasicNameValuePair("fee", fee));
		mList.add(new BasicNameValuePair("value", value));
		mList.add(new BasicNameValuePair("sumCount", sumCount));
		// value and fee are parsed to double and summed as BigDecimal. For example, value "100"
		// and fee "0.6" give 100.0 + 0.6 = 100.6, which toPlainString sends as "100.6", never in
		// exponent form.
		BigDecimal finalAmount = BigDecimal.valueOf(Utils.parseDouble(value)).add(BigDecimal.valueOf(Utils.parseDouble(fee)));
		mList.add(new BasicNameValuePair("finalAmount", finalAmount.toPlainString()));
		// Only the trade code, channel code and time go into the MAC; the phone number, amounts
		// and count are sent without being part of it.
		String helperkey = "F1001300000001" + trdt + "YOUR_MAC_KEY";
		String mac = MD5Util.getMD5String(helperkey);
		mList.add(new BasicNameValuePair("MAC", mac));

		AsyncTaskHttp asyncTaskHttp;
		if (tips_msg != null) {
			asyncTaskHttp = new AsyncTaskHttp(context, handler, mList, tips_msg, "GET", 30 * 1000);
		} else
			asyncTaskHttp = new AsyncTaskHttp(handler, mList, "GET", 30 * 1000);
		asyncTaskHttp.execute(new String[] { "http://user.tradehub.example/hk-frt-sys-web/F10013.front" });
	}

	/**
	 * F10040 业务查询
	 */
	public static void ppcResultQueryF10040(int requestType, String prdNo, Context context, Handler handler, String tips_msg, int requestTime) {
		List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
		mList.add(new BasicNameValuePair("TrCd", "F10040"));
		mList.add(new BasicNameValuePair("ChlCd", "00000001"));
		String trdt = Utils.getFormatTime();
		mList.add(new BasicNameValuePair("TrDt", trdt));
		mList.add(new BasicNameValuePair("orderId", prdNo));
		String helperkey = "F1004000000001" + trdt + "YOUR_MAC_KEY";
		String mac = MD5Util.getMD5String(helperkey);
		mList.add(new BasicNameValuePair("MAC", mac));

		IcAsyncTaskHttp asyncTaskHttp;
		if (tips_msg != null) {
			// This overload uses IcAsyncTaskHttp with an extra true argument, and the caller's
			// requestTime replaces the fixed 30 * 1000 passed by the other trades.
			asyncTaskHttp = new IcAsyncTaskHttp(context, handler, mList, tips_msg, "GET", requestTime, true);
		} else
			asyncTaskHttp = new IcAsyncTaskHttp(handler, mList, "GET", requestTime);
		asyncTaskHttp.execute(new String[] { "http://user.tradehub.example/hk-frt-sys-web/F10040.front" });
	}

	/**
	 * F10040 业务查询
	 */
	public static void ppcResultQueryF10040(String prdNo, Context context, Handler handler, String tips_msg, int requestTime) {
		List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
		mList.add(new BasicNameValuePair("TrCd", "F10040"));
		mList.add(new BasicNameValuePair("ChlCd", "00000001"));
		String trdt = Utils.getFormatTime();
		mList.add(new BasicNameValuePair("TrDt", trdt));
		mList.add(new BasicNameValuePair("orderId", prdNo));
		String helperkey = "F1004000000001" + trdt + "YOUR_MAC_KEY";
		String mac = MD5Util.getMD5String(helperkey);
		mList.add(new BasicNameValuePair("MAC", mac));

		// This is the same request as the overload above, but it runs through AsyncTaskHttp
		// instead of IcAsyncTaskHttp.
		AsyncTaskHttp asyncTaskHttp;
		if (tips_msg != null) {
			asyncTaskHttp = new AsyncTaskHttp(context, handler, mList, tips_msg, "GET",requestTime);
		} else
			asyncTaskHttp = new AsyncTaskHttp(handler, mList, "GET", requestTime);
		asyncTaskHttp.execute(new String[] { "http://user.tradehub.example/hk-frt-sys-web/F10040.front" });
	}

}
