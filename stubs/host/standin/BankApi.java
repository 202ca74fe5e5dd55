/*
 * Stand-in backend (see Backend): the banks behind the card payments and the reader sign-in. It keeps the bank-card
 * accounts (number, track 2, PIN, debit or credit, bank, balance), signs ZXB readers in (F10017: checks the reader's
 * check code with the keys ReaderKeys derives for its device id and hands out a fresh encryption factor), looks up a
 * card's bank (F10190) and answers the balance query (F10020) after decrypting the track and PIN the reader
 * encrypted under that factor. It starts with the banks and cards in stubs/bank-cards.tsv; tests open more through
 * open(). Other card payments check a swipe's fields through verify().
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.com.melrevik.util.FM_Bytes;
import hkrt.icardpay.utils.Utils;

public final class BankApi {

	public static final class Card {
		public final String no;
		public final String track2;
		public final String pin;
		public final boolean credit;
		public final String bankCode;
		/** Balance in fen; for a credit card the credit left. */
		public long balance;

		Card(String no, String track2, String pin, boolean credit, String bankCode, long balance) {
			this.no = no;
			this.track2 = track2;
			this.pin = pin;
			this.credit = credit;
			this.bankCode = bankCode;
			this.balance = balance;
		}
	}

	/** A refused request: the response code and the message the app shows. */
	public static final class Refused extends Exception {
		private static final long serialVersionUID = 1L;
		public final String code;

		Refused(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private static final Map<String, String> banks = new LinkedHashMap<String, String>();
	private static final Map<String, Card> cards = new HashMap<String, Card>();
	/** The factor each reader (device id in hex) was given at its last sign-in. */
	private static final Map<String, byte[]> factors = new HashMap<String, byte[]>();
	private static final SecureRandom random = new SecureRandom();

	static {
		for (String[] f : Store.tsv("bank-cards.tsv")) {
			if (f[0].equals("bank")) {
				banks.put(f[1], f[2]);
			} else if (f[0].equals("card")) {
				open(f[1], f[2], f[3], f[4].equals("credit"), f[5], PayApi.fen(f[6]));
			}
		}
	}

	private BankApi() {
	}

	/** Opens (or replaces) a card account at a bank the server knows; balance in fen. */
	public static synchronized Card open(String no, String track2, String pin, boolean credit, String bankCode, long balance) {
		if (!banks.containsKey(bankCode)) {
			throw new IllegalArgumentException("unknown bank " + bankCode);
		}
		Card c = new Card(no, track2, pin, credit, bankCode, balance);
		cards.put(no, c);
		return c;
	}

	/** The card held here under that number, or null (payments credit it: a repaid credit card, a payee). */
	public static synchronized Card card(String no) {
		return cards.get(no);
	}

	/** A bank's name by its code, or null. */
	public static synchronized String bankName(String code) {
		return banks.get(code);
	}

	/** The banks the server knows, code to name, in the order of stubs/bank-cards.tsv. */
	static synchronized Map<String, String> banks() {
		return new LinkedHashMap<String, String>(banks);
	}

	/**
	 * The card a swipe payment names, once its fields pass: termid signed in, checkCode the reader's encryption of
	 * SHA-1(accno || passwd), accno the encrypted track 2 of a card held here, passwd the encrypted PIN block of
	 * that card's PIN. All but termid are hex, as the app sends them.
	 */
	public static Card verify(String termid, String accno, String passwd, String checkCode) throws Refused {
		byte[] factor;
		synchronized (BankApi.class) {
			factor = factors.get(termid.toUpperCase());
		}
		if (factor == null) {
			// no ZXB reader signed in (F10017) under that id: a Newland reader's (F10217), or none
			return NewlandApi.verify(termid, accno, passwd, checkCode);
		}
		String[] plain = decrypt(termid, factor, accno, passwd, checkCode);
		if (plain == null) {
			throw new Refused("A0", "校验码错误");
		}
		return check(plain[0], plain[1]);
	}

	/**
	 * The plain track 2 and PIN block (hex) of a ZXB reader's swipe, under the keys of its device id (termid) and the
	 * factor it was given, once checkCode is its encryption of SHA-1(accno || passwd); else null.
	 */
	static String[] decrypt(String termid, byte[] factor, String accno, String passwd, String checkCode) {
		byte[] master = ReaderKeys.masterKey(FM_Bytes.hexStringToBytes(termid));
		byte[] track = FM_Bytes.hexStringToBytes(accno);
		byte[] pin = FM_Bytes.hexStringToBytes(passwd);
		byte[] digest = Arrays.copyOf(Utils.digestEncrypt(PbocCard.cat(track, pin), "SHA-1"), 16);
		if (!Arrays.equals(digest, ReaderKeys.decrypt(ReaderKeys.workKey(master, factor, ReaderKeys.CHECK),
				FM_Bytes.hexStringToBytes(checkCode)))) {
			return null;
		}
		byte[] trackPlain = ReaderKeys.decrypt(ReaderKeys.workKey(master, factor, ReaderKeys.TRACK), track);
		return new String[] { new String(trackPlain, StandardCharsets.US_ASCII).trim(),
				FM_Bytes.bytesToHexString(ReaderKeys.decrypt(ReaderKeys.workKey(master, factor, ReaderKeys.PIN), pin)) };
	}

	/** A fresh encryption factor for the reader with this device id (hex); null unless its check code proves its key. */
	static byte[] factor(String id, String random, String checkCode) {
		byte[] master = ReaderKeys.masterKey(FM_Bytes.hexStringToBytes(id));
		byte[] expected = ReaderKeys.checkCode(master, FM_Bytes.hexStringToBytes(random));
		if (!Arrays.equals(expected, FM_Bytes.hexStringToBytes(checkCode))) {
			return null;
		}
		byte[] factor = new byte[8];
		BankApi.random.nextBytes(factor);
		return factor;
	}

	/** Takes the amount (fen) from the card; refused when its balance is short. */
	static synchronized void debit(Card card, long fen) throws Refused {
		if (card.balance < fen) {
			throw new Refused("51", "余额不足");
		}
		card.balance -= fen;
	}

	/** The card a swipe read (its track 2), once the PIN block (hex: length in 2 digits, the PIN, F padding) holds its PIN. */
	static Card check(String track2, String block) throws Refused {
		Card card;
		int eq = track2.indexOf('=');
		synchronized (BankApi.class) {
			card = cards.get(eq < 0 ? track2 : track2.substring(0, eq));
		}
		if (card == null || !card.track2.equals(track2)) {
			throw new Refused("14", "无效卡号");
		}
		int len = Integer.parseInt(block.substring(0, 2));
		if (len + 2 > block.length() || !block.substring(2, 2 + len).equals(card.pin)) {
			throw new Refused("55", "密码错");
		}
		return card;
	}

	static void install() {
		// reader sign-in: the reader's check code over the phone's random proves its master key
		Backend.route("F10017.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				String id = r.get("phoneID").toUpperCase();
				byte[] factor = factor(id, r.get("Random"), r.get("checkCode"));
				if (factor == null) {
					Map<String, Object> m = Backend.front(r, "A0", "设备校验失败");
					m.put("F9999", "设备校验失败");
					return m;
				}
				synchronized (BankApi.class) {
					factors.put(id, factor);
				}
				Map<String, Object> m = Backend.front(r, "00", "签到成功");
				m.put("PHONEID", id);
				m.put("RANDOM", r.get("Random"));
				m.put("RETBYTE", FM_Bytes.bytesToHexString(factor).toUpperCase());
				return m;
			}
		});
		// card BIN: the bank and kind of a card held here, or of one sharing its first six digits
		Backend.route("F10190.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				String no = r.get("accno");
				Card card;
				synchronized (BankApi.class) {
					card = cards.get(no);
					for (Card c : cards.values()) {
						if (card == null && no.length() >= 6 && c.no.startsWith(no.substring(0, 6))) {
							card = c;
						}
					}
				}
				if (card == null) {
					return Backend.front(r, "25", "未找到该卡所属银行");
				}
				Map<String, Object> m = Backend.front(r, "00", "查询成功");
				m.put("CARDNO", no);
				m.put("BANKCODE", card.bankCode);
				m.put("BANKCODENAME", banks.get(card.bankCode));
				m.put("BANKCARDTYPE", card.credit ? "1" : "0");
				return m;
			}
		});
		Backend.route("F10020.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Card card;
				try {
					card = verify(r.get("termid"), r.get("accno"), r.get("passwd"), r.get("checkCode"));
				} catch (Refused e) {
					return Backend.front(r, e.code, e.getMessage());
				}
				Map<String, Object> m = Backend.front(r, "00", "查询成功");
				m.put("TERMID", r.get("termid"));
				m.put("ACCOUNTNO", card.no);
				synchronized (BankApi.class) {
					m.put("BALANCE", PayApi.yuan(card.balance));
				}
				return m;
			}
		});
	}
}
