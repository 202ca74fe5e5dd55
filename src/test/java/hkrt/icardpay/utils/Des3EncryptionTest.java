package hkrt.icardpay.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Des3EncryptionTest {

	/**
	 * ECB has no IV, so the same key and password always give this text.
	 */
	@Test
	public void passwordIsTripleDesEcbPkcs5InBase64() {
		// openssl enc -des-ede3 -K <hex of the key> -nosalt | base64
		assertEquals("yRrQ5xAwZ5g=", Des3Encryption.encode("NEW_DES3_KEY_PLACEHOLDER", "123456"));
	}
}
