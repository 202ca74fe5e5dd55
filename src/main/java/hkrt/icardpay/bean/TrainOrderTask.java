/*
 * Places a train ticket order. The order fields of the TrainOrderRequest (query id, train id,
 * rec_list string, buyer phone, amount, invoice info) and its device fields become name-value
 * pairs. These are signed with Convention.new_des_key and posted with the sign pair appended, and
 * the JSON reply is parsed into TrainOrderResult. A null HTTP result or any caught exception gives
 * null.
 */
package hkrt.icardpay.bean;

import com.google.gson.JsonSyntaxException;

import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.task.BaseHandlerAsyncTask;
import hkrt.icardpay.utils.GsonMapper;
import hkrt.icardpay.utils.HttpResult;
import hkrt.icardpay.utils.HttpUtils;
import hkrt.icardpay.utils.Sign;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class TrainOrderTask extends BaseHandlerAsyncTask<Object, Void, TrainOrderResult> {

	@Override
	protected String taskName() {
		return "火车票   下单";
	}

	@Override
	protected TrainOrderResult doInBackground(Object... params) {
		// The cast of the first argument happens before the try, so passing another type throws
		// instead of setting exception.
		TrainOrderRequest request = (TrainOrderRequest) params[0];
		List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		paramsList.add(new BasicNameValuePair("app_key", request.app_key));
		paramsList.add(new BasicNameValuePair("mobile", request.mobile));
		paramsList.add(new BasicNameValuePair("service_type", request.service_type));
		paramsList.add(new BasicNameValuePair("version", request.version));
		paramsList.add(new BasicNameValuePair("query_id", request.query_id));
		paramsList.add(new BasicNameValuePair("train_id", request.train_id));
		// Goes out as one string value, so whatever structure it holds must already be encoded by
		// the caller.
		paramsList.add(new BasicNameValuePair("rec_list", request.rec_list));
		paramsList.add(new BasicNameValuePair("buyer_mobile", request.buyer_mobile));
		paramsList.add(new BasicNameValuePair("trx_amount", request.trx_amount));
		paramsList.add(new BasicNameValuePair("invoice_info", request.invoice_info));
		
		paramsList.add(new BasicNameValuePair("imei", request.imei));
		paramsList.add(new BasicNameValuePair("gps", request.gps));
		paramsList.add(new BasicNameValuePair("phone_info", request.phone_info));
		
		// Every pair from app_key to phone_info, thirteen in all, is signed; sign is appended only
		// afterwards.
		request.sign = Sign.signNameValue(paramsList, Convention.new_des_key);
		paramsList.add(new BasicNameValuePair("sign", request.sign));
		try {

			Logger.i("火车票   下单: ", request.toString());
			HttpResult httpResult = HttpUtils.post("https://pay-gateway.example/app/gateway.rest", paramsList);
			if (httpResult != null) {
				try {
					String res = httpResult.getRes();
					Logger.i(" 火车票   下单服务器返回： " + res);
					TrainOrderResult baseResponse = GsonMapper.getInstance().fromJson(res,TrainOrderResult.class);
					return baseResponse;
				} catch (JsonSyntaxException e) {
					Logger.exception(e);
					// Caught again by the outer catch, so a JSON error also ends as a null result
					// with exception set.
					throw new RuntimeException("Json \u00a0转化 Bean 异常 ");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			this.exception = e;
		}
		return null;
	}

}
