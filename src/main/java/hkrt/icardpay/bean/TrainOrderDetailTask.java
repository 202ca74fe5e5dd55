/*
 * Fetches one train order's details. TrainOrderDetailRequest fields are turned into name-value
 * pairs, signed with Convention.new_des_key and posted to the gateway; the JSON reply is then
 * parsed into TrainOrderDetailResult. The sign pair goes in only after signing. A null HTTP result
 * or any caught exception yields a null return, with the exception kept in the inherited field.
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

public class TrainOrderDetailTask extends
		BaseHandlerAsyncTask<Object, Void, TrainOrderDetailResult> {

	@Override
	protected String taskName() {
		return "查询订单详情";
	}

	@Override
	protected TrainOrderDetailResult doInBackground(Object... params) {
		// params[0] has to be a TrainOrderDetailRequest; the cast runs before the try, so a
		// mismatch escapes uncaught.
		TrainOrderDetailRequest request = (TrainOrderDetailRequest) params[0];
		List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		paramsList.add(new BasicNameValuePair("app_key", request.app_key));
		paramsList.add(new BasicNameValuePair("mobile", request.mobile));
		paramsList.add(new BasicNameValuePair("service_type", request.service_type));
		paramsList.add(new BasicNameValuePair("version", request.version));
		paramsList.add(new BasicNameValuePair("req_id", request.req_id));
		paramsList.add(new BasicNameValuePair("imei", request.imei));
		paramsList.add(new BasicNameValuePair("gps", request.gps));
		paramsList.add(new BasicNameValuePair("phone_info", request.phone_info));
		
		request.sign = Sign.signNameValue(paramsList, Convention.new_des_key);
		// Added after signing, because the signature is computed from the pairs already in the
		// list.
		paramsList.add(new BasicNameValuePair("sign", request.sign));
		try {

			Logger.i("查询指定车次价格余坐: ", request.toString());
			HttpResult httpResult = HttpUtils.post("https://pay-gateway.example/app/gateway.rest", paramsList);
			if (httpResult != null) {
				try {
					String res = httpResult.getRes();
					Logger.i(" 查询订单交易状态  服务器返回： " + res);
					TrainOrderDetailResult baseResponse = GsonMapper.getInstance().fromJson(res,TrainOrderDetailResult.class);
					return baseResponse;
				} catch (JsonSyntaxException e) {
					Logger.exception(e);
					// Caught by the enclosing catch, so a malformed reply ends with exception set
					// and null returned.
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
