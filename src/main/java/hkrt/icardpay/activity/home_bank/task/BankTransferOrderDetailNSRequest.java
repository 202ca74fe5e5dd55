/*
 * Carries the order-detail query parameters: fixed command and channel codes, a timestamp taken at
 * construction, the user id from Convention and an order number set by the caller.
 * BankTransferOrderDetailNSTask reads these through the getters and hashes the mac itself when
 * sending, so values changed through setters are reflected in that hash.
 */
package hkrt.icardpay.activity.home_bank.task;

import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.utils.Utils;

/**
 * 农商行卡转卡订单详情请求bean
 */
public class BankTransferOrderDetailNSRequest {
	private String trcd = "F10273";//请求命令代码
	private String chlcd = "00000001";//渠道代码
	private String trdt = Utils.getFormatTime();//交易日期
	private String usrid = Convention.USERID; //渠道用户唯一标志
	private String orderid; //订单号
	private String mac; //加密签名
	public String getTrcd() {
		return trcd;
	}
	public void setTrcd(String trcd) {
		this.trcd = trcd;
	}
	public String getChlcd() {
		return chlcd;
	}
	public void setChlcd(String chlcd) {
		this.chlcd = chlcd;
	}
	public String getTrdt() {
		return trdt;
	}
	public void setTrdt(String trdt) {
		this.trdt = trdt;
	}
	public String getUsrid() {
		return usrid;
	}
	public void setUsrid(String usrid) {
		this.usrid = usrid;
	}
	public String getOrderid() {
		return orderid;
	}
	/**
	 * The task sends this under the upper-case key ORDERID, unlike the mixed-case keys of the
	 * other fields.
	 */
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	
}
