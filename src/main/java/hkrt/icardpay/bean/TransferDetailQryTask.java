/*
 * Runs a T+0 transfer-detail query off the main thread: six fields of the request bean become form
 * pairs, which are posted to the F10250 endpoint. The JSON reply is then mapped onto a response
 * bean. Before the bean is returned, its transfer amount and fee are rewritten from fen to yuan,
 * so callers receive yuan values. A failure inside the request gives a null result, and a thrown
 * error is kept in the inherited exception field.
 */
package hkrt.icardpay.bean;

import com.google.gson.JsonSyntaxException;

import hkrt.icardpay.log.Logger;
import hkrt.icardpay.model.request.BankTransferDetailQueryRequest;
import hkrt.icardpay.model.response.BankTransferDetailQueryResponse;
import hkrt.icardpay.task.BaseHandlerAsyncTask;
import hkrt.icardpay.utils.GsonMapper;
import hkrt.icardpay.utils.HttpResult;
import hkrt.icardpay.utils.HttpUtils;
import hkrt.icardpay.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 银商T+0转账详情查询
 * 
 */
public class TransferDetailQryTask extends BaseHandlerAsyncTask<Object,Void,BankTransferDetailQueryResponse> {
	
	@Override
	protected String taskName() {
		return "银商T+0转账详情查询";
	}

	@Override
	protected BankTransferDetailQueryResponse doInBackground(Object... params) {
		HttpResult httpResult = null;
		// The first argument must be the request bean. This cast runs before the try, so a wrong
		// type throws out of the task instead of being recorded.
		BankTransferDetailQueryRequest transferDetailQryEntity = (BankTransferDetailQueryRequest) params[0];
		
		List<BasicNameValuePair> requestParams = new ArrayList<BasicNameValuePair>();
		requestParams.add(new BasicNameValuePair("TrCd", transferDetailQryEntity.getTrCd()));
		requestParams.add(new BasicNameValuePair("ChlCd", transferDetailQryEntity.getChlCd()));
		requestParams.add(new BasicNameValuePair("TrDt", transferDetailQryEntity.getTrDt()));
		requestParams.add(new BasicNameValuePair("userId", transferDetailQryEntity.getUserId()));
	    requestParams.add(new BasicNameValuePair("PRDORDNO", transferDetailQryEntity.getPRDORDNO()));
	    requestParams.add(new BasicNameValuePair("MAC", transferDetailQryEntity.getMAC()));
		
		try {
			Logger.d("银商T+0转账详情查询: ",requestParams);
			httpResult = HttpUtils.post("http://user.payhost.example/frt-sys-web/F10250.front", requestParams);
			// A null HTTP result gives a null response without setting exception.
			if(httpResult == null){
				return null;
			}
			try {
				String JSON = httpResult.getRes();
				 Logger.d(" 银商T+0转账详情查询 " + "服务器返回： ",JSON);
				BankTransferDetailQueryResponse response = GsonMapper.getInstance().fromJson(JSON,BankTransferDetailQueryResponse.class);
				// Amounts arrive in fen and are converted in place. The returned bean therefore
				// already holds yuan, and callers must not convert it again.
				response.setTRANSFERAMOUNT(Utils.fenToyuan(response.getTRANSFERAMOUNT()));
				response.setFEE(Utils.fenToyuan(response.getFEE()));
				return response;
			} catch (JsonSyntaxException e) {
				Logger.exception(e);
				// This RuntimeException is still inside the outer try, so the catch below records
				// it and the task returns null.
				throw new RuntimeException("Json \u00a0转化 Bean 异常 ");
			}
		} catch (Exception e) {
			e.printStackTrace();
			exception = e;
			return null;
		}
	}
}
