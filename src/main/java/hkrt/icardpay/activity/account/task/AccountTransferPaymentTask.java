package hkrt.icardpay.activity.account.task;

import com.google.gson.JsonSyntaxException;

import hkrt.icardpay.bean.BaseResponseEntity;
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
 * 转账支付 task
 * 
 */
public class AccountTransferPaymentTask extends BaseHandlerAsyncTask<AccountTransferPaymentRequest, Void, BaseResponseEntity> {
	@Override
	protected String taskName() {
		return "转账支付 task ";
	}

	@Override
	protected BaseResponseEntity doInBackground(AccountTransferPaymentRequest... params) {
		AccountTransferPaymentRequest request = params[0];
		List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		paramsList.add(new BasicNameValuePair("app_key", request.app_key));
		paramsList.add(new BasicNameValuePair("mobile", request.mobile));
		paramsList.add(new BasicNameValuePair("service_type", request.service_type));
		paramsList.add(new BasicNameValuePair("version", request.version));
		paramsList.add(new BasicNameValuePair("req_id", request.req_id));
		// pay_pwd was encoded in the request constructor and is signed and sent in that form.
		paramsList.add(new BasicNameValuePair("pay_pwd", request.pay_pwd));
		paramsList.add(new BasicNameValuePair("notify_mobile", request.notify_mobile));
		paramsList.add(new BasicNameValuePair("imei", request.imei));
		paramsList.add(new BasicNameValuePair("phone_info", request.phone_info));
		paramsList.add(new BasicNameValuePair("gps", request.gps));

		// The signature covers req_id and pay_pwd along with the rest; sign is appended after.
		request.sign = Sign.signNameValue(paramsList, Convention.new_des_key);
		paramsList.add(new BasicNameValuePair("sign", request.sign));

		try {
			HttpResult httpResult = HttpUtils.post("http://bao.payhost.example/pay-app/gateway.rest",
					paramsList);
			if (httpResult != null) {
				try {
					String res = httpResult.getRes();
					Logger.i(" 转账支付 task 服务器返回： " + res);
					// The reply has no fields beyond the base code and message, so
					// BaseResponseEntity is parsed directly.
					return GsonMapper.getInstance().fromJson(res, BaseResponseEntity.class);
				} catch (JsonSyntaxException e) {
					Logger.exception(e);
					// Reaches the outer catch, so the task returns null with exception set.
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
