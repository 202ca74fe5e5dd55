package hkrt.icardpay.activity.account.task;

import hkrt.icardpay.bean.BaseResponseEntity;

/**
 * 账户提现 Response
 * 
 */
public class AccountSettleResult extends BaseResponseEntity {
	/**
	 * Adds no fields; callers read the code and message from BaseResponseEntity.
	 */
	private static final long serialVersionUID = -2653130632248552143L;
}
