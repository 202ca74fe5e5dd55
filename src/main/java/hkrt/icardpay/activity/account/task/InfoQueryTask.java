package hkrt.icardpay.activity.account.task;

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
 * 开户行省市/银行查询 task
 * 
 */
public class InfoQueryTask extends BaseHandlerAsyncTask<InfoQueryRequest, Void, InfoQueryResponse> {
	/**
	 * Name used by BaseHandlerAsyncTask for this task; it is the same text as the log prefix
	 * below.
	 */
	@Override
	protected String taskName() {
		return "开户行省市/银行查询 task ";
	}

	@Override
	protected InfoQueryResponse doInBackground(InfoQueryRequest... params) {
		// Only the first request is used. An empty call fails here, outside the try, so that
		// exception is not stored in the exception field.
		InfoQueryRequest request = params[0];
		List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		paramsList.add(new BasicNameValuePair("app_key", request.app_key));
		paramsList.add(new BasicNameValuePair("mobile", request.mobile));
		paramsList.add(new BasicNameValuePair("service_type", request.service_type));
		paramsList.add(new BasicNameValuePair("version", request.version));
		paramsList.add(new BasicNameValuePair("search_type", request.search_type));
		paramsList.add(new BasicNameValuePair("imei", request.imei));
		paramsList.add(new BasicNameValuePair("phone_info", request.phone_info));
		paramsList.add(new BasicNameValuePair("gps", request.gps));

		// The sign is computed over the eight fields above before "sign" is appended, so the
		// signature never covers itself. Any field added after this line is sent unsigned.
		request.sign = Sign.signNameValue(paramsList, Convention.new_des_key);
		paramsList.add(new BasicNameValuePair("sign", request.sign));

		try {
			HttpResult httpResult = HttpUtils.post("http://bao.payhost.example/pay-app/gateway.rest",
					paramsList);
			// A null result falls through and returns null without setting exception.
			if (httpResult != null) {
				try {
					String res = httpResult.getRes();
					Logger.i(" 开户行省市/银行查询 task 服务器返回： " + res);
					return GsonMapper.getInstance().fromJson(res, InfoQueryResponse.class);
				} catch (JsonSyntaxException e) {
					Logger.exception(e);
					// This is thrown inside the outer try, so the outer catch stores it in
					// exception and null is returned. The original JsonSyntaxException is only
					// logged.
					throw new RuntimeException("Json \u00a0转化 Bean 异常 ");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Every failure path ends in a null return; callers tell them apart only through
			// exception.
			exception = e;
		}
		return null;
	}
}
