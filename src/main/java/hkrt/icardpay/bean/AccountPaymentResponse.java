package hkrt.icardpay.bean;

/**
 * 虚拟账户支付 结果
 *
 */
public class AccountPaymentResponse extends BaseResponseEntity {

	private static final long serialVersionUID = -4470926258612308413L;

	private String balance; // 支付金额（结果页记为订单金额）

	/**
	 * Null when the response carries no balance.
	 */
	public String getBalance() {
		return balance;
	}
}
