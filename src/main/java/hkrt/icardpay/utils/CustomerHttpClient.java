package hkrt.icardpay.utils;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

/**
 * 共用的HttpClient：线程安全的连接池，https用JVM默认的SSL环境和正常的主机名校验
 */
public class CustomerHttpClient {

	/** 默认连接和读取超时（毫秒） */
	private static final int DEFAULT_TIMEOUT = 30 * 1000;

	/**
	 * Both are created lazily under the class lock and kept for the life of the process.
	 */
	private static PoolingHttpClientConnectionManager connectionManager;
	private static HttpClient customerHttpClient;

	private static synchronized PoolingHttpClientConnectionManager getConnectionManager() {
		if (connectionManager == null) {
			Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory> create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory())
					.register("https", new TlsSocketFactory()).build();
			connectionManager = new PoolingHttpClientConnectionManager(registry);
			// At most 20 pooled connections in total and 10 per host, shared by every client built
			// here.
			connectionManager.setMaxTotal(20);
			connectionManager.setDefaultMaxPerRoute(10);
		}
		return connectionManager;
	}

	/**
	 * The timeout covers connecting, reading, and waiting for a pooled connection. Because the
	 * manager is marked shared, closing one client does not shut down the pool.
	 */
	private static HttpClient build(int timeout) {
		RequestConfig config = RequestConfig.custom().setConnectTimeout(timeout).setSocketTimeout(timeout)
				.setConnectionRequestTimeout(timeout).build();
		// 不自动解压：HttpUtils按Content-Encoding自行处理gzip
		return HttpClientBuilder.create().setConnectionManager(getConnectionManager())
				.setConnectionManagerShared(true).setDefaultRequestConfig(config).disableContentCompression()
				.build();
	}

	/**
	 * Only the default-timeout client is cached.
	 */
	public static synchronized HttpClient getHttpClient() {
		if (customerHttpClient == null) {
			customerHttpClient = build(DEFAULT_TIMEOUT);
		}
		return customerHttpClient;
	}

	/** 指定超时（毫秒）的HttpClient，与默认的共用连接池 */
	public static HttpClient getHttpClient(int timeout) {
		// A new client is built on every call; only the connection pool is reused.
		return build(timeout);
	}

	/**
	 * https：JVM默认的SSLContext（信任库即javax.net.ssl.trustStore），握手后按证书校验主机名。
	 * 不用SSLConnectionSocketFactory，因为android-all里同名包的旧类会顶替它依赖的类。
	 */
	private static class TlsSocketFactory implements LayeredConnectionSocketFactory {

		private final DefaultHostnameVerifier hostnameVerifier = new DefaultHostnameVerifier();

		@Override
		public Socket createSocket(HttpContext context) throws IOException {
			// A plain unconnected socket; TLS is layered on only after connectSocket has connected
			// it.
			return new Socket();
		}

		@Override
		public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
				InetSocketAddress localAddress, HttpContext context) throws IOException {
			Socket sock = socket != null ? socket : createSocket(context);
			if (localAddress != null) {
				sock.bind(localAddress);
			}
			// The socket is bound first when a local address is given, then connected within
			// connectTimeout.
			sock.connect(remoteAddress, connectTimeout);
			return createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(), context);
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context)
				throws IOException {
			SSLSocket sslSocket;
			try {
				// With autoClose true, closing the SSL socket also closes the plain socket under
				// it. NoSuchAlgorithmException is wrapped because the interface only allows
				// IOException.
				sslSocket = (SSLSocket) SSLContext.getDefault().getSocketFactory().createSocket(socket, target, port,
						true);
			} catch (NoSuchAlgorithmException e) {
				throw new IOException(e);
			}
			// The handshake runs explicitly so the session holds the peer certificate before the
			// host name check.
			sslSocket.startHandshake();
			if (!hostnameVerifier.verify(target, sslSocket.getSession())) {
				// Closed before throwing so a rejected connection is not left open.
				sslSocket.close();
				throw new SSLPeerUnverifiedException("证书与主机名不符: " + target);
			}
			return sslSocket;
		}
	}
}
