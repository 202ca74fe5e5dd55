package com.newland.mobjack.inner;

import com.newland.crypto.RSAUtil;

import java.security.PublicKey;
import java.security.SecureRandom;

/**
 * Packs card data and encrypts it with a fixed RSA public key.
 */
final class RsaPayloadEncoder {
	private static PublicKey publicKey = null;
	private static final SecureRandom random = new SecureRandom();

	static {
		try {
			publicKey = RSAUtil
					.getPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDGvaRroOJgSRTkARokSIzpxEDm0j7ALk32qI+7nxq3SMK+YpqhFdJgxtSHtIuiWMxPnqKyz4U7w02S+0las4XoWTTmlLtFFtAgnf7Z2MTJOL+IbUnplF7LuLGEbPSsPz/nFmWrTjNA9h9l2gZQbk6ckGDp8eUMREo6UVft+0RkTQIDAQAB");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always returns null; the parsed CardData is not handed back.
	 */
	public  static CardData parseFrameHeader(byte[] data,
			int size ) {

		if (data != null) {
			CardData cardData = new CardData();

			int start = 0;
			int end = -1;
			// ';' marks the start and '=' the separator of the track data
			for (int i = 0; i < size; i++) {
				if (data[i] == 0x3B) {
					start = i + 1;
				}
				if (data[i] == 0x3D) {
					end = i;
				}
			}
			// Accepts a PAN of 13 to 19 characters between the markers.
			if (start >= 0 && (end - start) > 12 && (end - start) <= 19) {
				String prefix = new String(data, start, 4);
				String suffix = new String(data, end - 4, 4);

				cardData.setPanPrefix(prefix);
				cardData.setPanSuffix(suffix);

				// Takes the four bytes after '=' as the expiry field when there is room for them.
				if (end + 5 < data.length) {
					String year = new String(data, end + 1, 4);
					cardData.setExpiryDate(year);
				}
			}
		}
		return null;
	}

	// block layout: 2-byte length, payload, 8 random bytes, 8 timestamp bytes
	public static byte[] encryptPayload(byte[] data, int size) {
		// size must not exceed data.length or arraycopy throws and the method returns null.
		if (data == null || data.length == 0)
			return null;

		byte[] enData = null;
		byte[] tempData = null;
		try {
			// Example: size 10 gives a 28-byte block, with bytes 0-1 = 0x00 0x0A.
			tempData = new byte[size + 2 + 16];

			tempData[0] = (byte) (size >> 8 & 0x000000FF);
			tempData[1] = (byte) (size & 0x000000FF);

			System.arraycopy(data, 0, tempData, 2, size);

			for (int i = 0; i < 8; i++) {
				tempData[size + 2 + i] = (byte) (random.nextInt(256) & 0x000000FF);
			}

			long time = System.currentTimeMillis();
			// Writes the low byte last, so the timestamp ends up big-endian in the final eight
			// bytes.
			for (int i = 0; i < 8; i++) {
				tempData[size + 2 + 16 - i - 1] = (byte) (time % 256);
				time = Long.rotateRight(time, 8);
			}

			enData = RSAUtil.encrypt(tempData, publicKey);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Wipes the plaintext block even when encryption fails.
			if (tempData != null) {
				for (int i = 0; i < tempData.length; i++)
					tempData[i] = 0;
			}
		}
		return enData;
	}
}
