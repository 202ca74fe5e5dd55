package hkrt.icardpay.bean;

/**
 * 订单交易状态 查询结果
 */
public class TrainOrderStateResult extends BaseResponseEntity {

	/**
	 * Declares no fields. Callers read only what BaseResponseEntity holds.
	 */
	private static final long serialVersionUID = -1532772134906889669L;
}
