package hkrt.icardpay.bean;

import java.util.ArrayList;

/**
 * 查询指定车次价格余坐 结果
 */
public class TrainPriceResult extends BaseResponseEntity {

	private static final long serialVersionUID = 7614572144426452816L;
	/**
	 * May be null when the result carries no list, so check before iterating.
	 */
	private ArrayList<TrainPriceItem> rec_list;	// 座位价格列表
	private String train_no;	// 车次
	private String from_station_name;	// 出发站
	private String to_station_name;	// 到达站
	private String start_time;	// 出发时间

	public ArrayList<TrainPriceItem> getRec_list() {
		return rec_list;
	}

	public String getTrain_no() {
		return train_no;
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
}
