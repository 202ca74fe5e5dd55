/*
 * Stand-in backend (see Backend): the train ticket service (gateway.rest, icardpay.app.train.*). The trains, their
 * times, seat prices and seats per day come from the timetable stubs/trains.tsv; a train runs every day of the
 * 20-day presale period. A search keeps its stations and date under a query id; the price query and the order name
 * it. An order (type 购买火车票, in Store) takes the seats of its passengers at once: each seat left is the day's seats
 * less those of the orders not failed. The amount is the seat prices plus a 5-yuan fee per passenger, in fen as the
 * app sends it. A swiped card pays it through train.pay.ticket (the card and PIN checked by BankApi.verify), the
 * balance through icardpay.app.account.pay; the detail shows the tickets and whether the order is paid.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public final class TrainApi {

	static final String TYPE = "购买火车票";
	private static final String MERCHANT = "888110048990017";
	private static final String CALLBACK = "0017";
	/** The service fee per passenger, in fen. */
	private static final long FEE = 500;
	private static final int PRESALE_DAYS = 20;

	/** One train of the timetable. */
	private static final class Train {
		String id, code, from, to, departs, arrives, duration;
		/** Seat type to {price in fen, seats per day}, in the timetable's order. */
		final Map<String, long[]> seats = new LinkedHashMap<String, long[]>();
	}

	/** A passenger as the order names them (the app's TrainOrderPerson) and the seat they got. */
	private static final class Ticket {
		String name, card_type, card_no, ticket, seat;
		String car, no;
	}

	private static final Map<String, Train> trains = new LinkedHashMap<String, Train>();
	/** Query id to {from, to, date}. */
	private static final Map<String, String[]> queries = new HashMap<String, String[]>();

	static {
		for (String[] f : Store.tsv("trains.tsv")) {
			if (f[0].equals("train")) {
				Train t = new Train();
				t.id = f[1];
				t.code = f[2];
				t.from = f[3];
				t.to = f[4];
				t.departs = f[5];
				t.arrives = f[6];
				t.duration = f[7];
				for (String s : f[8].split(",")) {
					String[] p = s.split(":");
					t.seats.put(p[0], new long[] { PayApi.fen(p[1]), Long.parseLong(p[2]) });
				}
				trains.put(t.id, t);
			}
		}
	}

	private TrainApi() {
	}

	static void install() {
		Backend.route("gateway.rest?icardpay.app.train.number.query", new Backend.Api() {
			public Object answer(Backend.Request r) {
				String date = r.get("date");
				if (!onSale(date)) {
					return Backend.gateway(r, "3001", "出发日期不在预售期内");
				}
				String id = Store.next("Q");
				synchronized (TrainApi.class) {
					queries.put(id, new String[] { r.get("from_station_name"), r.get("to_station_name"), date });
				}
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Train t : trains.values()) {
					if (t.from.equals(r.get("from_station_name")) && t.to.equals(r.get("to_station_name"))) {
						StringBuilder seats = new StringBuilder();
						boolean any = false;
						for (String type : t.seats.keySet()) {
							long left = left(t, date, type);
							seats.append(seats.length() == 0 ? "" : "/").append(type).append(',').append(left);
							any |= left > 0;
						}
						Map<String, Object> item = new LinkedHashMap<String, Object>();
						item.put("train_id", t.id);
						item.put("station_train_code", t.code);
						item.put("from_station_name", t.from);
						item.put("to_station_name", t.to);
						item.put("start_time", t.departs);
						item.put("arrive_time", t.arrives);
						item.put("li_shi", t.duration);
						item.put("seats", seats.toString());
						item.put("can_book", String.valueOf(any));
						list.add(item);
					}
				}
				Map<String, Object> m = Backend.gateway(r, "0000", "查询成功");
				m.put("query_id", id);
				m.put("rec_list", list);
				return m;
			}
		});
		Backend.route("gateway.rest?icardpay.app.train.price.query", new Backend.Api() {
			public Object answer(Backend.Request r) {
				String[] q = query(r.get("query_id"));
				Train t = trains.get(r.get("train_id"));
				if (q == null || t == null || !t.from.equals(q[0]) || !t.to.equals(q[1])) {
					return Backend.gateway(r, "3002", "查询已失效，请重新查询");
				}
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map.Entry<String, long[]> s : t.seats.entrySet()) {
					if (left(t, q[2], s.getKey()) > 0) {
						Map<String, Object> item = new LinkedHashMap<String, Object>();
						item.put("type", s.getKey());
						item.put("price", String.valueOf(s.getValue()[0]));
						list.add(item);
					}
				}
				Map<String, Object> m = Backend.gateway(r, "0000", "查询成功");
				m.put("rec_list", list);
				m.put("train_no", t.code);
				m.put("from_station_name", t.from);
				m.put("to_station_name", t.to);
				m.put("start_time", t.departs);
				return m;
			}
		});
		Backend.route("gateway.rest?icardpay.app.train.buy.ticket", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Store.User u = Store.user(r.get("mobile"));
				if (u == null) {
					return Backend.gateway(r, "1003", "用户未注册");
				}
				String[] q = query(r.get("query_id"));
				Train t = trains.get(r.get("train_id"));
				if (q == null || t == null || !t.from.equals(q[0]) || !t.to.equals(q[1])) {
					return Backend.gateway(r, "3002", "查询已失效，请重新查询");
				}
				List<Ticket> tickets;
				try {
					tickets = new Gson().fromJson(r.get("rec_list"), new TypeToken<List<Ticket>>() {
					}.getType());
				} catch (RuntimeException e) {
					tickets = null;
				}
				if (tickets == null || tickets.isEmpty() || tickets.size() > 5) {
					return Backend.gateway(r, "3003", "乘客信息有误");
				}
				synchronized (Store.class) {
					long fen = FEE * tickets.size();
					Map<String, Integer> wanted = new HashMap<String, Integer>();
					for (Ticket p : tickets) {
						if (p.name == null || p.name.isEmpty() || p.card_no == null || p.card_no.isEmpty()
								|| !t.seats.containsKey(p.seat)) {
							return Backend.gateway(r, "3003", "乘客信息有误");
						}
						fen += t.seats.get(p.seat)[0];
						wanted.put(p.seat, wanted.containsKey(p.seat) ? wanted.get(p.seat) + 1 : 1);
					}
					for (Map.Entry<String, Integer> w : wanted.entrySet()) {
						if (left(t, q[2], w.getKey()) < w.getValue()) {
							return Backend.gateway(r, "3004", "余票不足");
						}
					}
					if (!String.valueOf(fen).equals(r.get("trx_amount"))) {
						return Backend.gateway(r, "2001", "订单金额有误");
					}
					// the next seats in line of each type: car by car, five a row
					Map<String, Long> sold = new HashMap<String, Long>();
					for (Ticket p : tickets) {
						long k = sold.containsKey(p.seat) ? sold.get(p.seat) : t.seats.get(p.seat)[1] - left(t, q[2], p.seat);
						sold.put(p.seat, k + 1);
						p.car = String.format("%02d", k / 50 + 1);
						p.no = String.format("%02d%c号", k % 50 / 5 + 1, "ABCDF".charAt((int) (k % 5)));
					}
					Store.Order o = Store.addOrder(u.userId, TYPE, PayApi.yuan(fen));
					o.data.put("train", t.id);
					o.data.put("date", q[2]);
					o.data.put("tickets", new Gson().toJson(tickets));
					o.data.put("buyer_mobile", r.get("buyer_mobile"));
					o.data.put("invoice", r.get("invoice_info"));
					Map<String, Object> m = Backend.gateway(r, "0000", "下单成功");
					m.put("req_id", o.no);
					m.put("trx_amount", String.valueOf(fen));
					m.put("callback_code", CALLBACK);
					m.put("merchant_id", MERCHANT);
					return m;
				}
			}
		});
		// the order paid by a swiped card
		Backend.route("gateway.rest?icardpay.app.train.pay.ticket", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Store.User u = Store.user(r.get("mobile"));
				Store.Order o = Store.order(r.get("req_id"));
				if (u == null || o == null || !o.userId.equals(u.userId) || !o.type.equals(TYPE)) {
					return Backend.gateway(r, "2004", "订单不存在");
				}
				if (o.status.equals("支付成功")) {
					return Backend.gateway(r, "2005", "订单已支付");
				}
				long fen = PayApi.fen(o.amount);
				if (!String.valueOf(fen).equals(r.get("trx_amount"))) {
					return Backend.gateway(r, "2001", "支付金额与订单不符");
				}
				try {
					BankApi.debit(BankApi.verify(r.get("termid"), r.get("card_magnet"), r.get("card_pwd"), r.get("check_code")), fen);
				} catch (BankApi.Refused e) {
					return Backend.gateway(r, e.code, e.getMessage());
				}
				o.status = "支付成功";
				Map<String, Object> m = Backend.gateway(r, "0000", "支付成功");
				m.put("req_id", o.no);
				return m;
			}
		});
		Backend.route("gateway.rest?icardpay.app.train.order.detail", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Store.User u = Store.user(r.get("mobile"));
				Store.Order o = Store.order(r.get("req_id"));
				if (u == null || o == null || !o.userId.equals(u.userId) || !o.type.equals(TYPE)) {
					return Backend.gateway(r, "2004", "订单不存在");
				}
				Train t = trains.get(o.data.get("train"));
				List<Ticket> tickets = tickets(o);
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Ticket p : tickets) {
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					item.put("train_no", t.code);
					item.put("start_time", o.data.get("date") + " " + t.departs);
					item.put("name", p.name);
					item.put("chexiang", p.car);
					item.put("zuowei", p.no);
					list.add(item);
				}
				long fen = PayApi.fen(o.amount);
				Map<String, Object> m = Backend.gateway(r, "0000", "查询成功");
				m.put("order_date", o.time.replaceFirst("(\\d{4})(\\d\\d)(\\d\\d)(\\d\\d)(\\d\\d)(\\d\\d)", "$1-$2-$3 $4:$5:$6"));
				m.put("req_id", o.no);
				m.put("order_id", "E" + o.no);
				m.put("state", o.status.equals("支付成功") ? "订票成功" : o.status.equals("未支付") ? "待支付" : "订票失败");
				m.put("trx_amount", String.valueOf(fen - FEE * tickets.size()));
				m.put("insurance", String.valueOf(FEE * tickets.size()));
				m.put("from_station_name", t.from);
				m.put("to_station_name", t.to);
				m.put("rec_list", list);
				return m;
			}
		});
	}

	private static synchronized String[] query(String id) {
		return queries.get(id);
	}

	private static List<Ticket> tickets(Store.Order o) {
		return new Gson().fromJson(o.data.get("tickets"), new TypeToken<List<Ticket>>() {
		}.getType());
	}

	/** The seats of one type left on a train that day: its seats less those of the orders that did not fail. */
	private static long left(Train t, String date, String type) {
		long left = t.seats.get(type)[1];
		synchronized (Store.class) {
			for (Store.Order o : Store.orders) {
				if (o.type.equals(TYPE) && t.id.equals(o.data.get("train")) && date.equals(o.data.get("date"))
						&& !o.status.equals("支付失败")) {
					for (Ticket p : tickets(o)) {
						left -= p.seat.equals(type) ? 1 : 0;
					}
				}
			}
		}
		return left;
	}

	/** Whether a date (yyyy-MM-dd) lies in the presale period: today and the 19 days after. */
	private static boolean onSale(String date) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			f.setLenient(false);
			Date d = f.parse(date);
			Calendar first = Calendar.getInstance();
			first.setTime(f.parse(f.format(new Date())));
			Calendar last = (Calendar) first.clone();
			last.add(Calendar.DAY_OF_MONTH, PRESALE_DAYS - 1);
			return !d.before(first.getTime()) && !d.after(last.getTime());
		} catch (Exception e) {
			return false;
		}
	}
}
