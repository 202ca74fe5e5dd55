/*
 * Price query for one train. The caller fills query_id, train_id and the device data, and the
 * constructor sets service_type for TrainPriceTask.
 */
package hkrt.icardpay.bean;

public class TrainPriceRequest extends BaseRequestEntity {

	private static final long serialVersionUID = 8913657740667873257L;
	public TrainPriceRequest(){
		service_type = "icardpay.app.train.price.query";
	}
	
		
	/**
	 * Sent and signed as-is by TrainPriceTask; a null value is not checked.
	 */
	public String query_id;
	public String train_id;
	public String imei;
	public String phone_info;
	public String gps;
	

	
	@Override
	public String toString() {
		return "TrainPriceRequest [query_id=" + query_id + ", train_id=" + train_id + ", imei=" + imei
				+ ", phone_info=" + phone_info + ", gps=" + gps + ", app_key=" + app_key + ", service_type="
				+ service_type + ", version=" + version + ", sign=" + sign + ", mobile=" + mobile + "]";
	}
	
	
}
