/*
 * Fetches the user's details from the gateway.rest endpoint. It posts app_key, mobile, a fixed
 * user query service type and version, signed with Convention.new_des_key, and returns the JSON
 * reply parsed as a user info result. A null HTTP result gives null, and errors inside the try
 * also give null, with the error kept in the inherited exception field.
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
 * 查询用户信息
 * 
 */
public class UserInfoSearchTask extends BaseHandlerAsyncTask<Object,Void,UserInfoSearchResult> {
	
	@Override
	protected String taskName() {
		return "用户信息查询";
	}

	@Override
	protected UserInfoSearchResult doInBackground(Object... params) {
		HttpResult httpResult = null;
		// Any BaseRequestEntity works here, since only its common fields are read and the service
		// type is supplied below.
		BaseRequestEntity userInfoEditEntity = (BaseRequestEntity) params[0];
		
		List<BasicNameValuePair> requestParams = new ArrayList<BasicNameValuePair>();
		requestParams.add(new BasicNameValuePair("app_key", userInfoEditEntity.app_key));
		requestParams.add(new BasicNameValuePair("mobile", userInfoEditEntity.mobile));
		// The service type is a literal, not the bean's own service_type, so the bean's value is
		// ignored here yet still appears unchanged in the log line below.
		requestParams.add(new BasicNameValuePair("service_type", "icardpay.app.user.qry"));
		requestParams.add(new BasicNameValuePair("version", userInfoEditEntity.version));
		
		userInfoEditEntity.sign = Sign.signNameValue(requestParams, Convention.new_des_key);
		requestParams.add(new BasicNameValuePair("sign", userInfoEditEntity.sign));
		
		try {
			Logger.i("用户信息查询: ",userInfoEditEntity.toString());
			httpResult = HttpUtils.post("http://bao.payhost.example/pay-app/gateway.rest", requestParams);
			if(httpResult == null){
				return null;
			}
			try {
				String JSON = httpResult.getRes();
				Logger.i(" 用户信息查询 服务器返回： " + JSON);
				return GsonMapper.getInstance().fromJson(JSON,UserInfoSearchResult.class);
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
