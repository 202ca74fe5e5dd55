/*
 * Stand-in backend (see Backend): the Jxtuan gift-card service (gateway.rest, icardpay.app.jxt.*). It keeps the gift
 * cards (number, track 2, balance, expiry; the PIN of every gift card is 000000) and the orders shoppers placed at
 * the Jxtuan shop with their mobile number, both opened by tests (card(), order()). A ZXB reader signs in here
 * itself (jxt.checkin: the reader's check code over the phone's random, then a fresh encryption factor); the balance
 * query, the paid-order query and the payment decrypt the swiped track and PIN under that factor as the card
 * payments do (BankApi.decrypt). Paying an unpaid order of the mobile's debits the gift card and records it on
 * the order. These orders are the shop's, not the app's trade records.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.com.melrevik.util.FM_Bytes;

public final class JxtuanApi {

	public static final class Card {
		public final String no;
		public final String track2;
		/** In fen. */
		public long balance;
		public final String valid;

		Card(String no, String track2, long balance, String valid) {
			this.no = no;
			this.track2 = track2;
			this.balance = balance;
			this.valid = valid;
		}
	}

	public static final class Order {
		public final String reqId;
		public final String mobile;
		public final String goods;
		/** Unit price in fen. */
		public final long price;
		public final int num;
		public final String created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		/** The gift card that paid it, and when; null while unpaid. */
		public String card;
		public String paid;

		Order(String reqId, String mobile, String goods, long price, int num) {
			this.reqId = reqId;
			this.mobile = mobile;
			this.goods = goods;
			this.price = price;
			this.num = num;
		}
	}

	private static final String PIN = "000000";
	private static final Map<String, Card> cards = new HashMap<String, Card>();
	private static final List<Order> orders = new ArrayList<Order>();
	/** The factor each reader (device id in hex) was given at its last check-in. */
	private static final Map<String, byte[]> factors = new HashMap<String, byte[]>();

	private JxtuanApi() {
	}

	/** Issues a gift card; balance in fen, valid as the date it expires ("2027-12-31"). */
	public static synchronized Card card(String no, String track2, long balance, String valid) {
		Card c = new Card(no, track2, balance, valid);
		cards.put(no, c);
		return c;
	}

	/** An unpaid order placed at the shop with that mobile number; unit price in yuan. */
	public static synchronized Order order(String mobile, String goods, String price, int num) {
		Order o = new Order(Store.next("J"), mobile, goods, PayApi.fen(price), num);
		orders.add(o);
		return o;
	}

	static void install() {
		Backend.route("gateway.rest?icardpay.app.jxt.checkin", new Backend.Api() {
			public Object answer(Backend.Request r) {
				String termid = r.get("termid").toUpperCase();
				if (termid.length() != 32) {
					return Backend.gateway(r, "7005", "设备校验失败");
				}
				String id = termid.substring(0, 14);
				byte[] factor = BankApi.factor(id, termid.substring(14), r.get("check_code"));
				if (factor == null) {
					return Backend.gateway(r, "7005", "设备校验失败");
				}
				synchronized (JxtuanApi.class) {
					factors.put(id, factor);
				}
				Map<String, Object> m = Backend.gateway(r, "0000", "签到成功");
				m.put("ret_byte", FM_Bytes.bytesToHexString(factor).toUpperCase());
				return m;
			}
		});
		Backend.route("gateway.rest?icardpay.app.jxt.card.balance.qry", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Card c;
				try {
					c = swiped(r);
				} catch (BankApi.Refused e) {
					return Backend.gateway(r, e.code, e.getMessage());
				}
				Map<String, Object> m = Backend.gateway(r, "0000", "查询成功");
				m.put("card_no", c.no);
				synchronized (JxtuanApi.class) {
					m.put("card_balance", PayApi.yuan(c.balance));
				}
				m.put("card_valid", c.valid);
				return m;
			}
		});
		// unpaid orders (INIT) by the mobile, paid ones (SUCCESS) by the swiped card
		Backend.route("gateway.rest?icardpay.app.jxt.order.qry", new Backend.Api() {
			public Object answer(Backend.Request r) {
				boolean unpaid = r.get("order_status").equals("INIT");
				Card c = null;
				if (!unpaid) {
					try {
						c = swiped(r);
					} catch (BankApi.Refused e) {
						return Backend.gateway(r, e.code, e.getMessage());
					}
				}
				int start, count;
				try {
					start = Integer.parseInt(r.get("start"));
					count = Integer.parseInt(r.get("count"));
				} catch (NumberFormatException e) {
					return Backend.gateway(r, "7006", "分页参数有误");
				}
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				synchronized (JxtuanApi.class) {
					for (Order o : orders) {
						if (unpaid ? o.card == null && o.mobile.equals(r.get("mobile")) : c.no.equals(o.card)) {
							list.add(item(o));
						}
					}
				}
				if (list.isEmpty()) {
					return Backend.gateway(r, "7003", "暂无订单");
				}
				Map<String, Object> m = Backend.gateway(r, "0000", "查询成功");
				m.put("orders", list.subList(Math.min(start, list.size()), Math.min(start + count, list.size())));
				return m;
			}
		});
		Backend.route("gateway.rest?icardpay.app.jxt.card.pay", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Card c;
				try {
					c = swiped(r);
				} catch (BankApi.Refused e) {
					return Backend.gateway(r, e.code, e.getMessage());
				}
				synchronized (JxtuanApi.class) {
					Order o = null;
					for (Order each : orders) {
						o = each.reqId.equals(r.get("req_id")) && each.mobile.equals(r.get("mobile")) ? each : o;
					}
					if (o == null || o.card != null) {
						return Backend.gateway(r, "7004", "订单不存在或已支付");
					}
					long fen = o.price * o.num;
					if (c.balance < fen) {
						return Backend.gateway(r, "7002", "礼品卡余额不足");
					}
					c.balance -= fen;
					o.card = c.no;
					o.paid = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
					Map<String, Object> m = Backend.gateway(r, "0000", "支付成功");
					m.put("card_no", c.no);
					m.put("req_id", o.reqId);
					m.put("goods_name", o.goods);
					m.put("ord_amount", PayApi.yuan(fen));
					return m;
				}
			}
		});
	}

	private static Map<String, Object> item(Order o) {
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		item.put("req_id", o.reqId);
		item.put("goods_name", o.goods);
		item.put("pay_price", PayApi.yuan(o.price));
		item.put("goods_num", String.valueOf(o.num));
		item.put("ord_amount", PayApi.yuan(o.price * o.num));
		item.put("pay_fee", "0.00");
		item.put("pay_amount", PayApi.yuan(o.price * o.num));
		item.put("create_date", o.created);
		item.put("pay_date", o.paid == null ? "" : o.paid);
		item.put("mobile", o.mobile);
		return item;
	}

	/**
	 * The gift card a swipe names: the reader (termid) checked in here, check_code the reader's encryption of
	 * SHA-1(card_magnet || card_pwd), card_magnet the encrypted track 2 of a card held here, card_pwd its PIN block.
	 */
	private static Card swiped(Backend.Request r) throws BankApi.Refused {
		String termid = r.get("termid").toUpperCase();
		byte[] factor;
		synchronized (JxtuanApi.class) {
			factor = factors.get(termid);
		}
		if (factor == null) {
			throw new BankApi.Refused("7005", "设备未签到");
		}
		String[] plain = BankApi.decrypt(termid, factor, r.get("card_magnet"), r.get("card_pwd"), r.get("check_code"));
		if (plain == null) {
			throw new BankApi.Refused("7005", "校验码错误");
		}
		String track2 = plain[0];
		Card c;
		synchronized (JxtuanApi.class) {
			c = cards.get(track2.indexOf('=') < 0 ? track2 : track2.substring(0, track2.indexOf('=')));
		}
		if (c == null || !c.track2.equals(track2)) {
			throw new BankApi.Refused("7001", "非交享团礼品卡");
		}
		if (!plain[1].startsWith("06" + PIN)) {
			throw new BankApi.Refused("7007", "礼品卡密码错误");
		}
		return c;
	}
}
