/*
 * Stand-in backend (see Backend): the power company's side of buying electricity onto a State Grid (G01) meter card.
 * It keeps the customers (client number, name, address, their card's serial number, how many purchases they paid and
 * the last one). It answers the client query (F10157), authenticates the card (F10156: checks the card's cryptogram,
 * answers the external authentications of keys 4 and 3), checks a purchase against the card's files (F10158: a paid
 * purchase the card does not hold yet must be re-written first), takes the order (F10159; paid through PayApi's
 * F10155, which makes it the customer's next purchase), and hands out the card-write blocks MAC'd for the card's
 * random: once per paid order (F10160), and again for the customer's last purchase on a re-write (F10162). The card
 * takes a purchase once (ElecCard). Tests set customers up through open().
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

public final class IcElecApi {

	public static final String TYPE = "IC卡购电";
	/** Step prices: 22 characters of period and levels, then the price difference (8 digits), then the rest. */
	private static final String STEP_PRICES = "2015010120151231000240" + "00000000" + "0000";

	public static final class Customer {
		final String clientNo;
		final String name;
		final String address;
		final String cardSn;
		/** Purchases paid, and the last one (fen, date). */
		public int purchases;
		long lastFen;
		String lastDate = "";

		Customer(String clientNo, String name, String address, String cardSn) {
			this.clientNo = clientNo;
			this.name = name;
			this.address = address;
			this.cardSn = cardSn;
		}
	}

	private static final Map<String, Customer> customers = new HashMap<String, Customer>();

	private IcElecApi() {
	}

	/** The customer whose meter card this is; the card holds all their purchases so far. */
	public static synchronized Customer open(ElecCard card, String name, String address) {
		Customer c = new Customer(card.clientNo, name, address, card.sn.toLowerCase());
		c.purchases = card.purchases();
		customers.put(card.clientNo, c);
		return c;
	}

	private static Customer customer(String clientNo) throws BankApi.Refused {
		Customer c = customers.get(clientNo);
		if (c == null) {
			throw new BankApi.Refused("25", "未查询到该用户信息");
		}
		return c;
	}

	private static void client(Customer c, Map<String, Object> m) {
		m.put("USERNO", c.clientNo);
		m.put("CUSTOMERNAME", c.name);
		m.put("USERADDRESS", c.address);
		m.put("STEPELECPRICEDATA", STEP_PRICES);
	}

	/** EF1, EF2 and EF5 of a purchase, each followed by the MAC the card checks against its random. */
	private static void blocks(Customer c, Store.Order o, String random, Map<String, Object> m) {
		byte[] r = FM_Bytes.hexStringToBytes(random);
		byte[][] files = { null, FM_Bytes.hexStringToBytes(c.clientNo),
				ElecCard.purchase(Integer.parseInt(o.data.get("purchase")), PayApi.fen(o.amount)),
				null, null, new byte[4] };
		for (int i : new int[] { 1, 2, 5 }) {
			m.put("EF" + i + "_DATA", FM_Bytes.bytesToHexString(PbocCard.cat(files[i], ElecCard.writeMac(c.cardSn, i, files[i], r))));
		}
		m.put("SERIALNO", o.no);
	}

	private static String md5(String s) {
		return MD5Util.getMD5String(s).toUpperCase();
	}

	static void install() {
		Backend.route("F10157.front", new Backend.Checked(IcElecApi.class) {
			Object answer(Backend.Request r, Map<String, Object> m) throws BankApi.Refused {
				Customer c = customer(r.get("UserNo"));
				client(c, m);
				m.put("CARDTYPE", r.get("CardType"));
				m.put("LASTTIMEPURCHASEELETRONICAMOUNT", String.valueOf(c.lastFen));
				m.put("LASTTIMEPURCHASEELETRONICDATE", c.lastDate);
				m.put("DEBITMAXAMOUNT", "0");
				m.put("BUYCOUNT", String.valueOf(c.purchases));
				return m;
			}
		});
		Backend.route("F10156.front", new Backend.Checked(IcElecApi.class) {
			Object answer(Backend.Request r, Map<String, Object> m) throws BankApi.Refused {
				String sn = r.get("CardSeq").toLowerCase();
				byte[] random = FM_Bytes.hexStringToBytes(r.get("RandomNo"));
				if (!Arrays.equals(FM_Bytes.hexStringToBytes(r.get("EncrptNum")), ElecCard.internal(sn, random))) {
					throw new BankApi.Refused("A4", "电卡认证失败");
				}
				m.put("PURCHASEOUTERIDENTIFIEDENCRY", FM_Bytes.bytesToHexString(ElecCard.external(sn, 4, random)));
				m.put("RETRIEVEWRITEIDENTIFIEDENCRY", FM_Bytes.bytesToHexString(ElecCard.external(sn, 3, random)));
				return m;
			}
		});
		Backend.route("F10158.front", new Backend.Checked(IcElecApi.class) {
			Object answer(Backend.Request r, Map<String, Object> m) throws BankApi.Refused {
				Customer c = customer(r.get("UserNo"));
				BigDecimal yuan = PayApi.yuan(r.get("Balance"));
				if (CardKeys.num(FM_Bytes.hexStringToBytes(r.get("EF2_Data")), 0, 2) < c.purchases) {
					throw new BankApi.Refused("B1", "您有已付款未写卡的购电，请先补写");
				}
				if (yuan == null || yuan.signum() <= 0) {
					throw new BankApi.Refused("13", "购电金额不正确");
				}
				client(c, m);
				String f61 = (c.clientNo + c.cardSn + yuan.movePointRight(2).toPlainString()).toUpperCase();
				m.put("BALANCE", yuan.movePointRight(2).toPlainString());
				m.put("F61DATA", f61);
				m.put("F61DATAMD5", md5(f61));
				return m;
			}
		});
		Backend.route("F10159.front", new Backend.Checked(IcElecApi.class) {
			Object answer(Backend.Request r, Map<String, Object> m) throws BankApi.Refused {
				Customer c = customer(r.get("UserNo"));
				BigDecimal yuan = PayApi.yuan(r.get("Balance"));
				if (!md5(r.get("F61Data")).equals(r.get("F61DataMD5")) || yuan == null
						|| !r.get("F61Data").equals((c.clientNo + c.cardSn + yuan.movePointRight(2).toPlainString()).toUpperCase())) {
					throw new BankApi.Refused("A2", "购电信息校验失败");
				}
				Store.Order o = Store.addOrder(r.get("userId"), TYPE, yuan.toPlainString());
				o.data.put("client", c.clientNo);
				o.data.put("random", r.get("RandomNo"));
				client(c, m);
				m.put("SERIALNO", o.no);
				m.put("RETTRANSCOD", "ELEC01");
				m.put("CTXNAT", yuan.movePointRight(2).toPlainString());
				m.put("BALANCE", yuan.movePointRight(2).toPlainString());
				m.put("F61DATA", r.get("F61Data"));
				m.put("F61DATAMD5", r.get("F61DataMD5"));
				return m;
			}
		});
		// paid, the order is the customer's next purchase; the answer carries its card-write blocks
		PayApi.settle(TYPE, new PayApi.Settle() {
			public void paid(Store.Order o, BankApi.Card card, Map<String, Object> answer) throws BankApi.Refused {
				synchronized (IcElecApi.class) {
					Customer c = customer(o.data.get("client"));
					c.purchases++;
					c.lastFen = PayApi.fen(o.amount);
					c.lastDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
					o.data.put("purchase", String.valueOf(c.purchases));
					blocks(c, o, o.data.get("random"), answer);
				}
			}
		});
		Backend.route("F10160.front", new Backend.Checked(IcElecApi.class) {
			Object answer(Backend.Request r, Map<String, Object> m) throws BankApi.Refused {
				Store.Order o = Store.order(r.get("serialNo"));
				if (o == null || !o.type.equals(TYPE) || !o.status.equals("支付成功")) {
					throw new BankApi.Refused("25", "未找到已支付的购电订单");
				}
				if (o.data.put("written", "1") != null) {
					throw new BankApi.Refused("B2", "该订单已下发写卡数据，请使用补写");
				}
				blocks(customer(o.data.get("client")), o, o.data.get("random"), m);
				return m;
			}
		});
		Backend.route("F10162.front", new Backend.Checked(IcElecApi.class) {
			Object answer(Backend.Request r, Map<String, Object> m) throws BankApi.Refused {
				Customer c = customer(r.get("UserNo"));
				Store.Order last = null;
				synchronized (Store.class) {
					for (Store.Order o : Store.orders) {
						if (o.type.equals(TYPE) && c.clientNo.equals(o.data.get("client"))
								&& String.valueOf(c.purchases).equals(o.data.get("purchase"))) {
							last = o;
						}
					}
				}
				if (last == null || !c.cardSn.equalsIgnoreCase(r.get("CardSeq"))) {
					throw new BankApi.Refused("B3", "无可补写的购电记录");
				}
				blocks(c, last, r.get("RandomNo"), m);
				return m;
			}
		});
	}
}
