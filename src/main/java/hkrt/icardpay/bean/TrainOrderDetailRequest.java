/*
 * Request for one train order's details, keyed by req_id, with the device fields. The constructor
 * fixes service_type for TrainOrderDetailTask.
 */
package hkrt.icardpay.bean;

public class TrainOrderDetailRequest extends BaseRequestEntity {

	private static final long serialVersionUID = 1612772571313126708L;
	public TrainOrderDetailRequest(){
		service_type = "icardpay.app.train.order.detail";
	}
	
		
	/**
	 * Sent as req_id and covered by the signature in TrainOrderDetailTask.
	 */
	public String req_id;
	public String imei;
	public String phone_info;
	public String gps;
	

	@Override
	public String toString() {
		return "TrainPriceRequest [query_id=" + req_id + ","
				+ "imei=" + imei + ", phone_info=" + phone_info + ", gps=" + gps + ", app_key="
				+ app_key + ", service_type=" + service_type + ", version=" + version + ", sign=" + sign + ", mobile="
				+ mobile + "]";
	}
	
	
}
