/*
 * Stand-in backend (see Backend): the state its answers come from, shared by every feature's Api. Users, the SMS
 * codes they were sent, and the orders they made (the trade records F10055 lists). Kept in memory for one JVM. It
 * also reads the stubs/*.tsv files the features start from.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {

	public static final class User {
		public String mobile;
		public String userId;
		public String realName = "";
		public String idNo = "";
		/** Passwords as the app sends them (DES3 ciphertext of the plain password). */
		public String loginPwd = "";
		public String payPwd = "";
		/** Real-name status: 0 not uploaded, 1 uploaded, 2 checking, 3 passed, 4 refused. */
		public int credStatus;
		public String credImgA = "";
		public String credImgB = "";
		public boolean disabled;
		/** Stored-value account balance, in fen. */
		public long balance;
		/** Settlement cards bound for withdrawals: card number to bank code. */
		public final Map<String, String> settleCards = new LinkedHashMap<String, String>();
	}

	public static final class Order {
		public String no;
		public String userId;
		/** The order type's name, one of the app's Convention.APP names (F10055 TRANSORTNAME). */
		public String type;
		/** Amount in yuan, as "12.00". */
		public String amount;
		public String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		/** 未支付 until paid, then 支付成功 (or 支付失败). */
		public String status = "未支付";
		/** What the feature keeps about the order (card, customer, ...). */
		public final Map<String, String> data = new HashMap<String, String>();
	}

	public static final Map<String, User> users = new LinkedHashMap<String, User>();
	/** The last code sent to a mobile for a purpose: key mobile + "/" + sms_type. */
	public static final Map<String, String> smsCodes = new HashMap<String, String>();
	public static final List<Order> orders = new ArrayList<Order>();
	private static long serial = 1000;

	private Store() {
	}

	public static synchronized String next(String prefix) {
		return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + (++serial);
	}

	public static synchronized User user(String mobile) {
		return users.get(mobile);
	}

	public static synchronized User userById(String userId) {
		for (User u : users.values()) {
			if (u.userId.equals(userId)) {
				return u;
			}
		}
		return null;
	}

	/** A registered user; tests and the start example set users up through it. */
	public static synchronized User addUser(String mobile, String realName, String idNo, String loginPwd) {
		User u = new User();
		u.mobile = mobile;
		u.userId = next("U");
		u.realName = realName;
		u.idNo = idNo;
		u.loginPwd = loginPwd;
		users.put(mobile, u);
		return u;
	}

	public static synchronized Order addOrder(String userId, String type, String amount) {
		Order o = new Order();
		o.no = next("");
		o.userId = userId;
		o.type = type;
		o.amount = amount;
		orders.add(o);
		return o;
	}

	public static synchronized Order order(String no) {
		for (Order o : orders) {
			if (o.no.equals(no)) {
				return o;
			}
		}
		return null;
	}

	public static synchronized List<Order> ordersOf(String userId) {
		List<Order> list = new ArrayList<Order>();
		for (Order o : orders) {
			if (o.userId.equals(userId)) {
				list.add(o);
			}
		}
		return list;
	}

	/** The lines of a file in stubs (the setting "standin.dir"), each split at its tabs. */
	static List<String[]> tsv(String name) {
		File file = new File(System.getProperty("standin.dir", "stubs"), name);
		List<String[]> lines = new ArrayList<String[]>();
		try {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				lines.add(line.split("\t", -1));
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + file, e);
		}
		return lines;
	}

	/** Forgets everything, for a test that starts from nothing. */
	public static synchronized void reset() {
		users.clear();
		smsCodes.clear();
		orders.clear();
	}
}
