/*
 * Sends one card-swipe transaction to a payment server and routes the reply to a result screen.
 * The constructor only stores the swipe data (encrypted track, password, check code, device id),
 * the bill and the progress dialog. commit then picks a request format from bill.funType, fills a
 * parameter list, adds either an MD5 MAC or a signature, and starts an AsyncTaskHttp with mHandler
 * as its callback. The reply arrives as a Message to mHandler, which dismisses the dialog and
 * either opens the activity registered for the bill's funType or shows a network-error alert.
 * Before any request, commit also writes the bill's order number and amount into static Holder
 * fields.
 */
package hkrt.icardpay.swip;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.device.IDevice;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.thread.AsyncTaskHttp;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.Sign;
import hkrt.icardpay.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * @Description 这里主要是处理刷卡交易
 */
public class PayAssist {
	/**
	 * The response handler uses this both to build the result Intent and to show the error alert.
	 */
	private Activity context;
	/**
	 * Set by commit, not by the constructor; only the default request branch and pay read it.
	 */
	private String servCode;
	private String termTypeCode;
	private String cardType;
	private String deviceId;
	private String enctrack;
	private String checkCode;
	private String passwd;
	private AccountBill bill;
	private ProgressDialog mLoadDialog;
	/**
	 * May be null. When set, its entries are copied into the result Intent after the "result"
	 * extra.
	 */
	private Bundle extra;
	private int wrapperType;

	/**
	 * @param context
	 * @param termTypeCode
	 *            终端类型
	 * @param cardType
	 *            卡类型
	 * @param deviceId
	 *            设备id
	 * @param enctrack
	 *            加密后的磁道
	 * @param checkCode
	 *            检验码
	 * @param passwd
	 *            密码
	 * @param bill
	 *            账单对象
	 * @param mLoadDialog
	 *            ProgressDialog
	 * @param extra
	 *            附带消息
	 * @param wrapperType
	 *            交易的类型
	 */
	public PayAssist(Activity context, String termTypeCode, String cardType,
			String deviceId, String enctrack, String checkCode, String passwd,
			AccountBill bill, ProgressDialog mLoadDialog, Bundle extra,
			int wrapperType) {
		super();
		this.context = context;
		this.termTypeCode = termTypeCode;
		this.cardType = cardType;
		this.deviceId = deviceId;
		this.enctrack = enctrack;
		this.checkCode = checkCode;
		this.passwd = passwd;
		this.bill = bill;
		this.mLoadDialog = mLoadDialog;
		this.extra = extra;
		this.wrapperType = wrapperType;
	}

