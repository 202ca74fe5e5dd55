/*
 * Status query for one train order by req_id. The constructor sets the service_type that
 * TrainOrderStateTask signs and posts.
 */
package hkrt.icardpay.bean;

public class TrainOrderStateRequest extends BaseRequestEntity {

	private static final long serialVersionUID = -3075415051394029470L;

	public TrainOrderStateRequest(){
		service_type = "icardpay.app.train.status.query";
	}
	
		
	/**
	 * Set this before the task runs; the task adds it as a pair even when it is null.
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
