/*
 * Stand-in backend (see Backend): credit-card repayment. F10023 quotes a repayment to a credit card held at one of
 * the banks (BankApi) within the B6 limits (fee: PayApi.fee), F10024 puts the order in Store (type 信用卡还款, amount
 * the repayment plus the fee), F10155 (PayApi) pays it with a debit card and credits the repaid card, and F10025
 * gives a repayment's card, bank and fee for its detail screen.
 */
package standin;

import java.math.BigDecimal;
import java.util.Map;

public final class CreditCardApi {

	static final String TYPE = "信用卡还款";

	private CreditCardApi() {
	}

	/** The repayment's quote fields, or the refusal when the card or the amount will not do. */
	private static Map<String, Object> quote(Backend.Request r, String cardNo, String amount) {
		BankApi.Card card = BankApi.card(cardNo);
		BigDecimal yuan = PayApi.yuan(amount);
		if (card == null || !card.credit) {
			return Backend.front(r, "14", "不是有效的信用卡号");
		}
		if (yuan == null || !PayApi.withinLimits("B6", yuan)) {
			return Backend.front(r, "61", "还款金额超出单笔限额");
		}
		BigDecimal fee = PayApi.fee(yuan);
		Map<String, Object> m = Backend.front(r, "00", "查询成功");
		m.put("CARDNO", card.no);
		m.put("CREDITCARDNO", card.no);
		m.put("BANKCODE", card.bankCode);
		m.put("PROID", "XYKHK" + card.bankCode);
		m.put("PRODUCTNAME", TYPE);
		m.put("PROVINCEID", "0");
		m.put("REPAYMENTAMOUNT", yuan.toPlainString());
		m.put("FEE", fee.toPlainString());
		m.put("TOTALAMOUNT", yuan.add(fee).toPlainString());
		return m;
	}

	static void install() {
		Backend.route("F10023.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				return quote(r, r.get("CreditCardNo"), r.get("repaymentAmount"));
			}
		});
		Backend.route("F10024.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Map<String, Object> m = quote(r, r.get("creditCardNo"), r.get("repaymentAmount"));
				if (!"00".equals(m.get("RSPCD"))) {
					return m;
				}
				Store.Order o = Store.addOrder(r.get("userId"), TYPE, (String) m.get("TOTALAMOUNT"));
				o.data.put("card", r.get("creditCardNo"));
				o.data.put("bank", BankApi.bankName((String) m.get("BANKCODE")));
				o.data.put("repayment", (String) m.get("REPAYMENTAMOUNT"));
				o.data.put("fee", (String) m.get("FEE"));
				m.put("RSPMSG", "下单成功");
				m.put("SERIALNO", o.no);
				m.put("RETTRANSCOD", m.get("PROID"));
				return m;
			}
		});
		Backend.route("F10025.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Store.Order o = Store.order(r.get("serialNo"));
				if (o == null || !o.type.equals(TYPE) || !o.userId.equals(r.get("userId"))) {
					return Backend.front(r, "25", "订单不存在");
				}
				Map<String, Object> m = Backend.front(r, "00", "查询成功");
				m.put("CARD_NO", o.data.get("card"));
				m.put("BANK_NAME", o.data.get("bank"));
				m.put("FEE", o.data.get("fee"));
				return m;
			}
		});
		// a repayment is paid from a debit card; the repaid amount goes to the credit card's credit left
		PayApi.settle(TYPE, PayApi.intoCard("repayment"));
	}
}
