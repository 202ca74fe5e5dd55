package hkrt.icardpay.activity.account.task;

import hkrt.icardpay.bean.BaseResponseEntity;

/**
 * 账户充值下单 Response
 * 
 */
public class AccountChargeOrderResponse extends BaseResponseEntity {
	private static final long serialVersionUID = 2606936501080123135L;
	private String req_id; // 流水号

	/**
	 * Gson fills req_id from the reply; it stays null when the field is absent.
	 */
	public String getReq_id() {
		return req_id;
	}
}
