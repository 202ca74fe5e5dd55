/*
 * Stand-in backend (see Backend): the power company's side of buying electricity onto a meter card (ElecCard). It
 * keeps the customers (client number or user id, name, address, their card's serial number and type, how many
 * purchases they paid, the last one, the kWh bought). For a State Grid (G01) card it answers the client query
 * (F10157), authenticates the card (F10156: checks the card's cryptogram, answers the external authentications of keys
 * 4 and 3), checks a purchase against the card's files (F10158: a paid purchase the card does not hold yet must be
 * re-written first), takes the order (F10159; paid through PayApi's F10155, which makes it the customer's next
 * purchase), and hands out the card-write blocks MAC'd for the card's random: once per paid order (F10160), and again
 * for the customer's last purchase on a re-write (F10162). S and M cards buy kWh, the first 180 at 0.488 yuan, the rest
 * at 0.538: the user query (F10168 S, F10178 M), the card's authentications (F10165 to F10167, F10175 to F10177: key 1
 * once its internal cryptogram checks, 2, 3), the buy query against the card's purchase area (F10169, F10179), the
 * order (F10170, F10180), the writes of a paid order, once (F10171 the purchase; F10181 the purchase and the cleared
 * return area; for an M02 card then F10183, the MAC that clears the return area under the card's new random), and the
 * re-write of the last purchase (F10172; F10185 the purchase, then F10186 the return area). The card takes a purchase
 * once. Tests set customers up through open().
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
	/** The last kWh of the S and M cards' first and second steps; their screens' prices are 0.488 and 0.538 yuan. */
	private static final int STEP1 = 180;
	private static final int STEP2 = 280;

	public static final class Customer {
		final String clientNo;
		final String name;
		final String address;
		final String cardSn;
		final String type;
		/** Purchases paid, and the last one (fen, date, kWh); the kWh bought onto S and M cards. */
		public int purchases;
		long lastFen;
		String lastDate = "";
		int lastKwh;
		int kwh;

		Customer(String clientNo, String name, String address, String cardSn, String type) {
			this.clientNo = clientNo;
			this.name = name;
			this.address = address;
			this.cardSn = cardSn;
			this.type = type;
		}
	}

	private static final Map<String, Customer> customers = new HashMap<String, Customer>();

	private IcElecApi() {
	}

	/** The customer whose meter card this is; the card holds all their purchases so far. */
	public static synchronized Customer open(ElecCard card, String name, String address) {
		Customer c = new Customer(card.clientNo, name, address, card.sn.toLowerCase(), card.type);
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

	/** The customer whose card has that serial number. */
	private static Customer holder(String sn) throws BankApi.Refused {
		for (Customer c : customers.values()) {
			if (c.cardSn.equalsIgnoreCase(sn)) {
				return c;
			}
		}
		throw new BankApi.Refused("25", "未查询到该用户信息");
	}

	private static void client(Customer c, Map<String, Object> m) {
		m.put("USERNO", c.clientNo);
		m.put("CUSTOMERNAME", c.name);
		m.put("USERADDRESS", c.address);
		m.put("STEPELECPRICEDATA", STEP_PRICES);
	}

	/**
	 * client(), with the name under the S screens' key and the S and M step data: the meter's reading (the kWh bought)
	 * at 6 and the steps' last kWh at 34 and 56.
	 */
	private static void meter(Customer c, Map<String, Object> m) {
		client(c, m);
		m.put("USERNAME", c.name);
		m.put("STEPELECPRICEDATA", String.format("201501%06d%022d%06d%016d%06d", c.kwh, 0, STEP1, 0, STEP2));
	}

	/** Refuses a purchase while the card's purchase file (hex) lacks one the customer paid. */
	private static void written(Customer c, String purchaseFile) throws BankApi.Refused {
		if (CardKeys.num(FM_Bytes.hexStringToBytes(purchaseFile), 0, 2) < c.purchases) {
			throw new BankApi.Refused("B1", "您有已付款未写卡的购电，请先补写");
		}
	}

	/** A card write, in hex: the file's new content and the MAC the card checks against its random. */
	private static String write(Customer c, int file, byte[] content, String random) {
		byte[] mac = ElecCard.writeMac(c.cardSn, file, content, FM_Bytes.hexStringToBytes(random));
		return FM_Bytes.bytesToHexString(PbocCard.cat(content, mac));
	}

	/** The card write of an order's purchase (its count and amount). */
	private static String purchase(Customer c, Store.Order o, String random) {
		byte[] purchase = ElecCard.purchase(Integer.parseInt(o.data.get("purchase")), PayApi.fen(o.amount));
		return write(c, ElecCard.purchaseFile(c.type), purchase, random);
	}

	/** The card write that clears the meter's return data. */
	private static String returned(Customer c, String random) {
		return write(c, ElecCard.returnFile(c.type), new byte[4], random);
	}

	/** EF1, EF2 and EF5 of a purchase onto a G01 card. */
	private static void blocks(Customer c, Store.Order o, String random, Map<String, Object> m) {
		m.put("EF1_DATA", write(c, 1, FM_Bytes.hexStringToBytes(c.clientNo), random));
		m.put("EF2_DATA", purchase(c, o, random));
		m.put("EF5_DATA", returned(c, random));
		m.put("SERIALNO", o.no);
	}

	/** A paid order, whose card writes are handed out once; a write that failed is re-written (lastPurchase). */
	private static Store.Order paid(String serialNo) throws BankApi.Refused {
		Store.Order o = Store.order(serialNo);
		if (o == null || !o.type.equals(TYPE) || !o.status.equals("支付成功")) {
			throw new BankApi.Refused("25", "未找到已支付的购电订单");
		}
		if (o.data.put("written", "1") != null) {
			throw new BankApi.Refused("B2", "该订单已下发写卡数据，请使用补写");
		}
		return o;
	}

	/** The customer's last paid purchase, to re-write onto their card. */
	private static Store.Order lastPurchase(Customer c, String cardSn) throws BankApi.Refused {
		Store.Order last = null;
		synchronized (Store.class) {
			for (Store.Order o : Store.orders) {
				if (o.type.equals(TYPE) && c.clientNo.equals(o.data.get("client"))
						&& String.valueOf(c.purchases).equals(o.data.get("purchase"))) {
					last = o;
				}
			}
		}
		if (last == null || !c.cardSn.equalsIgnoreCase(cardSn)) {
			throw new BankApi.Refused("B3", "无可补写的购电记录");
		}
		return last;
	}

	/** The F61 data of an S or M purchase: the user, the card, then the kWh. */
	private static String f61(Customer c, String kwh) {
		return (c.clientNo + c.cardSn).toUpperCase() + kwh;
	}

	/** Whole kWh, more than none. */
	private static int kwh(String s) throws BankApi.Refused {
		try {
			int kwh = Integer.parseInt(s);
			if (kwh > 0) {
				return kwh;
			}
		} catch (NumberFormatException e) {
			// refused below
		}
		throw new BankApi.Refused("13", "购电量须为整度数");
	}

	/** The price in fen of kWh bought onto an S or M card. */
	private static long fen(int kwh) {
		return (Math.min(kwh, STEP1) * 488L + Math.max(kwh - STEP1, 0) * 538L + 5) / 10;
	}

	/** The S (F10169) or M (F10179) buy query: the card holds every paid purchase; the kWh's price and F61 data. */
	private static Backend.Api quote(final boolean s) {
		return new Backend.Checked(IcElecApi.class) {
			Object answer(Backend.Request r, Map<String, Object> m) throws BankApi.Refused {
				Customer c = customer(r.get("UserNo"));
				written(c, r.get(s ? "elecArea" : "payElecArea"));
				String kwh = String.valueOf(kwh(r.get(s ? "buyNum" : "payElecAmount")));
				String fen = String.valueOf(fen(Integer.parseInt(kwh)));
				meter(c, m);
				if (s) {
					m.put("BUYNUM", kwh);
					m.put("BUYNUM___TEXT_0", kwh);
					m.put("BUYAMOUNT", fen);
				} else {
					m.put("PURCHASEELECTRONICSUM", kwh);
					m.put("PURCHASEELECTRONICAMOUNT", fen);
					m.put("F61DATAMD5", md5(f61(c, kwh)));
				}
				m.put("F61DATA", f61(c, kwh));
				return m;
			}
		};
	}

	/** The S (F10170) or M (F10180) order of the F61 data the buy query gave, for the card's random. */
	private static Backend.Api order(final String card, final String random) {
		return new Backend.Checked(IcElecApi.class) {
			Object answer(Backend.Request r, Map<String, Object> m) throws BankApi.Refused {
				Customer c = holder(r.get(card));
				String f61 = r.get("F61Data");
				String md5 = r.get("F61DataMD5");
				// the S screens send no MD5
				if (!f61.startsWith(f61(c, "")) || !md5.isEmpty() && !md5.equals(md5(f61))) {
					throw new BankApi.Refused("A2", "购电信息校验失败");
				}
				int kwh = kwh(f61.substring(f61(c, "").length()));
				Store.Order o = Store.addOrder(r.get("userId"), TYPE, PayApi.yuan(fen(kwh)));
				o.data.put("client", c.clientNo);
				o.data.put("random", r.get(random));
				o.data.put("kwh", String.valueOf(kwh));
				m.put("SERIALNO", o.no);
				m.put("RETTRANSCOD", "ELEC01");
				m.put("CTXNAT", String.valueOf(fen(kwh)));
				return m;
			}
		};
	}

	/**
	 * An S or M card's external authentication with the key over its random (the parameters named): key 1 once the
	 * card's internal cryptogram of its random checks.
	 */
	private static Backend.Api auth(final String answer, final int key, final String card, final String random,
			final String cryptogram, final String internalRandom) {
		return new Backend.Checked(IcElecApi.class) {
			Object answer(Backend.Request r, Map<String, Object> m) throws BankApi.Refused {
				String sn = r.get(card).toLowerCase();
				if (key == 1 && !Arrays.equals(FM_Bytes.hexStringToBytes(r.get(cryptogram)),
						ElecCard.internal(sn, FM_Bytes.hexStringToBytes(r.get(internalRandom))))) {
					throw new BankApi.Refused("A4", "电卡认证失败");
				}
				m.put(answer, FM_Bytes.bytesToHexString(ElecCard.external(sn, key, FM_Bytes.hexStringToBytes(r.get(random)))));
				return m;
			}
		};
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
				written(c, r.get("EF2_Data"));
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
		// paid, the order is the customer's next purchase; for a G01 card the answer carries its card-write blocks
		PayApi.settle(TYPE, new PayApi.Settle() {
			public void paid(Store.Order o, BankApi.Card card, Map<String, Object> answer) throws BankApi.Refused {
				synchronized (IcElecApi.class) {
					Customer c = customer(o.data.get("client"));
					c.purchases++;
					c.lastFen = PayApi.fen(o.amount);
					c.lastDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
					o.data.put("purchase", String.valueOf(c.purchases));
					answer.put("SERIALNO", o.no);
					if (o.data.containsKey("kwh")) {
						c.lastKwh = Integer.parseInt(o.data.get("kwh"));
						c.kwh += c.lastKwh;
					} else {
						blocks(c, o, o.data.get("random"), answer);
					}
				}
			}
		});
		Backend.route("F10160.front", new Backend.Checked(IcElecApi.class) {
			Object answer(Backend.Request r, Map<String, Object> m) throws BankApi.Refused {
				Store.Order o = paid(r.get("serialNo"));
				blocks(customer(o.data.get("client")), o, o.data.get("random"), m);
				return m;
			}
		});
		Backend.route("F10162.front", new Backend.Checked(IcElecApi.class) {
			Object answer(Backend.Request r, Map<String, Object> m) throws BankApi.Refused {
				Customer c = customer(r.get("UserNo"));
				blocks(c, lastPurchase(c, r.get("CardSeq")), r.get("RandomNo"), m);
				return m;
			}
		});
		Backend.route("F10168.front", new Backend.Checked(IcElecApi.class) {
			Object answer(Backend.Request r, Map<String, Object> m) throws BankApi.Refused {
				Customer c = customer(r.get("UserNo"));
				meter(c, m);
				m.put("CARDTYPE", r.get("CardType"));
				m.put("LASTAMOUNT", String.valueOf(c.lastFen));
				m.put("LASTNUM", String.valueOf(c.lastKwh));
				m.put("LASTTIME", c.lastDate);
				m.put("BUYCOUNT", String.valueOf(c.purchases));
				return m;
			}
		});
		Backend.route("F10178.front", new Backend.Checked(IcElecApi.class) {
			Object answer(Backend.Request r, Map<String, Object> m) throws BankApi.Refused {
				Customer c = customer(r.get("UserNo"));
				meter(c, m);
				m.put("CARDTYPECODE", r.get("CardTypeCode"));
				m.put("PURCHASEELECTRONICSUM", String.valueOf(c.kwh));
				m.put("LASTTIMEPURCHASEELETRONICCOUNT", String.valueOf(c.lastKwh));
				m.put("LASTTIMEPURCHASEELETRONICAMOUNT", String.valueOf(c.lastFen));
				m.put("LASTTIMEPURCHASEELETRONICDATE", c.lastDate);
				m.put("BUYELECTRONICTIMES", String.valueOf(c.purchases));
				return m;
			}
		});
		Backend.route("F10165.front", auth("RTNELECMSG", 1, "elecNo", "elecORcode", "elecPcode", "elecRcode"));
		Backend.route("F10166.front", auth("RTNELECMSG", 2, "elecNo", "buyRcode", null, null));
		Backend.route("F10167.front", auth("RTNELECMSG", 3, "elecNo", "buyRcode", null, null));
		Backend.route("F10175.front", auth("ELECTRONIMETERIDENTIFIEDDATA", 1, "cardNo", "elecOARnum", "elecIAEnum", "elecIARNum"));
		Backend.route("F10176.front", auth("ELECTRONIMETERIDENTIFIEDDATA", 2, "cardNo", "randomNum", null, null));
		Backend.route("F10177.front", auth("ELECTRONIMETERIDENTIFIEDDATA", 3, "cardNo", "randomNum", null, null));
		Backend.route("F10169.front", quote(true));
		Backend.route("F10179.front", quote(false));
		Backend.route("F10170.front", order("elecNo", "elecRcode"));
		Backend.route("F10180.front", order("cardNo", "randomNum"));
		Backend.route("F10171.front", new Backend.Checked(IcElecApi.class) {
			Object answer(Backend.Request r, Map<String, Object> m) throws BankApi.Refused {
				Store.Order o = paid(r.get("serialNo"));
				m.put("PWD", purchase(customer(o.data.get("client")), o, o.data.get("random")));
				return m;
			}
		});
		Backend.route("F10181.front", new Backend.Checked(IcElecApi.class) {
			Object answer(Backend.Request r, Map<String, Object> m) throws BankApi.Refused {
				Store.Order o = paid(r.get("serialNo"));
				Customer c = customer(o.data.get("client"));
				m.put("WRITEDATA", purchase(c, o, o.data.get("random")));
				m.put("WRITEDATA1", returned(c, o.data.get("random")));
				return m;
			}
		});
		Backend.route("F10172.front", new Backend.Checked(IcElecApi.class) {
			Object answer(Backend.Request r, Map<String, Object> m) throws BankApi.Refused {
				Customer c = customer(r.get("UserNo"));
				m.put("RTNELECMSG", purchase(c, lastPurchase(c, r.get("elecNo")), r.get("elecRcode")));
				return m;
			}
		});
		// an M02 card, once written, asks for the clearing of its return area under its new random
		Backend.route("F10183.front", new Backend.Checked(IcElecApi.class) {
			Object answer(Backend.Request r, Map<String, Object> m) throws BankApi.Refused {
				Customer c = customer(r.get("customerCode"));
				Store.Order o = Store.order(r.get("serialNo"));
				if (o == null || !c.clientNo.equals(o.data.get("client")) || o.data.get("written") == null) {
					throw new BankApi.Refused("25", "未找到已写卡的购电订单");
				}
				String clear = returned(c, r.get("randomNum"));
				m.put("MACDATA", clear.substring(clear.length() - 8));
				return m;
			}
		});
		// the M re-write: the purchase, then (F10186, with the F61 data naming the order) the return area
		Backend.route("F10185.front", new Backend.Checked(IcElecApi.class) {
			Object answer(Backend.Request r, Map<String, Object> m) throws BankApi.Refused {
				Customer c = customer(r.get("customerCode"));
				Store.Order last = lastPurchase(c, r.get("cardNo"));
				m.put("WRITEDATA", purchase(c, last, r.get("randomNum")));
				m.put("F61DATA", last.no);
				m.put("F61DATAMD5", md5(last.no));
				return m;
			}
		});
		Backend.route("F10186.front", new Backend.Checked(IcElecApi.class) {
			Object answer(Backend.Request r, Map<String, Object> m) throws BankApi.Refused {
				Customer c = customer(r.get("customerCode"));
				if (lastPurchase(c, r.get("cardNo")) != Store.order(r.get("F61Data"))
						|| !md5(r.get("F61Data")).equals(r.get("F61DataMD5"))) {
					throw new BankApi.Refused("A2", "购电信息校验失败");
				}
				m.put("WRITEDATA", returned(c, r.get("randomNum")));
				return m;
			}
		});
	}
}
