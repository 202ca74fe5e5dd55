package hkrt.icardpay.bean;

/**
 * 查询用户账户余额 结果（金额单位：元）
 * 
 */
public class UserBalanceSearchResult extends BaseResponseEntity {

	private static final long serialVersionUID = 3617358016934752108L;

	/**
	 * All three amounts are yuan strings, not fen, unlike the train amounts.
	 */
	private String balance; // 账户余额
	private String available_balance; // 可用余额
	private String unavailable_balance; // 不可用余额

	public String getBalance() {
		return balance;
	}

	public String getAvailable_balance() {
		return available_balance;
	}

	public String getUnavailable_balance() {
		return unavailable_balance;
	}
}
