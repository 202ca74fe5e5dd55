package hkrt.icardpay.activity.account.task;

import hkrt.icardpay.bean.BaseRequestEntity;

/**
 * 转账收款人校验 Request
 * 
 */
public class AccountTransferCheckRequest extends BaseRequestEntity {
	private static final long serialVersionUID = -3368404125367421903L;
	public String receive_mobile; // 收款人手机号

	/**
	 * Only the payee's mobile number is checked here; the reply carries back the payee's name.
	 */
	public AccountTransferCheckRequest(String receive_mobile, String imei, String phone_info, String gps) {
		service_type = "icardpay.app.account.transfer.check";
		this.receive_mobile = receive_mobile;
		this.imei = imei;
		this.phone_info = phone_info;
		this.gps = gps;
	}
}
