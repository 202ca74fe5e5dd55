/*
 * Sends a virtual-account payment to the gateway on a background thread and turns the JSON reply
 * into an AccountPaymentResponse. The request's fields are copied into a form list, signed with
 * Convention.new_des_key and posted. The parsed response reaches the caller's AsyncTaskHandler
 * through BaseHandlerAsyncTask. Any failure during posting or parsing is stored in the inherited
 * exception field and null is returned, so the handler gets onTaskFailed instead of onTaskFinish.
 */
package hkrt.icardpay.task;

import com.google.gson.JsonSyntaxException;

import hkrt.icardpay.bean.AccountPaymentRequest;
import hkrt.icardpay.bean.AccountPaymentResponse;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.utils.GsonMapper;
import hkrt.icardpay.utils.HttpResult;
import hkrt.icardpay.utils.HttpUtils;
import hkrt.icardpay.utils.Sign;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 虚拟账户支付任务
 *
 */
public class AccountPaymentTask extends BaseHandlerAsyncTask<Object, Void, AccountPaymentResponse> {

    @Override
    protected AccountPaymentResponse doInBackground(Object... params) {
        // params[0] must be an AccountPaymentRequest, and this cast sits outside the try, so a
        // wrong type or empty params is not captured into exception.
        AccountPaymentRequest request = (AccountPaymentRequest) params[0];
        List<BasicNameValuePair> paramsList = new ArrayList<>();
        paramsList.add(new BasicNameValuePair("app_key", request.app_key));
        paramsList.add(new BasicNameValuePair("mobile", request.mobile));
        paramsList.add(new BasicNameValuePair("service_type", request.service_type));
        paramsList.add(new BasicNameValuePair("version", request.version));
        paramsList.add(new BasicNameValuePair("req_id", request.req_id));
        paramsList.add(new BasicNameValuePair("pay_pwd", request.pay_pwd));
        paramsList.add(new BasicNameValuePair("trx_amount", request.trx_amount));
        paramsList.add(new BasicNameValuePair("merchant_id", request.merchant_id));
        paramsList.add(new BasicNameValuePair("callback_code", request.callback_code));
        paramsList.add(new BasicNameValuePair("imei", request.imei));
        paramsList.add(new BasicNameValuePair("phone_info", request.phone_info));
        paramsList.add(new BasicNameValuePair("gps", request.gps));

        // The signature covers only the twelve fields added above; it is written back onto the
        // request and then appended last, so it never signs itself.
        request.sign = Sign.signNameValue(paramsList, Convention.new_des_key);

        paramsList.add(new BasicNameValuePair("sign", request.sign));

        try {
            HttpResult httpResult = HttpUtils.post("http://gateway.example/app/gateway.rest", paramsList);
            if (httpResult != null) {
                try {
                    String res = httpResult.getRes();
                    Logger.i(" 虚拟支付 task 服务器返回： "+res);
                    AccountPaymentResponse response = GsonMapper.getInstance().fromJson(res, AccountPaymentResponse.class);
                    return response;
                } catch (JsonSyntaxException e) {
                    Logger.exception(e);
                    // Thrown inside the outer try, this is caught by the catch below and ends up
                    // stored in exception.
                    throw new RuntimeException("Json \u00a0转化 Bean 异常 ");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.exception=e;
        }
        // Reached when the post returns null or when any exception was caught.
        return null;
    }

    @Override
    protected String taskName() {
        return "虚拟账户支付";
    }

}
