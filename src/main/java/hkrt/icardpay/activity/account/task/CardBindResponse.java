package hkrt.icardpay.activity.account.task;

import hkrt.icardpay.bean.BaseResponseEntity;

/**
 * 结算卡绑定 Response（9004 表示已绑定）
 * 
 */
public class CardBindResponse extends BaseResponseEntity {
	/**
	 * Adds no fields; a 9004 code is read through getRsp_code.
	 */
	private static final long serialVersionUID = -3469084702569300083L;
}
