package hkrt.icardpay.bean;

import java.io.Serializable;

/**
 * 车次信息
 */
public class TrainNumberItem implements Serializable {

	private static final long serialVersionUID = 1678329022919061079L;
	/**
	 * There is no constructor or setter, so fields stay null unless filled by reflection, such as
	 * a name-based JSON parser. Renaming a field then stops it from being read.
	 */
	private String train_id;	// 车次ID
	private String station_train_code;	// 车次
	private String from_station_name;	// 出发站
	private String to_station_name;	// 到达站
	private String start_time;	// 出发时间
	private String arrive_time;	// 到达时间
	private String li_shi;	// 历时 HH:MM
	private String seats;	// 余票信息
	/**
	 * This is text, not a boolean. Compare it with "true" as a string.
	 */
	private String can_book;	// 是否可预订 true/false

	public String getTrain_id() {
		return train_id;
	}

	public String getStation_train_code() {
		return station_train_code;
	}

	public String getFrom_station_name() {
		return from_station_name;
	}

	public String getTo_station_name() {
		return to_station_name;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getArrive_time() {
		return arrive_time;
	}

	public String getLi_shi() {
		return li_shi;
	}

	public String getSeats() {
		return seats;
	}

	public String getCan_book() {
		return can_book;
	}
}
