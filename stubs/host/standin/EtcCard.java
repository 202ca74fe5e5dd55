/*
 * Stand-in for an ETC (highway toll) card with its electronic purse, as the ZXB reader reaches it through its 7D 06
 * commands: card number and type (00), PIN check (01), purse query (02), card info (03), load initialisation (04:
 * the card's MAC1 over its balance, the amount and a fresh random) and load (05: the operator's MAC2 over the same
 * amount and random; the card takes it once and the next query shows the new balance). The purse answers only after
 * the PIN (which the operator hands to the reader) has been checked.
 */
package standin;

import java.security.SecureRandom;
import java.util.Arrays;

import cn.com.melrevik.util.FM_Bytes;

public final class EtcCard implements ZxbReader.Chip {

	/** Card types: stored-value card (储值卡) and account card (记账卡). */
	public static final int STORED_VALUE = 0x16;
	public static final int ACCOUNT = 0x17;

	/** 16 hex digits. */
	public final String no;
	public final int type;
	public final String pin;
	private static final byte[] NET = { 0x11, 0x01 };
	private static final byte[] TERMINAL = FM_Bytes.hexStringToBytes("000000232007");
	/** Purse balance in fen and the purse's transaction counter. */
	public long balance;
	private int serial;
	private byte[] tac = new byte[4];
	private boolean verified;
	/** The load being made (04 to 05): amount and the card's random. */
	private long loading;
	private byte[] loadRandom;
	private final SecureRandom random = new SecureRandom();

	public EtcCard(String no, int type, String pin, long balance) {
		this.no = no;
		this.type = type;
		this.pin = pin;
		this.balance = balance;
	}

	@Override
	public synchronized byte[] answer(byte[] c) {
		if (c[1] != 0x06) {
			return null;
		}
		byte[] data = Arrays.copyOfRange(c, 5, c.length);
		byte[] card = FM_Bytes.hexStringToBytes(no);
		switch (c[2]) {
		case 0x03:
			return PbocCard.cat(card, NET, TERMINAL);
		case 0x00:
			verified = false;
			return PbocCard.cat(new byte[] { (byte) type }, card);
		case 0x01:
			verified = pin.equals(new String(data));
			return verified ? new byte[0] : null;
		case 0x02:
			return verified ? PbocCard.cat(card, NET, tac, CardKeys.num(serial, 2), CardKeys.num(balance, 4), TERMINAL) : null;
		case 0x04:
			if (!verified || data.length != 4) {
				return null;
			}
			loading = CardKeys.num(data, 0, 4);
			loadRandom = new byte[4];
			random.nextBytes(loadRandom);
			return PbocCard.cat(card, NET, CardKeys.num(balance, 4), CardKeys.num(serial, 2), loadRandom,
					mac1(no, balance, loading, loadRandom, serial), CardKeys.num(loading, 4), TERMINAL);
		case 0x05:
			// MAC2 (4), host time (7), the terminal's transaction serial (the rest)
			if (loadRandom == null || data.length < 11
					|| !Arrays.equals(Arrays.copyOf(data, 4), mac2(no, loading, loadRandom, serial, Arrays.copyOfRange(data, 4, 11)))) {
				return null;
			}
			balance += loading;
			serial++;
			tac = CardKeys.mac(CardKeys.key("ETC-TAC", no), 4, CardKeys.num(balance, 4), CardKeys.num(serial, 2));
			loadRandom = null;
			return PbocCard.cat(card, NET, tac, CardKeys.num(balance, 4), CardKeys.num(serial, 2), CardKeys.num(loading, 4),
					TERMINAL, Arrays.copyOfRange(data, 4, data.length));
		default:
			return null;
		}
	}

	/** The card's MAC over a load it is asked for. */
	public static byte[] mac1(String no, long balance, long amount, byte[] random, int serial) {
		return CardKeys.mac(CardKeys.key("ETC", no), 4, CardKeys.num(balance, 4), CardKeys.num(amount, 4), random,
				CardKeys.num(serial, 2));
	}

	/** The operator's MAC that lets the card take the load. */
	public static byte[] mac2(String no, long amount, byte[] random, int serial, byte[] time) {
		return CardKeys.mac(CardKeys.key("ETC", no), 4, CardKeys.num(amount, 4), random, CardKeys.num(serial, 2), time,
				"MAC2".getBytes());
	}
}
