/*
 * Sends a train price query to the gateway. The query_id and train_id from a TrainPriceRequest,
 * plus the device fields, are packed as name-value pairs, signed with Convention.new_des_key and
 * posted with the sign pair last. Gson turns the JSON reply into a TrainPriceResult. A missing
 * reply or any caught exception gives null, and the exception is saved in the inherited field.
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

public class TrainPriceTask extends
		BaseHandlerAsyncTask<Object, Void, TrainPriceResult> {

	@Override
	protected String taskName() {
		return "查询指定车次价格余坐";
	}

	@Override
	protected TrainPriceResult doInBackground(Object... params) {
		// Requires a TrainPriceRequest as params[0]; the cast sits outside the try.
		TrainPriceRequest request = (TrainPriceRequest) params[0];
		List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		paramsList.add(new BasicNameValuePair("app_key", request.app_key));
		paramsList.add(new BasicNameValuePair("mobile", request.mobile));
		paramsList.add(new BasicNameValuePair("service_type", request.service_type));
		paramsList.add(new BasicNameValuePair("version", request.version));
		paramsList.add(new BasicNameValuePair("query_id", request.query_id));
		paramsList.add(new BasicNameValuePair("train_id", request.train_id));
		paramsList.add(new BasicNameValuePair("imei", request.imei));
		paramsList.add(new BasicNameValuePair("gps", request.gps));
		paramsList.add(new BasicNameValuePair("phone_info", request.phone_info));
		
		// The signature covers the nine pairs above; sign is added after it, so it is not part of
		// its own input.
		request.sign = Sign.signNameValue(paramsList, Convention.new_des_key);
		paramsList.add(new BasicNameValuePair("sign", request.sign));
		try {

			Logger.i("查询指定车次价格余坐: ", request.toString());
			HttpResult httpResult = HttpUtils.post("https://pay-gateway.example/app/gateway.rest", paramsList);
			if (httpResult != null) {
				try {
					String res = httpResult.getRes();
					Logger.i(" 查询指定车次价格余坐 服务器返回： " + res);
					TrainPriceResult baseResponse = GsonMapper.getInstance().fromJson(res,TrainPriceResult.class);
					return baseResponse;
				} catch (JsonSyntaxException e) {
					Logger.exception(e);
					// Also caught by the outer catch, turning malformed JSON into exception plus
					// null.
					throw new RuntimeException("Json \u00a0转化 Bean 异常 ");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			this.exception = e;
		}
		// Reached when post returns null or after a caught exception.
		return null;
	}

}
