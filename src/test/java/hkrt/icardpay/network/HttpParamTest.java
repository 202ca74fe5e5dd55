package hkrt.icardpay.network;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpParamTest {

	private HttpServer server;
	private String query;

	@Before
	public void start() throws IOException {
		// Port 0 lets the system choose a free port; the server listens on loopback only.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// The raw query keeps the percent-encoding exactly as it was sent.
				query = exchange.getRequestURI().getRawQuery();
				byte[] body = "{\"RSPCD\":\"00\",\"RSPMSG\":\"成功\"}".getBytes("UTF-8");
				// The exact body length is given, so the client reads the whole body and no more.
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	@After
	public void stop() {
		// The server stops at once, without waiting for open exchanges.
		server.stop(0);
	}

	@Test
	public void getSendsUrlEncodedValuesAndReturnsTheBody() throws IOException {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("provinceId", "北京"));
		params.add(new BasicNameValuePair("accno", "a+b/c="));
		String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
				+ server.getAddress().getPort() + "/hk-frt-sys-web/F10190.front";

		String body = new HttpParam().getStringData(url, params, "get", 3000);

		// Values are UTF-8 percent-encoded: each of the two characters of 北京 takes three bytes,
		// and +, / and = become %2B, %2F and %3D, so they are not read as separators.
		assertEquals("provinceId=%E5%8C%97%E4%BA%AC&accno=a%2Bb%2Fc%3D", query);
		assertEquals("{\"RSPCD\":\"00\",\"RSPMSG\":\"成功\"}", body);
	}
}
