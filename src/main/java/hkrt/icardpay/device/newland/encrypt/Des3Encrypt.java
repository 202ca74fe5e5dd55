package hkrt.icardpay.device.newland.encrypt;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES加密（ECB模式，PKCS5填充）
 */
public class Des3Encrypt {

    /**
     * Encrypts data with DESede/ECB/PKCS5Padding. An 8-byte key is used as K1K1K1 and a 16-byte key
     * as K1K2K1. The output has one more block than whole blocks of data, so 8 bytes give 16, the
     * first 8 being the ECB block of the data; EncryptUtils relies on that.
     */
    public static byte[] encode(byte[] key, byte[] data) throws Exception {
        // Only 8, 16 or 24 bytes can be spread into the 24-byte DESede key below. Any other length
        // is rejected before the cipher is built.
        if (key.length != 8 && key.length != 16 && key.length != 24) {
            throw new IllegalArgumentException("3DES key length " + key.length);
        }
        byte[] key24 = new byte[24];
        // Repeats the key until 24 bytes are filled. An 8-byte key is copied at 0, 8 and 16
        // (K1K1K1). A 16-byte key is copied at 0, then its first 8 bytes at 16 (K1K2K1).
        for (int i = 0; i < 24; i += key.length) {
            System.arraycopy(key, 0, key24, i, Math.min(key.length, 24 - i));
        }
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key24, "DESede"));
        return cipher.doFinal(data);
    }
}
