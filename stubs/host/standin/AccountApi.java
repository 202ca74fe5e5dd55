/*
 * Stand-in backend (see Backend): the stored-value account service (gateway.rest, icardpay.app.account.* and
 * icardpay.app.charge.pay). Each user's balance lives in Store.User.balance (fen) and moves only through these
 * routes: a top-up order (an unpaid Store order) paid by a swiped card (the card and PIN checked by BankApi.verify,
 * the card debited, the account credited), paying another feature's order from the balance, withdrawing to a bound
 * settlement card (Store.User.settleCards) and transferring to another user. Pay passwords are checked against
 * Store.User.payPwd, the DES3 string the app sends; the account payment encrypts it under its own key, so that one
 * is decrypted and encrypted again under the app's key before comparing. Nothing is frozen here, so the whole
 * balance is available.
 */
package standin;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.utils.Des3Encryption;

public final class AccountApi {

	/** The key the account-payment dialog encrypts the pay password with. */
	private static final String PAY_KEY = "REPLACE_WITH_DES3_KEY_24";
	static final String CHARGE = "众信账户充值";
	static final String SETTLE = "账户提现";
	static final String TRANSFER = "账户转账";
	/** The withdrawal fee the settle screen shows, in fen. */
	private static final long SETTLE_FEE = 200;
	/** Provinces and their cities, where a settlement card's branch may be. */
	private static final Map<String, String[]> provinces = new LinkedHashMap<String, String[]>();

	static {
		provinces.put("北京", new String[] { "北京" });
		provinces.put("上海", new String[] { "上海" });
		provinces.put("河北", new String[] { "石家庄", "唐山", "保定" });
		provinces.put("广东", new String[] { "广州", "深圳", "珠海" });
	}

	private AccountApi() {
	}

