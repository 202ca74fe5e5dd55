/*
 * Carries a mobile top-up query for TelChargeSearchTask; both constructors fix version and
 * service_type to the query values, search_type is always sent, and any optional field left null
 * is left out of the request rather than sent empty.
 */
package hkrt.icardpay.activity.home_life.task;

import hkrt.icardpay.bean.BaseRequestEntity;

/**
 * 充值 查询 Request
 * 
 */

public class TelChargeSearchRequest extends BaseRequestEntity {
	private static final long serialVersionUID = -1593455701025900423L;
	public String search_type;	// 查询方式
	public String mobile_num;	// 手机号码
	public String comm_face;	// 话费面值(元)
	public String prov_id;		// 省份信息 
	public String oper_id;		// 运营商 
	public String phone_type_id;// 类型
	public String req_id;		// 订单流水

	public TelChargeSearchRequest() {
		version = "2.0";
		service_type = "icardpay.app.mobile.new.qry";
	}

	public TelChargeSearchRequest(String imei, String phone_info, String gps) {
		version = "2.0";
		service_type = "icardpay.app.mobile.new.qry";
		this.imei = imei;
		this.phone_info = phone_info;
		this.gps = gps;
	}
}
