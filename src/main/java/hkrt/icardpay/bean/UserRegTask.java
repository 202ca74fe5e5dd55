/*
 * Registers a new user through the gateway. doInBackground takes a UserRegRequest and lists the
 * common pairs and eight registration fields. It signs them with the Convention key, appends the
 * sign pair, posts the list and parses the reply into a BaseResponseEntity. On failure it returns
 * null with the cause in the inherited exception field.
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

public class UserRegTask extends BaseHandlerAsyncTask<Object, Void, BaseResponseEntity>
{

	@Override
	protected String taskName()
	{
		
		return "用户注册  ";
	}

	@Override
	protected BaseResponseEntity doInBackground(Object... params)
	{
		UserRegRequest request = (UserRegRequest) params[0];
		
		List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		paramsList.add(new BasicNameValuePair("app_key", request.app_key));
		paramsList.add(new BasicNameValuePair("mobile", request.mobile));
		paramsList.add(new BasicNameValuePair("service_type", request.service_type));
		// The version sent is the literal 2.0, not request.version, and this is the value that
		// goes into the signature.
		paramsList.add(new BasicNameValuePair("version", "2.0"));
		
		paramsList.add(new BasicNameValuePair("idcard_no", request.idcard_no));
		paramsList.add(new BasicNameValuePair("imei", request.imei));
		paramsList.add(new BasicNameValuePair("login_pwd", request.login_pwd));
		paramsList.add(new BasicNameValuePair("phone_modle", request.phone_modle));
		paramsList.add(new BasicNameValuePair("real_name", request.real_name));
		paramsList.add(new BasicNameValuePair("pay_pwd", request.pay_pwd));
		paramsList.add(new BasicNameValuePair("sms_type", request.sms_type));
		paramsList.add(new BasicNameValuePair("sms_verify_code", request.sms_verify_code));
		
		// The signature covers the twelve pairs above in this order; the sign pair is appended
		// afterwards so it is not part of its own input.
		request.sign = Sign.signNameValue(paramsList, Convention.new_des_key);
		paramsList.add(new BasicNameValuePair("sign", request.sign));
		
		try
		{
			Logger.i("用户注册: ", request.toString());
			HttpResult httpResult = HttpUtils.post("https://api.example/app-gateway/gateway.rest", paramsList);
			// A null HttpResult skips parsing and ends in return null without setting exception.
			if (httpResult != null)
			{
				String res = "";
				try
				{
					res = httpResult.getRes();
					Logger.i(" 用户注册 服务器返回： " + res );
					BaseResponseEntity baseResponse = GsonMapper.getInstance().fromJson(res, BaseResponseEntity.class);
					return baseResponse;
				}
				catch (JsonSyntaxException e)
				{
					Logger.exception(e);
					throw new RuntimeException("Json \u00a0转化 Bean 异常 ");
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			exception = e;
			
		}
		return null;
	}
	
}
