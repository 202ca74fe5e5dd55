package hkrt.icardpay.bean;

/**
 * 网络购电 交易记录，与燃气费的相同（户号、地址）
 */
public class NetworkPowerTradeBean extends GasTradeBean {

	private static final long serialVersionUID = 749332452997466227L;

	/**
	 * Adds nothing; only the type tells a power record from a gas one.
	 */
	public NetworkPowerTradeBean(String orderNo, String orderTime, String orderName, String orderBalance, String orderState, String userNo, String address) {
		super(orderNo, orderTime, orderName, orderBalance, orderState, userNo, address);
	}
}
