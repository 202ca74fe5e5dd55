package hkrt.icardpay.bean;

/**
 * 手机充值 交易记录
 */
public class TelephoneChargeTradeBean extends TradeRecordBean {

	private static final long serialVersionUID = 2716470916383357203L;
	private String mobile;	// 充值手机号
	private String isType;	// 运营商 1联通 2移动 3电信
	private String merNo;	// 商户号
	private String retTranscode;	// 交易码

	/**
	 * Constructor for a new record. merNo and retTranscode are not set here and stay null until
	 * their setters are called.
	 */
	public TelephoneChargeTradeBean(String orderNo, String orderTime, String orderName, String orderBalance, String orderState, String mobile, String isType) {
		super(orderNo, orderTime, orderName, orderBalance, orderState);
		// mobile and isType have no setters, so they are fixed once the object is built.
		this.mobile = mobile;
		this.isType = isType;
	}

	public String getMobile() {
		return mobile;
	}

	public String getIsType() {
		return isType;
	}

	public String getMerNo() {
		return merNo;
	}

	public void setMerNo(String merNo) {
		this.merNo = merNo;
	}

	public String getRetTranscode() {
		return retTranscode;
	}

	public void setRetTranscode(String retTranscode) {
		this.retTranscode = retTranscode;
	}
}
