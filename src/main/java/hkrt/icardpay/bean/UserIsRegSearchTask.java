/*
 * Asks the gateway whether a mobile number is already registered. doInBackground casts params[0]
 * to BaseRequestEntity, builds four form pairs, signs them with the Convention key and appends the
 * sign pair. It then posts the list and parses the JSON reply into a BaseResponseEntity. Failures
 * give a null result, in most cases with the cause kept in the inherited exception field.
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

public class UserIsRegSearchTask extends BaseHandlerAsyncTask<Object, Void, BaseResponseEntity>
{

	@Override
	protected String taskName()
	{
		
		return "用户是否注册查询  下单";
	}

	@Override
	protected BaseResponseEntity doInBackground(Object... params)
	{
		BaseRequestEntity request = (BaseRequestEntity) params[0];
		
		List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		paramsList.add(new BasicNameValuePair("app_key", request.app_key));
		paramsList.add(new BasicNameValuePair("mobile", request.mobile));
		// The service type is a literal here rather than request.service_type, so whatever the
		// request holds in that field is not sent.
		paramsList.add(new BasicNameValuePair("service_type", "icardpay.app.user.reg.qry"));
		paramsList.add(new BasicNameValuePair("version", request.version));
		
		request.sign = Sign.signNameValue(paramsList, Convention.new_des_key);
		paramsList.add(new BasicNameValuePair("sign", request.sign));
		
		try
		{
			Logger.i("用户是否注册查询: ", request.toString());
			HttpResult httpResult = HttpUtils.post("https://api.example/app-gateway/gateway.rest", paramsList);
			if (httpResult != null)
			{
				String res = "";
				try
				{
					res = httpResult.getRes();
					Logger.i(" 用户是否注册查询 服务器返回： " + res );
					BaseResponseEntity baseResponse = GsonMapper.getInstance().fromJson(res, BaseResponseEntity.class);
					return baseResponse;
				}
				catch (JsonSyntaxException e)
				{
					Logger.exception(e);
					// This is thrown inside the outer try, so the catch at the bottom takes it:
					// bad JSON ends as a null result with this exception stored.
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
