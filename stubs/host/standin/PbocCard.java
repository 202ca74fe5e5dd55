/*
 * Stand-in for a bank's PBOC (financial IC) debit card with an electronic-cash wallet, as the ZXB reader reaches it
 * through its 7D 08 commands: the wallet's limit (02) and balance (03), the field-55 data of a transaction with its
 * application cryptogram (00), the records with the card number, sequence number and track-2 equivalent (04) and
 * the issuer script of a load (01). A load's script carries the wallet's new balance and the issuer's MAC over this
 * card's last cryptogram: the card takes it once, and the next balance read shows it.
 */
package standin;

import java.security.SecureRandom;
import java.util.Arrays;

import cn.com.melrevik.util.FM_Bytes;

public final class PbocCard implements ZxbReader.Chip {

	/** Issuer script result: the script ran. */
	private static final int SCRIPT_DONE = 0x20;

	public final String pan;
	private final String seq;
	private final String track2;
	/** Electronic-cash balance and its upper limit, in fen. */
	public long balance;
	private final long limit;
	private int atc;
	/** The cryptogram of the last transaction, until an issuer script for it has run. */
	private byte[] lastArqc;
	private final SecureRandom random = new SecureRandom();

	/** A card with this number, sequence number ("01"), track 2 ("pan=yymm...") and wallet (fen). */
	public PbocCard(String pan, String seq, String track2, long balance, long limit) {
		this.pan = pan;
		this.seq = seq;
		this.track2 = track2;
		this.balance = balance;
		this.limit = limit;
	}

	@Override
	public synchronized byte[] answer(byte[] c) {
		if (c[1] != 0x08) {
			return null;
		}
		switch (c[2]) {
		case 0x02:
			return bcd(limit, 6);
		case 0x03:
			return bcd(balance, 6);
		case 0x00:
			return field55(c);
		case 0x04:
			return records();
		case 0x01:
			return script(Arrays.copyOfRange(c, 5, c.length));
		default:
			return null;
		}
	}

	/** 7D 08 00 keyIndex 0C amount(6) date(3) time(3): the transaction's data, length first (a load also echoes the amount). */
	private byte[] field55(byte[] c) {
		if (c.length != 17) {
			return null;
		}
		byte[] amount = Arrays.copyOfRange(c, 5, 11);
		byte[] date = Arrays.copyOfRange(c, 11, 14);
		byte[] un = new byte[4];
		random.nextBytes(un);
		byte[] atcBytes = CardKeys.num(++atc, 2);
		lastArqc = arqc(pan, amount, date, un, atcBytes);
		byte[] tlv = cat(tlv("9F26", lastArqc), tlv("9F27", new byte[] { (byte) 0x80 }),
				tlv("9F10", FM_Bytes.hexStringToBytes("07010A03A00000")), tlv("9F37", un), tlv("9F36", atcBytes),
				tlv("95", new byte[5]), tlv("9A", date), tlv("9F02", amount), tlv("82", new byte[] { 0x7C, 0x00 }),
				tlv("9F79", bcd(balance, 6)));
		byte[] head = c[3] == 0 ? cat(new byte[] { (byte) tlv.length }, amount) : new byte[] { (byte) tlv.length };
		return cat(head, tlv);
	}

	private byte[] records() {
		String t2 = track2.replace('=', 'D');
		return cat(tlv("5A", FM_Bytes.hexStringToBytes(pan.length() % 2 == 0 ? pan : pan + "F")),
				tlv("5F34", FM_Bytes.hexStringToBytes(seq)),
				tlv("57", FM_Bytes.hexStringToBytes(t2.length() % 2 == 0 ? t2 : t2 + "F")));
	}

	/** 00, then the issuer's TLVs: 91 (ARPC and response code) and 72 (script id 9F18, command 86). */
	private byte[] script(byte[] s) {
		if (lastArqc == null || s.length < 2 || s[0] != 0) {
			return null;
		}
		byte[] data = Arrays.copyOfRange(s, 1, s.length);
		byte[] auth = find(data, "91");
		byte[] template = find(data, "72");
		if (auth == null || auth.length != 10 || template == null
				|| !Arrays.equals(Arrays.copyOf(auth, 8), arpc(pan, lastArqc, Arrays.copyOfRange(auth, 8, 10)))) {
			return null;
		}
		byte[] id = find(template, "9F18");
		byte[] cmd = find(template, "86");
		// PUT DATA 9F79 (the wallet balance): header, new balance (6), MAC (4)
		if (id == null || cmd == null || cmd.length != 15 || !FM_Bytes.bytesToHexString(Arrays.copyOf(cmd, 5)).equalsIgnoreCase("04DA9F790A")
				|| !Arrays.equals(Arrays.copyOfRange(cmd, 11, 15), scriptMac(pan, lastArqc, Arrays.copyOf(cmd, 11)))) {
			return null;
		}
		long now = Long.parseLong(FM_Bytes.bytesToHexString(Arrays.copyOfRange(cmd, 5, 11)));
		if (now > limit) {
			return null;
		}
		balance = now;
		lastArqc = null;
		return cat(FM_Bytes.hexStringToBytes("DF3105"), new byte[] { (byte) SCRIPT_DONE }, id);
	}

	/** The application cryptogram over the amount, date, unpredictable number and counter. */
	public static byte[] arqc(String pan, byte[] amount, byte[] date, byte[] un, byte[] atc) {
		return CardKeys.mac(CardKeys.key("PBOC", pan), 8, amount, date, un, atc);
	}

	/** The issuer's answer to a cryptogram with a response code. */
	public static byte[] arpc(String pan, byte[] arqc, byte[] arc) {
		return CardKeys.mac(CardKeys.key("PBOC", pan), 8, arqc, arc);
	}

	/** The issuer's MAC of a script command (header and data), bound to the transaction's cryptogram. */
	public static byte[] scriptMac(String pan, byte[] arqc, byte[] command) {
		return CardKeys.mac(CardKeys.key("PBOC-SCRIPT", pan), 4, arqc, command);
	}

	/** An amount in fen as n bytes of BCD. */
	public static byte[] bcd(long fen, int n) {
		return FM_Bytes.hexStringToBytes(String.format("%0" + 2 * n + "d", fen));
	}

	public static byte[] tlv(String tag, byte[] value) {
		return cat(FM_Bytes.hexStringToBytes(tag), new byte[] { (byte) value.length }, value);
	}

	/** The value of a tag at the top level of BER-TLV data (one- or two-byte tags, lengths below 256), or null. */
	public static byte[] find(byte[] data, String tag) {
		byte[] t = FM_Bytes.hexStringToBytes(tag);
		int i = 0;
		while (i < data.length) {
			int tagLen = (data[i] & 0x1F) == 0x1F ? 2 : 1;
			if (i + tagLen >= data.length) {
				return null;
			}
			int len = data[i + tagLen] & 0xFF;
			int from = i + tagLen + 1;
			if (len == 0x81 && from < data.length) {
				len = data[from++] & 0xFF;
			}
			if (from + len > data.length) {
				return null;
			}
			if (Arrays.equals(t, Arrays.copyOfRange(data, i, i + tagLen))) {
				return Arrays.copyOfRange(data, from, from + len);
			}
			i = from + len;
		}
		return null;
	}

	static byte[] cat(byte[]... parts) {
		int n = 0;
		for (byte[] p : parts) {
			n += p.length;
		}
		byte[] out = new byte[n];
		n = 0;
		for (byte[] p : parts) {
			System.arraycopy(p, 0, out, n, p.length);
			n += p.length;
		}
		return out;
	}
}
