/*
 * Stand-in backend (see Backend): Alipay recharge cards and Alipay order payment. Recharge cards (F10012 rate and
 * face values, F10013 order, F10040 the card): an order (type 购买支付宝卡, in Store) costs its face value plus the
 * 1% rate; once it is paid (a swiped card through F10155, see PayApi, or the balance through account.pay) the first
 * query for its card issues one, a card number and its password, kept with the order. Alipay orders (F10015 lookup,
 * F10016 order, F10066 detail): the Alipay trades waiting for payment are Alipay's, opened by trade(); paying one
 * costs its amount plus a fee of 1%, at least 2 and at most 50 yuan, through an order of type 支付宝订单支付; a trade
 * counts as paid once such an order for it is paid.
 */
package standin;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AlipayApi {

	static final String CARD = "购买支付宝卡";
	static final String ORDER = "支付宝订单支付";
	private static final String MERCHANT = "888110048990005";
	private static final BigDecimal RATE = new BigDecimal("0.01");
	private static final String[] FACES = { "50", "100", "200", "500" };
	/** Alipay's trades waiting to be paid: trade number to amount in yuan. */
	private static final Map<String, BigDecimal> trades = new LinkedHashMap<String, BigDecimal>();
	private static final SecureRandom random = new SecureRandom();

	private AlipayApi() {
	}

	/** An Alipay trade waiting to be paid (as a shop opens it at Alipay); amount in yuan. */
	public static synchronized void trade(String tradeNo, String amount) {
		trades.put(tradeNo, new BigDecimal(amount).setScale(2));
	}

	static void install() {
		Backend.route("F10012.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Map<String, Object> m = Backend.front(r, "00", "查询成功");
				m.put("FEE", RATE.toPlainString());
				List<Map<String, Object>> rsp = new ArrayList<Map<String, Object>>();
				for (String face : FACES) {
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					item.put("MONEY", face);
					rsp.add(item);
				}
				m.put("RSP", rsp);
				return m;
			}
		});
		Backend.route("F10013.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				if (Store.userById(r.get("userId")) == null) {
					return Backend.front(r, "03", "用户不存在");
				}
				if (!r.get("phoneNo").matches("1\\d{10}")) {
					return Backend.front(r, "12", "手机号码有误");
				}
				BigDecimal value = PayApi.yuan(r.get("value"));
				BigDecimal count = PayApi.yuan(r.get("sumCount"));
				if (value == null || !Arrays.asList(FACES).contains(value.stripTrailingZeros().toPlainString())
						|| count == null || count.signum() <= 0) {
					return Backend.front(r, "12", "无此面值");
				}
				BigDecimal total = value.multiply(count).setScale(2);
				BigDecimal fee = total.multiply(RATE).setScale(2, BigDecimal.ROUND_HALF_UP);
				if (PayApi.yuan(r.get("fee")) == null || fee.compareTo(PayApi.yuan(r.get("fee"))) != 0
						|| PayApi.yuan(r.get("finalAmount")) == null || total.add(fee).compareTo(PayApi.yuan(r.get("finalAmount"))) != 0) {
					return Backend.front(r, "13", "交易金额有误");
				}
				Store.Order o = Store.addOrder(r.get("userId"), CARD, total.add(fee).toPlainString());
				o.data.put("phone", r.get("phoneNo"));
				Map<String, Object> m = Backend.front(r, "00", "下单成功");
				m.put("ORDERID", o.no);
				m.put("FINALAMOUNT", o.amount);
				m.put("MERNO", MERCHANT);
				m.put("TRADECODE", "0005");
				return m;
			}
		});
		// the card a paid order bought: issued at the first asking
		Backend.route("F10040.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Store.Order o = Store.order(r.get("orderId"));
				if (o == null || !o.type.equals(CARD)) {
					return Backend.front(r, "25", "订单不存在");
				}
				if (!o.status.equals("支付成功")) {
					return Backend.front(r, "26", "订单未支付");
				}
				synchronized (Store.class) {
					if (!o.data.containsKey("card")) {
						o.data.put("card", String.format("%016d", Math.abs(random.nextLong()) % 10000000000000000L) + "."
								+ String.format("%06d", random.nextInt(1000000)));
					}
				}
				Map<String, Object> m = Backend.front(r, "00", "查询成功");
				m.put("CARDMSG", o.data.get("card"));
				m.put("PHONENO", o.data.get("phone"));
				return m;
			}
		});
		Backend.route("F10015.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Map<String, Object> refused = payable(r);
				if (refused != null) {
					return refused;
				}
				BigDecimal amount = PayApi.yuan(r.get("Amount"));
				Map<String, Object> m = Backend.front(r, "00", "查询成功");
				m.put("TRADE_NO", r.get("trade_no"));
				m.put("AMOUNT", amount.toPlainString());
				m.put("PRORATE", fee(amount).toPlainString());
				m.put("TXNAMT", amount.add(fee(amount)).toPlainString());
				return m;
			}
		});
		Backend.route("F10016.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Map<String, Object> refused = payable(r);
				if (refused != null) {
					return refused;
				}
				BigDecimal amount = PayApi.yuan(r.get("Amount"));
				Store.Order o = Store.addOrder(r.get("userId"), ORDER, amount.add(fee(amount)).toPlainString());
				o.data.put("trade_no", r.get("trade_no"));
				o.data.put("fee", fee(amount).toPlainString());
				Map<String, Object> m = Backend.front(r, "00", "下单成功");
				m.put("PRDORDNO", o.no);
				m.put("ORDAMT", o.amount);
				m.put("AMOUNT", amount.toPlainString());
				m.put("TRADE_NO", r.get("trade_no"));
				m.put("TXN_AMT", o.amount);
				m.put("ORDSTATUS", "00");
				m.put("MERNO", MERCHANT);
				m.put("RETTRANSCOD", "0006");
				return m;
			}
		});
		Backend.route("F10066.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Store.Order o = Store.order(r.get("prdordno"));
				if (o == null || !o.type.equals(ORDER)) {
					return Backend.front(r, "25", "订单不存在");
				}
				Map<String, Object> m = Backend.front(r, "00", "查询成功");
				m.put("TRADE_NO", o.data.get("trade_no"));
				m.put("RATE", o.data.get("fee"));
				return m;
			}
		});
	}

	/** Null when the user may pay that trade for that amount; else the refusal. */
	private static Map<String, Object> payable(Backend.Request r) {
		if (Store.userById(r.get("userId")) == null) {
			return Backend.front(r, "03", "用户不存在");
		}
		String no = r.get("trade_no");
		BigDecimal amount;
		synchronized (AlipayApi.class) {
			amount = trades.get(no);
		}
		if (amount == null) {
			return Backend.front(r, "25", "支付宝订单不存在");
		}
		if (PayApi.yuan(r.get("Amount")) == null || amount.compareTo(PayApi.yuan(r.get("Amount"))) != 0) {
			return Backend.front(r, "13", "订单金额与支付宝订单不符");
		}
		synchronized (Store.class) {
			for (Store.Order o : Store.orders) {
				if (o.type.equals(ORDER) && no.equals(o.data.get("trade_no")) && o.status.equals("支付成功")) {
					return Backend.front(r, "94", "该支付宝订单已支付");
				}
			}
		}
		return null;
	}

	/** The fee of paying an Alipay trade: 1%, at least 2 and at most 50 yuan. */
	private static BigDecimal fee(BigDecimal amount) {
		return amount.multiply(RATE).setScale(2, BigDecimal.ROUND_HALF_UP).max(new BigDecimal("2.00")).min(new BigDecimal("50.00"));
	}
}
