/*
 * Generic gateway request that turns a request object into form fields and posts them to a given
 * URL. The reply is parsed with Gson into whichever BaseResponse subtype the caller passes.
 */
package hkrt.icardpay.task;

import hkrt.icardpay.log.Logger;
import hkrt.icardpay.model.response.BaseResponse;
import hkrt.icardpay.utils.ConvertUtils;
import hkrt.icardpay.utils.GsonMapper;
import hkrt.icardpay.utils.HttpResult;
import hkrt.icardpay.utils.HttpUtils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class ICardPayAsyncTask extends BaseHandlerAsyncTask<Object, Void, BaseResponse> {
	/**
	 * params: [0] 请求地址, [1] 请求对象, [2] 返回类型, [3] 日志标签
	 */
	@Override
	protected BaseResponse doInBackground(Object... params) {

		try {
			// Appending "" makes a null tag become the text "null" instead of failing.
			String requestTaskTag = params[3] + "";
			ArrayList<BasicNameValuePair> requestParams = ConvertUtils.getRequestParams(params[1]);
			Logger.d(requestTaskTag + " 请求：", requestParams);
			HttpResult httpResult = HttpUtils.post(params[0] + "", requestParams);
			if (httpResult != null) {
				String res = httpResult.getRes();
				Logger.dJsonString(requestTaskTag + " 返回：", res);

				// Gson raises JsonSyntaxException, not JSONException, so a malformed reply falls
				// through to the last catch and is stored in exception.
				BaseResponse cmbResp = GsonMapper.getInstance().fromJson(res, (Class<? extends BaseResponse>) params[2]);

				return cmbResp;
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			super.exception = e;
		} catch (JSONException e) {
			Logger.exception(e);
			throw new RuntimeException("Json \u00a0转化 Bean 异常 ");
		} catch (Exception e) {
			e.printStackTrace();
			super.exception = e;
		}
		return null;
	}

	@Override
	protected String taskName() {
		return "掌芯宝网络请求";
	}

}
