/*
 * Stand-in backend (see Backend): the issuing bank's side of PBOC (financial IC) cards. The balance query (F10187)
 * and the load of the card's electronic-cash wallet (圈存, F10188) check the card and PIN the reader encrypted
 * (BankApi.verify) and the card's cryptogram in the field-55 data; a load debits the card's account and answers the
 * issuer script that sets the wallet's new balance (PbocCard takes it once). The card's failure to take it reverses
 * the load (F10189: the account gets the money back once); the result notice (F10182) closes it.
 */
package standin;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import cn.com.melrevik.util.FM_Bytes;

public final class PbocApi {

	/** A load: its card, amount (fen) and whether it was reversed or confirmed. */
	private static final class Load {
		BankApi.Card card;
		long fen;
		boolean closed;
	}

	private static final Map<String, Load> loads = new HashMap<String, Load>();

	private PbocApi() {
	}

	static void install() {
		Backend.route("F10187.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				try {
					BankApi.Card card = card(r, r.get("TermId"), r.get("CardNum"), r.get("ICDATA"));
					Map<String, Object> m = Backend.front(r, "00", "查询成功");
					synchronized (BankApi.class) {
						m.put("BALANCE", String.valueOf(card.balance));
					}
					return m;
				} catch (BankApi.Refused e) {
					return refused(r, e);
				}
			}
		});
		Backend.route("F10188.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				byte[] ic = icData(r.get("ICData"));
				long fen = Long.parseLong(r.get("txAmt"));
				BankApi.Card card;
				try {
					card = card(r, r.get("termID"), r.get("cardNumber"), r.get("ICData"));
					if (fen <= 0 || fen != Long.parseLong(FM_Bytes.bytesToHexString(PbocCard.find(ic, "9F02")))) {
						throw new BankApi.Refused("13", "金额错误");
					}
					BankApi.debit(card, fen);
				} catch (BankApi.Refused e) {
					return refused(r, e);
				}
				Load load = new Load();
				load.card = card;
				load.fen = fen;
				String serial = Store.next("P");
				synchronized (loads) {
					loads.put(serial, load);
				}
				byte[] arqc = PbocCard.find(ic, "9F26");
				byte[] arc = "00".getBytes();
				long wallet = Long.parseLong(FM_Bytes.bytesToHexString(PbocCard.find(ic, "9F79"))) + fen;
				byte[] put = PbocCard.cat(FM_Bytes.hexStringToBytes("04DA9F790A"), PbocCard.bcd(wallet, 6));
				byte[] script = PbocCard.tlv("72", PbocCard.cat(PbocCard.tlv("9F18", FM_Bytes.hexStringToBytes("00000001")),
						PbocCard.tlv("86", PbocCard.cat(put, PbocCard.scriptMac(card.no, arqc, put)))));
				byte[] reply = PbocCard.cat(PbocCard.tlv("91", PbocCard.cat(PbocCard.arpc(card.no, arqc, arc), arc)), script);
				Map<String, Object> m = Backend.front(r, "00", "圈存成功");
				m.put("RETICDATA", FM_Bytes.bytesToHexString(reply).toUpperCase());
				m.put("ICDATA", r.get("ICData"));
				m.put("CSEQNO", FM_Bytes.bytesToHexString(PbocCard.find(ic, "9F36")));
				m.put("SERIALNO", serial);
				m.put("SREFNO", serial.substring(serial.length() - 12));
				m.put("CRDSQN", r.get("CrdSqn"));
				m.put("REQCSEQNO", r.get("CrdSqn"));
				m.put("ACQCOD", "00000000");
				m.put("AUTCOD", serial.substring(serial.length() - 6));
				m.put("CARDNUMBER", card.no);
				m.put("CHECKCODE", r.get("checkCode"));
				m.put("TXAMT", String.valueOf(fen));
				return m;
			}
		});
		// the card did not take the script: the account gets the load back, once
		Backend.route("F10189.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Load load = close(r.get("serialNo"));
				if (load == null) {
					return Backend.front(r, "25", "原交易不存在或已完成");
				}
				synchronized (BankApi.class) {
					load.card.balance += load.fen;
				}
				return Backend.front(r, "00", "冲正成功");
			}
		});
		Backend.route("F10182.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				return close(r.get("serialNo")) == null ? Backend.front(r, "25", "原交易不存在或已完成")
						: Backend.front(r, "00", "通知成功");
			}
		});
	}

	private static Load close(String serial) {
		synchronized (loads) {
			Load load = loads.get(serial);
			if (load == null || load.closed) {
				return null;
			}
			load.closed = true;
			return load;
		}
	}

	/** The card a request names, once its track and PIN pass and the field-55 cryptogram is this card's. */
	private static BankApi.Card card(Backend.Request r, String termId, String cardNo, String icData) throws BankApi.Refused {
		BankApi.Card card = BankApi.verify(termId, r.get("accno"), r.get("passwd"), r.get("checkCode"));
		byte[] ic = icData(icData);
		byte[] arqc = PbocCard.find(ic, "9F26");
		byte[] amount = PbocCard.find(ic, "9F02");
		byte[] date = PbocCard.find(ic, "9A");
		byte[] un = PbocCard.find(ic, "9F37");
		byte[] atc = PbocCard.find(ic, "9F36");
		if (!card.no.equals(cardNo) || arqc == null || amount == null || date == null || un == null || atc == null
				|| PbocCard.find(ic, "9F79") == null || !Arrays.equals(arqc, PbocCard.arqc(card.no, amount, date, un, atc))) {
			throw new BankApi.Refused("A1", "IC卡数据校验失败");
		}
		return card;
	}

	/** Field 55 as the app sends it: its byte count in ASCII digits, then the TLVs. */
	private static byte[] icData(String hex) {
		byte[] b = FM_Bytes.hexStringToBytes(hex);
		int i = 0;
		while (i < b.length && b[i] >= '0' && b[i] <= '9') {
			i++;
		}
		return Arrays.copyOfRange(b, i, b.length);
	}

	private static Map<String, Object> refused(Backend.Request r, BankApi.Refused e) {
		Map<String, Object> m = Backend.front(r, e.code, e.getMessage());
		m.put("CPSCOD", "");
		return m;
	}
}
