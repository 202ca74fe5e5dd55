/*
 * Submits a transfer order off the UI thread. It copies every order field of
 * BankTransferCommitNSRequest into form pairs, adds an MD5 mac over the trade code, channel and
 * time, and posts to the F10272 endpoint. The JSON reply is parsed into
 * BankTransferCommitNSResponse. On a parse error or any other exception, the error is stored in
 * the inherited exception field and null is returned. A null HTTP result also returns null, but
 * leaves exception unset.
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
 * 农商银行 提交订单接口
 *
 */
public class BankTransferCommitNSTask extends BaseHandlerAsyncTask<BankTransferCommitNSRequest, Void, BankTransferCommitNSResponse> {
    @Override
    protected String taskName() {
        return "农商行转账下单";
    }

    @Override
    protected BankTransferCommitNSResponse doInBackground(BankTransferCommitNSRequest... params) {
        // Only params[0] is read, so callers must pass at least one request.
        BankTransferCommitNSRequest request = params[0];
        List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
        // Key names must match the server's form keys exactly, case included.
        paramsList.add(new BasicNameValuePair("TrCd",request.getTrCd()));
        paramsList.add(new BasicNameValuePair("ChlCd",request.getChlCd()));
        paramsList.add(new BasicNameValuePair("TrDt",request.getTrDt()));
        paramsList.add(new BasicNameValuePair("usrId",request.getUsrId()));
        paramsList.add(new BasicNameValuePair("term_ID",request.getTerm_ID()));
        paramsList.add(new BasicNameValuePair("bankname",request.getBankname()));
        paramsList.add(new BasicNameValuePair("city",request.getCity()));
        paramsList.add(new BasicNameValuePair("cardNet",request.getCardNet()));
        paramsList.add(new BasicNameValuePair("TxAmt",request.getTxAmt()));
        paramsList.add(new BasicNameValuePair("feet",request.getFeet()));
        paramsList.add(new BasicNameValuePair("PayeeMobile",request.getPayeeMobile()));
        paramsList.add(new BasicNameValuePair("PhoneNote",request.getPhoneNote()));
        paramsList.add(new BasicNameValuePair("province",request.getProvince()));
        paramsList.add(new BasicNameValuePair("confirmAccno",request.getConfirmAccno()));
        paramsList.add(new BasicNameValuePair("cardname",request.getCardname()));
        paramsList.add(new BasicNameValuePair("memId",request.getMemId()));
        // The optional receipt and payment fields are added even when unset, in which case they go
        // out with null values.
        paramsList.add(new BasicNameValuePair("receiptAmt",request.getReceiptAmt()));
        paramsList.add(new BasicNameValuePair("receiptFee",request.getReceiptFee()));
        paramsList.add(new BasicNameValuePair("receiptRealAmt",request.getReceiptRealAmt()));
        paramsList.add(new BasicNameValuePair("payRealAmt",request.getPayRealAmt()));
        paramsList.add(new BasicNameValuePair("fee",request.getFee()));
        paramsList.add(new BasicNameValuePair("phoneNoteFlag",request.getPhoneNoteFlag()));
        paramsList.add(new BasicNameValuePair("fbankno",request.getFbankno()));
        // The mac uses only the trade code, channel and time, plus a fixed key string. None of the
        // amounts, account or payee fields are part of the signature.
        String mac = MD5Util.getMD5String(request.getTrCd()+request.getChlCd()+request.getTrDt()+ "MAC_KEY_PLACEHOLDER");
        paramsList.add(new BasicNameValuePair("mac",mac));
        try {
            // Any exception from the post, including a network failure, goes to the outer catch.
            HttpResult httpResult = HttpUtils.post("http://user.paygateway.example/frt-web/F10272.front",paramsList);
            // A null result skips parsing and reaches the final return null with exception still
            // unset.
            if(httpResult != null){
                String res = null;
                try{
                    res = httpResult.getRes();
                    Logger.i("农商银行卡Bin查询 task 服务器返回： " + res);
                    return GsonMapper.getInstance().fromJson(res,BankTransferCommitNSResponse.class);
                }catch (JsonSyntaxException e){
                    Logger.exception(e);
                    // Thrown inside the outer try, so the catch below stores it in exception and
                    // the method returns null instead of crashing the task.
                    throw new RuntimeException("Json \u00a0转化 Bean 异常 ");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The base class reads this field after doInBackground to report the failure.
            exception = e;
        }
        return null;
    }

}
