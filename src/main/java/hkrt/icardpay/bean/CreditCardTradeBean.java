package hkrt.icardpay.bean;

/**
 * 信用卡还款 交易记录
 */
public class CreditCardTradeBean extends TradeRecordBean {

	private static final long serialVersionUID = -6116078294489573548L;
	private String creditCardNo;	// 信用卡卡号
	private String bankName;	// 银行名称
	private String fee;	// 手续费

	/**
	 * Argument order matters: the five common fields first, then card number, bank name and fee,
	 * all as strings.
	 */
	public CreditCardTradeBean(String orderNo, String orderTime, String orderName, String orderBalance, String orderState, String creditCardNo, String bankName, String fee) {
		super(orderNo, orderTime, orderName, orderBalance, orderState);
		this.creditCardNo = creditCardNo;
		this.bankName = bankName;
		this.fee = fee;
	}

	public String getCreditCardNo() {
		return creditCardNo;
	}

	public String getBankName() {
		return bankName;
	}

	public String getFee() {
		return fee;
	}
}
