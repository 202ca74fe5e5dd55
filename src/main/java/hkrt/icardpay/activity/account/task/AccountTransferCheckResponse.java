package hkrt.icardpay.activity.account.task;

import hkrt.icardpay.bean.BaseResponseEntity;

/**
 * 转账收款人校验 Response
 * 
 */
public class AccountTransferCheckResponse extends BaseResponseEntity {
	private static final long serialVersionUID = -7678282844668074389L;
	private String username; // 收款人姓名

	/**
	 * Null when the reply has no username field.
	 */
	public String getUsername() {
		return username;
	}
}
