/*
 * Stand-in backend (see Backend): transfer to a bank card, in the two families the app calls. F10270 tells a payee
 * card's channel: "ns" for the rural commercial banks (the NS family), "ys" for the others. YS: F10248 quotes the fee
 * (fen), F10249 puts the order in Store, F10250 gives its detail. NS: F10271 quotes (fen), F10272 puts the order in
 * Store, F10273 gives its detail (yuan). The payee must be a debit card held at one of the banks (BankApi), the amount
 * within the C4 limits, the fee PayApi.fee; F10155 (PayApi) pays an order (type 银行卡转账) with a debit card and
 * credits the payee. Both detail queries read any transfer order.
 */
package standin;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class TransferApi {

	static final String TYPE = "银行卡转账";
	/** The banks whose cards go through the NS channel. */
	static final List<String> NS_BANKS = Arrays.asList("BJNS", "NXY");

	private TransferApi() {
	}

	/** The payee card, or null when no debit card is held under that number. */
	private static BankApi.Card payee(String no) {
		BankApi.Card c = BankApi.card(no);
		return c == null || c.credit ? null : c;
	}

	/** Fen text ("100000", "100000.0") as yuan, or null. */
	private static BigDecimal fromFen(String fen) {
		BigDecimal y = PayApi.yuan(fen);
		return y == null ? null : y.movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	private static String fen(BigDecimal yuan) {
		return yuan.movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** Why a transfer of that amount to that card is refused, or null. */
	private static String refusal(BankApi.Card payee, BigDecimal yuan) {
		if (payee == null) {
			return "收款卡号无效";
		}
		return yuan == null || !PayApi.withinLimits("C4", yuan) ? "转账金额超出单笔限额" : null;
	}

	private static Store.Order order(Backend.Request r, String family, BankApi.Card payee, BigDecimal yuan, String name,
			String mobile, String remark) {
		BigDecimal fee = PayApi.fee(yuan);
		Store.Order o = Store.addOrder(r.params.containsKey("usrId") ? r.get("usrId") : r.get("userId"), TYPE,
				yuan.add(fee).toPlainString());
		o.data.put("family", family);
		o.data.put("card", payee.no);
		o.data.put("bank", BankApi.bankName(payee.bankCode));
		o.data.put("name", name);
		o.data.put("mobile", mobile);
		o.data.put("remark", remark);
		o.data.put("transfer", yuan.toPlainString());
		o.data.put("fee", fee.toPlainString());
		return o;
	}

	private static Store.Order transfer(String no) {
		Store.Order o = Store.order(no);
		return o == null || !o.type.equals(TYPE) ? null : o;
	}

	/** F10250's order state: 1 unpaid, 2 paid, 3 payment failed. */
	private static String state(Store.Order o) {
		return o.status.equals("支付成功") ? "2" : o.status.equals("支付失败") ? "3" : "1";
	}

	static void install() {
		Backend.route("F10270.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				BankApi.Card c = BankApi.card(r.get("accno"));
				if (c == null) {
					return Backend.front(r, "25", "未找到该卡所属银行");
				}
				Map<String, Object> m = Backend.front(r, "00", "查询成功");
				m.put("BANKID", c.bankCode);
				m.put("BANKNAME", BankApi.bankName(c.bankCode));
				m.put("CARDBIN", c.no.substring(0, 6));
				m.put("TRANSCANAL", NS_BANKS.contains(c.bankCode) ? "ns" : "ys");
				return m;
			}
		});
		Backend.route("F10248.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				BankApi.Card payee = payee(r.get("transferInCard"));
				BigDecimal yuan = fromFen(r.get("transferAmount"));
				String refusal = refusal(payee, yuan);
				if (refusal != null) {
					return Backend.front(r, "61", refusal);
				}
				BigDecimal fee = PayApi.fee(yuan);
				Map<String, Object> m = Backend.front(r, "00", "查询成功");
				m.put("TERM_ID", r.get("term_Id"));
				m.put("TRANSFERINCARD", payee.no);
				m.put("TRANSFERINBANK", BankApi.bankName(payee.bankCode));
				m.put("TRANSFERAMOUNT", fen(yuan));
				m.put("TRANSFERCHARGE", fen(fee));
				m.put("TRANSFERTOTALAMOUNT", fen(yuan.add(fee)));
				m.put("SHIFTTOACCOUNT", "实时到账");
				return m;
			}
		});
		Backend.route("F10249.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				BankApi.Card payee = payee(r.get("transferInCard"));
				BigDecimal yuan = fromFen(r.get("transferAmount"));
				String refusal = refusal(payee, yuan);
				if (refusal != null) {
					return Backend.front(r, "61", refusal);
				}
				Store.Order o = order(r, "YS", payee, yuan, r.get("transferInName"), r.get("transferInMobile"), r.get("remark"));
				Map<String, Object> m = Backend.front(r, "00", "下单成功");
				m.put("PRDORDNO", o.no);
				m.put("ORDAMT", fen(new BigDecimal(o.amount)));
				m.put("TRANSFERAMOUNT", fen(yuan));
				m.put("TRANSFERCHARGE", fen(new BigDecimal(o.data.get("fee"))));
				m.put("RETTRANSCOD", "YHKZZ");
				return m;
			}
		});
		Backend.route("F10250.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Store.Order o = transfer(r.get("PRDORDNO"));
				if (o == null) {
					return Backend.front(r, "25", "订单不存在");
				}
				Map<String, Object> m = Backend.front(r, "00", "查询成功");
				m.put("PRDORDNO", o.no);
				m.put("TRANSFERAMOUNT", fen(new BigDecimal(o.data.get("transfer"))));
				m.put("FEE", fen(new BigDecimal(o.data.get("fee"))));
				m.put("DT", o.time);
				m.put("TRANSFERINCARD", o.data.get("card"));
				m.put("BANKNAME", o.data.get("bank"));
				m.put("TRANSFERINNAME", o.data.get("name"));
				m.put("REMARK", o.data.get("remark"));
				m.put("ORDERSTATE", state(o));
				return m;
			}
		});
		Backend.route("F10271.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				BankApi.Card payee = payee(r.get("confirmAccno"));
				BigDecimal yuan = fromFen(r.get("TxAmt"));
				String refusal = refusal(payee, yuan);
				if (refusal != null) {
					return Backend.front(r, "61", refusal);
				}
				String amt = fen(yuan);
				String fee = fen(PayApi.fee(yuan));
				Map<String, Object> m = Backend.front(r, "00", "查询成功");
				m.put("CARDNAME", r.get("cardname"));
				m.put("BANKNAME", BankApi.bankName(payee.bankCode));
				m.put("CONFIRMACCNO", payee.no);
				m.put("MEMID", r.get("subId"));
				m.put("TXAMT", amt);
				m.put("RECEIPTAMT", amt);
				m.put("RECEIPTFEE", "0");
				m.put("RECEIPTREALAMT", amt);
				m.put("PAYAMT", fen(yuan.add(PayApi.fee(yuan))));
				m.put("PAYFEE", fee);
				m.put("PAYREALAMT", amt);
				return m;
			}
		});
		Backend.route("F10272.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				BankApi.Card payee = payee(r.get("confirmAccno"));
				BigDecimal yuan = fromFen(r.get("TxAmt"));
				String refusal = refusal(payee, yuan);
				Map<String, Object> m;
				if (refusal != null) {
					m = Backend.front(r, "61", refusal);
					m.put("RSPCOD", "00061");
					return m;
				}
				Store.Order o = order(r, "NS", payee, yuan, r.get("cardname"), r.get("PayeeMobile"), r.get("PhoneNote"));
				m = Backend.front(r, "00", "下单成功");
				m.put("RSPCOD", "00000");
				m.put("ORDERID", o.no);
				m.put("TRADECODE", "NSZZ");
				m.put("MERNO", r.get("memId"));
				m.put("PRDNAME", TYPE);
				m.put("ORDERDATE", o.time);
				m.put("RECEIPTREALAMT", fen(yuan));
				return m;
			}
		});
		Backend.route("F10273.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Store.Order o = transfer(r.get("ORDERID"));
				if (o == null) {
					return Backend.front(r, "25", "订单不存在");
				}
				Map<String, Object> m = Backend.front(r, "00", "查询成功");
				m.put("PAYNAME", o.data.get("name"));
				m.put("PAYBANKNO", o.data.get("card"));
				m.put("TRANSFERINCARD", o.data.get("bank"));
				m.put("TXAMT", o.data.get("transfer"));
				m.put("FEE", o.data.get("fee"));
				m.put("PAYREALAMT", o.data.get("transfer"));
				m.put("RECEIPTREALAMT", o.data.get("transfer"));
				m.put("PAYEEMOBILE", o.data.get("mobile"));
				m.put("PHONENOTE", o.data.get("remark"));
				return m;
			}
		});
		// a transfer is paid from a debit card; the transferred amount goes to the payee's card
		PayApi.settle(TYPE, PayApi.intoCard("transfer"));
	}
}
