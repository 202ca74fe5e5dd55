package hkrt.icardpay.bean;

/**
 * 水费 交易记录
 */
public class WaterFeePaymentTradeBean extends TradeRecordBean {

	private static final long serialVersionUID = 2850834301686024424L;
	private String userNo;	// 用户编号
	private String address;	// 用户地址

	public WaterFeePaymentTradeBean(String orderNo, String orderTime, String orderName, String orderBalance, String orderState, String userNo, String address) {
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
