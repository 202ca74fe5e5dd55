/*
 * Asks the gateway for the latest Android app version and parses the JSON reply into a VersionBean
 * with Gson. The four fixed fields are signed with the single-argument form of Sign.signNameValue
 * and then posted. Failures are stored in the inherited exception field and produce a null result.
 */
package hkrt.icardpay.task;

import com.google.gson.JsonSyntaxException;

import hkrt.icardpay.bean.VersionBean;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.utils.GsonMapper;
import hkrt.icardpay.utils.HttpResult;
import hkrt.icardpay.utils.HttpUtils;
import hkrt.icardpay.utils.Sign;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 检查更新任务
 *
 */
public class CheckVersionTask extends BaseHandlerAsyncTask<String, Integer, VersionBean> {

    @Override
    protected VersionBean doInBackground(String... params) {
        List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
        mList.add(new BasicNameValuePair("app_key", "YOUR_APP_KEY"));
        mList.add(new BasicNameValuePair("version", "1.0"));
        mList.add(new BasicNameValuePair("service_type", "icardpay.app.vresion.qry"));
        mList.add(new BasicNameValuePair("app_system", "Android"));

        // The signature is computed before it is added, so it covers only the four fields above.
        mList.add(new BasicNameValuePair("sign", Sign.signNameValue(mList)));

        try {
            HttpResult httpResult = HttpUtils.post("http://gateway.example/app/gateway.rest", mList);
            if (httpResult != null) {
                try {
                    String res = httpResult.getRes();
                    Logger.i("检查更新 服务器返回： "+res);
                    // On malformed text Gson throws JsonSyntaxException, which is rethrown as a
                    // RuntimeException; the outer catch then stores that in exception.
                    VersionBean baseResponse = GsonMapper.getInstance().fromJson(res, VersionBean.class);
                    return baseResponse;
                } catch (JsonSyntaxException e) {
                    Logger.exception(e);
                    throw new RuntimeException("Json \u00a0转化 Bean 异常 ");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.exception=e;
        }
        return null;
    }

    @Override
    protected String taskName() {
        return "检查更新";
    }

}
