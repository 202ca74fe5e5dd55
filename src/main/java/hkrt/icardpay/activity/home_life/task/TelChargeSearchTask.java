/*
 * Runs the top-up query call off the UI thread, posting to the same gateway address as
 * TelChargeOrderTask. doInBackground builds form pairs from the fixed fields, sends each optional
 * filter only when it is non-null, signs the list, posts it and maps the JSON reply to
 * TelChargeSearchResponse. Network and parse failures both end as a null result with the cause in
 * the inherited exception field.
 */
package hkrt.icardpay.activity.home_life.task;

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

/**
 * 充值查询
 * 
 */
@SuppressWarnings("rawtypes")
public class TelChargeSearchTask extends BaseHandlerAsyncTask<TelChargeSearchRequest, Void, TelChargeSearchResponse> {
	@Override
	protected String taskName() {
		return "充值订单 task ";
	}

	@SuppressWarnings("unchecked")
	@Override
	protected TelChargeSearchResponse doInBackground(TelChargeSearchRequest... params) {
		// Only the first request is read; calling execute with no arguments throws before the try
		// block.
		TelChargeSearchRequest request = params[0];
		List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		paramsList.add(new BasicNameValuePair("app_key", request.app_key));
		paramsList.add(new BasicNameValuePair("mobile", request.mobile));
		paramsList.add(new BasicNameValuePair("service_type", request.service_type));
		paramsList.add(new BasicNameValuePair("version", request.version));

		// search_type is added even when null, unlike the filters below, so it is always part of
		// the signed set.
		paramsList.add(new BasicNameValuePair("search_type", request.search_type));
		// Each null check keeps an unset filter out of both the request and the signature, so the
		// signed set changes with which filters the caller fills.
		if(request.mobile_num != null){
			paramsList.add(new BasicNameValuePair("mobile_num", request.mobile_num));
		}		
		if(request.comm_face != null){
			paramsList.add(new BasicNameValuePair("comm_face", request.comm_face));
		}
		if(request.prov_id != null){
			paramsList.add(new BasicNameValuePair("prov_id", request.prov_id));
		}
		if(request.oper_id != null){
			paramsList.add(new BasicNameValuePair("oper_id", request.oper_id));
		}
		if(request.phone_type_id != null){
			paramsList.add(new BasicNameValuePair("phone_type_id", request.phone_type_id));
		}
		if(request.req_id != null){
			paramsList.add(new BasicNameValuePair("req_id", request.req_id));
		}
		paramsList.add(new BasicNameValuePair("imei", request.imei));
		paramsList.add(new BasicNameValuePair("phone_info", request.phone_info));
		paramsList.add(new BasicNameValuePair("gps", request.gps));

		// The signature is computed over the pairs collected so far and appended last; a pair
		// added after this point would not be covered.
		request.sign = Sign.signNameValue(paramsList, Convention.new_des_key);
		paramsList.add(new BasicNameValuePair("sign", request.sign));

		try {
			HttpResult httpResult = HttpUtils.post("http://bao.payhost.example/pay-app/gateway.rest",
					paramsList);
			// A null HttpResult returns null without recording an exception.
			if (httpResult != null) {
				try {
					String res = httpResult.getRes();
					Logger.i(" 充值订单 task 服务器返回： " + res);
					TelChargeSearchResponse response = GsonMapper.getInstance().fromJson(res,
							TelChargeSearchResponse.class);
					return response;
				} catch (JsonSyntaxException e) {
					Logger.exception(e);
					throw new RuntimeException("Json \u00a0转化 Bean 异常 ");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			exception = e;
		}
		return null;
	}
}
