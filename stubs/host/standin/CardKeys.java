/*
 * Stand-in for the keys the chip-card issuers share with their cards (a bank's PBOC cards, the ETC operator's cards,
 * the power company's meter cards): each card's key is diversified from its issuer's root by the card's number, and
 * both sides compute the same MACs with it. The chip-card models (PbocCard, EtcCard, ElecCard) and the server's
 * routes (PbocApi, EtcApi, IcElecApi) use it. Triple DES from the JDK, through ReaderKeys.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import hkrt.icardpay.utils.Utils;

public final class CardKeys {

	private static final byte[] ROOT = {
			0x52, (byte) 0x9A, 0x0E, 0x77, (byte) 0xC1, 0x3D, 0x68, (byte) 0xB4,
			0x1F, (byte) 0xE6, 0x45, (byte) 0x8C, 0x27, (byte) 0xD9, 0x70, 0x0B };

	private CardKeys() {
	}

	/** The 16-byte key of one purpose ("PBOC", "ETC", "ELEC3", ...) on the card with this number. */
	public static byte[] key(String purpose, String cardNo) {
		byte[] d = Utils.digestEncrypt((purpose + "/" + cardNo).getBytes(StandardCharsets.US_ASCII), "SHA-1");
		return ReaderKeys.encrypt(ROOT, Arrays.copyOf(d, 16));
	}

	/** The first n bytes of a MAC over the parts, in order: their SHA-1 (8 bytes) encrypted under the key. */
	public static byte[] mac(byte[] key, int n, byte[]... parts) {
		return Arrays.copyOf(ReaderKeys.encrypt(key, Arrays.copyOf(Utils.digestEncrypt(PbocCard.cat(parts), "SHA-1"), 8)), n);
	}

	/** A number as n bytes, big-endian (amounts and counters on the cards). */
	public static byte[] num(long v, int n) {
		byte[] b = new byte[n];
		for (int i = n - 1; i >= 0; i--, v >>= 8) {
			b[i] = (byte) v;
		}
		return b;
	}

	/** The unsigned big-endian number in b[from, from + n). */
	public static long num(byte[] b, int from, int n) {
		long v = 0;
		for (int i = from; i < from + n; i++) {
			v = v << 8 | b[i] & 0xFF;
		}
		return v;
	}
}
