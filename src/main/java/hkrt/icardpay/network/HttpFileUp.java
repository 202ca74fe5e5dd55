/*
 * Uploads a local file as the raw body of a blocking POST with Commons HttpClient. The mobile
 * number and image type go in the query string, and the reply body is returned as UTF-8 text.
 */
package hkrt.icardpay.network;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.commons.httpclient.DefaultMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;

public class HttpFileUp {

	private static final String TAG = "HttpFileUp";

	public static String doUpload(String mobile, String imagetype, String path) throws Exception {
		File file = new File(path);
		// A missing or unreadable path throws here, before any request is sent.
		InputStream is = new FileInputStream(file);

		HttpClient hc = new HttpClient();

		PostMethod method = new PostMethod("http://bao.tradehub.example/icardpay-app/upLoad.do");

		NameValuePair[] nvp = { new NameValuePair("mobile", mobile), new NameValuePair("icard_img_type", imagetype) };

		method.addRequestHeader("Content-Type", "textml;charset=UTF-8");
		method.setQueryString(nvp);
		method.setRequestBody(is);

		DefaultMethodRetryHandler retryhandler = new DefaultMethodRetryHandler();
		retryhandler.setRequestSentRetryEnabled(false); // 已发送的请求不重试
		retryhandler.setRetryCount(10); // 设置重试次数
		method.setMethodRetryHandler(retryhandler);

		int statusCode = hc.executeMethod(method);
		
		byte[] responseBody = method.getResponseBody();
		String rsp = new String(responseBody, "UTF-8");
		
		// The body is returned for any status and only a 200 reply is logged, so callers must
		// judge success from the returned text.
		if (statusCode == 200) {
			Log.i(TAG, "!" + rsp);
		}
		return rsp;
	}
}
