package hkrt.icardpay.activity.account.task;

import hkrt.icardpay.bean.BaseResponseEntity;

/**
 * 转账下单 Response
 * 
 */
public class AccountTransferCommitResponse extends BaseResponseEntity {
	private static final long serialVersionUID = 267257599835611642L;
	private String req_id; // 流水号

	/**
	 * This req_id is the one AccountTransferPaymentRequest takes to pay the transfer.
	 */
	public String getReq_id() {
		return req_id;
	}
}
