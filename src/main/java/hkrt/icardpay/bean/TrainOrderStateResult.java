package hkrt.icardpay.bean;

/**
 * 订单交易状态 查询结果
 */
public class TrainOrderStateResult extends BaseResponseEntity {

	private static final long serialVersionUID = -1532772134906889669L;
	private String state;	// 订单状态

	public String getState() {
		return state;
	}
}
