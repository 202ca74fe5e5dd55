package hkrt.icardpay.db;

import java.io.Serializable;

/**
 * 信用卡还款 历史卡（本地保存）
 */
public class XYKHKHistoryItem implements Serializable {

	private static final long serialVersionUID = -367461035774934747L;
	/**
	 * A primitive int, so an item never given an id reads 0.
	 */
	private int id;
	private String bankId;	// 银行ID
	private String bankName;	// 银行名称
	private String date;	// 日期
	private String aountLimit;	// 金额限制
	private String limit;	// 限制
	/**
	 * This field has a setter but no getter in this class.
	 */
	private String fee;	// 手续费
	private String cardNo;	// 卡号

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getAountLimit() {
		return aountLimit;
	}

	public void setAountLimit(String aountLimit) {
		this.aountLimit = aountLimit;
	}

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
}
