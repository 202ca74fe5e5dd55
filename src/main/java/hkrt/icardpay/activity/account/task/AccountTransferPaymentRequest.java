package hkrt.icardpay.activity.account.task;

import hkrt.icardpay.bean.BaseRequestEntity;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.utils.Des3Encryption;

/**
 * 转账支付 Request，支付密码在此加密
 * 
 */
public class AccountTransferPaymentRequest extends BaseRequestEntity {
	private static final long serialVersionUID = -7747101931402646627L;
	public String req_id; // 转账下单返回的流水号
	public String pay_pwd; // 支付密码（已加密）
	public String notify_mobile; // 短信通知手机号

	public AccountTransferPaymentRequest(String req_id, String pwd, String notify_mobile, String imei,
			String phone_info, String gps) {
		service_type = "icardpay.app.account.transfer.pay";
		this.req_id = req_id;
		// The plain password is encoded here, so callers pass it unencoded; encoding it first
		// would send it encoded twice.
		this.pay_pwd = Des3Encryption.encode(Convention.new_des_key, pwd);
		this.notify_mobile = notify_mobile;
		this.imei = imei;
		this.phone_info = phone_info;
		this.gps = gps;
	}
}
