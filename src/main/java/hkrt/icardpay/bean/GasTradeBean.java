package hkrt.icardpay.bean;

/**
 * 燃气费 交易记录
 */
public class GasTradeBean extends TradeRecordBean {

	private static final long serialVersionUID = -832007023231413758L;
	private String userNo;	// 用户编号
	private String address;	// 用户地址

	/**
	 * Also the base of NetworkPowerTradeBean, so changing these fields changes both kinds of
	 * record.
	 */
	public GasTradeBean(String orderNo, String orderTime, String orderName, String orderBalance, String orderState, String userNo, String address) {
		super(orderNo, orderTime, orderName, orderBalance, orderState);
		this.userNo = userNo;
		this.address = address;
	}

	public String getUserNo() {
		return userNo;
	}

	public String getAddress() {
		return address;
	}
}
