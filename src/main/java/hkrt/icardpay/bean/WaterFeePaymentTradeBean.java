package hkrt.icardpay.bean;

/**
 * 水费 交易记录，与燃气费的相同（户号、地址）
 */
public class WaterFeePaymentTradeBean extends GasTradeBean {

	private static final long serialVersionUID = 2850834301686024424L;

	public WaterFeePaymentTradeBean(String orderNo, String orderTime, String orderName, String orderBalance, String orderState, String userNo, String address) {
		// Passes everything to GasTradeBean. userNo and address mean the same here as for gas.
		super(orderNo, orderTime, orderName, orderBalance, orderState, userNo, address);
	}
}
