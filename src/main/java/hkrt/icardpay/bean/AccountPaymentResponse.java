package hkrt.icardpay.bean;

/**
 * 虚拟账户支付 结果
 *
 */
public class AccountPaymentResponse extends BaseResponseEntity {

	private static final long serialVersionUID = -4470926258612308413L;

	private String balance; // 支付后账户余额

	public String getBalance() {
		return balance;
	}
}
