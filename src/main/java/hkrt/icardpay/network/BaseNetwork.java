/*
 * Sends terminal registration, limit query and log upload requests. Each method fills a name/value
 * list and adds the request time from Utils.getFormatTime. Most then add an MD5 MAC or a parameter
 * signature before starting an asynchronous HTTP task against a fixed URL. Replies go to the
 * caller's Handler, except for the log upload. The user ID, mobile number, IMEI and phone info are
 * read from static fields in Convention and Holder, so those must be filled before calling.
 */
package hkrt.icardpay.network;

import android.content.Context;
import android.os.Handler;

import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.thread.AsyncTaskHttp;
import hkrt.icardpay.thread.IcAsyncTaskHttp;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.Sign;
import hkrt.icardpay.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class BaseNetwork {

	/**
	 * 终端注册 (F10017)
	 *
	 * @param deviceId  设备号
	 * @param checkCode 校验码
	 * @param randoms   随机数
	 * @param handler
	 */
	public static void regist(byte[] deviceId, byte[] checkCode, byte[] randoms, Context context, Handler handler, String tips_msg) {
		List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
		mList.add(new BasicNameValuePair("userId", Convention.USERID));
		// The device ID, check code and random bytes are sent as hex text via Utils.bytes2Hex. No
		// TrCd or ChlCd is added for this trade.
		mList.add(new BasicNameValuePair("phoneID", Utils.bytes2Hex(deviceId)));
		String trdt = Utils.getFormatTime();
		mList.add(new BasicNameValuePair("TrDt", trdt));
		mList.add(new BasicNameValuePair("checkCode", Utils.bytes2Hex(checkCode)));
		mList.add(new BasicNameValuePair("Random", Utils.bytes2Hex(randoms)));
		mList.add(new BasicNameValuePair("mac", ""));
		IcAsyncTaskHttp asyncTaskHttp;
		if (tips_msg != null) {
			asyncTaskHttp = new IcAsyncTaskHttp(context, handler, mList, tips_msg, "GET", 30 * 1000);
		} else
			asyncTaskHttp = new IcAsyncTaskHttp(handler, mList, "GET", 30 * 1000);
		asyncTaskHttp.execute(new String[] { "http://user.tradehub.example/hk-frt-sys-web/F10017.front"});
		
	}
	
	/**
	 * 终端注册 (F10217)
	 * 
	 * @param termId
	 *            终端号
	 * @param handler
	 */
	public static void xDLRegist(String termId,Context context, Handler handler, String tips_msg) {
		String trdt = Utils.getFormatTime();
		String trcd = "F10217";
		List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
		mList.add(new BasicNameValuePair("TrCd", trcd));
		mList.add(new BasicNameValuePair("ChlCd", "00000001"));
		mList.add(new BasicNameValuePair("TrDt", trdt));
		mList.add(new BasicNameValuePair("termId", termId));
		mList.add(new BasicNameValuePair("Flag", "PIN"));
		// Unlike the other trades, the MAC input also includes termId: F10217 + 00000001 + time +
		// termId + key, so a different termId gives a different MAC.
		String helperkey = trcd + "00000001" + trdt + termId + "YOUR_MAC_KEY";
		String mac = MD5Util.getMD5String(helperkey);
		mList.add(new BasicNameValuePair("MAC", mac));
		IcAsyncTaskHttp asyncTaskHttp;
		if (tips_msg != null) {
			asyncTaskHttp = new IcAsyncTaskHttp(context, handler, mList, tips_msg, "GET", 30 * 1000);
		} else
			asyncTaskHttp = new IcAsyncTaskHttp(handler, mList, "GET", 30 * 1000);
		asyncTaskHttp.execute(new String[] { "http://user.tradehub.example/hk-frt-sys-web/F10217.front"});
	}

	/**
	 * 检查当前额度
	 * @param bizType 业务类型
	 */

	public static void checkLimits(String bizType ,Context context, Handler handler, String tips_msg) {
		List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
		mList.add(new BasicNameValuePair("userId", Convention.USERID));
		mList.add(new BasicNameValuePair("ChlCd", "00000001"));
		mList.add(new BasicNameValuePair("TrCd", "F10235"));
		String trDt = Utils.getFormatTime();
		mList.add(new BasicNameValuePair("TrDt",trDt));
		mList.add(new BasicNameValuePair("bizType",bizType));
		// The MAC covers the trade code, channel code and time only, not userId or bizType. It is
		// sent under the lower-case name mac rather than MAC.
		String s = "F1023500000001" + trDt + "YOUR_MAC_KEY";
		String mac =  MD5Util.getMD5String(s);
		mList.add(new BasicNameValuePair("mac",mac));

		AsyncTaskHttp asyncTaskHttp;
		if (tips_msg != null) {
			asyncTaskHttp = new AsyncTaskHttp(context, handler, mList, tips_msg, "GET", 30 * 1000);
		} else
			asyncTaskHttp = new AsyncTaskHttp(handler, mList, "GET", 30 * 1000);
		asyncTaskHttp.execute(new String[]{"http://user.tradehub.example/hk-frt-sys-web/F10235.front"});
	}

	/**
	 * logUpdate
	 * 
	 * @param log_content
	 *            日志内容
	 * @param context
	 * @param tips_msg
	 */
	public static void logUpdate(String log_content,Context context, String tips_msg) {
		List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		paramsList.add(new BasicNameValuePair("app_key", "YOUR_APP_KEY"));
		paramsList.add(new BasicNameValuePair("version", "1.0"));
		paramsList.add(new BasicNameValuePair("service_type", "icardpay.mr.pos.log.upload"));
		paramsList.add(new BasicNameValuePair("mobile", Holder.mobile));
		paramsList.add(new BasicNameValuePair("log_type", "TXF-APP1.0.0"));
		paramsList.add(new BasicNameValuePair("imei",Convention.zxb_imei));
		paramsList.add(new BasicNameValuePair("phone_info",Convention.zxb_phone_info));
		paramsList.add(new BasicNameValuePair("log_content", log_content));
		// The sign is computed over every parameter added so far and appended last, so it does not
		// cover itself. A new parameter must be added before this line to be signed.
		paramsList.add(new BasicNameValuePair("sign", Sign.signNameValue(paramsList)));
		AsyncTaskHttp asyncTaskHttp;
		if (tips_msg != null) {
			// new Handler() binds to the calling thread's Looper, so this method must run on a
			// thread that has one, such as the main thread. The handler is not kept, so the reply
			// is not passed back to the caller.
			asyncTaskHttp = new AsyncTaskHttp(context, new Handler(), paramsList,tips_msg, "post", 30 * 1000);
		} else
			asyncTaskHttp = new AsyncTaskHttp(new Handler(), paramsList, "post",30 * 1000);
		asyncTaskHttp.execute(new String[] {"http://bao.tradehub.example/icardpay-app/gateway.rest" });
	}
	
}
