/*
 * Stand-in backend (see Backend): the utility bills. Water F10100 (query) and F10101 (order); gas F10108, F10109 and
 * F10110 (paid order's detail); online electricity F10103 (customer), F10104 (what an amount buys), F10105 (order) and
 * F10106 (detail); heating F10111, F10112, F10113; communications fee F10114, F10115, F10116. The customers and their
 * bills come from stubs/bills.tsv. A query quotes what is owed under a token (F61DATA, brought back with its MD5 by the
 * order call), the order call puts the order in Store (type: the bill's kind), F10155 (PayApi) pays it, and a period
 * counts as paid once an order covering it is paid. Electricity is bought ahead, arrears first, under Beijing's yearly
 * ladder tariff: what an amount buys follows from the kWh the customer bought this year.
 */
package standin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.utils.MD5Util;

public final class BillsApi {

	static final String WATER = "水费", POWER = "网络购电", GAS = "燃气费", WARM = "供暖费", COMM = "通讯费";
	/** The kinds of bill, in the order of their business codes (0007 water to 0011 communications). */
	private static final List<String> KINDS = Arrays.asList(WATER, POWER, GAS, WARM, COMM);
	/** The ladder tariff: the yearly kWh where each tier ends, and each tier's price. */
	private static final BigDecimal[] TIER_END = { new BigDecimal(2880), new BigDecimal(4800) };
	private static final BigDecimal[] TIER_PRICE = { new BigDecimal("0.4883"), new BigDecimal("0.5383"), new BigDecimal("0.7883") };
	private static final String[] TIER_NAME = { "ONE", "TWO", "THREE" };

	/** A customer of one kind of bill, as stubs/bills.tsv lists it. */
	static final class Customer {
		String kind, no, name, address, company;
		/** Period to {amount, late fee} in yuan, in the file's order; for water also {volume, price}. */
		final Map<String, BigDecimal[]> bills = new LinkedHashMap<String, BigDecimal[]>();
		/** Electricity: kWh bought this year before any order here, arrears, single purchase limit. */
		BigDecimal kwh, arrears, limit;
	}

	/** What a query or an electricity quote offered to a user: the periods owed and their sum, or the kWh bought. */
	static final class Quote {
		Customer customer;
		String userId;
		List<String> periods = new ArrayList<String>();
		BigDecimal amount;
		BigDecimal kwh;
	}

	private static final Map<String, Customer> customers = new HashMap<String, Customer>();
	private static final Map<String, Quote> quotes = new HashMap<String, Quote>();

	static {
		for (String[] f : Store.tsv("bills.tsv")) {
			if (!KINDS.contains(f[0])) {
				continue;
			}
			Customer c = new Customer();
			c.kind = f[0];
			c.no = f[1];
			c.name = f[2];
			c.address = f[3];
			c.company = f[4];
			if (c.kind.equals(POWER)) {
				c.kwh = new BigDecimal(f[5]);
				c.arrears = new BigDecimal(f[6]);
				c.limit = new BigDecimal(f[7]);
			} else {
				for (String bill : f[5].isEmpty() ? new String[0] : f[5].split(",")) {
					String[] b = bill.split(":");
					String[] vp = b[1].split("\\*");
					BigDecimal amount = vp.length == 2 ? new BigDecimal(vp[0]).multiply(new BigDecimal(vp[1])) : new BigDecimal(b[1]);
					c.bills.put(b[0], new BigDecimal[] { amount.setScale(2), new BigDecimal(b.length > 2 ? b[2] : "0.00"),
							new BigDecimal(vp[0]), new BigDecimal(vp[vp.length - 1]) });
				}
			}
			customers.put(c.kind + "/" + c.no, c);
		}
	}

	private BillsApi() {
	}

