/*
 * Sends a login to the gateway and parses the reply into a UserLoginResult. doInBackground reads a
 * UserLoginRequest and lists its pairs, login_pwd included. It signs the list with the Convention
 * key, then posts and parses it. A failure yields null with the cause kept in the inherited
 * exception field.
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

public class UserLoginTask extends BaseHandlerAsyncTask<Object, Void, UserLoginResult>
{

	@Override
	protected String taskName()
	{
		
		return "用户登录  ";
	}

	@Override
	protected UserLoginResult doInBackground(Object... params)
	{
		UserLoginRequest request = (UserLoginRequest) params[0];
		
		List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		paramsList.add(new BasicNameValuePair("app_key", request.app_key));
		paramsList.add(new BasicNameValuePair("mobile", request.mobile));
		paramsList.add(new BasicNameValuePair("service_type", request.service_type));
		paramsList.add(new BasicNameValuePair("version", request.version));
		paramsList.add(new BasicNameValuePair("login_pwd", request.login_pwd));
		
		// The signature is computed before the sign pair is appended, so it covers only the five
		// pairs above; a pair added after this line would be sent unsigned.
		request.sign = Sign.signNameValue(paramsList, Convention.new_des_key);
		paramsList.add(new BasicNameValuePair("sign", request.sign));
		
		try
		{
			Logger.i("用户登录: ", request.toString());
			HttpResult httpResult = HttpUtils.post("https://api.example/app-gateway/gateway.rest", paramsList);
			if (httpResult != null)
			{
				String res = "";
				try
				{
					res = httpResult.getRes();
					Logger.i(" 用户登录 服务器返回： " + res );
					UserLoginResult baseResponse = GsonMapper.getInstance().fromJson(res, UserLoginResult.class);
					return baseResponse;
				}
				catch (JsonSyntaxException e)
				{
					Logger.exception(e);
					// The outer catch takes this RuntimeException, so a malformed reply ends as a
					// null result with this exception stored, not as an error thrown to the
					// caller.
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
