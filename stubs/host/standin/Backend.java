/*
 * Stand-in for the app's backend servers: every *.example host the app names (stubs/hosts maps them to this machine)
 * and the Zhongxin finance server (its address is the setting "zx.finance.host"). One HTTP server on 127.0.0.1:80 and
 * one HTTPS server on 127.0.0.1:443 (key and certificate: stubs/standin.p12). A request is routed on the last path
 * segment ("F10020.front"), on gateway.rest's service_type ("gateway.rest?icardpay.app.user.login") or on
 * interfaces.php's op ("interfaces.php?getstandardlist"); each feature's *Api class installs its routes. State lives
 * in Store; answers are computed from it, none is canned.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public final class Backend {

	/** One route: computes the answer (a Map turned into JSON, or a String sent as it is). */
	public interface Api {
		Object answer(Request r) throws Exception;
	}

	/** A request's parameters (query string and form body together). */
	public static final class Request {
		public final String route;
		public final Map<String, String> params;

		Request(String route, Map<String, String> params) {
			this.route = route;
			this.params = params;
		}

		public String get(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}
	}

	/** A front route whose refusals answer their code and message; it runs holding the lock of its feature's state. */
	abstract static class Checked implements Api {
		private final Object lock;

		Checked(Object lock) {
			this.lock = lock;
		}

		abstract Object answer(Request r, Map<String, Object> ok) throws BankApi.Refused;

		public Object answer(Request r) {
			synchronized (lock) {
				try {
					return answer(r, front(r, "00", "交易成功"));
				} catch (BankApi.Refused e) {
					return front(r, e.code, e.getMessage());
				}
			}
		}
	}

	private static final Map<String, Api> routes = new HashMap<String, Api>();
	private static final List<String> log = new ArrayList<String>();
	private static boolean started;

	private Backend() {
	}

	/** A front answer (upper-case keys, RSPCD "00" on success) echoing the request's code, date and user. */
	public static Map<String, Object> front(Request r, String code, String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("RSPCD", code);
		m.put("RSPMSG", msg);
		m.put("TRCD", r.route.replace(".front", ""));
		m.put("TRDT", r.get("TrDt"));
		m.put("USERID", r.params.containsKey("userId") ? r.get("userId") : r.get("UserID"));
		return m;
	}

	/** A gateway answer (lower-case keys, rsp_code "0000" on success). */
	public static Map<String, Object> gateway(Request r, String code, String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("rsp_code", code);
		m.put("rsp_msg", msg);
		m.put("mobile", r.get("mobile"));
		m.put("app_key", r.get("app_key"));
		return m;
	}

	public static synchronized void route(String name, Api api) {
		routes.put(name, api);
	}

	/** Starts the servers once per JVM; each Api installs its routes. */
	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		installApis();
		HttpHandler handler = new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) {
				serve(ex);
			}
		};
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", handler);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		https.createContext("/", handler);
		https.setExecutor(Executors.newCachedThreadPool());
		https.start();
		started = true;
	}

	/** Every class of this package whose name ends in "Api" installs its routes through its static install(). */
	private static void installApis() throws Exception {
		File dir = new File(Backend.class.getResource("Backend.class").toURI()).getParentFile();
		for (String name : dir.list()) {
			if (name.endsWith("Api.class") && name.indexOf('$') < 0) {
				Method install = Class.forName("standin." + name.substring(0, name.length() - 6)).getDeclaredMethod("install");
				install.setAccessible(true);
				install.invoke(null);
			}
		}
	}

	/** Routes that were asked for, in order (e.g. "F10020.front"). */
	public static synchronized List<String> calls() {
		return new ArrayList<String>(log);
	}

	private static SSLContext sslContext() throws Exception {
		char[] pass = "standin".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(new File(System.getProperty("standin.dir", "stubs"), "standin.p12"));
		try {
			ks.load(in, pass);
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	private static void serve(HttpExchange ex) {
		try {
			Map<String, String> params = new LinkedHashMap<String, String>();
			parse(ex.getRequestURI().getRawQuery(), params);
			parse(new String(read(ex.getRequestBody()), "UTF-8"), params);
			String path = ex.getRequestURI().getPath();
			String route = path.substring(path.lastIndexOf('/') + 1);
			if (route.equals("gateway.rest")) {
				route += "?" + params.get("service_type");
			} else if (route.equals("interfaces.php")) {
				route += "?" + params.get("op");
			}
			Api api;
			synchronized (Backend.class) {
				log.add(route);
				api = routes.get(route);
			}
			Object answer = api == null ? null : api.answer(new Request(route, params));
			byte[] body = (answer instanceof String ? (String) answer : new Gson().toJson(answer)).getBytes("UTF-8");
			ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			ex.sendResponseHeaders(api == null ? 404 : 200, body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private static void parse(String s, Map<String, String> into) throws Exception {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
