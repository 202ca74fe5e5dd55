/*
 * Asks the gateway to send an SMS verification code to the request's mobile number. doInBackground
 * reads a UserMesCodeRequest and lists its pairs with sms_type. It signs them with the Convention
 * key, appends the signature and posts; the JSON reply becomes a BaseResponseEntity.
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

public class UserMesCodeTask extends BaseHandlerAsyncTask<Object, Void, BaseResponseEntity>
{

	@Override
	protected String taskName()
	{
		
		return "短信验证码下发  ";
	}

	@Override
	protected BaseResponseEntity doInBackground(Object... params)
	{
		UserMesCodeRequest request = (UserMesCodeRequest) params[0];
		
		List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		paramsList.add(new BasicNameValuePair("app_key", request.app_key));
		paramsList.add(new BasicNameValuePair("mobile", request.mobile));
		paramsList.add(new BasicNameValuePair("service_type", request.service_type));
		paramsList.add(new BasicNameValuePair("version", request.version));
		paramsList.add(new BasicNameValuePair("sms_type", request.sms_type));
		
		request.sign = Sign.signNameValue(paramsList, Convention.new_des_key);
		paramsList.add(new BasicNameValuePair("sign", request.sign));
		
		try
		{
			Logger.i("短信验证码下发: ", request.toString());
			HttpResult httpResult = HttpUtils.post("https://api.example/app-gateway/gateway.rest", paramsList);
			// When the post returns null the method skips parsing and falls through to return
			// null.
			if (httpResult != null)
			{
				String res = "";
				try
				{
					res = httpResult.getRes();
					Logger.i(" 短信验证码下发 服务器返回： " + res );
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
			// This catch only prints the trace and leaves the exception field unset, so a caller
			// sees a bare null for a failed post, a bad reply or a parse error.
			e.printStackTrace();
			
		}
		return null;
	}
	
}
