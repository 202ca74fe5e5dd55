/*
 * Submits a user detail edit with two ID photos to the gateway.rest endpoint, signing the form
 * pairs with Convention.new_des_key first. When the reply code is "0000", both photo strings are
 * saved into shared preferences through the context given by setContext, so setContext must be
 * called before the task runs. The parsed base response is returned whether or not it reports
 * success. Errors inside the try give null, with the error kept in the inherited exception field.
 */
package hkrt.icardpay.bean;

import android.content.Context;

import com.google.gson.JsonSyntaxException;

import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.task.BaseHandlerAsyncTask;
import hkrt.icardpay.utils.GsonMapper;
import hkrt.icardpay.utils.HttpResult;
import hkrt.icardpay.utils.HttpUtils;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.utils.Sign;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 编辑用户信息
 * 
 */
public class UserInfoEditTask extends BaseHandlerAsyncTask<Object,Void,BaseResponseEntity> {
	
	/**用于保存证件照片的Context*/
	private Context context;
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	@Override
	protected String taskName() {
		return "用户信息编辑  ";
	}

	@Override
	protected BaseResponseEntity doInBackground(Object... params) {
		HttpResult httpResult = null;
		UserInfoEditRequest userInfoEditEntity = (UserInfoEditRequest) params[0];
		
		List<BasicNameValuePair> requestParams = new ArrayList<BasicNameValuePair>();
		requestParams.add(new BasicNameValuePair("app_key", userInfoEditEntity.app_key));
		requestParams.add(new BasicNameValuePair("mobile", userInfoEditEntity.mobile));
		requestParams.add(new BasicNameValuePair("service_type", userInfoEditEntity.service_type));
		requestParams.add(new BasicNameValuePair("version", userInfoEditEntity.version));
		requestParams.add(new BasicNameValuePair("modify_type", userInfoEditEntity.modify_type));
		requestParams.add(new BasicNameValuePair("cred_img_a", userInfoEditEntity.cred_img_a));
		requestParams.add(new BasicNameValuePair("cred_img_b", userInfoEditEntity.cred_img_b));
		
		// Both photo fields must be non-null. length() is called here, outside the try, so a
		// missing photo throws out of the task.
		Logger.e("照片A 的长度: " + userInfoEditEntity.cred_img_a.length());
		Logger.e("照片B 的长度: " +userInfoEditEntity.cred_img_b.length());
		
		// Signs the seven pairs added above. The sign pair is appended afterwards and is not part
		// of the signed data.
		userInfoEditEntity.sign = Sign.signNameValue(requestParams, Convention.new_des_key);
		Logger.e("old Sign--->"+userInfoEditEntity.sign);
		
		requestParams.add(new BasicNameValuePair("sign", userInfoEditEntity.sign));
		
		try {
			Logger.i("用户信息编辑: ",userInfoEditEntity.toString());
			httpResult = HttpUtils.post("http://bao.payhost.example/pay-app/gateway.rest", requestParams);
			if(httpResult == null){
				return null;
			}
			try {
				String JSON = httpResult.getRes();
				Logger.i(" 用户信息编辑 服务器返回： " + JSON);
				BaseResponseEntity responseEntity = GsonMapper.getInstance().fromJson(JSON,BaseResponseEntity.class);
				if (null != responseEntity) {
					// Only code "0000" saves the photos. Any other code, or a null bean from an
					// empty reply, leaves the stored photos as they were.
					if ("0000".equals(responseEntity.getRsp_code())) {
						//编辑成功
						SharedPreferencesTool.putString(context, "cred_img_a", userInfoEditEntity.cred_img_a);
						SharedPreferencesTool.putString(context, "cred_img_b", userInfoEditEntity.cred_img_b);
					} 
				}
				return responseEntity;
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
