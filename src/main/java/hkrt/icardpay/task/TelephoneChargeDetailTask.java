/*
 * Fetches the details of one phone top-up order, whose order number is the first task parameter,
 * by sending a signed GET request and turning the JSON reply into a TelephoneChargeTradeBean.
 * doInBackground builds the request fields, appends an MD5 MAC over the same values, and parses
 * the reply. Any failure is stored in the inherited exception field and the task yields null.
 */
package hkrt.icardpay.task;

import com.google.gson.JsonSyntaxException;

import hkrt.icardpay.bean.TelephoneChargeTradeBean;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.network.HttpParam;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 获取手机充值交易详情
 */
public class TelephoneChargeDetailTask extends BaseHandlerAsyncTask<String, Integer, TelephoneChargeTradeBean> {

    @Override
    protected String taskName() {
        return "手机充值交易详情";
    }

    /**
     * 在后台执行，不能在这里进行UI操作
     */
    @Override
    protected TelephoneChargeTradeBean doInBackground(String... params) {

        List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
        paramsList.add(new BasicNameValuePair("TrCd", "F10065"));
        paramsList.add(new BasicNameValuePair("ChlCd", "00000001"));
        // The same timestamp string must go into both the TrDt field and the MAC input; calling
        // getFormatTime twice could sign a different time from the one that is sent.
        String trdt = Utils.getFormatTime();
        paramsList.add(new BasicNameValuePair("TrDt", trdt));
        paramsList.add(new BasicNameValuePair("prdordno", params[0]));
        // The MAC is the MD5 of the transaction code, channel code, timestamp, order number and
        // key, joined in that order with no separators, so a change to any sent value must be made
        // here too.
        String mac = MD5Util.getMD5String("F10065" + "00000001" + trdt + params[0]
                + "MAC_KEY_PLACEHOLDER");
        paramsList.add(new BasicNameValuePair("MAC", mac));
        String httpResult = null;
        try {
            httpResult = new HttpParam().getStringData("http://server.example/hk-frt-sys-web/F10065.front", paramsList,
                    "get", 30000);
            if (null != httpResult) {
                Logger.i(" 手机充值交易详情 服务器返回： " + httpResult);
                try {
                    // A malformed reply or a missing key makes org.json throw JSONException, which
                    // lands in the outer catch, as does the RuntimeException below, and the method
                    // then returns null.
                    JSONObject json = new JSONObject(httpResult);
                    // PRDORDNO 订单编码
                    // ORDAMT 充值金额
                    // ORDERDATE 充值时间
                    // ORDSTATUSNAME 充值状态
                    // CHA_ID 手机号码
                    TelephoneChargeTradeBean tradeBean = new TelephoneChargeTradeBean(
                            json.getString("PRDORDNO"), json.getString("ORDERDATE"), "手机充值",
                            json.getString("ORDAMT"), json.getString("ORDSTATUSNAME"),
                            json.getString("CHA_ID"), Utils.getMobileType(json.getString("CHA_ID")));
                    tradeBean.setMerNo(json.getString("MERNO"));
                    tradeBean.setRetTranscode(json.getString("RETTRANSCOD"));
                    return tradeBean;
                } catch (JsonSyntaxException e) {
                    Logger.exception(e);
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
