package hkrt.icardpay.db;

import java.io.Serializable;

/**
 * 银行卡转账 收款卡信息
 */
public class BankCard implements Serializable {

	private static final long serialVersionUID = -594296763037898939L;
	private String name;	// 收款人姓名
	private String bankName;	// 银行名称
	private String bankNumber;	// 卡号
	private String bankCode;	// 银行简称
	private String arriveTime;	// 到账时间
	/**
	 * This field has a setter but no getter in this class.
	 */
	private String handlingCharge;	// 手续费

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankNumber() {
		return bankNumber;
	}

	public void setBankNumber(String bankNumber) {
		this.bankNumber = bankNumber;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getArriveTime() {
		return arriveTime;
	}

	public void setArriveTime(String arriveTime) {
		this.arriveTime = arriveTime;
	}

	public void setHandlingCharge(String handlingCharge) {
		this.handlingCharge = handlingCharge;
	}
}
