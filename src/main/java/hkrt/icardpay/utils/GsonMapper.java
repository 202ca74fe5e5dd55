package hkrt.icardpay.utils;

import com.google.gson.Gson;

/**
 * 共用的Gson实例，网关返回的JSON转Bean
 */
public class GsonMapper {

	private static GsonMapper instance;
	private final Gson gson = new Gson();

	private GsonMapper() {
	}

	/**
	 * Lazy singleton under the class lock. Gson instances are thread-safe, so one is shared by all
	 * callers.
	 */
	public static synchronized GsonMapper getInstance() {
		if (instance == null) {
			instance = new GsonMapper();
		}
		return instance;
	}

	public <T> T fromJson(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}
}
