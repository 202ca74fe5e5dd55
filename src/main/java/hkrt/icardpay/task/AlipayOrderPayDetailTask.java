/*
 * Fetches the detail of one Alipay order payment for a TradeRecordBean and merges it with the
 * record's own fields into an AlipayOrderTradeBean. It posts transaction code F10066 with channel,
 * timestamp, order number and an MD5 MAC, then reads TRADE_NO and RATE from the JSON reply.
 * Failures are stored in the inherited exception field and null is returned, which sends the
 * caller's handler to onTaskFailed.
 */
package hkrt.icardpay.task;

import com.google.gson.JsonSyntaxException;

import hkrt.icardpay.bean.AlipayOrderTradeBean;
import hkrt.icardpay.bean.TradeRecordBean;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.utils.HttpResult;
import hkrt.icardpay.utils.HttpUtils;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 支付宝订单支付交易详情
 *
 */
public class AlipayOrderPayDetailTask extends BaseHandlerAsyncTask<Object, Integer, AlipayOrderTradeBean> {

    @Override
    protected AlipayOrderTradeBean doInBackground(Object... params) {
        TradeRecordBean trade=(TradeRecordBean) params[0];
        List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
        mList.add(new BasicNameValuePair("TrCd", "F10066"));
        mList.add(new BasicNameValuePair("ChlCd", "00000001"));
        // The timestamp is read once so the same value goes into both the TrDt field and the MAC
        // input.
        String trdt=Utils.getFormatTime();
        mList.add(new BasicNameValuePair("TrDt", trdt));
        mList.add(new BasicNameValuePair("prdordno", trade.getOrderNo()));
        // The MAC is the MD5 of code, channel, timestamp, order number and key, joined with no
        // separator in exactly this order.
        String mac = MD5Util.getMD5String("F10066" + "00000001" + trdt + trade.getOrderNo() + "YOUR_MAC_KEY");
        mList.add(new BasicNameValuePair("MAC", mac));

        try {
            HttpResult httpResult = HttpUtils.post("http://frontend.example/front/F10066.front", mList);
            if (httpResult != null) {
                try {
                    String res = httpResult.getRes();
                    Logger.i("交易详情 服务器返回： " + res);
                    JSONObject json = new JSONObject(res);
                    // getString throws org.json's JSONException when a key is missing; that is not
                    // a JsonSyntaxException, so the outer catch stores it in exception.
                    String alipayOrderNo=json.getString("TRADE_NO");
                    String fee = json.getString("RATE");

                    AlipayOrderTradeBean tradeBean = new AlipayOrderTradeBean(trade.getOrderNo(),trade.getOrderTime(),trade.getOrderName(),trade.getOrderBalance(),trade.getOrderState(),alipayOrderNo,fee);
                    return tradeBean;
                } catch (JsonSyntaxException e) {
                    Logger.exception(e);
                    throw new RuntimeException("Json \u00a0转化 Bean 异常 ");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.exception = e;
        }
        return null;
    }

    @Override
    protected String taskName() {
        return "支付宝订单支付交易详情";
    }

}