	/**
	 * Call only after construction, from code whose thread lets mHandler receive messages. Each
	 * call builds a fresh parameter list and starts a new request, so calling it twice sends the
	 * transaction twice.
	 */
	public void commit() {
		// funType values contained in AccountBill.STP get service code "STP"; all others get
		// "PRY". The value reaches the server only through the default branch.
		servCode = (AccountBill.STP.contains(bill.funType) == true ? "STP" : "PRY");
		List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
		// Taken once so that the TrDt parameter and the MAC input use the identical timestamp.
		String trdt = Utils.getFormatTime();
		// Written for every funType before the request is sent, so these static fields hold this
		// order even if the request later fails.
		Holder.PRDORDNO = bill.orderNo;
		Holder.BALANCE = bill.payMoney;
		switch (bill.funType) {
		case AccountBill.FUN_BANKQUERY:
			mLoadDialog.setMessage("正在查询,请稍候...");
			mList.add(new BasicNameValuePair("TrCd", "F10020"));
			mList.add(new BasicNameValuePair("ChlCd", "00000001"));
			mList.add(new BasicNameValuePair("TrDt", trdt));
			mList.add(new BasicNameValuePair("userId", Convention.USERID));
			mList.add(new BasicNameValuePair("termid", deviceId));
			mList.add(new BasicNameValuePair("accno", enctrack));
			mList.add(new BasicNameValuePair("passwd", passwd));

			String mac_query = "";
			// The MAC input is TrCd and ChlCd run together ("F10020" + "00000001"), then the
			// timestamp, then the user id (D_ZXB only), the device id and a fixed suffix. For a
			// wrapperType other than these two, neither branch runs and MAC is sent as an empty
			// string.
			if (wrapperType == IDevice.D_ZXB) {
				mac_query = MD5Util.getMD5String("F1002000000001" + trdt
						+ Convention.USERID + deviceId + "MAC_SECRET_PLACEHOLDER");
			} else if (wrapperType == IDevice.D_NEWLAND) {
				// Only the D_NEWLAND wrapper adds these four fixed fields. The constructor's
				// termTypeCode and cardType are not used in this branch.
				mList.add(new BasicNameValuePair("termTypeCode", "NLIPOS"));
				mList.add(new BasicNameValuePair("cardType", "TRACK"));
				mList.add(new BasicNameValuePair("servCode", "PRY"));
				mList.add(new BasicNameValuePair("version", "1.0"));
				mac_query = MD5Util.getMD5String("F1002000000001" + trdt
						+ deviceId + "MAC_SECRET_PLACEHOLDER");
			}
			mList.add(new BasicNameValuePair("checkCode", checkCode));
			mList.add(new BasicNameValuePair("MAC", mac_query));
			AsyncTaskHttp mAsyncTaskHttp = new AsyncTaskHttp(mHandler, mList,
					"get");
			mAsyncTaskHttp.execute(new String[] { "http://user.paygate.example/hk-frt-sys-web/F10020.front" });
			break;
		case AccountBill.FUN_TRAIN: // 火车票代收自助站接口
			mLoadDialog.setMessage("正在支付,请稍候...");
			// Unlike the F-coded branches, the FUN_TRAIN and FUN_CHARGE_PAY branches use a gateway
			// format with an app key and a trailing sign parameter instead of MAC.
			mList.add(new BasicNameValuePair("app_key", "APP_KEY_PLACEHOLDER")); // gateway
																		// key
			mList.add(new BasicNameValuePair("version", "1.0")); // 版本号
			mList.add(new BasicNameValuePair("service_type",
					"icardpay.app.train.pay.ticket")); // 服务类型
			mList.add(new BasicNameValuePair("term_type", "ZXBS")); // 终端类型
			mList.add(new BasicNameValuePair("termid", deviceId)); // 终端号
			mList.add(new BasicNameValuePair("mobile", Holder.mobile));// 手机号
			mList.add(new BasicNameValuePair("trx_amount", bill.getPayMoney()));// 交易金额
			mList.add(new BasicNameValuePair("req_id", bill.getOrderNo()));// 请求订单号
			mList.add(new BasicNameValuePair("card_magnet", enctrack));// 磁道
			mList.add(new BasicNameValuePair("card_pwd", passwd));// 密码
			mList.add(new BasicNameValuePair("check_code", checkCode));// 校验码
			mList.add(new BasicNameValuePair("callback_code", bill
					.getRetTransCod()));
			mList.add(new BasicNameValuePair("merchant_id", bill.getMerNo()));// 商户号
			mList.add(new BasicNameValuePair("imei", Convention.zxb_imei));// 手机串号
			mList.add(new BasicNameValuePair("gps", "gps"));// gps信息
			mList.add(new BasicNameValuePair("phone_info",
					Convention.zxb_phone_info));// 手机具体的厂商等
			// signNameValue签名
			String sign = Sign.signNameValue(mList, Convention.new_des_key);
			mList.add(new BasicNameValuePair("sign", sign));
			mAsyncTaskHttp = new AsyncTaskHttp(mHandler, mList, "get");
			mAsyncTaskHttp.execute(new String[] { "http://bao.paygate.example/pay-app/gateway.rest" });
			break;
		case AccountBill.FUN_CHARGE_PAY: // 话费充值接口
			mLoadDialog.setMessage("正在支付,请稍候...");
			mList.add(new BasicNameValuePair("app_key", "APP_KEY_PLACEHOLDER")); // gateway
																		// key
			mList.add(new BasicNameValuePair("version", "2.0")); // 版本号
			mList.add(new BasicNameValuePair("service_type",
					"icardpay.app.charge.pay")); // 服务类型
			mList.add(new BasicNameValuePair("mobile", Holder.mobile));// 手机号
			// This branch sends termTypeCode and card_type but no amount or merchant id, unlike
			// the FUN_TRAIN request.
			mList.add(new BasicNameValuePair("termTypeCode", "ZXBS")); // 终端类型
			mList.add(new BasicNameValuePair("termid", deviceId)); // 终端号
			mList.add(new BasicNameValuePair("req_id", bill.getOrderNo()));// 请求订单号
			mList.add(new BasicNameValuePair("card_type", "TRACK"));// 卡类型:磁道
			mList.add(new BasicNameValuePair("card_magnet", enctrack));// 磁道
			mList.add(new BasicNameValuePair("card_pwd", passwd));// 密码
			mList.add(new BasicNameValuePair("check_code", checkCode));// 校验码
			mList.add(new BasicNameValuePair("imei", Convention.zxb_imei));// 手机串号
			mList.add(new BasicNameValuePair("gps", "gps"));// gps信息
			mList.add(new BasicNameValuePair("phone_info",
					Convention.zxb_phone_info));// 手机具体的厂商等
			// signNameValue签名
			String signTransfer1 = Sign.signNameValue(mList, Convention.new_des_key);
			mList.add(new BasicNameValuePair("sign", signTransfer1));
			mAsyncTaskHttp = new AsyncTaskHttp(mHandler, mList, "get");
			mAsyncTaskHttp.execute(new String[] { "http://bao.paygate.example/pay-app/gateway.rest" });
			break;
		// Every other funType goes through F10155. It uses the constructor's termTypeCode and
		// cardType and the servCode computed above.
		default:
			mLoadDialog.setMessage("正在支付,请稍候...");
			mList.add(new BasicNameValuePair("TrCd", "F10155"));
			mList.add(new BasicNameValuePair("ChlCd", "00000001"));
			mList.add(new BasicNameValuePair("TrDt", trdt));
			mList.add(new BasicNameValuePair("servCode", servCode));
			mList.add(new BasicNameValuePair("termTypeCode", termTypeCode));
			mList.add(new BasicNameValuePair("cardType", cardType));
			mList.add(new BasicNameValuePair("userId", Convention.USERID));
			mList.add(new BasicNameValuePair("termid", deviceId));
			mList.add(new BasicNameValuePair("accno", enctrack));
			mList.add(new BasicNameValuePair("passwd", passwd));
			mList.add(new BasicNameValuePair("checkCode", checkCode));
			mList.add(new BasicNameValuePair("serialNo", bill.orderNo));
			mList.add(new BasicNameValuePair("RetTransCod", bill.retTransCod));
			mList.add(new BasicNameValuePair("txAmt", bill.payMoney));

			// 有商户号时附带MerNo
			if (bill.merNo != null) {
				mList.add(new BasicNameValuePair("MerNo", bill.merNo));
			}
			// Here the MAC input is only "F10155" + "00000001" + trdt plus the fixed suffix, so it
			// does not depend on the amount, account or device.
			mList.add(new BasicNameValuePair("MAC", MD5Util
					.getMD5String("F1015500000001" + trdt + "MAC_SECRET_PLACEHOLDER")));
			// Logs a filtered copy; mList itself, still holding passwd and accno, is what gets
			// sent.
			Logger.d("订单统一支付接口:", withoutSecrets(mList));
			mAsyncTaskHttp = new AsyncTaskHttp(mHandler, mList, "get");
			mAsyncTaskHttp.execute(new String[] { "http://user.paygate.example/hk-frt-sys-web/F10155.front" });
			break;
		}
	}

