/*
 * Builds name-value parameter lists for five card transactions (F10192, F10187, F10188, F10189,
 * F10182) and sends each as a GET through AsyncTaskHttp to its own .front URL on one gateway host.
 * Every method follows the same path: fixed header fields, then the caller's values, then an MD5
 * MAC over the transaction code, channel and timestamp, then a task built with or without a
 * progress message. The class has no fields, and the only shared state it reads is the static
 * Convention.USERID. No method returns anything, so a response can only come back through the
 * Handler handed to the task.
 */
package hkrt.icardpay.network;

import android.content.Context;
import android.os.Handler;

import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.thread.AsyncTaskHttp;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class PBOCNetwork {
	/**
	 * 查询次数(F1019200000001)
	 * 
	 * @param wMessage
	 *            为null不显示
	 */
	public static void queryTimesF10192(String termId, Context mContext,
			Handler mHandle, String wMessage) {
		// Pairs keep insertion order, and each key is sent exactly as spelled. Key casing varies
		// between methods (TermId and UserID here, termID and userId elsewhere), so copy keys
		// within one transaction, not across transactions.
		ArrayList<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
		mList.add(new BasicNameValuePair("TrCd", "F10192"));
		mList.add(new BasicNameValuePair("ChlCd", "00000001"));
		// The timestamp is read once and reused for both the TrDt field and the MAC input. A
		// second getFormatTime call could return a different time, and the two would then no
		// longer match.
		String TrDt = Utils.getFormatTime();
		mList.add(new BasicNameValuePair("TrDt", TrDt));
		mList.add(new BasicNameValuePair("TermId", termId));
		mList.add(new BasicNameValuePair("termTypeCode", "ZXBS"));
		mList.add(new BasicNameValuePair("UserID", Convention.USERID));
		// The MAC input joins the transaction code and the channel: "F101920000000" + "1" gives
		// "F1019200000001", which is TrCd + ChlCd. TrDt and a fixed suffix are appended before
		// MD5Util hashes it. No other field enters the MAC, so changing termId or UserID does not
		// change it.
		String mac = MD5Util.getMD5String("F101920000000" + "1" + TrDt
				+ "MAC_KEY_PLACEHOLDER");
		mList.add(new BasicNameValuePair("MAC", mac));
		AsyncTaskHttp asyncTaskHttp;
		// A non-null wMessage selects the constructor that also takes mContext and the message;
		// with null, mContext is not passed at all. Both branches here use GET and 180000 as the
		// last argument.
		if (wMessage != null) {
			asyncTaskHttp = new AsyncTaskHttp(mContext, mHandle, mList,
					wMessage, "GET", 180000);
		} else {
			asyncTaskHttp = new AsyncTaskHttp(mHandle, mList, "GET", 180000);
		}
		// execute starts the AsyncTask with a single URL and returns at once, so nothing after
		// this call waits for the response.
		asyncTaskHttp
				.execute(new String[] { "http://user.paygate.example/hk-frt-sys-web/F10192.front" });
	}

	/**
	 * 卡片余额查询(F1018700000001)
	 * 
	 * @param wMessage
	 *            为null不显示
	 */
	public static void balanceQueryF10187(String termId, String accno,
			String passwd, String checkCode, String icData, String cardNo,
			String icSerNo, Context mContext, Handler mHandle, String wMessage) {
		// The balance request adds the caller's account, password, IC data, card number, card
		// sequence number and check code to the fixed header. The user key here is lower-case
		// userId, while the terminal key stays TermId.
		ArrayList<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
		mList.add(new BasicNameValuePair("TrCd", "F10187"));
		mList.add(new BasicNameValuePair("ChlCd", "00000001"));
		mList.add(new BasicNameValuePair("userId", Convention.USERID));
		String TrDt = Utils.getFormatTime();
		mList.add(new BasicNameValuePair("TrDt", TrDt));
		mList.add(new BasicNameValuePair("TermId", termId)); 
		mList.add(new BasicNameValuePair("cardType", "TOUCH"));
		mList.add(new BasicNameValuePair("servCode", "STP"));
		mList.add(new BasicNameValuePair("termTypeCode", "ZXBS"));
		mList.add(new BasicNameValuePair("pbocChannel", "YS"));
		mList.add(new BasicNameValuePair("CardNum", cardNo));
		mList.add(new BasicNameValuePair("passwd", passwd));
		mList.add(new BasicNameValuePair("accno", accno));
		mList.add(new BasicNameValuePair("ICDATA", icData));
		mList.add(new BasicNameValuePair("ICCARDSEQNUMBER", icSerNo));
		mList.add(new BasicNameValuePair("checkCode", checkCode));
		// Same MAC scheme as F10192: "F101870000000" + "1" yields "F1018700000001" before TrDt and
		// the suffix are appended.
		String mac = MD5Util.getMD5String("F101870000000" + "1" + TrDt
				+ "MAC_KEY_PLACEHOLDER");
		mList.add(new BasicNameValuePair("MAC", mac));
		AsyncTaskHttp asyncTaskHttp;
		// The last argument depends on the branch: 30000 (1000*30) with a message, 180000 without
		// one.
		if (wMessage != null) {
			asyncTaskHttp = new AsyncTaskHttp(mContext, mHandle, mList,
					wMessage, "GET", 1000*30);
		} else {
			asyncTaskHttp = new AsyncTaskHttp(mHandle, mList, "GET", 180000);
		}
		asyncTaskHttp
				.execute(new String[] { "http://user.paygate.example/hk-frt-sys-web/F10187.front" });
	}

	/**
	 * 圈存(F1018800000001)
	 * 
	 * @param wMessage
	 *            为null不显示
	 */
	public static void pbocLoadF10188(String termId, String accno,
			String passwd, String money, String icData, String cardNo,
			String checkCode, String icSerNo, Context mContext,
			Handler mHandle, String wMessage) {
		// In the load request the terminal key is termID, transType is fixed at "05", and the
		// amount goes out as txAmt exactly as the caller formatted it.
		List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
		mList.add(new BasicNameValuePair("TrCd", "F10188"));
		mList.add(new BasicNameValuePair("ChlCd", "00000001"));
		String TrDt = Utils.getFormatTime();
		mList.add(new BasicNameValuePair("TrDt", TrDt));
		mList.add(new BasicNameValuePair("userId", Convention.USERID));
		mList.add(new BasicNameValuePair("termID", termId));
		mList.add(new BasicNameValuePair("transType", "05"));
		mList.add(new BasicNameValuePair("servCode", "STP"));
		mList.add(new BasicNameValuePair("termTypeCode", "ZXBS"));
		mList.add(new BasicNameValuePair("cardType", "TOUCH"));
		mList.add(new BasicNameValuePair("accno", accno));
		mList.add(new BasicNameValuePair("passwd", passwd));
		mList.add(new BasicNameValuePair("txAmt", money));
		mList.add(new BasicNameValuePair("ICData", icData));
		mList.add(new BasicNameValuePair("version", "1.0"));
		mList.add(new BasicNameValuePair("cardNumber", cardNo));
		mList.add(new BasicNameValuePair("checkCode", checkCode));
		// icSerNo is sent twice, under CrdSqn and under ICCardSeqNumber, so this one argument
		// feeds both keys.
		mList.add(new BasicNameValuePair("CrdSqn", icSerNo));
		mList.add(new BasicNameValuePair("ICCardSeqNumber", icSerNo));
		mList.add(new BasicNameValuePair("pbocChannel", "YS"));
		String mac = MD5Util.getMD5String("F101880000000" + "1" + TrDt
				+ "MAC_KEY_PLACEHOLDER");
		mList.add(new BasicNameValuePair("MAC", mac));
		AsyncTaskHttp asyncTaskHttp;
		// Same branch values as F10187: 30000 with a message, 180000 without.
		if (wMessage != null) {
			asyncTaskHttp = new AsyncTaskHttp(mContext, mHandle, mList,
					wMessage, "GET", 1000*30);
		} else {
			asyncTaskHttp = new AsyncTaskHttp(mHandle, mList, "GET", 180000);
		}
		asyncTaskHttp
				.execute(new String[] { "http://user.paygate.example/hk-frt-sys-web/F10188.front" });
	}
	/**
	 * 圈存冲正(F1018900000001)
	 * 
	 * @param wMessage
	 *            为null不显示
	 */
	public static void pbocReversalF10189(String termId, String accno,
			String passwd, String cseqNo,String money, String icData, String cardNo,
			String serialNo,String checkCode, Context mContext,
			Handler mHandle, String wMessage) {
		// The reversal carries the load fields plus the caller's cseqNo and serialNo, but sends
		// neither CrdSqn nor ICCardSeqNumber.
		List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
		mList.add(new BasicNameValuePair("TrCd", "F10189"));
		mList.add(new BasicNameValuePair("ChlCd", "00000001"));
		String TrDt = Utils.getFormatTime();
		mList.add(new BasicNameValuePair("TrDt", TrDt));
		mList.add(new BasicNameValuePair("userId", Convention.USERID));
		mList.add(new BasicNameValuePair("termID", termId));
		mList.add(new BasicNameValuePair("transType", "05"));
		mList.add(new BasicNameValuePair("termTypeCode", "ZXBS"));
		mList.add(new BasicNameValuePair("servCode", "STP"));
		mList.add(new BasicNameValuePair("cardType", "TOUCH"));		
		mList.add(new BasicNameValuePair("accno", accno));
		mList.add(new BasicNameValuePair("passwd", passwd));
		mList.add(new BasicNameValuePair("cseqNo", cseqNo));
		mList.add(new BasicNameValuePair("txAmt", money));
		mList.add(new BasicNameValuePair("ICData", icData));
		mList.add(new BasicNameValuePair("cardNumber", cardNo));
		mList.add(new BasicNameValuePair("serialNo", serialNo));
		mList.add(new BasicNameValuePair("checkCode", checkCode));
		mList.add(new BasicNameValuePair("version", "1.0"));
		mList.add(new BasicNameValuePair("pbocChannel", "YS"));
		
		String mac = MD5Util.getMD5String("F101890000000" + "1" + TrDt
				+ "MAC_KEY_PLACEHOLDER");
		mList.add(new BasicNameValuePair("MAC", mac));
		AsyncTaskHttp asyncTaskHttp;
		// Both branches pass 30000 here, so the message only changes which constructor runs.
		if (wMessage != null) {
			asyncTaskHttp = new AsyncTaskHttp(mContext, mHandle, mList,
					wMessage, "GET", 1000*30);
		} else {
			asyncTaskHttp = new AsyncTaskHttp(mHandle, mList, "GET", 1000*30);
		}
		asyncTaskHttp
				.execute(new String[] { "http://user.paygate.example/hk-frt-sys-web/F10189.front" });
	}
	/**
	 * 圈存结果通知(F1018200000001)
	 * 
	 * @param wMessage
	 *            为null不显示
	 */
	public static void pbocNotificationF10182(String termId, String sRefNo,
			String crdSqn, String returnIcData, String payOrdNo,
			String checkCode, String scriptResult, String cseqNo, String money,
			String icData, String cardNo, String serialNo, String reqCSeqNo,
			String acqCod, String autCod, Context mContext,
			Handler mHandle, String wMessage) {
		// The notification sends no account or password. It carries the card number, the amount,
		// both ICData and ReturnICData, ScriptResult, and the caller's reference values: SRefNo,
		// payOrdNo, ReqCSeqNo, AcqCod and AutCod.
		List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
		mList.add(new BasicNameValuePair("TrCd", "F10182"));
		mList.add(new BasicNameValuePair("ChlCd", "00000001"));
		String TrDt = Utils.getFormatTime();
		mList.add(new BasicNameValuePair("TrDt", TrDt));
		mList.add(new BasicNameValuePair("userId", Convention.USERID));
		mList.add(new BasicNameValuePair("termID", termId));
		mList.add(new BasicNameValuePair("servCode", "STP"));
		mList.add(new BasicNameValuePair("termTypeCode", "ZXBS"));
		mList.add(new BasicNameValuePair("cardType", "TOUCH"));		
		mList.add(new BasicNameValuePair("cardNumber", cardNo));
		mList.add(new BasicNameValuePair("cseqNo", cseqNo));
		mList.add(new BasicNameValuePair("SRefNo", sRefNo));
		mList.add(new BasicNameValuePair("txAmt", money));
		mList.add(new BasicNameValuePair("ICData", icData));
		mList.add(new BasicNameValuePair("serialNo", serialNo));
		mList.add(new BasicNameValuePair("ReturnICData", returnIcData));
		mList.add(new BasicNameValuePair("payOrdNo", payOrdNo));
		mList.add(new BasicNameValuePair("checkCode", checkCode));
		mList.add(new BasicNameValuePair("ScriptResult", scriptResult));
		mList.add(new BasicNameValuePair("CrdSqn", crdSqn));
		mList.add(new BasicNameValuePair("ReqCSeqNo", reqCSeqNo));
		mList.add(new BasicNameValuePair("AcqCod", acqCod));
		mList.add(new BasicNameValuePair("AutCod", autCod));
		mList.add(new BasicNameValuePair("pbocChannel", "YS"));
		
		String mac = MD5Util.getMD5String("F101820000000" + "1" + TrDt
				+ "MAC_KEY_PLACEHOLDER");
		mList.add(new BasicNameValuePair("MAC", mac));
		AsyncTaskHttp asyncTaskHttp;
		if (wMessage != null) {
			asyncTaskHttp = new AsyncTaskHttp(mContext, mHandle, mList,
					wMessage, "GET", 1000*30);
		} else {
			// Without a message the last argument drops to 10000, the smallest value in this
			// class; with a message it is 30000.
			asyncTaskHttp = new AsyncTaskHttp(mHandle, mList, "GET", 10000);
		}
		asyncTaskHttp
				.execute(new String[] { "http://user.paygate.example/hk-frt-sys-web/F10182.front" });
		
	}

}
