/*
 * Stand-in backend (see Backend): game cards. F10195 lists the games, F10196 a game's cards (face value and selling
 * price), F10197 orders 1 to 10 cards of one kind (type 游戏点卡, in Store; amounts in fen as the app reads them).
 * Once the order is paid (a swiped card through F10155, see PayApi, or the balance through account.pay), the first
 * F10198 query issues its cards, each a card number, password and expiry date, kept with the order.
 */
package standin;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

public final class GameApi {

	static final String TYPE = "游戏点卡";
	private static final String MERCHANT = "888110048990015";
	/** Game id to {initial, name}. */
	private static final Map<String, String[]> games = new LinkedHashMap<String, String[]>();
	/** Card id to {game id, card name, face value, price}, yuan. */
	private static final Map<String, String[]> cards = new LinkedHashMap<String, String[]>();
	private static final SecureRandom random = new SecureRandom();

	static {
		game("1001", "W", "魔兽世界", "WOW30:30:28.80", "WOW50:50:48.00");
		game("1002", "Q", "QQ币", "QB10:10:9.80", "QB50:50:49.00");
		game("1003", "W", "网易一卡通", "WY50:50:48.50", "WY100:100:97.00");
	}

	private GameApi() {
	}

	private static void game(String id, String initial, String name, String... kinds) {
		games.put(id, new String[] { initial, name });
		for (String k : kinds) {
			String[] f = k.split(":");
			cards.put(f[0], new String[] { id, name + f[1] + "元点卡", f[1], f[2] });
		}
	}

	static void install() {
		Backend.route("F10195.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				List<Map<String, Object>> rec = new ArrayList<Map<String, Object>>();
				for (Map.Entry<String, String[]> g : games.entrySet()) {
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					item.put("SYS_SUB_ID", g.getKey());
					item.put("SUB_F_LET", g.getValue()[0]);
					item.put("SUB_NAME", g.getValue()[1]);
					rec.add(item);
				}
				Map<String, Object> m = Backend.front(r, "00", "查询成功");
				m.put("RECNUM", String.valueOf(rec.size()));
				m.put("REC", rec);
				return m;
			}
		});
		Backend.route("F10196.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				if (!games.containsKey(r.get("sysSubId"))) {
					return Backend.front(r, "25", "无此游戏");
				}
				List<Map<String, Object>> rec = new ArrayList<Map<String, Object>>();
				for (Map.Entry<String, String[]> c : cards.entrySet()) {
					if (c.getValue()[0].equals(r.get("sysSubId"))) {
						Map<String, Object> item = new LinkedHashMap<String, Object>();
						item.put("SYS_PROD_ID", c.getKey());
						item.put("SUP_PROD_ID", c.getKey());
						item.put("SUB_NAME", games.get(c.getValue()[0])[1]);
						item.put("PROD_NAME", c.getValue()[1]);
						item.put("COMM_FACE", c.getValue()[2]);
						item.put("SEL_PRICE", c.getValue()[3]);
						rec.add(item);
					}
				}
				Map<String, Object> m = Backend.front(r, "00", "查询成功");
				m.put("SYSSUBID", r.get("sysSubId"));
				m.put("RECNUM", String.valueOf(rec.size()));
				m.put("REC", rec);
				return m;
			}
		});
		Backend.route("F10197.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				if (Store.userById(r.get("userId")) == null) {
					return Backend.front(r, "03", "用户不存在");
				}
				String[] card = cards.get(r.get("sysProdId"));
				if (card == null) {
					return Backend.front(r, "25", "无此商品");
				}
				int num;
				try {
					num = Integer.parseInt(r.get("num"));
				} catch (NumberFormatException e) {
					num = 0;
				}
				if (num < 1 || num > 10) {
					return Backend.front(r, "12", "购买张数有误");
				}
				BigDecimal amount = new BigDecimal(card[3]).multiply(new BigDecimal(num));
				Store.Order o = Store.addOrder(r.get("userId"), TYPE, amount.toPlainString());
				o.data.put("card", r.get("sysProdId"));
				o.data.put("num", String.valueOf(num));
				String fen = amount.movePointRight(2).toBigIntegerExact().toString();
				Map<String, Object> m = Backend.front(r, "00", "下单成功");
				m.put("SERIALNO", o.no);
				m.put("SYSPRODID", r.get("sysProdId"));
				m.put("PRDNAME", card[1]);
				m.put("NUM", String.valueOf(num));
				m.put("ORDAMT", fen);
				m.put("ORDERAMOUNT", fen);
				m.put("MERNO", MERCHANT);
				m.put("RETURL", "0015");
				return m;
			}
		});
		// the cards of a paid order: issued at the first asking
		Backend.route("F10198.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Store.Order o = Store.order(r.get("prdordno"));
				if (o == null || !o.type.equals(TYPE) || !o.userId.equals(r.get("userId"))) {
					return Backend.front(r, "25", "订单不存在");
				}
				if (!o.status.equals("支付成功")) {
					return Backend.front(r, "26", "订单未支付");
				}
				synchronized (Store.class) {
					if (!o.data.containsKey("cards")) {
						Calendar expires = Calendar.getInstance();
						expires.add(Calendar.YEAR, 2);
						List<Map<String, Object>> rec = new ArrayList<Map<String, Object>>();
						for (int i = 0; i < Integer.parseInt(o.data.get("num")); i++) {
							Map<String, Object> item = new LinkedHashMap<String, Object>();
							item.put("CARD_NO", digits(16));
							item.put("PWD", digits(18));
							item.put("SERI_NUM", o.data.get("card") + digits(8));
							item.put("EXP_DATE", new SimpleDateFormat("yyyy-MM-dd").format(expires.getTime()));
							rec.add(item);
						}
						o.data.put("cards", new Gson().toJson(rec));
					}
				}
				Map<String, Object> m = Backend.front(r, "00", "查询成功");
				m.put("PRDORDNO", o.no);
				m.put("REC", new Gson().fromJson(o.data.get("cards"), List.class));
				return m;
			}
		});
	}

	private static String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}
}
