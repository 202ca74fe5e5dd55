/*
 * Stand-in backend (see Backend): the payment front. F10155 is the unified order payment the checkout screen sends for
 * every order a feature's order route put in Store (every funType but the balance query, train tickets and account
 * top-up): it finds the user's unpaid order, checks the amount, the swiped card and its PIN (BankApi.verify), lets
 * the order's type check and settle it (PayApi.settle: credit the repaid card, the payee, add the keys its result
 * screen reads), debits the card and marks the order paid. F10235 gives the single-transaction limits of a business.
 */
package standin;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public final class PayApi {

	/** What paying an order of one type checks and does besides debiting the card; may add keys to the answer. */
	public interface Settle {
		/** Throws Refused (before changing anything) when this card may not pay this order. */
		void paid(Store.Order order, BankApi.Card card, Map<String, Object> answer) throws BankApi.Refused;
	}

	/** Single-transaction limits in yuan by business type (F10235 bizType): B6 credit-card repayment, C4 transfer. */
	public static final Map<String, BigDecimal[]> LIMITS = new HashMap<String, BigDecimal[]>();
	private static final Map<String, Settle> settles = new HashMap<String, Settle>();
	/** The CPSCOD (the failure code the bill result screens put in words, res/raw/cpscod) of a refusal's code. */
	private static final Map<String, String> CPSCOD = new HashMap<String, String>();

	static {
		LIMITS.put("B6", new BigDecimal[] { new BigDecimal("10"), new BigDecimal("50000") });
		LIMITS.put("C4", new BigDecimal[] { new BigDecimal("10"), new BigDecimal("50000") });
		CPSCOD.put("51", "0001");
		CPSCOD.put("14", "0002");
		CPSCOD.put("94", "0006");
		CPSCOD.put("55", "0010");
	}

	private PayApi() {
	}

	/** Registers what paying an order of that type (Store.Order.type) does. */
	public static synchronized void settle(String type, Settle s) {
		settles.put(type, s);
	}

	/** Whether an amount in yuan lies within the business type's limits. */
	public static boolean withinLimits(String bizType, BigDecimal yuan) {
		BigDecimal[] l = LIMITS.get(bizType);
		return yuan.compareTo(l[0]) >= 0 && yuan.compareTo(l[1]) <= 0;
	}

	/** The fee of a repayment or a transfer: 0.5% of it, at most 35 yuan (what the limit screens keep room for). */
	public static BigDecimal fee(BigDecimal yuan) {
		return yuan.multiply(new BigDecimal("0.005")).setScale(2, BigDecimal.ROUND_HALF_UP).min(new BigDecimal("35.00"));
	}

	/** Yuan text ("12.5", "1,000.00", "1005.0") as an amount, or null when it is none. */
	public static BigDecimal yuan(String s) {
		try {
			return new BigDecimal(s.replace(",", "").trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Yuan text as fen, or -1 when it is none. */
	public static long fen(String yuan) {
		BigDecimal y = yuan(yuan);
		return y == null ? -1 : y.movePointRight(2).longValueExact();
	}

	/** Fen as yuan text ("8650.25"). */
	public static String yuan(long fen) {
		return new BigDecimal(fen).movePointLeft(2).toPlainString();
	}

	/**
	 * What paying an order into a card held here does (a repayment, a transfer): a debit card pays it, and the card
	 * the order names (data "card") gets the amount (yuan) the order keeps under amountKey.
	 */
	static Settle intoCard(final String amountKey) {
		return new Settle() {
			public void paid(Store.Order o, BankApi.Card payer, Map<String, Object> answer) throws BankApi.Refused {
				if (payer.credit) {
					throw new BankApi.Refused("57", "本次交易不支持信用卡");
				}
				BankApi.Card to = BankApi.card(o.data.get("card"));
				synchronized (BankApi.class) {
					to.balance += fen(o.data.get(amountKey));
				}
			}
		};
	}

	/** Pays an order with the swiped card; the answer carries the refusal's code and message. */
	static synchronized Map<String, Object> pay(Backend.Request r) {
		Store.Order o = Store.order(r.get("serialNo"));
		if (o == null || !o.userId.equals(r.get("userId"))) {
			return Backend.front(r, "25", "订单不存在");
		}
		if (o.status.equals("支付成功")) {
			return Backend.front(r, "94", "订单已支付");
		}
		BigDecimal amount = yuan(o.amount);
		if (yuan(r.get("txAmt")) == null || yuan(r.get("txAmt")).compareTo(amount) != 0) {
			return Backend.front(r, "13", "交易金额与订单不符");
		}
		Map<String, Object> m = Backend.front(r, "00", "交易成功");
		try {
			BankApi.Card card = BankApi.verify(r.get("termid"), r.get("accno"), r.get("passwd"), r.get("checkCode"));
			long fen = amount.movePointRight(2).longValueExact();
			synchronized (BankApi.class) {
				if (card.balance < fen) {
					throw new BankApi.Refused("51", "余额不足");
				}
			}
			Settle s = settles.get(o.type);
			if (s != null) {
				s.paid(o, card, m);
			}
			synchronized (BankApi.class) {
				card.balance -= fen;
			}
			m.put("ACCNO", card.no);
		} catch (BankApi.Refused e) {
			o.status = "支付失败";
			Map<String, Object> refused = Backend.front(r, e.code, e.getMessage());
			refused.put("PRDORDNO", o.no);
			if (CPSCOD.containsKey(e.code)) {
				refused.put("CPSCOD", CPSCOD.get(e.code));
			}
			return refused;
		}
		o.status = "支付成功";
		// the STP businesses' result screen (the Alipay card's) reads the amount in fen
		m.put("TXAMT", r.get("servCode").equals("STP") ? String.valueOf(amount.movePointRight(2).longValueExact()) : o.amount);
		m.put("PRDORDNO", o.no);
		m.put("PAYORDNO", Store.next("P"));
		m.put("RETTRANSCOD", r.get("RetTransCod"));
		m.put("MERNO", r.get("MerNo"));
		return m;
	}

	static void install() {
		Backend.route("F10155.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				return pay(r);
			}
		});
		Backend.route("F10235.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				BigDecimal[] l = LIMITS.get(r.get("bizType"));
				if (l == null) {
					return Backend.front(r, "12", "无此业务类型");
				}
				Map<String, Object> m = Backend.front(r, "00", "查询成功");
				m.put("BIZTYPE", r.get("bizType"));
				m.put("UNITMINAMT", l[0].toPlainString());
				m.put("UNITMAXAMT", l[1].toPlainString());
				return m;
			}
		});
	}
}
