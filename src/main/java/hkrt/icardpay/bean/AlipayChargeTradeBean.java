package hkrt.icardpay.bean;

/**
 * 购买支付宝卡 交易记录
 */
public class AlipayChargeTradeBean extends TradeRecordBean {

	private static final long serialVersionUID = 6588915826472178897L;
	private String mobile;	// 充值手机号
	private String chargeCode;	// 卡密

	/**
	 * The first five arguments go to TradeRecordBean in the same order, followed by mobile and
	 * card code.
	 */
	public AlipayChargeTradeBean(String orderNo, String orderTime, String orderName, String orderBalance, String orderState, String mobile, String chargeCode) {
		super(orderNo, orderTime, orderName, orderBalance, orderState);
		this.mobile = mobile;
		this.chargeCode = chargeCode;
	}

	public String getMobile() {
		return mobile;
	}

	public String getChargeCode() {
		return chargeCode;
	}
}
