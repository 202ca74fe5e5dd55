/*
 * Stand-in for a State Grid (G01) electricity meter card, as the ZXB reader reaches it through its 7D 05 commands:
 * card type and serial number (00), client number (0A), security mark (0B), internal authentication (04: a random and
 * the card's cryptogram of it), external authentication with the power company's keys 3 and 4 (0E), a random for the
 * next writes (05), and its files (0C read, 0D write): EF1 the client, EF2 the purchase for the meter (purchase count,
 * amount in fen), EF5 the meter's return data. A write must carry the company's MAC over the file, its content and the
 * card's last random, after both authentications; EF2 takes only the purchase after the one it holds, so a purchase
 * is written once, and the next read shows it.
 */
package standin;

import java.security.SecureRandom;
import java.util.Arrays;

import cn.com.melrevik.util.FM_Bytes;

public final class ElecCard implements ZxbReader.Chip {

	/** 16 hex digits. */
	public final String sn;
	/** 10 digits. */
	public final String clientNo;
	private final byte[][] files = new byte[6][];
	private byte[] authRandom;
	private byte[] writeRandom;
	private final boolean[] authorised = new boolean[5];
	private final SecureRandom random = new SecureRandom();

	/** A card with its purchase count and the last purchase's amount (fen) in EF2. */
	public ElecCard(String sn, String clientNo, int purchases, long lastFen) {
		this.sn = sn;
		this.clientNo = clientNo;
		files[1] = FM_Bytes.hexStringToBytes(clientNo);
		files[2] = purchase(purchases, lastFen);
		files[5] = new byte[4];
	}

	/** The purchase count in EF2. */
	public synchronized int purchases() {
		return (int) CardKeys.num(files[2], 0, 2);
	}

	@Override
	public synchronized byte[] answer(byte[] c) {
		if (c[1] != 0x05) {
			return null;
		}
		byte[] data = Arrays.copyOfRange(c, 5, c.length);
		switch (c[2]) {
		case 0x00:
			return PbocCard.cat(FM_Bytes.hexStringToBytes(sn), "G01".getBytes());
		case 0x0A:
			return PbocCard.cat(new byte[] { 0x05 }, files[1]);
		case 0x0B:
			return new byte[] { 0x01, 0x01 };
		case 0x04:
			authRandom = new byte[8];
			random.nextBytes(authRandom);
			Arrays.fill(authorised, false);
			return PbocCard.cat(authRandom, internal(sn, authRandom));
		case 0x0E:
			int key = c[3];
			if (authRandom == null || key < 3 || key > 4 || !Arrays.equals(data, external(sn, key, authRandom))) {
				return null;
			}
			authorised[key] = true;
			return new byte[0];
		case 0x05:
			byte[] r = new byte[c[4]];
			random.nextBytes(r);
			writeRandom = r.length == 8 ? r : writeRandom;
			return r;
		case 0x0C:
			return data.length == 1 && data[0] >= 0 && data[0] < files.length && files[data[0]] != null ? files[data[0]] : null;
		case 0x0D:
			return write(data);
		default:
			return null;
		}
	}

	/** 0D: file index, content, MAC (4). */
	private byte[] write(byte[] data) {
		int index = data.length > 5 ? data[0] : 0;
		if (!authorised[3] || !authorised[4] || writeRandom == null || index < 1 || index >= files.length || files[index] == null) {
			return null;
		}
		byte[] content = Arrays.copyOfRange(data, 1, data.length - 4);
		if (!Arrays.equals(Arrays.copyOfRange(data, data.length - 4, data.length), writeMac(sn, index, content, writeRandom))
				|| content.length != files[index].length
				|| index == 2 && CardKeys.num(content, 0, 2) != purchases() + 1) {
			return null;
		}
		files[index] = content;
		return new byte[0];
	}

	/** EF2's content: purchase count (2) and amount in fen (4). */
	public static byte[] purchase(int count, long fen) {
		return PbocCard.cat(CardKeys.num(count, 2), CardKeys.num(fen, 4));
	}

	/** The card's cryptogram of its internal-authentication random. */
	public static byte[] internal(String sn, byte[] random) {
		return CardKeys.mac(CardKeys.key("ELEC-IN", sn), 8, random);
	}

	/** The power company's external authentication with key 3 (re-write) or 4 (purchase). */
	public static byte[] external(String sn, int key, byte[] random) {
		return CardKeys.mac(CardKeys.key("ELEC-" + key, sn), 8, random);
	}

	/** The power company's MAC that lets the card take a file's new content. */
	public static byte[] writeMac(String sn, int index, byte[] content, byte[] random) {
		return CardKeys.mac(CardKeys.key("ELEC-W", sn), 4, new byte[] { (byte) index }, content, random);
	}
}
