/*
 * Fetches the detail of a bank-card transfer through transaction code F10247. It builds a
 * BankCardTradeBean from the TradeRecordBean plus the payer name, the card number and a computed
 * fee. The request sends Convention.USERID and the order number as TRACKNO, with an MD5 MAC.
 * Errors, including missing JSON keys, end in a null result, with the exception stored for the
 * caller's handler.
 */
package hkrt.icardpay.task;

import com.google.gson.JsonSyntaxException;

import hkrt.icardpay.bean.BankCardTradeBean;
import hkrt.icardpay.bean.TradeRecordBean;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.utils.HttpResult;
import hkrt.icardpay.utils.HttpUtils;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 银行卡转账详情
 *
 */
public class BankTransDetailTask extends BaseHandlerAsyncTask<Object, Integer, BankCardTradeBean> {

    @Override
    protected BankCardTradeBean doInBackground(Object... params) {
        TradeRecordBean trade=(TradeRecordBean) params[0];
        List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
        mList.add(new BasicNameValuePair("TrCd", "F10247"));
        mList.add(new BasicNameValuePair("ChlCd", "00000001"));
        String trdt=Utils.getFormatTime();
        mList.add(new BasicNameValuePair("TrDt", trdt));
        mList.add(new BasicNameValuePair("userId", Convention.USERID));
        mList.add(new BasicNameValuePair("TRACKNO", trade.getOrderNo()));
        // The MAC joins code, channel, timestamp and key; userId and TRACKNO are sent but are not
        // part of it.
        String mac = MD5Util.getMD5String("F10247" + "00000001" + trdt + "YOUR_MAC_KEY");
        mList.add(new BasicNameValuePair("MAC", mac));

        try {
            HttpResult httpResult = HttpUtils.post("http://frontend.example/front/F10247.front", mList);
            if (httpResult != null) {
                try {
                    String res = httpResult.getRes();
                    Logger.i("交易详情 服务器返回： " + res);
                    JSONObject json = new JSONObject(res);

                    String cardNo=json.getString("PAYBANKNO");
                    String name=json.getString("PAYNAME");
                    double transAmt=Utils.parseDouble(json.getString("PAYREALAMT"));
                    double payAmt=Utils.parseDouble(json.getString("RECEIPTREALAMT"));
                    // The fee is RECEIPTREALAMT minus PAYREALAMT, divided by 100 and then
                    // formatted. For example, 10200 and 10000 give 200 / 100 = 2.0 before
                    // formatMoney.
                    String fee= LUtils.formatMoney((payAmt-transAmt)/100);
                    // The two empty strings fill constructor slots that this reply does not
                    // supply.
                    BankCardTradeBean tradeBean=new BankCardTradeBean(trade.getOrderNo(),trade.getOrderTime(),trade.getOrderName(),trade.getOrderBalance(),trade.getOrderState(),"", "", name,cardNo, fee);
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
        return "银行卡转账详情";
    }

}
