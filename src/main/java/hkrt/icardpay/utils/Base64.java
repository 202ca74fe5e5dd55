package hkrt.icardpay.utils;

/**
 * Base64编码（标准字母表，不换行）
 */
public class Base64 {

	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	public static char[] encode(byte[] data) {
		// Four characters per started 3-byte group. For example, 4 bytes give (4 + 2) / 3 * 4 = 8
		// characters.
		char[] out = new char[(data.length + 2) / 3 * 4];
		int o = 0;
		for (int i = 0; i < data.length; i += 3) {
			// The & 0xFF mask stops negative bytes from sign-extending into the shifted index
			// bits.
			int b0 = data[i] & 0xFF;
			int b1 = i + 1 < data.length ? data[i + 1] & 0xFF : 0;
			int b2 = i + 2 < data.length ? data[i + 2] & 0xFF : 0;
			// For "Man" (0x4D 0x61 0x6E), the indexes are 19, 22, 5 and 46, which give "TWFu".
			out[o++] = ALPHABET[b0 >> 2];
			out[o++] = ALPHABET[(b0 << 4 | b1 >> 4) & 0x3F];
			// Missing input bytes count as 0, and their output positions become '='. One trailing
			// byte ends in "==", two in "=".
			out[o++] = i + 1 < data.length ? ALPHABET[(b1 << 2 | b2 >> 6) & 0x3F] : '=';
			out[o++] = i + 2 < data.length ? ALPHABET[b2 & 0x3F] : '=';
		}
		return out;
	}
}
