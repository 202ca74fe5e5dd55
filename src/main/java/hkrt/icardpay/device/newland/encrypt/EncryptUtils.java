/*
 * Static helpers for hex conversion, random bytes and PIN-key encryption. getEncryptPassData and
 * getEncryptMacData each draw 8 fresh random bytes and turn them into a 16-byte key through
 * getDiscreteData. They then encrypt the hex-decoded data under that key with Des3Encrypt and
 * append the random bytes to the output. getDiscreteData encrypts the random bytes and their
 * bitwise inverse separately under the pin key and joins halves of the two results.
 * encryptWithDESCBC is a separate single-DES CBC path with an IV taken from Convention.
 */
package hkrt.icardpay.device.newland.encrypt;

import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.utils.ConvertUtils;
import hkrt.icardpay.utils.Utils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {
    
    /**
     * 生成随机数填充buffer
     * 
     * @param buffer
     */
    public static void getRandom(byte[] buffer) {
        // A new SecureRandom is made on each call; the whole buffer is overwritten in place, and a
        // zero-length buffer is left unchanged.
        SecureRandom ran = new SecureRandom();
        ran.nextBytes(buffer);
    }
    
    /**
     * 将一个字节数组转换成十六进制字符串
     * 
     * @param bts
     */
    public static String bytes2Hex(byte[] bts) {
        String des = "";
        String tmp = null;
        // Null input yields the empty string.
        if (bts != null) {
            for (int i = 0; i < bts.length; i++) {
                // Masking with 0xFF maps negative bytes to 0..255, and single digits are padded:
                // byte -1 becomes "ff" and byte 5 becomes "05", always in lowercase.
                tmp = Integer.toHexString(bts[i] & 0xFF);
                if (tmp.length() == 1) {
                    des += "0";
                }
                des += tmp;
            }
        }
        return des;
    }
    
    /**
     * 将一个十六进制String转换成16进制数组
     * 
     * @param hex
     */
    
    public static byte[] hex2Bytes(String hex) {
        // Upper-casing lets lowercase digits decode too. '0'..'9' give 0..9, and 'A'..'F' give
        // 17..22, which the minus 7 turns into 10..15, so "a1" becomes byte 0xA1.
        String s = hex.toUpperCase();
        // An odd length rounds up, and the last character fills only the high nibble: "ABC" gives
        // the two bytes 0xAB and 0xC0.
        int length = (s.length() + 1) / 2;
        byte[] result = new byte[length];
        int pos = 0;
        for (int i = 0; i < s.length(); i++) {
            int ch = s.charAt(i) - '0';
            if (ch > 9) {
                ch -= 7;
            }
            // Even positions write the high nibble; odd positions write the low nibble and then
            // move to the next byte.
            if (i % 2 == 0) {
                result[pos] = (byte) (ch << 4 | result[pos] & 0x0F);
            } else {
                result[pos] = (byte) (result[pos] & 0xF0 | ch);
                pos++;
            }
        }
        return result;
    }
    
    /**
     * 加密
     * 
     * @param keyStr
     *            密钥
     * @param randomStr
     *            随机数
     * @throws Exception
     */
    public static byte[] encrypt(String keyStr, String randomStr) throws Exception {
        byte[] keyByte = hex2Bytes(keyStr);
        byte[] randomByte = hex2Bytes(randomStr);
        return encrypt(keyByte, randomByte);
    }
    
    /**
     * 加密
     * 
     * @param keyByte
     * @param randomByte
     * @throws Exception
     */
    public static byte[] encrypt(byte[] keyByte, byte[] randomByte) throws Exception {
        // Both encrypt overloads end here, with the first argument passed to Des3Encrypt.encode as
        // the key.
        return Des3Encrypt.encode(keyByte, randomByte);
    }
    
    /*
     * Function : Encrypt with DES Mode DESCBC
     */
    public static String encryptWithDESCBC(String target, String key) {
        
        // Encrypt.
        byte[] encryptTarget = target.getBytes();
        Cipher cipher;
        try {
            // The plaintext is the string's bytes in the platform default charset, and the key is
            // hex-decoded, so a 16-character hex key gives the 8 bytes a DES key needs.
            cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeySpec keySpec = new SecretKeySpec(ConvertUtils.hexStringToBytes(key), "DES");
            IvParameterSpec ivSpec = new IvParameterSpec(Convention.DESCBC_IV_COMMON);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            byte[] encryptResult = cipher.doFinal(encryptTarget);
            // The ciphertext is hex-encoded through Utils.bytes2Hex, not through this class's own
            // bytes2Hex.
            return Utils.bytes2Hex(encryptResult);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        
        // Reached only after one of the caught exceptions has had its stack trace printed, so
        // callers must handle null.
        return null;
        
    }
    
    /**
     * 对前8个字节按位取反
     * 
     * @param data
     */
    public static byte[] getXorData(byte[] data) {
        // Only indices 0..7 are inverted, so data needs at least 8 bytes; bytes from index 8 on
        // stay zero in the result. For example, 0x0F becomes 0xF0.
        byte[] result = new byte[data.length];
        for (int i = 0; i < 8; i++) {
            result[i] = (byte) (~data[i]);
        }
        return result;
    }
    
    /**
     * 对前8个字节按位取反
     * 
     * @param data
     */
    public static byte[] getXorData(String data) {
        // Decodes through hex2Bytes, so the string needs at least 16 hex characters.
        return getXorData(hex2Bytes(data));
    }
    
    /**
     * 用pinKey分别加密随机数及其取反值，生成16字节离散密钥
     * 
     * @param pinKey
     * @param randomByte
     */
    public static byte[] getDiscreteData(String pinKey, byte[] randomByte)
            throws Exception {
        byte[] discreteData = new byte[16];
        byte[] randomXorByte = getXorData(randomByte);
        byte[] leftKey = encrypt(hex2Bytes(pinKey), randomByte);
        byte[] rightKey = encrypt(hex2Bytes(pinKey), randomXorByte);
        // Copies the first (n+1)/2 bytes of each ciphertext. Two 16-byte results give 8 + 8 bytes,
        // filling all 16 slots; results whose halves together exceed 16 bytes make arraycopy
        // throw.
        System.arraycopy(leftKey, 0, discreteData, 0, (leftKey.length + 1) / 2);
        System.arraycopy(rightKey, 0, discreteData, (leftKey.length + 1) / 2,
                (rightKey.length + 1) / 2);
        return discreteData;
    }
    
    /**
     * 加密密码数据
     * 
     * @param data
     * @param pinKey
     */
    public static String getEncryptPassData(String data, String pinKey)
            throws Exception {
        byte[] randomByte = new byte[8];
        getRandom(randomByte);
        System.out.println("randomByte--->" + bytes2Hex(randomByte));
        byte[] key = getDiscreteData(pinKey, randomByte);
        byte[] encryptResult = Des3Encrypt.encode(key, hex2Bytes(data));
        System.out.println("encryptResult---->" + bytes2Hex(encryptResult));
        // The output is the ciphertext minus its last 8 bytes, followed by the 8 random bytes, so
        // it keeps the ciphertext's length. A 16-byte ciphertext gives 8 + 8 bytes, or 32 hex
        // characters; a ciphertext shorter than 8 bytes makes the array size negative.
        byte[] result = new byte[encryptResult.length - 8 + randomByte.length];
        System.arraycopy(encryptResult, 0, result, 0, encryptResult.length - 8);
        System.arraycopy(randomByte, 0, result, encryptResult.length - 8,
                randomByte.length);
        System.out.println("\ufffd\ufffd\ufffd\u073a\ufffd\ufffd\ufffd\ufffd\u0763\ufffd--->" + bytes2Hex(result));
        return bytes2Hex(result);
    }
    
    /**
     * 加密MAC
     * 
     * @param data
     * @param pinKey
     * @param flag
     * @throws Exception
     */
    public static String getEncryptMacData(String data, String pinKey, int flag)
            throws Exception {
        byte[] randomByte = new byte[8];
        getRandom(randomByte);
        System.out.println("randomByte--->" + bytes2Hex(randomByte));
        byte[] key = getDiscreteData(pinKey, randomByte);
        byte[] encryptResult = Des3Encrypt.encode(key, hex2Bytes(data));
        System.out.println("encryptResult---->" + bytes2Hex(encryptResult));
        // Keeps only the first 8 ciphertext bytes followed by the 8 random bytes, so the result is
        // 16 bytes (32 hex characters) whatever the data length.
        byte[] result = new byte[randomByte.length + 8];
        System.arraycopy(encryptResult, 0, result, 0, 8);
        System.arraycopy(randomByte, 0, result, 8,
                randomByte.length);
        System.out.println("\ufffd\ufffd\ufffd\u073a\ufffd\ufffd\ufffd\ufffd\u0763\ufffd--->" + bytes2Hex(result));
        return bytes2Hex(result);
    }
    
}
