package hkrt.icardpay.network;

import hkrt.icardpay.utils.CustomerHttpClient;
import hkrt.icardpay.utils.HttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 同步的HTTP请求：GET（参数按UTF-8编码后拼在地址后）或表单POST
 */
public class HttpParam {

	/**
	 * @param method  "GET"或"POST"，不区分大小写；为null时按GET
	 * @param timeout 连接和读取超时（毫秒），0及以下用默认值
	 * @return 200时的响应内容（UTF-8），其他状态返回null
	 */
	public String getStringData(String url, List<BasicNameValuePair> params, String method, int timeout)
			throws IOException {
		HttpUriRequest request;
		// The match ignores case. Any other method, including null, falls to GET.
		if ("POST".equalsIgnoreCase(method)) {
			HttpPost post = new HttpPost(url);
			if (params != null) {
				// With null params, the POST is sent with no body.
				post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			}
			request = post;
		} else {
			String query = params == null || params.isEmpty() ? "" : URLEncodedUtils.format(params, HTTP.UTF_8);
			// Appends with "&" if the URL already has a query. For example, "a?x=1" plus y=2 gives
			// "a?x=1&y=2".
			request = new HttpGet(query.equals("") ? url : url + (url.contains("?") ? "&" : "?") + query);
		}
		// Asks for gzip. The body is decompressed below only when the server says it used gzip.
		request.addHeader("Accept-Encoding", "gzip");
		HttpResponse response = (timeout > 0 ? CustomerHttpClient.getHttpClient(timeout)
				: CustomerHttpClient.getHttpClient()).execute(request);
		if (response.getStatusLine().getStatusCode() != 200) {
			// Reads out the unused body so the connection is released before returning null.
			EntityUtils.consume(response.getEntity());
			return null;
		}
		if (response.getEntity() == null) {
			return null;
		}
		InputStream is = response.getEntity().getContent();
		Header contentEncoding = response.getFirstHeader("Content-Encoding");
		if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
			is = new GZIPInputStream(is);
		}
		return HttpUtils.inputStreamToString(is);
	}
}
