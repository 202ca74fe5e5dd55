/*
 * Stand-in for the key management that the ZXB card reader's maker and the payment server share: the master key
 * injected into each reader, the reader's sign-in check code, and the working keys both sides derive from the
 * encryption factor that the server hands out at sign-in (F10017 RETBYTE). The reader stand-in (ZxbReader)
 * encrypts with these keys and the server stand-in decrypts with them. Triple DES (two-key, ECB) from the JDK.
 */
package standin;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class ReaderKeys {

	/** Key index of the track key: the factor comes with the request-swipe command "03". */
	public static final int TRACK = 0x03;
	/** Key index of the check-code key (digest encryption "02", index 04). */
	public static final int CHECK = 0x04;
	/** Key index of the PIN key (digest encryption "02", index 05). */
	public static final int PIN = 0x05;

	/** The key-injection root: every reader's master key is derived from it and the reader's device id. */
	private static final byte[] ROOT = {
			0x3B, 0x1C, (byte) 0x8E, 0x52, (byte) 0xA7, 0x09, 0x64, (byte) 0xD3,
			0x70, (byte) 0xC5, 0x2E, (byte) 0x91, 0x4F, (byte) 0xB8, 0x16, 0x6A };

	private ReaderKeys() {
	}

	/** The 16-byte master key injected into the reader with this 7-byte device id. */
	public static byte[] masterKey(byte[] deviceId) {
		return diversify(ROOT, Arrays.copyOf(deviceId, 8));
	}

	/** The reader's 16-byte sign-in answer ("07") to the phone's 9 random bytes. */
	public static byte[] checkCode(byte[] masterKey, byte[] random) {
		return encrypt(masterKey, Arrays.copyOf(random, 16));
	}

	/**
	 * The working key of one key index for one 8-byte factor: the factor, its last byte xor the key index, and its
	 * complement, each encrypted under the master key.
	 */
	public static byte[] workKey(byte[] masterKey, byte[] factor, int keyIndex) {
		byte[] f = Arrays.copyOf(factor, 8);
		f[7] ^= keyIndex;
		return diversify(masterKey, f);
	}

	/** Triple-DES (ECB) of data, zero-padded to whole 8-byte blocks, under a 16-byte key. */
	public static byte[] encrypt(byte[] key, byte[] data) {
		return des3(Cipher.ENCRYPT_MODE, key, Arrays.copyOf(data, (data.length + 7) / 8 * 8));
	}

	/** The inverse of encrypt (the zero padding stays). */
	public static byte[] decrypt(byte[] key, byte[] data) {
		return des3(Cipher.DECRYPT_MODE, key, data);
	}

	private static byte[] diversify(byte[] key, byte[] eight) {
		byte[] half = new byte[16];
		for (int i = 0; i < 8; i++) {
			half[i] = eight[i];
			half[i + 8] = (byte) ~eight[i];
		}
		return encrypt(key, half);
	}

	private static byte[] des3(int mode, byte[] key, byte[] data) {
		try {
			byte[] k = new byte[24];
			System.arraycopy(key, 0, k, 0, 16);
			System.arraycopy(key, 0, k, 16, 8);
			Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
			c.init(mode, new SecretKeySpec(k, "DESede"));
			return c.doFinal(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
