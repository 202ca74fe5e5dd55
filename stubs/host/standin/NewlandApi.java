/*
 * Stand-in backend (see Backend): the side of the card payments that serves the Newland reader (wrapper type 1). It
 * signs the reader's terminal in (F10217: a fresh 16-byte PIN key, RETSTR, for the terminal id) and checks a swipe
 * that reader made (BankApi.verify hands over the terminals it did not sign in): the check code and PIN block the app
 * encrypts in Java under keys diversified from that PIN key by the random each carries, and the track the reader
 * encrypted under the key ReaderKeys derives from the terminal id and the random it sent along.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import cn.com.melrevik.util.FM_Bytes;
import hkrt.icardpay.utils.Utils;

public final class NewlandApi {

	/** The PIN key each terminal (id in hex) was given at its last sign-in. */
	private static final Map<String, byte[]> pinKeys = new HashMap<String, byte[]>();
	private static final SecureRandom random = new SecureRandom();

	private NewlandApi() {
	}

	static void install() {
		Backend.route("F10217.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				String id = r.get("termId").toUpperCase();
				if (!id.matches("[0-9A-F]{14}")) {
					return Backend.front(r, "99999", "终端号错误");
				}
				byte[] key = new byte[16];
				random.nextBytes(key);
				synchronized (NewlandApi.class) {
					pinKeys.put(id, key);
				}
				Map<String, Object> m = Backend.front(r, "00000", "签到成功");
				m.put("TERMID", id);
				m.put("RETSTR", FM_Bytes.bytesToHexString(key).toUpperCase());
				return m;
			}
		});
	}

	/**
	 * The card a Newland swipe names: accno the reader's track cipher and its random, passwd the PIN block cipher
	 * and its random, checkCode the first 8 bytes of SHA-1(track cipher || PIN cipher) encrypted, and its random.
	 */
	static BankApi.Card verify(String termid, String accno, String passwd, String checkCode) throws BankApi.Refused {
		byte[] pinKey;
		synchronized (NewlandApi.class) {
			pinKey = pinKeys.get(termid.toUpperCase());
		}
		if (pinKey == null) {
			throw new BankApi.Refused("A0", "终端未签到");
		}
		byte[] track = FM_Bytes.hexStringToBytes(accno);
		byte[] pin = FM_Bytes.hexStringToBytes(passwd);
		byte[] check = FM_Bytes.hexStringToBytes(checkCode);
		byte[] trackCipher = Arrays.copyOf(track, track.length - 8);
		byte[] digest = Arrays.copyOf(Utils.digestEncrypt(PbocCard.cat(trackCipher, Arrays.copyOf(pin, 8)), "SHA-1"), 8);
		if (!Arrays.equals(Arrays.copyOf(check, 8), ReaderKeys.encrypt(session(pinKey, check), digest))) {
			throw new BankApi.Refused("A0", "校验码错误");
		}
		byte[] trackKey = ReaderKeys.workKey(ReaderKeys.masterKey(FM_Bytes.hexStringToBytes(termid)),
				Arrays.copyOfRange(track, track.length - 8, track.length), ReaderKeys.TRACK);
		String track2 = new String(ReaderKeys.decrypt(trackKey, trackCipher), StandardCharsets.US_ASCII).trim();
		String block = FM_Bytes.bytesToHexString(ReaderKeys.decrypt(session(pinKey, pin), Arrays.copyOf(pin, 8)));
		return BankApi.check(track2, block);
	}

	/** The key for a cipher that ends in its 8-byte random: the random and its complement under the PIN key. */
	private static byte[] session(byte[] pinKey, byte[] cipher) {
		byte[] rnd = Arrays.copyOfRange(cipher, cipher.length - 8, cipher.length);
		byte[] not = new byte[8];
		for (int i = 0; i < 8; i++) {
			not[i] = (byte) ~rnd[i];
		}
		byte[] key = Arrays.copyOf(ReaderKeys.encrypt(pinKey, rnd), 16);
		System.arraycopy(ReaderKeys.encrypt(pinKey, not), 0, key, 8, 8);
		return key;
	}
}
