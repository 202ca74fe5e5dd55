/*
 * Stand-in for an electricity meter card, as the ZXB reader reaches it through its 7D 05 commands. A State Grid (G01)
 * card: card type and serial number (00), client number (0A), security mark (0B), internal authentication (04: a
 * random and the card's cryptogram of it), external authentication with the power company's keys 3 and 4 (0E), a
 * random for the next writes (05), and its files (0C read, 0D write): EF1 the client, EF2 the purchase for the meter
 * (purchase count, amount in fen), EF5 the meter's return data. An S or M card answers besides these its user id (01),
 * its purchase area (02: file 1, the purchase) and return area (03: file 2, the meter's return data), external
 * authentication with key 1, 2 or 3 over its last random (06), update binary (07, its p the file) and clearing the
 * return area (08, with the company's MAC). A write must carry the company's MAC over the file, its content and the
 * card's last random, after the internal authentication and both external ones (keys 4 and 3 of a G01 card, 1 and 3
 * of the others); the purchase file takes only the purchase after the one it holds, so a purchase is written once,
 * and the next read shows it.
 */
package standin;

import java.security.SecureRandom;
import java.util.Arrays;

import cn.com.melrevik.util.FM_Bytes;

public final class ElecCard implements ZxbReader.Chip {

	/** "G01", or an S or M card's type ("S01", "M01"). */
	public final String type;
	/** 16 hex digits. */
	public final String sn;
	/** 10 digits: the client number of a G01 card, the user id of the others. */
	public final String clientNo;
	private final byte[][] files = new byte[6][];
	private byte[] authRandom;
	private byte[] writeRandom;
	private final boolean[] authorised = new boolean[5];
	private final SecureRandom random = new SecureRandom();

	/** A G01 card with its purchase count and the last purchase's amount (fen) in EF2. */
	public ElecCard(String sn, String clientNo, int purchases, long lastFen) {
		this("G01", sn, clientNo, purchases, lastFen);
	}

	/** A card of that type with its purchase count and the last purchase's amount (fen). */
	public ElecCard(String type, String sn, String clientNo, int purchases, long lastFen) {
		this.type = type;
		this.sn = sn;
		this.clientNo = clientNo;
		files[1] = FM_Bytes.hexStringToBytes(clientNo);
		// the purchase (on an S or M card in file 1, not the client)
		files[purchaseFile(type)] = purchase(purchases, lastFen);
		files[returnFile(type)] = new byte[4];
	}

	/** The purchase count on the card. */
	public synchronized int purchases() {
		return (int) CardKeys.num(files[purchaseFile(type)], 0, 2);
	}

	@Override
	public synchronized byte[] answer(byte[] c) {
		if (c[1] != 0x05) {
			return null;
		}
		byte[] data = Arrays.copyOfRange(c, 5, c.length);
		switch (c[2]) {
		case 0x00:
			return PbocCard.cat(FM_Bytes.hexStringToBytes(sn), type.getBytes());
		case 0x01:
			return FM_Bytes.hexStringToBytes(clientNo);
		case 0x02:
			return files[purchaseFile(type)];
		case 0x03:
			return files[returnFile(type)];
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
			return c[3] < 3 ? null : authorise(c[3], data, authRandom);
		case 0x06:
			return data.length < 1 ? null : authorise(data[0], Arrays.copyOfRange(data, 1, data.length), writeRandom);
		case 0x05:
			writeRandom = new byte[c[4]];
			random.nextBytes(writeRandom);
			return writeRandom;
		case 0x0C:
			return data.length == 1 && data[0] >= 0 && data[0] < files.length && files[data[0]] != null ? files[data[0]] : null;
		case 0x0D:
			return data.length > 5 ? write(data[0], Arrays.copyOfRange(data, 1, data.length)) : null;
		case 0x07:
			return write(c[3], data);
		case 0x08:
			return write(returnFile(type), PbocCard.cat(new byte[4], data));
		default:
			return null;
		}
	}

	/** External authentication with the key: the company's cryptogram of the random, after the internal one. */
	private byte[] authorise(int key, byte[] cryptogram, byte[] over) {
		if (authRandom == null || over == null || key < 1 || key > 4 || !Arrays.equals(cryptogram, external(sn, key, over))) {
			return null;
		}
		authorised[key] = true;
		return new byte[0];
	}

	/** A file's new content followed by the MAC (4). */
	private byte[] write(int index, byte[] data) {
		if (!authorised[type.startsWith("G") ? 4 : 1] || !authorised[3] || writeRandom == null || data.length < 5
				|| index < 1 || index >= files.length || files[index] == null) {
			return null;
		}
		byte[] content = Arrays.copyOf(data, data.length - 4);
		if (!Arrays.equals(Arrays.copyOfRange(data, data.length - 4, data.length), writeMac(sn, index, content, writeRandom))
				|| content.length != files[index].length
				|| index == purchaseFile(type) && CardKeys.num(content, 0, 2) != purchases() + 1) {
			return null;
		}
		files[index] = content;
		return new byte[0];
	}

	/** The file that holds the purchase: EF2 of a G01 card, 1 of the others. */
	public static int purchaseFile(String type) {
		return type.startsWith("G") ? 2 : 1;
	}

	/** The file that holds the meter's return data: EF5 of a G01 card, 2 of the others. */
	public static int returnFile(String type) {
		return type.startsWith("G") ? 5 : 2;
	}

	/** The purchase file's content: purchase count (2) and amount in fen (4). */
	public static byte[] purchase(int count, long fen) {
		return PbocCard.cat(CardKeys.num(count, 2), CardKeys.num(fen, 4));
	}

	/** The card's cryptogram of its internal-authentication random. */
	public static byte[] internal(String sn, byte[] random) {
		return CardKeys.mac(CardKeys.key("ELEC-IN", sn), 8, random);
	}

	/** The power company's external authentication with key 1, 2 or 3 (S, M cards), 3 (re-write) or 4 (purchase; G01). */
	public static byte[] external(String sn, int key, byte[] random) {
		return CardKeys.mac(CardKeys.key("ELEC-" + key, sn), 8, random);
	}

	/** The power company's MAC that lets the card take a file's new content. */
	public static byte[] writeMac(String sn, int index, byte[] content, byte[] random) {
		return CardKeys.mac(CardKeys.key("ELEC-W", sn), 4, new byte[] { (byte) index }, content, random);
	}
}