	/**
	 * Builds the same F10155 request as the default branch of commit, from the given servCode and
	 * trdt, except that MerNo is never added.
	 */
	private void pay(String servCode, String trdt) {
		ArrayList<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		paramsList.add(new BasicNameValuePair("TrCd", "F10155"));
		paramsList.add(new BasicNameValuePair("ChlCd", "00000001"));
		paramsList.add(new BasicNameValuePair("TrDt", trdt));
		paramsList.add(new BasicNameValuePair("servCode", servCode));
		paramsList.add(new BasicNameValuePair("termTypeCode", termTypeCode));
		paramsList.add(new BasicNameValuePair("cardType", cardType));
		paramsList.add(new BasicNameValuePair("userId", Convention.USERID));
		paramsList.add(new BasicNameValuePair("termid", deviceId));
		paramsList.add(new BasicNameValuePair("accno", enctrack));
		paramsList.add(new BasicNameValuePair("passwd", passwd));
		paramsList.add(new BasicNameValuePair("checkCode", checkCode));
		paramsList.add(new BasicNameValuePair("serialNo", bill.orderNo));
		paramsList.add(new BasicNameValuePair("RetTransCod", bill.retTransCod));
		paramsList.add(new BasicNameValuePair("txAmt", bill.payMoney));
		paramsList.add(new BasicNameValuePair("MAC", MD5Util
				.getMD5String("F1015500000001" + trdt + "MAC_SECRET_PLACEHOLDER")));
		Logger.d("订单统一支付接口:", withoutSecrets(paramsList));
		AsyncTaskHttp mAsyncTaskHttp = new AsyncTaskHttp(mHandler, paramsList,
				"get");
		mAsyncTaskHttp.execute(new String[] { "http://user.paygate.example/hk-frt-sys-web/F10155.front" });
	}

	// 日志用:去掉密码和磁道
	private List<BasicNameValuePair> withoutSecrets(List<BasicNameValuePair> params) {
		List<BasicNameValuePair> logList = new ArrayList<BasicNameValuePair>();
		for (BasicNameValuePair pair : params) {
			if (!"passwd".equals(pair.getName()) && !"accno".equals(pair.getName())) {
				logList.add(pair);
			}
		}
		return logList;
	}

	/**
	 * Created when PayAssist is constructed, using the no-argument Handler constructor, so it
	 * binds to that thread's Looper. Constructing PayAssist on a thread without a Looper throws.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Opens the activity stored at AccountBill.resultActivity[bill.funType], so funType
			// must be a valid index into that array. msg.obj must be non-null, since its string
			// form becomes the "result" extra.
			case 192: // 请求完成
				Intent intent = new Intent(context,
						AccountBill.resultActivity[bill.funType]);
				intent.putExtra("result", msg.obj.toString());
				if (extra != null) {
					// putExtras merges into the Intent's extras, so a "result" key inside extra
					// would replace the server reply set just above.
					intent.putExtras(extra);
				}
				mLoadDialog.dismiss();
				context.startActivity(intent);
				break;
			// All three codes get the same response: close the dialog and show a generic network
			// alert. Any other what value is ignored and leaves the dialog open.
			case 193: // 网络错误
			case 195:
			case 196:
				mLoadDialog.dismiss();
				AlertDialogTool.show(context, "您的网络不给力呦 ,请稍后再试 ~");
				break;
			}
		};
	};
}
