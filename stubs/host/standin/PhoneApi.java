/*
 * Stand-in backend (see Backend): mobile phone top-up (gateway.rest icardpay.app.mobile.new.qry and .ord.crt, and the
 * detail F10065). A number's operator follows from its first three digits and its province from its first seven, and
 * a face value's price from the operator's price list, all as stubs/bills.tsv gives them. The product id names the
 * province, operator and face value, so the order call checks it against the number. The order (type 手机充值) goes in
 * Store; a swiped card pays it through F10155 (PayApi), the account balance through icardpay.app.account.pay.
 */
package standin;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class PhoneApi {

	static final String TYPE = "手机充值";
	/** The merchant the top-up orders are paid to. */
	private static final String MERCHANT = "888110048990001";
	/** Operator ids as the app names them (TelephoneChargeNumber): 1 联通, 2 移动, 3 电信. */
	private static final String[] OPERATORS = { "", "联通", "移动", "电信" };
	/** First three digits to operator, first seven to {province id, province}, operator to face value to price. */
	private static final Map<String, String> segments = new HashMap<String, String>();
	private static final Map<String, String[]> areas = new HashMap<String, String[]>();
	private static final Map<String, Map<String, String>> prices = new HashMap<String, Map<String, String>>();

	static {
		for (String[] f : Store.tsv("bills.tsv")) {
			if (f[0].equals("segment")) {
				for (String s : f[2].split(",")) {
					segments.put(s, f[1]);
				}
			} else if (f[0].equals("area")) {
				for (String s : f[3].split(",")) {
					areas.put(s, new String[] { f[1], f[2] });
				}
			} else if (f[0].equals("price")) {
				Map<String, String> list = new HashMap<String, String>();
				for (String p : f[2].split(",")) {
					list.put(p.split(":")[0], p.split(":")[1]);
				}
				prices.put(f[1], list);
			}
		}
	}

	private PhoneApi() {
	}

	static void install() {
		Backend.route("gateway.rest?icardpay.app.mobile.new.qry", new Backend.Api() {
			public Object answer(Backend.Request r) {
				String[] n = lookup(r.get("mobile_num"));
				if (n == null) {
					return Backend.gateway(r, "2001", "暂不支持该号段充值");
				}
				Map<String, Object> m = Backend.gateway(r, "0000", "查询成功");
				m.put("mobile_num", r.get("mobile_num"));
				if (r.get("search_type").equals("pro")) {
					m.put("prov_id", n[0]);
					m.put("prov_name", n[1]);
					m.put("oper_id", n[2]);
					m.put("oper_type", n[3]);
					m.put("phone_type_id", "1");
					return m;
				}
				String price = prices.get(n[3]).get(r.get("comm_face"));
				if (!n[0].equals(r.get("prov_id")) || !n[2].equals(r.get("oper_id"))) {
					return Backend.gateway(r, "2002", "号码归属与查询不符");
				}
				if (price == null) {
					return Backend.gateway(r, "2003", "暂无该面额");
				}
				m.put("comm_face", r.get("comm_face"));
				m.put("prod_id", n[0] + n[2] + r.get("comm_face"));
				m.put("price", price);
				return m;
			}
		});
		Backend.route("gateway.rest?icardpay.app.mobile.new.ord.crt", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Store.User u = Store.user(r.get("mobile"));
				if (u == null) {
					return Backend.gateway(r, "1003", "用户未注册");
				}
				String no = r.get("mobile_num");
				String prod = r.get("prod_id");
				String[] n = lookup(no);
				String price = n == null || !prod.startsWith(n[0] + n[2]) ? null : prices.get(n[3]).get(prod.substring(n[0].length() + 1));
				if (price == null) {
					return Backend.gateway(r, "2004", "该商品不适用于此号码");
				}
				Store.Order o = Store.addOrder(u.userId, TYPE, price);
				o.data.put("mobile_num", no);
				o.data.put("face", prod.substring(n[0].length() + 1));
				Map<String, Object> m = Backend.gateway(r, "0000", "下单成功");
				m.put("mobile", no);
				m.put("req_id", o.no);
				m.put("trans_code", "0004");
				m.put("mer_id", MERCHANT);
				return m;
			}
		});
		Backend.route("F10065.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Store.Order o = Store.order(r.get("prdordno"));
				if (o == null || !o.type.equals(TYPE)) {
					return Backend.front(r, "25", "订单不存在");
				}
				Map<String, Object> m = Backend.front(r, "00", "查询成功");
				m.put("PRDORDNO", o.no);
				m.put("ORDERDATE", o.time.replaceFirst("(\\d{4})(\\d\\d)(\\d\\d)(\\d\\d)(\\d\\d)(\\d\\d)", "$1-$2-$3 $4:$5:$6"));
				m.put("ORDAMT", o.amount);
				m.put("ORDSTATUSNAME", o.status);
				m.put("CHA_ID", o.data.get("mobile_num"));
				m.put("MERNO", MERCHANT);
				m.put("RETTRANSCOD", "0004");
				return m;
			}
		});
	}

	/** A number's {province id, province, operator id, operator}, or null when its segment or area is not served. */
	private static String[] lookup(String no) {
		String[] area = areas.get(no.length() == 11 ? no.substring(0, 7) : "");
		String operator = segments.get(no.length() == 11 ? no.substring(0, 3) : "");
		if (area == null || operator == null) {
			return null;
		}
		return new String[] { area[0], area[1], String.valueOf(Arrays.asList(OPERATORS).indexOf(operator)), operator };
	}
}
