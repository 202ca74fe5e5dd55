/*
 * Posts a T+0 transfer fee query to the F10248 endpoint, built from ten request fields including
 * the payee card, the amount and both mobiles. The reply is returned parsed as a fee response
 * bean. Unlike the detail and order tasks, nothing in the reply is converted, so amounts come back
 * as the server sent them. A null HTTP result, a JSON error or any other exception yields null,
 * and the last two also leave the error in the inherited exception field.
 */
package hkrt.icardpay.bean;

import com.google.gson.JsonSyntaxException;

import hkrt.icardpay.log.Logger;
import hkrt.icardpay.model.request.BankTransferFeeQueryRequest;
import hkrt.icardpay.model.response.BankTransferFeeQueryResponse;
import hkrt.icardpay.task.BaseHandlerAsyncTask;
import hkrt.icardpay.utils.GsonMapper;
import hkrt.icardpay.utils.HttpResult;
import hkrt.icardpay.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 银商T+0转账手续费用查询
 * 
 */
public class TransferFeeQryTask extends BaseHandlerAsyncTask<Object,Void,BankTransferFeeQueryResponse> {

	@Override
	protected String taskName() {
		return "银商（T+0）转账手续费查询";
	}

	@Override
	protected BankTransferFeeQueryResponse doInBackground(Object... params) {
		HttpResult httpResult = null;
		// params[0] must be a BankTransferFeeQueryRequest. The cast runs before the try, so a
		// wrong type throws out of the task.
		BankTransferFeeQueryRequest feeQryEntity = (BankTransferFeeQueryRequest) params[0];
		
		List<BasicNameValuePair> requestParams = new ArrayList<BasicNameValuePair>();
		requestParams.add(new BasicNameValuePair("TrCd", feeQryEntity.getTrCd()));
		requestParams.add(new BasicNameValuePair("ChlCd", feeQryEntity.getChlCd()));
		requestParams.add(new BasicNameValuePair("TrDt",  feeQryEntity.getTrDt()));
		requestParams.add(new BasicNameValuePair("userId", feeQryEntity.getUserId()));
		requestParams.add(new BasicNameValuePair("term_Id", feeQryEntity.getTerm_Id()));
		requestParams.add(new BasicNameValuePair("transferInCard", feeQryEntity.getTransferInCard()));
		// The amount string is sent exactly as the request holds it, with no conversion here.
		requestParams.add(new BasicNameValuePair("transferAmount",feeQryEntity.getTransferAmount()));
		requestParams.add(new BasicNameValuePair("transferInMobile", feeQryEntity.getTransferInMobile()));
		requestParams.add(new BasicNameValuePair("transferOutMobile", feeQryEntity.getTransferOutMobile()));
		requestParams.add(new BasicNameValuePair("MAC", feeQryEntity.getMAC()));
		
		try {
			Logger.d("银商（T+0）转账手续费查询: ",requestParams);
			httpResult = HttpUtils.post("http://user.payhost.example/frt-sys-web/F10248.front", requestParams);
			if(httpResult == null){
				return null;
			}
			try {
				String JSON = httpResult.getRes();
				Logger.d("银商（T+0）转账手续费查询 服务器返回", JSON);
				return GsonMapper.getInstance().fromJson(JSON,BankTransferFeeQueryResponse.class);
			} catch (JsonSyntaxException e) {
				Logger.exception(e);
				// Thrown inside the outer try, so the catch below stores it and the task returns
				// null.
				throw new RuntimeException("Json \u00a0转化 Bean 异常 ");
			}
		} catch (Exception e) {
			e.printStackTrace();
			exception = e;
			return null;
		}
	}
}
