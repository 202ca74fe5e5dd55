/*
 * Sends a HomeImageRequest to the server in the background as signed form pairs and turns the
 * reply into a HomeImageResult. doInBackground takes the request from its first argument, builds
 * the pairs, appends a signature, posts them and parses the body with the shared Gson mapper. Any
 * failure ends in a null result. The error is kept in the inherited exception field, except when
 * the post itself returns null, which gives null with no error recorded.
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
 * 首页 图片 链接 跳转 URL
 */

public class HomeImageTask extends BaseHandlerAsyncTask<Object, Void, HomeImageResult> {
    @Override
    protected String taskName() {
        return "首页图片";
    }

    @Override
    protected HomeImageResult doInBackground(Object... params) {
        // The first argument must be a HomeImageRequest; this cast sits outside the try, so a
        // wrong type or an empty argument list is not caught below.
        HomeImageRequest requestEntity = (HomeImageRequest) params[0];
        List<BasicNameValuePair> request_param = new ArrayList<>();
        request_param.add(new BasicNameValuePair("app_key", requestEntity.app_key));
        request_param.add(new BasicNameValuePair("mobile", requestEntity.mobile));
        request_param.add(new BasicNameValuePair("service_type", requestEntity.service_type));
        request_param.add(new BasicNameValuePair("version", requestEntity.version));
        request_param.add(new BasicNameValuePair("img_name", requestEntity.img_name));
        request_param.add(new BasicNameValuePair("imei", requestEntity.imei));
        request_param.add(new BasicNameValuePair("gps", requestEntity.gps));
        request_param.add(new BasicNameValuePair("phone_info", requestEntity.phone_info));
        // The signature is computed while the list holds only the eight pairs above, so the sign
        // pair is not part of what is signed; adding a pair after this line would leave it
        // unsigned.
        String sign = Sign.signNameValue(request_param, Convention.new_des_key);
        requestEntity.sign = sign;
        request_param.add(new BasicNameValuePair("sign", requestEntity.sign));
        try {
            Logger.i("查询指定车次价格余坐: ", requestEntity.toString());
            HttpResult result = HttpUtils.post("http://gateway.example/app-service/gateway.rest", request_param);
            if (result != null) {
                // 对返回结果解析
                try {
                    String returnData = result.getRes();
                    Logger.i(" 查询 首页图片  " + "服务器返回： " + returnData);
                    HomeImageResult result2 = GsonMapper.getInstance().fromJson(returnData, HomeImageResult.class);
                    return result2;
                } catch (JsonSyntaxException e) {
                    Logger.exception(e);
                    // Malformed JSON is rethrown as a RuntimeException, which the outer catch
                    // takes, so the caller gets null with exception set.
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
