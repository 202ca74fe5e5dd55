/*
 * Runs the train number query in the background. The request's fields become name-value pairs,
 * which are signed with Convention.new_des_key and posted to the gateway; Gson then maps the JSON
 * reply onto TrainNumberResult. The signature covers every pair added before it and is appended
 * last, so it never signs itself. Every failure path returns null and keeps the cause in the
 * inherited exception field.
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

public class TrainNumberTask extends
		BaseHandlerAsyncTask<Object, Void, TrainNumberResult> {

	@Override
	protected String taskName() {
		return "车次查询";
	}

	@Override
	protected TrainNumberResult doInBackground(Object... params) {
		// The caller must pass a TrainNumberRequest first; a wrong type throws ClassCastException
		// here, outside the try, so exception is not set.
		TrainNumberRequest request = (TrainNumberRequest) params[0];
		List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		paramsList.add(new BasicNameValuePair("app_key", request.app_key));
		paramsList.add(new BasicNameValuePair("mobile", request.mobile));
		paramsList.add(new BasicNameValuePair("service_type", request.service_type));
		paramsList.add(new BasicNameValuePair("version", request.version));
		paramsList.add(new BasicNameValuePair("from_station_name",request.from_station_name));
		paramsList.add(new BasicNameValuePair("to_station_name", request.to_station_name));
		paramsList.add(new BasicNameValuePair("date", request.date));
		paramsList.add(new BasicNameValuePair("imei", request.imei));
		paramsList.add(new BasicNameValuePair("gps", request.gps));
		paramsList.add(new BasicNameValuePair("phone_info", request.phone_info));
		
		// Any pair added after this call would be sent without being covered by the signature, so
		// new fields belong above.
		request.sign = Sign.signNameValue(paramsList, Convention.new_des_key);
		paramsList.add(new BasicNameValuePair("sign", request.sign));
		try {

			Logger.i("车次查询: ", request.toString());
			HttpResult httpResult = HttpUtils.post("https://pay-gateway.example/app/gateway.rest", paramsList);
			if (httpResult != null) {
				try {
					String res = httpResult.getRes();
					Logger.i("车次查询 服务器返回： " + res);
					TrainNumberResult baseResponse = GsonMapper.getInstance().fromJson(res,TrainNumberResult.class);
					return baseResponse;
				} catch (JsonSyntaxException e) {
					Logger.exception(e);
					// Thrown inside the outer try, so the catch below records it in exception and
					// the method returns null.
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
