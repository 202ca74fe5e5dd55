package hkrt.icardpay.bean;

/**
 * IC卡购电 交易记录
 */
public class IcCardTradeBean extends TradeRecordBean {

	private static final long serialVersionUID = -896782162461221788L;
	private String cardNo;	// 用户编号
	private String userName;	// 用户名称
	private String userAddress;	// 用户地址
	private String stepInfo;	// 阶梯电价信息
	private String elecCount;	// 购电度数
	private String gsm;	// 表类型 G/S/M

	/**
	 * Argument order matters: the five common fields first, then card number, user name, address,
	 * step price info, kWh bought and meter type.
	 */
	public IcCardTradeBean(String orderNo, String orderTime, String orderName, String orderBalance, String orderState, String cardNo, String userName, String userAddress, String stepInfo, String elecCount, String gsm) {
		super(orderNo, orderTime, orderName, orderBalance, orderState);
		this.cardNo = cardNo;
		this.userName = userName;
		this.userAddress = userAddress;
		this.stepInfo = stepInfo;
		this.elecCount = elecCount;
		this.gsm = gsm;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserAddress() {
		return userAddress;
	}

	public String getStepInfo() {
		return stepInfo;
	}

	public String getElecCount() {
		return elecCount;
	}

	public String getGsm() {
		return gsm;
	}
}
