package hkrt.icardpay.utils;

import hkrt.icardpay.device.newland.encrypt.Des3Encrypt;

/**
 * 3DES加密（DESede/ECB/PKCS5Padding），用于上送的登录、支付密码
 */
public class Des3Encryption {

	/**
	 * @param key   24字节密钥（按UTF-8取字节）
	 * @param plain 明文
	 * @return 密文的Base64
	 */
	public static String encode(String key, String plain) {
		try {
			// Any failure from encoding or encryption is rethrown as an unchecked
			// IllegalStateException.
			return new String(Base64.encode(Des3Encrypt.encode(key.getBytes("UTF-8"), plain.getBytes("UTF-8"))));
		} catch (Exception e) {
			throw new IllegalStateException("3DES加密失败", e);
		}
	}
}
