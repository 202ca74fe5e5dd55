package hkrt.icardpay.utils;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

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
			SecretKey secretKey = SecretKeyFactory.getInstance("DESede").generateSecret(
					new DESedeKeySpec(key.getBytes("UTF-8")));
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			return new String(Base64.encode(cipher.doFinal(plain.getBytes("UTF-8"))));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("3DES加密失败", e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
