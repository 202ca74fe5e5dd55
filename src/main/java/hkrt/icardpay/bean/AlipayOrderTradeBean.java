package hkrt.icardpay.bean;

/**
 * 支付宝订单支付 交易记录
 */
public class AlipayOrderTradeBean extends TradeRecordBean {

	private static final long serialVersionUID = 2015279203277233550L;
	private String alipayOrderNo;	// 支付宝交易号
	private String fee;	// 手续费

	/**
	 * The first five arguments go to TradeRecordBean in the same order, followed by the Alipay
	 * trade number and fee.
	 */
	public AlipayOrderTradeBean(String orderNo, String orderTime, String orderName, String orderBalance, String orderState, String alipayOrderNo, String fee) {
		super(orderNo, orderTime, orderName, orderBalance, orderState);
		this.alipayOrderNo = alipayOrderNo;
		this.fee = fee;
	}

	public String getAlipayOrderNo() {
		return alipayOrderNo;
	}

	public String getFee() {
		return fee;
	}
}
