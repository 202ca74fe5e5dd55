/*
 * Runs the order-detail query as an async task. doInBackground turns the request bean into form
 * parameters, adds an MD5 mac, posts them and maps the JSON reply to
 * BankTransferOrderDetailNSResponse. Errors from the post or from parsing are not thrown to the
 * caller; they are stored in the inherited exception field and null is returned.
 */
package hkrt.icardpay.activity.home_bank.task;

import com.google.gson.JsonSyntaxException;

import hkrt.icardpay.log.Logger;
import hkrt.icardpay.task.BaseHandlerAsyncTask;
import hkrt.icardpay.utils.GsonMapper;
import hkrt.icardpay.utils.HttpResult;
import hkrt.icardpay.utils.HttpUtils;
import hkrt.icardpay.utils.MD5Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 农商行卡转卡订单详情
 */
public class BankTransferOrderDetailNSTask extends BaseHandlerAsyncTask<BankTransferOrderDetailNSRequest, Void, BankTransferOrderDetailNSResponse>{
	@Override
	protected String taskName() {
		return "农商行转账详情";
	}

	@Override
	protected BankTransferOrderDetailNSResponse doInBackground(BankTransferOrderDetailNSRequest... params) {
		// Only the first request is used; calling with no arguments fails here, before the try
		// block.
		BankTransferOrderDetailNSRequest request = params[0];
		//准备所需要的参数
		List<BasicNameValuePair> param_list = new ArrayList<BasicNameValuePair>();
		param_list.add(new BasicNameValuePair("TrCd", request.getTrcd()));
		param_list.add(new BasicNameValuePair("ChlCd", request.getChlcd()));
		param_list.add(new BasicNameValuePair("TrDt", request.getTrdt()));
		param_list.add(new BasicNameValuePair("usrId", request.getUsrid()));
		param_list.add(new BasicNameValuePair("ORDERID", request.getOrderid()));
		// The mac covers TrCd, ChlCd and TrDt plus a fixed key, not the order number, read from
		// the current getters. For example, trcd F10273, chlcd 00000001 and time T hash the text
		// F10273 + 00000001 + T + key.
		String mac = MD5Util.getMD5String(request.getTrcd() + request.getChlcd() + request.getTrdt() + "MAC_KEY_PLACEHOLDER");
		param_list.add(new BasicNameValuePair("mac" , mac));
		
		try {
			//发起 post 请求
			HttpResult httpResult = HttpUtils.post("http://api.payservice.example/hk-frt-sys-web/F10273.front", param_list);
			// A null result returns null without setting exception, so that case is not reported
			// as an error.
			if(null != httpResult){
				try {
					//如果返回来的数据不为空，将json格式的数据转化为 Bean
					String res = httpResult.getRes();
					Logger.i("农商行转账详情 task 服务器返回： "+ res);
					return GsonMapper.getInstance().fromJson(res,BankTransferOrderDetailNSResponse.class);
				} catch (JsonSyntaxException jsonAxp) {
					Logger.exception(jsonAxp);
					// This RuntimeException is caught by the outer catch below, so a malformed
					// reply also ends with exception set and null returned.
					throw new RuntimeException("Json \u00a0转化 Bean 异常 ");
				}
			}
		} catch (Exception axp) {
			axp.printStackTrace();
			exception = axp;
		}
		return null;
	}

}