	static void install() {
		Backend.route("gateway.rest?icardpay.app.account.balance.qry", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Store.User u = Store.user(r.get("mobile"));
				if (u == null) {
					return Backend.gateway(r, "1003", "用户未注册");
				}
				Map<String, Object> m = Backend.gateway(r, "0000", "查询成功");
				synchronized (Store.class) {
					m.put("balance", PayApi.yuan(u.balance));
					m.put("available_balance", PayApi.yuan(u.balance));
				}
				m.put("unavailable_balance", PayApi.yuan(0));
				return m;
			}
		});
		Backend.route("gateway.rest?icardpay.app.account.charge.ord.crt", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Store.User u = Store.user(r.get("mobile"));
				if (u == null) {
					return Backend.gateway(r, "1003", "用户未注册");
				}
				long fen = PayApi.fen(r.get("trx_amount"));
				if (fen <= 0) {
					return Backend.gateway(r, "2001", "充值金额有误");
				}
				Map<String, Object> m = Backend.gateway(r, "0000", "下单成功");
				m.put("req_id", Store.addOrder(u.userId, CHARGE, PayApi.yuan(fen)).no);
				return m;
			}
		});
		// the top-up's card payment: the swiped card pays the order, the account receives it
		Backend.route("gateway.rest?icardpay.app.charge.pay", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Store.User u = Store.user(r.get("mobile"));
				Store.Order o = Store.order(r.get("req_id"));
				Map<String, Object> refused = unpaid(r, u, o, CHARGE);
				if (refused != null) {
					return refused;
				}
				long fen = PayApi.fen(o.amount);
				try {
					BankApi.debit(BankApi.verify(r.get("termid"), r.get("card_magnet"), r.get("card_pwd"), r.get("check_code")), fen);
				} catch (BankApi.Refused e) {
					return Backend.gateway(r, e.code, e.getMessage());
				}
				synchronized (Store.class) {
					u.balance += fen;
					o.status = "支付成功";
				}
				Map<String, Object> m = Backend.gateway(r, "0000", "充值成功");
				m.put("req_id", o.no);
				return m;
			}
		});
		// another feature's order paid from the balance
		Backend.route("gateway.rest?icardpay.app.account.pay", new Backend.Api() {
			public Object answer(Backend.Request r) throws Exception {
				Store.User u = Store.user(r.get("mobile"));
				Store.Order o = Store.order(r.get("req_id"));
				Map<String, Object> refused = unpaid(r, u, o, null);
				if (refused != null || o.type.equals(CHARGE) || o.type.equals(TRANSFER)) {
					return refused != null ? refused : Backend.gateway(r, "2004", "订单不存在");
				}
				String pwd = decrypt(PAY_KEY, r.get("pay_pwd"));
				if (pwd == null || !u.payPwd.equals(Des3Encryption.encode(Convention.new_des_key, pwd))) {
					return Backend.gateway(r, "1102", "支付密码错误");
				}
				long fen = PayApi.fen(o.amount);
				if (PayApi.fen(r.get("trx_amount")) != fen) {
					return Backend.gateway(r, "2001", "支付金额与订单不符");
				}
				synchronized (Store.class) {
					if (u.balance < fen) {
						return Backend.gateway(r, "2002", "账户余额不足");
					}
					u.balance -= fen;
					o.status = "支付成功";
				}
				Map<String, Object> m = Backend.gateway(r, "0000", "支付成功");
				// the amount paid: the result screens record it as the order's amount
				m.put("balance", PayApi.yuan(fen));
				if (o.type.equals(PhoneApi.TYPE)) {
					// the phone topped up, which its result screen records
					m.put("mobile", o.data.get("mobile_num"));
				}
				return m;
			}
		});
		Backend.route("gateway.rest?icardpay.app.account.info.qry", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Map<String, Object> m = Backend.gateway(r, "0000", "查询成功");
				if (r.get("search_type").equals("prov")) {
					Map<String, Object> rec0 = new LinkedHashMap<String, Object>();
					for (Map.Entry<String, String[]> p : provinces.entrySet()) {
						rec0.put(p.getKey(), Arrays.asList(p.getValue()));
					}
					m.put("rec0", rec0);
				} else if (r.get("search_type").equals("bank")) {
					m.put("rec1", BankApi.banks());
				} else {
					return Backend.gateway(r, "2001", "查询类型有误");
				}
				return m;
			}
		});
		Backend.route("gateway.rest?icardpay.app.account.card.bind", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Store.User u = Store.user(r.get("mobile"));
				if (u == null) {
					return Backend.gateway(r, "1003", "用户未注册");
				}
				if (!r.get("real_name").equals(u.realName)) {
					return Backend.gateway(r, "9001", "持卡人须为账户本人");
				}
				if (BankApi.bankName(r.get("bank_abbr")) == null || !r.get("card_no").matches("\\d{16,19}")) {
					return Backend.gateway(r, "9002", "银行卡信息有误");
				}
				String[] cities = provinces.get(r.get("province"));
				if (cities == null || !Arrays.asList(cities).contains(r.get("city"))) {
					return Backend.gateway(r, "9003", "开户行所在地有误");
				}
				synchronized (Store.class) {
					if (u.settleCards.containsKey(r.get("card_no"))) {
						return Backend.gateway(r, "9004", "该卡已绑定");
					}
					u.settleCards.put(r.get("card_no"), r.get("bank_abbr"));
				}
				return Backend.gateway(r, "0000", "绑定成功");
			}
		});
		Backend.route("gateway.rest?icardpay.app.account.settle", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Store.User u = Store.user(r.get("mobile"));
				if (u == null) {
					return Backend.gateway(r, "1003", "用户未注册");
				}
				if (!u.payPwd.equals(r.get("settle_pwd"))) {
					return Backend.gateway(r, "1102", "支付密码错误");
				}
				long fen = PayApi.fen(r.get("trx_amount"));
				if (fen <= SETTLE_FEE) {
					return Backend.gateway(r, "2001", "提现金额必须大于手续费");
				}
				synchronized (Store.class) {
					if (!r.get("bank_code").equals(u.settleCards.get(r.get("card_no")))) {
						return Backend.gateway(r, "9005", "提现卡未绑定");
					}
					if (u.balance < fen) {
						return Backend.gateway(r, "2002", "账户余额不足");
					}
					u.balance -= fen;
					Store.addOrder(u.userId, SETTLE, PayApi.yuan(fen)).status = "支付成功";
				}
				return Backend.gateway(r, "0000", "提现申请已受理");
			}
		});
		Backend.route("gateway.rest?icardpay.app.account.transfer.check", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Store.User to = Store.user(r.get("receive_mobile"));
				if (to == null) {
					return Backend.gateway(r, "1003", "收款人未注册");
				}
				if (to.mobile.equals(r.get("mobile"))) {
					return Backend.gateway(r, "2003", "不能向本人转账");
				}
				Map<String, Object> m = Backend.gateway(r, "0000", "查询成功");
				m.put("username", to.realName);
				return m;
			}
		});
		Backend.route("gateway.rest?icardpay.app.account.transfer.commit", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Store.User u = Store.user(r.get("mobile"));
				Store.User to = Store.user(r.get("receive_mobile"));
				if (u == null || to == null) {
					return Backend.gateway(r, "1003", u == null ? "用户未注册" : "收款人未注册");
				}
				long fen = PayApi.fen(r.get("trx_amount"));
				if (fen <= 0) {
					return Backend.gateway(r, "2001", "转账金额有误");
				}
				Store.Order o = Store.addOrder(u.userId, TRANSFER, PayApi.yuan(fen));
				o.data.put("to", to.mobile);
				Map<String, Object> m = Backend.gateway(r, "0000", "下单成功");
				m.put("req_id", o.no);
				return m;
			}
		});
		Backend.route("gateway.rest?icardpay.app.account.transfer.pay", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Store.User u = Store.user(r.get("mobile"));
				Store.Order o = Store.order(r.get("req_id"));
				Map<String, Object> refused = unpaid(r, u, o, TRANSFER);
				if (refused != null) {
					return refused;
				}
				if (!u.payPwd.equals(r.get("pay_pwd"))) {
					return Backend.gateway(r, "1102", "支付密码错误");
				}
				long fen = PayApi.fen(o.amount);
				synchronized (Store.class) {
					if (u.balance < fen) {
						return Backend.gateway(r, "2002", "账户余额不足");
					}
					u.balance -= fen;
					Store.user(o.data.get("to")).balance += fen;
					o.status = "支付成功";
				}
				return Backend.gateway(r, "0000", "转账成功");
			}
		});
	}

	/** Null when the order exists, is the user's, not paid yet and (type given) of that type; else the refusal. */
	private static Map<String, Object> unpaid(Backend.Request r, Store.User u, Store.Order o, String type) {
		if (u == null) {
			return Backend.gateway(r, "1003", "用户未注册");
		}
		if (o == null || !o.userId.equals(u.userId) || (type != null && !type.equals(o.type))) {
			return Backend.gateway(r, "2004", "订单不存在");
		}
		if (o.status.equals("支付成功")) {
			return Backend.gateway(r, "2005", "订单已支付");
		}
		return null;
	}

	/** The plain text of a DES3 (ECB, PKCS5) string in Base64, as Des3Encryption makes it; null if it is none. */
	private static String decrypt(String key, String base64) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE,
				SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key.getBytes("UTF-8"))));
		try {
			return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(base64)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
