/*
 * Queries the user's account balance through the gateway.rest endpoint. Seven request fields
 * become form pairs, a sign is computed over them with Convention.new_des_key, and the signed
 * pairs are posted. The JSON reply is parsed into a balance result and returned unchanged. A null
 * HTTP result gives null, and other errors inside the try also give null, with the error kept in
 * the inherited exception field.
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

/**
 * 查询用户账户余额
 * 
 */
public class UserBalanceSearchTask extends BaseHandlerAsyncTask<Object,Void,UserBalanceSearchResult> {
	
	@Override
	protected String taskName() {
		return "账户余额查询";
	}

	@Override
	protected UserBalanceSearchResult doInBackground(Object... params) {
		HttpResult httpResult = null;
		UserBalanceSearchRequest userBalanceSearchEntity = (UserBalanceSearchRequest) params[0];
		
		List<BasicNameValuePair> requestParams = new ArrayList<BasicNameValuePair>();
		requestParams.add(new BasicNameValuePair("app_key", userBalanceSearchEntity.app_key));
		requestParams.add(new BasicNameValuePair("mobile", userBalanceSearchEntity.mobile));
		requestParams.add(new BasicNameValuePair("service_type", userBalanceSearchEntity.service_type));
		requestParams.add(new BasicNameValuePair("version", userBalanceSearchEntity.version));
		requestParams.add(new BasicNameValuePair("imei", userBalanceSearchEntity.imei));
		requestParams.add(new BasicNameValuePair("gps", userBalanceSearchEntity.gps));
		requestParams.add(new BasicNameValuePair("phone_info", userBalanceSearchEntity.phone_info));
		// The sign covers only the pairs added so far, so it must be computed before the sign pair
		// is appended. A field added after this line would go out unsigned. The value is also
		// written back onto the request bean.
		userBalanceSearchEntity.sign = Sign.signNameValue(requestParams, Convention.new_des_key);
		requestParams.add(new BasicNameValuePair("sign", userBalanceSearchEntity.sign));
		
		try {
			Logger.i("账户余额查询: ",userBalanceSearchEntity.toString());
			httpResult = HttpUtils.post("http://bao.payhost.example/pay-app/gateway.rest", requestParams);
			if(httpResult == null){
				return null;
			}
			try {
				String JSON = httpResult.getRes();
				Logger.i(" 账户余额查询 服务器返回： " + JSON);
				return GsonMapper.getInstance().fromJson(JSON,UserBalanceSearchResult.class);
			} catch (JsonSyntaxException e) {
				Logger.exception(e);
				throw new RuntimeException("Json \u00a0转化 Bean 异常 ");
			}
		} catch (Exception e) {
			e.printStackTrace();
			exception = e;
			return null;
		}
	}
}
