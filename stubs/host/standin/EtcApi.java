/*
 * Stand-in backend (see Backend): the ETC operator. It keeps the ETC accounts behind the cards (holder, contact,
 * account balance, and for stored-value cards the money paid but not yet loaded onto the card's purse). It hands the
 * card's PIN to the reader (F10149), answers the account query (F10150), takes top-up orders (F10151; paid through
 * PayApi's F10155: an account card's balance grows, a stored-value card's money waits for the load), tells an order's
 * state and what is left to load (F10152), caps a load by the purse's limit (F10153) and authorises a load (F10154:
 * checks the card's MAC1, takes the amount from what waits, answers the MAC2 the card needs; so each payment loads
 * once). Tests open accounts through open().
 */
package standin;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import cn.com.melrevik.util.FM_Bytes;
import hkrt.icardpay.utils.MD5Util;

public final class EtcApi {

	public static final String TYPE = "ETC速通卡";
	/** The most a purse may hold, in fen. */
	public static final long PURSE_LIMIT = 500000;

	public static final class Account {
		public final String cardNo;
		public final int cardType;
		final String pin;
		final String number;
		final String name;
		final String contact;
		final String phone;
		/** Account card: the account balance; stored-value card: paid, waiting to be loaded (fen). */
		public long balance;
		public long toLoad;
		/** The purse balance the card last reported (fen). */
		long purse;

		Account(String cardNo, int cardType, String pin, String number, String name, String contact, String phone) {
			this.cardNo = cardNo;
			this.cardType = cardType;
			this.pin = pin;
			this.number = number;
			this.name = name;
			this.contact = contact;
			this.phone = phone;
		}
	}

	private static final Map<String, Account> accounts = new HashMap<String, Account>();
	private static int terminalSerial;

	private EtcApi() {
	}

	/** The account behind a card (the card's number, type and PIN as EtcCard has them). */
	public static synchronized Account open(EtcCard card, String number, String name, String contact, String phone) {
		Account a = new Account(card.no, card.type, card.pin, number, name, contact, phone);
		accounts.put(card.no.toLowerCase(), a);
		return a;
	}

	private static Account account(String cardNo) throws BankApi.Refused {
		Account a = accounts.get(cardNo.toLowerCase());
		if (a == null) {
			throw new BankApi.Refused("25", "未找到该卡的账户信息");
		}
		return a;
	}

	/** The data the operator hands out with a card's PIN, and the card-data digest later requests must carry. */
	private static String passData(Account a) {
		return MD5Util.getMD5String("PASS" + a.cardNo + a.pin).toUpperCase();
	}

	private static String md5(String s) {
		return MD5Util.getMD5String(s).toUpperCase();
	}

