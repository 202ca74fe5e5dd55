/*
 * Queries the trade status of a train order. It signs the req_id and device fields of a
 * TrainOrderStateRequest with Convention.new_des_key, posts them with the signature appended, and
 * maps the JSON reply onto TrainOrderStateResult. Null is returned when the post yields nothing or
 * when anything in the try block throws; in the latter case the exception is stored in the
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

public class TrainOrderStateTask extends
		BaseHandlerAsyncTask<Object, Void, TrainOrderStateResult> {

	@Override
	protected String taskName() {
		return "查询订单交易状态";
	}

	@Override
	protected TrainOrderStateResult doInBackground(Object... params) {
		TrainOrderStateRequest request = (TrainOrderStateRequest) params[0];
		List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		paramsList.add(new BasicNameValuePair("app_key", request.app_key));
		paramsList.add(new BasicNameValuePair("mobile", request.mobile));
		paramsList.add(new BasicNameValuePair("service_type", request.service_type));
		paramsList.add(new BasicNameValuePair("version", request.version));
		paramsList.add(new BasicNameValuePair("req_id", request.req_id));
		paramsList.add(new BasicNameValuePair("imei", request.imei));
		paramsList.add(new BasicNameValuePair("gps", request.gps));
		paramsList.add(new BasicNameValuePair("phone_info", request.phone_info));
		
		// Sign sees only the eight pairs listed above; the sign pair itself is added afterwards.
		request.sign = Sign.signNameValue(paramsList, Convention.new_des_key);
		paramsList.add(new BasicNameValuePair("sign", request.sign));
		try {

			Logger.i("查询指定车次价格余坐: ", request.toString());
			HttpResult httpResult = HttpUtils.post("https://pay-gateway.example/app/gateway.rest", paramsList);
			if (httpResult != null) {
				try {
					String res = httpResult.getRes();
					Logger.i(" 查询订单交易状态  服务器返回： " + res);
					TrainOrderStateResult baseResponse = GsonMapper.getInstance().fromJson(res,TrainOrderStateResult.class);
					return baseResponse;
				} catch (JsonSyntaxException e) {
					Logger.exception(e);
					// The outer catch takes this too, so callers see null plus exception rather
					// than a crash.
					throw new RuntimeException("Json \u00a0转化 Bean 异常 ");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			this.exception = e;
		}
		// Common exit for a null HTTP result and for every caught exception.
		return null;
	}

}
