/*
 * Reply to a train order payment, carrying only req_id beyond the common response fields.
 */
package hkrt.icardpay.bean;

public class TrainOrderPayResult extends BaseResponseEntity {
	private static final long serialVersionUID = 8913657740667873257L;

	private String req_id;

	public String getReq_id() {
		return req_id;
	}

	public void setReq_id(String req_id) {
		this.req_id = req_id;
	}

	/**
	 * Reads the inherited values through their getters, so it shows whatever the base response
	 * holds.
	 */
	@Override
	public String toString() {
		return "TrainOrderPayResult [req_id=" + req_id + ", getApp_key()=" + getApp_key() + ", getSign()=" + getSign()
				+ ", getRsp_code()=" + getRsp_code() + ", getRsp_msg()=" + getRsp_msg() + ", getMobile()=" + getMobile()
				+ "]";
	}

}