	static void install() {
		Backend.route("F10100.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Customer c = customers.get(WATER + "/" + r.get("cusNo"));
				if (c == null) {
					return Backend.front(r, "05", "用户编号不存在");
				}
				String month = r.get("year") + r.get("month");
				Quote q = quote(c, r.get("userId"), month.isEmpty() ? null : month);
				Map<String, Object> m = quoted(r, q);
				List<Map<String, String>> rec = new ArrayList<Map<String, String>>();
				for (String p : q.periods) {
					BigDecimal[] b = c.bills.get(p);
					Map<String, String> row = new LinkedHashMap<String, String>();
					row.put("MONTHWATER", p);
					row.put("WATERVOLUMN", b[2].toPlainString());
					row.put("PRICEWATER", b[3].toPlainString());
					row.put("AMOUNT", b[0].toPlainString());
					row.put("TAXOVERDUE", b[1].toPlainString());
					rec.add(row);
				}
				if (!rec.isEmpty()) {
					m.put("REC", rec);
				}
				m.put("SERIALNO", Store.next("Q"));
				m.put("CUSNO", c.no);
				m.put("USERNO", c.no);
				m.put("ADDRESS", c.address);
				m.put("ARREARSAMOUNT", q.amount.toPlainString());
				m.put("DEPOSITAMOUNT", "0.00");
				return m;
			}
		});
		Backend.route("F10101.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Quote q = quoteOf(r, r.get("f61Data"), r.get("F61DataMD5"), null);
				if (q == null) {
					return Backend.front(r, "96", "账单数据校验失败");
				}
				List<String> months = Arrays.asList(r.get("monthList").split(","));
				if (!q.periods.containsAll(months) || months.isEmpty()) {
					return Backend.front(r, "12", "缴费月份有误");
				}
				Quote part = new Quote();
				part.customer = q.customer;
				part.periods = months;
				part.amount = owed(q.customer, months);
				return part.amount == null ? Backend.front(r, "94", "该账期已缴清，无需缴费") : ordered(r, part);
			}
		});
		Backend.route("F10108.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Customer c = customers.get(GAS + "/" + r.get("custNo"));
				if (c == null) {
					return Backend.front(r, "05", "用户编号不存在");
				}
				Map<String, Object> m = quoted(r, quote(c, r.get("userId"), null));
				m.put("CUSTNO", c.no);
				m.put("USERADDRESS", c.address);
				return m;
			}
		});
		Backend.route("F10109.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Quote q = quoteOf(r, r.get("f61Data"), r.get("F61DataMD5"), r.get("custNo"));
				return q == null ? Backend.front(r, "96", "账单数据校验失败") : ordered(r, q);
			}
		});
		Backend.route("F10110.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Store.Order o = paid(r.get("serialNo"), GAS);
				if (o == null) {
					return Backend.front(r, "25", "无此缴费记录");
				}
				Customer c = customers.get(GAS + "/" + o.data.get("customer"));
				Map<String, Object> m = Backend.front(r, "00", "查询成功");
				m.put("SERIALNO", o.no);
				m.put("CUSTNO", c.no);
				m.put("CUSTADDR", c.address);
				return m;
			}
		});
		Backend.route("F10103.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Customer c = customers.get(POWER + "/" + r.get("CUST_NO"));
				if (c == null) {
					return Backend.front(r, "05", "用户编号不存在");
				}
				Map<String, Object> m = Backend.front(r, "00", "查询成功");
				m.put("CUST_NAME", c.name);
				m.put("CUST_ADDR", c.address);
				m.put("TYPE_CODE", c.company);
				m.put("DUE_AMT", arrears(c).toPlainString());
				m.put("TXN_AMT", c.limit.toPlainString());
				m.put("TIMES", String.valueOf(paidOrders(c).size()));
				return m;
			}
		});
		Backend.route("F10104.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Customer c = customers.get(POWER + "/" + r.get("cust_no"));
				BigDecimal amount = PayApi.yuan(r.get("elec_amount"));
				if (c == null || !c.company.equals(r.get("type_code"))) {
					return Backend.front(r, "05", "用户编号不存在");
				}
				if (amount == null || amount.compareTo(c.limit) > 0) {
					return Backend.front(r, "13", "购电金额超过单笔限额" + c.limit.toPlainString() + "元");
				}
				if (amount.compareTo(arrears(c)) <= 0) {
					return Backend.front(r, "13", "购电金额须大于欠费金额" + arrears(c).toPlainString() + "元");
				}
				Quote q = new Quote();
				q.customer = c;
				q.userId = r.get("userId");
				q.amount = amount;
				Map<String, Object> m = quoted(r, q);
				m.remove("RECEVIEAMOUNT");
				BigDecimal used = used(c);
				BigDecimal left = amount.subtract(arrears(c));
				q.kwh = BigDecimal.ZERO;
				for (int i = 0; i < 3; i++) {
					BigDecimal start = i == 0 ? BigDecimal.ZERO : TIER_END[i - 1];
					BigDecimal room = i == 2 ? null : TIER_END[i].subtract(used.max(start)).max(BigDecimal.ZERO);
					BigDecimal kwh = left.divide(TIER_PRICE[i], 2, RoundingMode.DOWN);
					BigDecimal yuan = left;
					if (room != null && kwh.compareTo(room) > 0) {
						kwh = room;
						yuan = room.multiply(TIER_PRICE[i]).setScale(2, RoundingMode.HALF_UP);
					}
					left = left.subtract(yuan);
					q.kwh = q.kwh.add(kwh);
					m.put(TIER_NAME[i] + "_GRADE_DEGREE", kwh.toPlainString());
					m.put(TIER_NAME[i] + "_GRATE_PRICE", TIER_PRICE[i].toPlainString());
					m.put(TIER_NAME[i] + "_GRATE_AMOUNT", yuan.toPlainString());
					if (room != null) {
						m.put(TIER_NAME[i] + "_GRATE_REMAIN", room.subtract(kwh).toPlainString());
					}
				}
				m.put("CUST_NO", c.no);
				m.put("CUST_NAME", c.name);
				m.put("USERADDRESS", c.address);
				m.put("TYPE_CODE", c.company);
				m.put("ELEC_AMOUNT", amount.toPlainString());
				m.put("CURRENT", q.kwh.toPlainString());
				m.put("YEARCURRENT", used.add(q.kwh).toPlainString());
				return m;
			}
		});
		Backend.route("F10105.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				String f61 = r.get("F61Data");
				Quote q = quoteOf(r, f61, MD5Util.getMD5String(f61), null);
				if (q == null || !q.customer.company.equals(r.get("type_code"))) {
					return Backend.front(r, "96", "购电数据校验失败");
				}
				return ordered(r, q);
			}
		});
		Backend.route("F10106.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Store.Order o = paid(r.get("serialNo"), POWER);
				if (o == null || !o.userId.equals(r.get("userId"))) {
					return Backend.front(r, "25", "无此购电记录");
				}
				Map<String, Object> m = Backend.front(r, "00", "查询成功");
				m.put("SEQNO", o.no);
				m.put("TXN_AMT", o.amount);
				return m;
			}
		});
		Backend.route("F10111.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Customer c = customers.get(WARM + "/" + r.get("customerCode"));
				if (c == null) {
					return Backend.front(r, "05", "用户编号不存在");
				}
				if (!c.company.equals(r.get("heatForcePayCompanyName"))) {
					return Backend.front(r, "05", "该用户不属于所选供暖公司");
				}
				Map<String, Object> m = quoted(r, quote(c, r.get("userId"), null));
				m.put("CUSTOMERNAME", c.name);
				m.put("USERADDRESS", c.address);
				return m;
			}
		});
		Backend.route("F10112.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Quote q = quoteOf(r, r.get("f61Data"), r.get("F61DataMD5"), r.get("customerCode"));
				if (q == null) {
					return Backend.front(r, "96", "账单数据校验失败");
				}
				Map<String, Object> m = ordered(r, q);
				m.put("TXAMT", q.amount.toPlainString());
				return m;
			}
		});
		Backend.route("F10113.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Store.Order o = paid(r.get("serialNo"), WARM);
				if (o == null || !o.userId.equals(r.get("userId"))) {
					return Backend.front(r, "25", "无此缴费记录");
				}
				Customer c = customers.get(WARM + "/" + o.data.get("customer"));
				Map<String, Object> m = Backend.front(r, "00", "查询成功");
				m.put("SERIALNO", o.no);
				m.put("CUSTRACC", o.amount);
				m.put("CUSTCC", c.no);
				m.put("CUSTNAME", c.name);
				m.put("CUSTADD", c.address);
				return m;
			}
		});
		Backend.route("F10114.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Customer c = customers.get(COMM + "/" + r.get("phone"));
				if (c == null) {
					return Backend.front(r, "05", "号码不存在");
				}
				if (!c.company.equals(company(r.get("phoneType")))) {
					return Backend.front(r, "05", "该号码不属于" + company(r.get("phoneType")));
				}
				Quote q = quote(c, r.get("userId"), null);
				Map<String, Object> m = quoted(r, q);
				m.put("CUSTOMERNAME", c.name);
				if (!q.periods.isEmpty()) {
					m.put("FINANCESTARTDATE", q.periods.get(0).split("-")[0]);
					m.put("FINANCEENDDATE", q.periods.get(q.periods.size() - 1).split("-")[1]);
				}
				return m;
			}
		});
		Backend.route("F10115.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Quote q = quoteOf(r, r.get("f61Data"), r.get("F61DataMD5"), r.get("phone"));
				if (q == null || !q.customer.company.equals(company(r.get("phoneType")))) {
					return Backend.front(r, "96", "账单数据校验失败");
				}
				return ordered(r, q);
			}
		});
		Backend.route("F10116.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Store.Order o = paid(r.get("serialNo"), COMM);
				if (o == null || !o.userId.equals(r.get("userId"))) {
					return Backend.front(r, "25", "无此缴费记录");
				}
				Customer c = customers.get(COMM + "/" + o.data.get("customer"));
				Map<String, Object> m = Backend.front(r, "00", "查询成功");
				m.put("SERIALNO", o.no);
				m.put("TRACKNO", o.no);
				m.put("PHONENUM", c.no);
				m.put("CUSTCC", c.no);
				m.put("CUSTOMERNAME", c.name);
				m.put("CUSTNAME", c.name);
				return m;
			}
		});
		// a bill is paid once: an order for periods another paid order covers is refused before the card is debited
		PayApi.Settle settle = new PayApi.Settle() {
			public void paid(Store.Order order, BankApi.Card card, Map<String, Object> answer) throws BankApi.Refused {
				Customer c = customers.get(order.type + "/" + order.data.get("customer"));
				if (order.data.containsKey("periods") && owed(c, Arrays.asList(order.data.get("periods").split(","))) == null) {
					throw new BankApi.Refused("94", "该账期已缴清，无需缴费");
				}
				answer.put("SERIALNO", order.no);
			}
		};
		for (String kind : KINDS) {
			PayApi.settle(kind, settle);
		}
	}

	/** What a customer owes now, of the given period or of all. */
	private static Quote quote(Customer c, String userId, String period) {
		Quote q = new Quote();
		q.customer = c;
		q.userId = userId;
		List<String> paid = paidPeriods(c);
		for (String p : c.bills.keySet()) {
			if (!paid.contains(p) && (period == null || p.equals(period))) {
				q.periods.add(p);
			}
		}
		q.amount = owed(c, q.periods);
		return q;
	}

	/** The answer to a query: the quote's token, its MD5 and (when something is owed) the amount. */
	private static Map<String, Object> quoted(Backend.Request r, Quote q) {
		String token = Store.next("F61");
		synchronized (BillsApi.class) {
			quotes.put(token, q);
		}
		Map<String, Object> m = Backend.front(r, "00", "查询成功");
		if (q.amount.signum() > 0) {
			m.put("RECEVIEAMOUNT", q.amount.toPlainString());
		}
		m.put("F61DATA", token);
		m.put("F61DATAMD5", MD5Util.getMD5String(token));
		return m;
	}

	/** The quote a token names, when its MD5 matches, it was given to this user and (if named) for this customer. */
	private static Quote quoteOf(Backend.Request r, String token, String md5, String customer) {
		Quote q;
		synchronized (BillsApi.class) {
			q = quotes.get(token);
		}
		if (q == null || !MD5Util.getMD5String(token).equalsIgnoreCase(md5) || !q.userId.equals(r.get("userId"))
				|| (customer != null && !customer.equals(q.customer.no)) || q.amount.signum() <= 0) {
			return null;
		}
		return q;
	}

	/** Puts the quoted order in Store and answers its number. */
	private static Map<String, Object> ordered(Backend.Request r, Quote q) {
		Store.Order o = Store.addOrder(r.get("userId"), q.customer.kind, q.amount.toPlainString());
		o.data.put("customer", q.customer.no);
		if (q.kwh != null) {
			o.data.put("kwh", q.kwh.toPlainString());
		} else {
			o.data.put("periods", String.join(",", q.periods));
		}
		Map<String, Object> m = Backend.front(r, "00", "下单成功");
		m.put("SERIALNO", o.no);
		m.put("CTXNAT", o.amount);
		m.put("RETTRANSCOD", String.format("%04d", 7 + KINDS.indexOf(q.customer.kind)));
		return m;
	}

	/** The sum owed for these periods (late fees included), or null when one of them is paid already. */
	private static BigDecimal owed(Customer c, List<String> periods) {
		List<String> paid = paidPeriods(c);
		BigDecimal sum = new BigDecimal("0.00");
		for (String p : periods) {
			if (paid.contains(p) || !c.bills.containsKey(p)) {
				return null;
			}
			sum = sum.add(c.bills.get(p)[0]).add(c.bills.get(p)[1]);
		}
		return sum;
	}

	/** The customer's paid orders. */
	private static List<Store.Order> paidOrders(Customer c) {
		List<Store.Order> list = new ArrayList<Store.Order>();
		synchronized (Store.class) {
			for (Store.Order o : Store.orders) {
				if (o.type.equals(c.kind) && c.no.equals(o.data.get("customer")) && o.status.equals("支付成功")) {
					list.add(o);
				}
			}
		}
		return list;
	}

	private static List<String> paidPeriods(Customer c) {
		List<String> paid = new ArrayList<String>();
		for (Store.Order o : paidOrders(c)) {
			if (o.data.containsKey("periods")) {
				paid.addAll(Arrays.asList(o.data.get("periods").split(",")));
			}
		}
		return paid;
	}

	/** kWh the customer bought this year, here and before. */
	private static BigDecimal used(Customer c) {
		BigDecimal kwh = c.kwh;
		for (Store.Order o : paidOrders(c)) {
			kwh = kwh.add(new BigDecimal(o.data.get("kwh")));
		}
		return kwh;
	}

	/** Electricity arrears still open: the purchases paid here settle them first. */
	private static BigDecimal arrears(Customer c) {
		BigDecimal left = c.arrears;
		for (Store.Order o : paidOrders(c)) {
			left = left.subtract(new BigDecimal(o.amount));
		}
		return left.max(new BigDecimal("0.00"));
	}

	/** A paid order of that kind. */
	private static Store.Order paid(String no, String kind) {
		Store.Order o = Store.order(no);
		return o != null && o.type.equals(kind) && o.status.equals("支付成功") ? o : null;
	}

	/** The communications company a phoneType (an index of Convention.CONN_COMPANY) names. */
	private static String company(String phoneType) {
		try {
			return Convention.CONN_COMPANY[Integer.parseInt(phoneType)];
		} catch (RuntimeException e) {
			return "";
		}
	}
}
