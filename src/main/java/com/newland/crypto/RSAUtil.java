package com.newland.crypto;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with PKCS#1 v1.5 padding.
 */
public class RSAUtil {

    /**
     * A public key from its Base64 X.509 (SubjectPublicKeyInfo) encoding.
     */
    public static PublicKey getPublicKey(String base64) throws Exception {
        byte[] encoded = Base64.decode(base64, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    /**
     * Encrypts data block by block (each block at most the key size minus 11 bytes) and joins the
     * cipher blocks.
     */
    public static byte[] encrypt(byte[] data, PublicKey key) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS#1 v1.5 padding takes 11 bytes, so a 1024-bit key carries 128 - 11 = 117 data bytes
        // per block, and each block gives 128 cipher bytes.
        int block = ((RSAPublicKey) key).getModulus().bitLength() / 8 - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 300 bytes under a 1024-bit key go in blocks of 117, 117 and 66, giving 384 cipher bytes.
        // Empty data gives an empty result. doFinal resets the cipher for the next block.
        for (int pos = 0; pos < data.length; pos += block) {
            out.write(cipher.doFinal(data, pos, Math.min(block, data.length - pos)));
        }
        return out.toByteArray();
    }
}
