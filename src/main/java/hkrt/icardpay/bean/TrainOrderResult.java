package hkrt.icardpay.bean;

/**
 * 火车票下单 结果
 */
public class TrainOrderResult extends BaseResponseEntity {

	private static final long serialVersionUID = -2130788175035563225L;
	private String req_id;	// 请求 ID
	/**
	 * The amount is in fen (分). For example, "12050" means 120.50 yuan, unlike
	 * UserBalanceSearchResult, which uses yuan.
	 */
	private String trx_amount;	// 交易金额（分）
	private String callback_code;	// 交易码
	private String merchant_id;	// 商户号

	public String getReq_id() {
		return req_id;
	}

	public String getTrx_amount() {
		return trx_amount;
	}

	public String getCallback_code() {
		return callback_code;
	}

	public String getMerchant_id() {
		return merchant_id;
	}
}
