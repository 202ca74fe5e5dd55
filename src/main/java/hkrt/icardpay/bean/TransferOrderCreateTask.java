/*
 * Places a T+0 transfer order. The request's amount and fee are first turned into whole integers.
 * They are then posted to the F10249 endpoint together with the payee card, name, bank, both
 * mobiles and the remark, and the reply is parsed into an order response. The reply's transfer
 * amount, order amount and transfer charge are rewritten from fen to yuan before the bean is
 * returned. Network, JSON and other errors inside the try give a null result, with the error
 * stored in the inherited exception field.
 */
package hkrt.icardpay.bean;

import com.google.gson.JsonSyntaxException;

import hkrt.icardpay.log.Logger;
import hkrt.icardpay.model.request.BankTransferOrderCreateRequest;
import hkrt.icardpay.model.response.BankTransferOrderCreateResponse;
import hkrt.icardpay.task.BaseHandlerAsyncTask;
import hkrt.icardpay.utils.GsonMapper;
import hkrt.icardpay.utils.HttpResult;
import hkrt.icardpay.utils.HttpUtils;
import hkrt.icardpay.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 银商（T+0）转账下单
 * 
 */
public class TransferOrderCreateTask extends BaseHandlerAsyncTask<Object,Void,BankTransferOrderCreateResponse> {
	
	@Override
	protected String taskName() {
		return "银商（T+0）转账 转账下单";
	}

	@Override
	protected BankTransferOrderCreateResponse doInBackground(Object... params) {
		HttpResult httpResult = null;
		BankTransferOrderCreateRequest transferOrderEntity = (BankTransferOrderCreateRequest) params[0];
		
		//银商请求的请求的金额以分为单位
		int transferAmount ,fee;
		// Parsing as a double and then casting drops any fraction, so "1500.7" is sent as 1500. A
		// null or non-numeric string throws here, before the try, so the error escapes the task
		// instead of being recorded.
		transferAmount = (int) Double.parseDouble(transferOrderEntity.getTransferAmount());
		fee = (int) Double.parseDouble(transferOrderEntity.getFee());
		
		List<BasicNameValuePair> requestParams = new ArrayList<BasicNameValuePair>();
		requestParams.add(new BasicNameValuePair("TrCd", transferOrderEntity.getTrCd()));
		requestParams.add(new BasicNameValuePair("ChlCd", transferOrderEntity.getChlCd()));
		requestParams.add(new BasicNameValuePair("TrDt",  transferOrderEntity.getTrDt()));
		requestParams.add(new BasicNameValuePair("userId", transferOrderEntity.getUserId()));
		requestParams.add(new BasicNameValuePair("term_ID", transferOrderEntity.getTerm_Id()));
		requestParams.add(new BasicNameValuePair("transferInCard", transferOrderEntity.getTransferInCard()));
		// The truncated integers, not the original strings, are what go out as transferAmount and
		// fee.
		requestParams.add(new BasicNameValuePair("transferAmount",transferAmount+""));
		requestParams.add(new BasicNameValuePair("transferInName", transferOrderEntity.getTransferInName()));
		requestParams.add(new BasicNameValuePair("transferInMobile", transferOrderEntity.getTransferInMobile()));
		requestParams.add(new BasicNameValuePair("transferOutMobile", transferOrderEntity.getTransferOutMobile()));
		requestParams.add(new BasicNameValuePair("fee", fee+""));
		requestParams.add(new BasicNameValuePair("bankName", transferOrderEntity.getBankName()));
		requestParams.add(new BasicNameValuePair("remark", transferOrderEntity.getRemark()));
		requestParams.add(new BasicNameValuePair("MAC", transferOrderEntity.getMAC()));
		
		try {
			Logger.d("银商（T+0）转账 转账下单: ",requestParams);
			httpResult = HttpUtils.post("http://user.payhost.example/frt-sys-web/F10249.front", requestParams);
			if(httpResult == null){
				return null;
			}
			try {
				String JSON = httpResult.getRes();
				Logger.d(" 银商（T+0）转账 转账下单 " + "服务器返回： ",JSON);

				BankTransferOrderCreateResponse response = GsonMapper.getInstance().fromJson(JSON,BankTransferOrderCreateResponse.class);
				// Three amount fields are converted in place from fen to yuan, so callers receive
				// yuan and must not convert them again.
				response.setTRANSFERAMOUNT(Utils.fenToyuan(response.getTRANSFERAMOUNT()));
				response.setORDAMT(Utils.fenToyuan(response.getORDAMT()));
				response.setTRANSFERCHARGE(Utils.fenToyuan(response.getTRANSFERCHARGE()));
				return response;
			} catch (JsonSyntaxException e) {
				Logger.exception(e);
				throw new RuntimeException("Json \u00a0转化 Bean 异常 ");
			}
		} catch (Exception e) {
			e.printStackTrace();
			exception = e;
			return null;
		}
	}
}
