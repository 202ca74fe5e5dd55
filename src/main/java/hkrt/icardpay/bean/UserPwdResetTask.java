/*
 * Submits a password reset to the gateway. doInBackground takes a UserPwdResetRequest and lists
 * the four common pairs followed by the eight reset fields. It signs the whole list with the
 * Convention key and appends the sign pair. It then posts the list and parses the reply into a
 * BaseResponseEntity. Any failure returns null, with the cause stored in the inherited exception
 * field except when the post itself returns null.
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

public class UserPwdResetTask extends BaseHandlerAsyncTask<Object, Void, BaseResponseEntity>
{

	@Override
	protected String taskName()
	{
		
		return "密码重置";
	}

	@Override
	protected BaseResponseEntity doInBackground(Object... params)
	{
		// params[0] must be a UserPwdResetRequest; the cast sits outside the try, so a wrong type
		// or an empty array throws to the caller of this method.
		UserPwdResetRequest request = (UserPwdResetRequest) params[0];
		
		List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		paramsList.add(new BasicNameValuePair("app_key", request.app_key));
		paramsList.add(new BasicNameValuePair("mobile", request.mobile));
		paramsList.add(new BasicNameValuePair("service_type", request.service_type));
		paramsList.add(new BasicNameValuePair("version", request.version));
		
		paramsList.add(new BasicNameValuePair("pwd_type", request.pwd_type));
		paramsList.add(new BasicNameValuePair("new_pwd", request.new_pwd));
		paramsList.add(new BasicNameValuePair("sms_verify_code", request.sms_verify_code));
		paramsList.add(new BasicNameValuePair("sms_type", request.sms_type));
		paramsList.add(new BasicNameValuePair("idcard_no", request.idcard_no));
		paramsList.add(new BasicNameValuePair("imei", request.imei));
		paramsList.add(new BasicNameValuePair("gps", request.gps));
		paramsList.add(new BasicNameValuePair("phone_info", request.phone_info));
		
		// Signing happens after all twelve pairs are added and before the sign pair, so the
		// signature covers every field above but not itself; reordering would leave later pairs
		// outside it.
		request.sign = Sign.signNameValue(paramsList, Convention.new_des_key);
		paramsList.add(new BasicNameValuePair("sign", request.sign));
		
		try
		{
			Logger.i(" 密码重置: ", request.toString());
			HttpResult httpResult = HttpUtils.post("https://api.example/app-gateway/gateway.rest", paramsList);
			if (httpResult != null)
			{
				String res = "";
				try
				{
					res = httpResult.getRes();
					Logger.i("  密码重置 服务器返回： " + res );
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
