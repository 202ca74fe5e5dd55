package hkrt.icardpay.bean;

import java.io.Serializable;

/**
 * 订单详情中的车票
 */
public class TrainOrderDetailItem implements Serializable {

	private static final long serialVersionUID = 1806492010755896210L;
	/**
	 * Read-only like TrainNumberItem. A field absent from the source stays null.
	 */
	private String train_no;	// 车次
	private String start_time;	// 发车时间
	private String name;	// 乘客姓名
	private String chexiang;	// 车厢
	private String zuowei;	// 座位

	public String getTrain_no() {
		return train_no;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getName() {
		return name;
	}

	public String getChexiang() {
		return chexiang;
	}

	public String getZuowei() {
		return zuowei;
	}
}
