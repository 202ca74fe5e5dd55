package cn.com.melrevik.util;

/**
 * Byte helpers shared by the cube driver and the card-reader SDK: hex text, and integers in big-
 * or little-endian byte order.
 */
public class FM_Bytes {

    /**
     * Two lower-case hex digits per byte with no separator, e.g. {0x5A, 0x0F} gives "5a0f"; null
     * gives null.
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // & 0xFF stops sign extension: without it the byte 0xA5 would print as ffffffa5.
            String s = Integer.toHexString(bytes[i] & 0xFF);
            // toHexString drops leading zeros, so 0x0F gives "f", which is padded here to "0f".
            if (s.length() == 1) {
                sb.append('0');
            }
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * Reads two hex digits per byte, either case; "5A0f" gives {0x5A, 0x0F}. Odd-length text or a
     * non-hex digit throws IllegalArgumentException; null gives null.
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        // Checked first because halving the length would otherwise drop the last digit without
        // notice.
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length: " + hex.length());
        }
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            int hi = Character.digit(hex.charAt(i * 2), 16);
            int lo = Character.digit(hex.charAt(i * 2 + 1), 16);
            // Character.digit returns -1 for any character that is not a hex digit.
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not hex: " + hex);
            }
            // '5' and 'A' give (5 << 4) | 10 = 0x5A.
            result[i] = (byte) ((hi << 4) | lo);
        }
        return result;
    }

    /**
     * Reads the bytes as one unsigned big-endian number, e.g. {0x01, 0x2C} gives 300. Four bytes at
     * most are meaningful.
     */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (int i = 0; i < bytes.length; i++) {
            // & 0xFF keeps a byte such as 0x80 from setting all the higher bits. Bytes before the
            // last four shift out, and empty input gives 0.
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    /**
     * The low length bytes of value, most significant first; intToBytes(300, 4) gives 00 00 01 2C.
     */
    public static byte[] intToBytes(int value, int length) {
        return intToBytes(value, length, true);
    }

    /**
     * The low length bytes of value, most significant first when bigEndian is true, least
     * significant first otherwise (the order of 16-bit PCM samples).
     */
    public static byte[] intToBytes(int value, int length, boolean bigEndian) {
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++) {
            // intToBytes(300, 2, false) gives 2C 01; a length under 4 drops the high bytes.
            byte b = (byte) (value >> (8 * i));
            if (bigEndian) {
                result[length - 1 - i] = b;
            } else {
                result[i] = b;
            }
        }
        return result;
    }
}
