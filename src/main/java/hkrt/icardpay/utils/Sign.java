package hkrt.icardpay.utils;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 网关请求签名：参数按名称排序后拼接各值，再拼上密钥取MD5（算法见SignUtils）
 */
public class Sign {

	public static String signNameValue(List<? extends NameValuePair> nameValuePairs, String key) {
		// Delegates to the shared SignUtils instance. The signature covers the whole list, so
		// callers must pass every parameter that is sent.
		return SignUtils.getInstance().signNameValue(nameValuePairs, key);
	}

	public static String signNameValue(List<? extends NameValuePair> nameValuePairs) {
		return SignUtils.getInstance().signNameValue(nameValuePairs);
	}
}
