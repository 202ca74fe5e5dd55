package hkrt.icardpay.activity.account.task;

import hkrt.icardpay.bean.BaseRequestEntity;

/**
 * 账户充值下单 Request
 * 
 */
public class AccountChargeOrderRequest extends BaseRequestEntity {
	private static final long serialVersionUID = -8959476605717082042L;
	public String trx_amount; // 充值金额（元）

	public AccountChargeOrderRequest() {
		service_type = "icardpay.app.account.charge.ord.crt";
	}

	/**
	 * Same service_type as the no-argument constructor, plus the device fields every request
	 * carries.
	 */
	public AccountChargeOrderRequest(String imei, String phone_info, String gps) {
		service_type = "icardpay.app.account.charge.ord.crt";
		this.imei = imei;
		this.phone_info = phone_info;
		this.gps = gps;
	}
}
