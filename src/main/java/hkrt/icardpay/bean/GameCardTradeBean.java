/*
 * Describes one game top-up record by extending TradeRecordBean. It overrides the order number,
 * time, name, balance and state accessors to use its own fields, and adds game name, charge
 * amount, count, a list string and fee. Every field starts as an empty string, so a bean built
 * with the no-argument constructor returns "" rather than null from each getter.
 */
package hkrt.icardpay.bean;

/**
 * 游戏充值记录
 */
public class GameCardTradeBean extends TradeRecordBean {
	private static final long serialVersionUID = 1L;
	private String orderNo = "";
	private String orderTime = "";
	private String orderName = "";
	private String orderBalance = "";
	private String orderState = "";
	private String gameName = "";
	private String chargeMoney = "";
	private String chargeCount = "";
	/**
	 * Despite its name this is a single String, not a collection; whatever text the caller passes
	 * is kept unchanged.
	 */
	private String list = "";
	private String fee = "";

	public GameCardTradeBean() {
		super();
	}

	/**
	 * Copies all ten arguments straight into fields, with status becoming orderState and rec
	 * becoming list. A null argument replaces the "" default with null. For example, status "1"
	 * and rec "R" give getOrderState() "1" and getList() "R".
	 */
	public GameCardTradeBean(String orderNo, String orderTime,
			String orderName, String orderBalance, String status,
			String gameName, String chargeMoney, String chargeCount,
			String rec, String fee) {
		super();
		this.orderNo = orderNo;
		this.orderTime = orderTime;
		this.orderName = orderName;
		this.orderBalance = orderBalance;
		this.orderState = status;
		this.gameName = gameName;
		this.chargeMoney = chargeMoney;
		this.chargeCount = chargeCount;
		this.list = rec;
		this.fee = fee;
	}

	@Override
	public String getOrderNo() {
		return orderNo;
	}

	@Override
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	@Override
	public String getOrderTime() {
		return orderTime;
	}

	@Override
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	@Override
	public String getOrderName() {
		return orderName;
	}

	@Override
	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	@Override
	public String getOrderBalance() {
		return orderBalance;
	}

	@Override
	public void setOrderBalance(String orderBalance) {
		this.orderBalance = orderBalance;
	}

	@Override
	public String getOrderState() {
		return orderState;
	}

	@Override
	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getChargeMoney() {
		return chargeMoney;
	}

	public void setChargeMoney(String chargeMoney) {
		this.chargeMoney = chargeMoney;
	}

	public String getChargeCount() {
		return chargeCount;
	}

	public void setChargeCount(String chargeCount) {
		this.chargeCount = chargeCount;
	}

	public String getList() {
		return list;
	}

	public void setList(String list) {
		this.list = list;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
