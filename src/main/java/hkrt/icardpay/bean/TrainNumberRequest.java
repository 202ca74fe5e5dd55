/*
 * Carries the station pair, travel date and device details for a train number query. The
 * constructor fixes service_type so that TrainNumberTask sends it among the signed fields.
 */
package hkrt.icardpay.bean;

public class TrainNumberRequest extends BaseRequestEntity {

	private static final long serialVersionUID = 8913657740667873257L;
	public TrainNumberRequest(){
		service_type = "icardpay.app.train.number.query";
	}
	
	public String from_station_name;
	public String to_station_name;
	public String date;
	public String imei;
	public String phone_info;
	public String gps;
	
	/**
	 * TrainNumberTask logs this only after it assigns sign, so the printed sign is the one that
	 * gets posted.
	 */
	@Override
	public String toString() {
		return "TrainNumberRequest [from_station_name=" + from_station_name + ", to_station_name=" + to_station_name
				+ ", date=" + date + ", imei=" + imei + ", phone_info=" + phone_info + ", gps=" + gps + ", app_key="
				+ app_key + ", service_type=" + service_type + ", version=" + version + ", sign=" + sign + ", mobile="
				+ mobile + "]";
	}
	
}
