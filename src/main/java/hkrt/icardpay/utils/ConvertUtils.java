package hkrt.icardpay.utils;

import hkrt.icardpay.model.response.BaseResponse;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 请求对象与ICardPayAsyncTask参数之间的转换
 */
public class ConvertUtils {

	/**
	 * ICardPayAsyncTask的参数：[0] 请求地址, [1] 请求对象, [2] 返回类型, [3] 日志标签
	 */
	public static Object[] getAsyncTaskParams(String url, Object request, Class<? extends BaseResponse> responseClass,
			String tag) {
		// Element order must match the index layout in the Javadoc above.
		return new Object[] { url, request, responseClass, tag };
	}

	/**
	 * 请求对象的字段（含父类，不含静态字段）转为表单参数，参数名即字段名；值为null的字段不上送
	 */
	public static ArrayList<BasicNameValuePair> getRequestParams(Object request) throws IllegalAccessException {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		ArrayList<Class<?>> classes = new ArrayList<Class<?>>();
		// Classes are collected from the topmost superclass down, so parent fields come first in
		// the parameter list. A null request throws NullPointerException.
		for (Class<?> c = request.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			classes.add(0, c);
		}
		for (Class<?> c : classes) {
			for (Field field : c.getDeclaredFields()) {
				// Synthetic fields, such as an inner class's reference to its outer instance,
				// would otherwise be sent as parameters.
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
					continue;
				}
				// Needed for private fields; without it, get throws IllegalAccessException.
				field.setAccessible(true);
				Object value = field.get(request);
				if (value != null) {
					params.add(new BasicNameValuePair(field.getName(), String.valueOf(value)));
				}
			}
		}
		return params;
	}

	/** 十六进制字符串转字节数组（同Utils.hex2Bytes） */
	public static byte[] hexStringToBytes(String hex) {
		return Utils.hex2Bytes(hex);
	}
}
