package hkrt.icardpay.bean;

import java.io.Serializable;

/**
 * 交易记录（本地保存，JSON 形式存入 trade 表，详情页通过 "ORDERS" 传递）
 * 
 * 订单编号		orderNo
 * 交易时间		orderTime
 * 交易名称		orderName
 * 交易金额		orderBalance
 * 交易状态		orderState
 */
public class TradeRecordBean implements Serializable {

	/**
	 * A fixed id keeps serialized records readable after fields change. Changing it makes existing
	 * serialized data fail to load.
	 */
	private static final long serialVersionUID = -6324471859702371140L;
	private String orderNo;
	private String orderTime;
	private String orderName;
	/**
	 * The amount is kept as text, as given. No unit, format or non-null check is applied here.
	 */
	private String orderBalance;
	private String orderState;

	/**
	 * Leaves every field null. Used when a record is filled through setters only.
	 */
	public TradeRecordBean() {
	}

	/**
	 * Stores all five values as passed, nulls included, without validation.
	 */
	public TradeRecordBean(String orderNo, String orderTime, String orderName, String orderBalance, String orderState) {
		this.orderNo = orderNo;
		this.orderTime = orderTime;
		this.orderName = orderName;
		this.orderBalance = orderBalance;
		this.orderState = orderState;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public String getOrderBalance() {
		return orderBalance;
	}

	public void setOrderBalance(String orderBalance) {
		this.orderBalance = orderBalance;
	}

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}
}