	static void install() {
		Backend.route("F10149.front", new Backend.Checked(EtcApi.class) {
			Object answer(Backend.Request r, Map<String, Object> m) throws BankApi.Refused {
				Account a = account(r.get("SpcNo"));
				m.put("SPCPASSF61DATA", passData(a));
				m.put("SPCPASSF61DATAMD5", md5(passData(a)));
				m.put("SUTONGCARDPASSWORD", a.pin);
				return m;
			}
		});
		Backend.route("F10150.front", new Backend.Checked(EtcApi.class) {
			Object answer(Backend.Request r, Map<String, Object> m) throws BankApi.Refused {
				Account a = account(r.get("SpcNo"));
				if (!passData(a).equals(r.get("SpcPassF61Data"))) {
					throw new BankApi.Refused("A2", "卡片密码校验失败");
				}
				a.purse = Long.parseLong(r.get("ElecPurseBal"));
				String f61 = (a.cardNo + r.get("SpcTerminalCode") + r.get("ElecPurseBal")).toUpperCase();
				m.put("SPCTYPE", String.valueOf(a.cardType));
				m.put("SUTONGACCOUNTNUM", a.number);
				m.put("SUTONGACCOUNTNAME", a.name);
				m.put("SUTONGACCOUNTBALANCE", String.valueOf(a.balance));
				m.put("CONTACTERNAME", a.contact);
				m.put("CONTACTERTELEPHONE", a.phone);
				m.put("CIRCLEMONEY", String.valueOf(a.toLoad));
				m.put("REWRITECARDAMOUNT", "0");
				m.put("ELECPURSEBALL", r.get("ElecPurseBal"));
				m.put("MAXPAYAMOUNT", String.valueOf(PURSE_LIMIT));
				m.put("F61DATA", f61);
				m.put("F61DATAMD5", md5(f61));
				m.put("NETCODEMD5", md5(r.get("SpcNetCode")));
				m.put("TERMINALCODEMD5", md5(r.get("SpcTerminalCode")));
				return m;
			}
		});
		Backend.route("F10151.front", new Backend.Checked(EtcApi.class) {
			Object answer(Backend.Request r, Map<String, Object> m) throws BankApi.Refused {
				Account a = account(r.get("SpcNo"));
				BigDecimal yuan = PayApi.yuan(r.get("money"));
				if (!md5(r.get("F61Data")).equals(r.get("F61DataMD5"))) {
					throw new BankApi.Refused("A2", "卡片数据校验失败");
				}
				if (yuan == null || yuan.signum() <= 0 || yuan.compareTo(new BigDecimal("1000")) > 0) {
					throw new BankApi.Refused("13", "充值金额不正确");
				}
				Store.Order o = Store.addOrder(r.get("userId"), TYPE, yuan.toPlainString());
				o.data.put("SpcNo", a.cardNo);
				m.put("SERIALNO", o.no);
				m.put("MONEY", o.amount);
				m.put("CTXNAT", o.amount);
				m.put("RETTRANSCOD", "ETC01");
				m.put("MERNO", "M0014");
				return m;
			}
		});
		PayApi.settle(TYPE, new PayApi.Settle() {
			public void paid(Store.Order order, BankApi.Card card, Map<String, Object> answer) throws BankApi.Refused {
				synchronized (EtcApi.class) {
					Account a = account(order.data.get("SpcNo"));
					long fen = PayApi.fen(order.amount);
					if (a.cardType == EtcCard.ACCOUNT) {
						a.balance += fen;
					} else {
						a.toLoad += fen;
					}
				}
				answer.put("SERIALNO", order.no);
			}
		});
		Backend.route("F10152.front", new Backend.Checked(EtcApi.class) {
			Object answer(Backend.Request r, Map<String, Object> m) throws BankApi.Refused {
				Store.Order o = Store.order(r.get("serialNo"));
				if (o == null || !o.type.equals(TYPE)) {
					throw new BankApi.Refused("25", "订单不存在");
				}
				if (!o.status.equals("支付成功")) {
					throw new BankApi.Refused("26", "订单未支付");
				}
				Account a = account(o.data.get("SpcNo"));
				m.put("SERIALNO", o.no);
				m.put("ORDERSTATE", o.status);
				m.put("ELEC_PURSE_BAL", String.valueOf(a.purse));
				m.put("MAXPAYMONEY", String.valueOf(PURSE_LIMIT));
				m.put("CIRCLE_COST", String.valueOf(a.toLoad));
				return m;
			}
		});
		Backend.route("F10153.front", new Backend.Checked(EtcApi.class) {
			Object answer(Backend.Request r, Map<String, Object> m) throws BankApi.Refused {
				long room = Long.parseLong(r.get("maxPayMoney")) - Long.parseLong(r.get("ElecPurseBal"));
				long amount = Math.min(Long.parseLong(r.get("chargeAmount")), room);
				if (amount <= 0) {
					throw new BankApi.Refused("61", room <= 0 ? "电子钱包余额已达上限" : "无可圈存金额");
				}
				m.put("CHARGEAMOUNT", String.valueOf(amount));
				return m;
			}
		});
		Backend.route("F10154.front", new Backend.Checked(EtcApi.class) {
			Object answer(Backend.Request r, Map<String, Object> m) throws BankApi.Refused {
				Account a = account(r.get("SpcNo"));
				long purse = Long.parseLong(r.get("ElecPurseBal"));
				long amount = Long.parseLong(r.get("chargeAmount"));
				int serial = Integer.parseInt(r.get("SpcDealCode"));
				byte[] random = FM_Bytes.hexStringToBytes(r.get("Frn"));
				if (!Arrays.equals(FM_Bytes.hexStringToBytes(r.get("MAC1")), EtcCard.mac1(a.cardNo, purse, amount, random, serial))) {
					throw new BankApi.Refused("A3", "MAC1校验失败");
				}
				if (amount <= 0 || amount > a.toLoad || purse + amount > PURSE_LIMIT) {
					throw new BankApi.Refused("61", "无可圈存金额");
				}
				a.toLoad -= amount;
				a.purse = purse + amount;
				String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
				m.put("MAC2", FM_Bytes.bytesToHexString(EtcCard.mac2(a.cardNo, amount, random, serial, FM_Bytes.hexStringToBytes(time))));
				m.put("HOSTDEALTIMESTAMP", time);
				m.put("TERMINALCHARGEDEALSERIAL", String.format("%08d", ++terminalSerial));
				return m;
			}
		});
	}
}
