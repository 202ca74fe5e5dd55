/*
 * Carries a mobile top-up order for TelChargeOrderTask; both constructors fix version and
 * service_type to the order-creation values, and the three-argument one also fills the inherited
 * device fields imei, phone_info and gps.
 */
package hkrt.icardpay.activity.home_life.task;

import hkrt.icardpay.bean.BaseRequestEntity;

/**
 * 手机充值订单 Request
 * 
 */

public class TelChargeOrderRequest extends BaseRequestEntity {
	private static final long serialVersionUID = -1593455701025900423L;
	public String mobile_num; // 手机号码
	public String prod_id; // 商品ID

	public TelChargeOrderRequest() {
		version = "2.0";
		service_type = "icardpay.app.mobile.new.ord.crt";
	}

	public TelChargeOrderRequest(String imei, String phone_info, String gps) {
		version = "2.0";
		service_type = "icardpay.app.mobile.new.ord.crt";
		this.imei = imei;
		this.phone_info = phone_info;
		this.gps = gps;
	}

}
