package hkrt.icardpay.activity.account.task;

import hkrt.icardpay.bean.BaseRequestEntity;

/**
 * 转账下单 Request
 * 
 */
public class AccountTransferCommitRequest extends BaseRequestEntity {
	private static final long serialVersionUID = 2206339542962305537L;
	public String receive_mobile; // 收款人手机号
	public String receive_name; // 收款人姓名
	public String trx_amount; // 转账金额（元）
	public String desc; // 备注

	/**
	 * All values are stored as passed; no amount formatting or checking happens here.
	 */
	public AccountTransferCommitRequest(String receive_mobile, String receive_name, String trx_amount, String desc,
			String imei, String phone_info, String gps) {
		service_type = "icardpay.app.account.transfer.commit";
		this.receive_mobile = receive_mobile;
		this.receive_name = receive_name;
		this.trx_amount = trx_amount;
		this.desc = desc;
		this.imei = imei;
		this.phone_info = phone_info;
		this.gps = gps;
	}
}
