package hkrt.icardpay.utils;

import java.io.UnsupportedEncodingException;

/**
 * MD5摘要
 */
public class MD5Util {

	/** 字符串按UTF-8取MD5，返回32位小写十六进制 */
	public static String getMD5String(String str) {
		try {
			// UTF-8 is always available in Java, so the catch is not reached in practice.
			return Utils.bytes2Hex(Utils.digestEncrypt(str.getBytes("UTF-8"), "MD5"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
