/*
 * Asks the server for the fee on a bank transfer (trade code F10271) before an order is placed. It
 * copies the payee, amount and subId fields of BankTransferFeeQueryNSRequest into form pairs,
 * always sends feet as 0, and adds an MD5 mac. It posts to the F10271 endpoint and parses the JSON
 * into BankTransferFeeQueryNSResponse. Failures end the same way as in the other tasks here: the
 * exception is stored in the inherited field and null is returned.
 */
package hkrt.icardpay.activity.home_bank.task;

import com.google.gson.JsonSyntaxException;

import hkrt.icardpay.log.Logger;
import hkrt.icardpay.task.BaseHandlerAsyncTask;
import hkrt.icardpay.utils.GsonMapper;
import hkrt.icardpay.utils.HttpResult;
import hkrt.icardpay.utils.HttpUtils;
import hkrt.icardpay.utils.MD5Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 农商银行 行转账 手续费查询接口
 *
 */
public class BankTransferFeeNSTask extends BaseHandlerAsyncTask<BankTransferFeeQueryNSRequest, Void, BankTransferFeeQueryNSResponse> {
    @Override
    protected String taskName() {
        return "农商行转账 手续费查询";
    }

    @Override
    protected BankTransferFeeQueryNSResponse doInBackground(BankTransferFeeQueryNSRequest... params) {
        // Only the first request is used.
        BankTransferFeeQueryNSRequest request = params[0];
        List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
        paramsList.add(new BasicNameValuePair("TrCd",request.getTrCd()));
        paramsList.add(new BasicNameValuePair("ChlCd",request.getChlCd()));
        paramsList.add(new BasicNameValuePair("TrDt",request.getTrDt()));
        paramsList.add(new BasicNameValuePair("usrId",request.getUsrId()));
        // Sent under the key term_Id, with a lower-case d. The order submission uses term_ID.
        paramsList.add(new BasicNameValuePair("term_Id",request.getTerm_Id()));
        paramsList.add(new BasicNameValuePair("bankname",request.getBankname()));
        paramsList.add(new BasicNameValuePair("cardname",request.getCardname()));
        paramsList.add(new BasicNameValuePair("confirmAccno",request.getConfirmAccno()));
        paramsList.add(new BasicNameValuePair("TxAmt",request.getTxAmt()));
        paramsList.add(new BasicNameValuePair("subId",request.getSubId()));
        //调费率接口时 feet 字段传 0
        paramsList.add(new BasicNameValuePair("feet","0"));
        // The signature covers the trade code, channel and time, plus a fixed key string, not the
        // amount or account fields.
        String mac = MD5Util.getMD5String(request.getTrCd()+request.getChlCd()+request.getTrDt()+ "MAC_KEY_PLACEHOLDER");
        paramsList.add(new BasicNameValuePair("mac",mac));
        try {
            HttpResult httpResult = HttpUtils.post("http://user.paygateway.example/frt-web/F10271.front",paramsList);
            // A null HTTP result returns null with exception left unset, so callers must handle a
            // null result without an exception.
            if(httpResult != null){
                String res = null;
                try{
                    res = httpResult.getRes();
                    Logger.i("农商银行卡转账费率查询 task 服务器返回： " + res);
                    return GsonMapper.getInstance().fromJson(res,BankTransferFeeQueryNSResponse.class);
                }catch (JsonSyntaxException e){
                    Logger.exception(e);
                    // Caught by the outer catch, so a bad reply becomes exception set and a null
                    // return.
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
