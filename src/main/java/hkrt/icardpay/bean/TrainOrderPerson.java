package hkrt.icardpay.bean;

/**
 * 火车票下单乘客，Gson 转成 rec_list 发送
 */
public class TrainOrderPerson {

	/**
	 * This class is not Serializable and has setters only. With Gson's defaults, field names
	 * become the JSON keys and null fields are left out.
	 */
	private String name;	// 姓名
	private String card_type;	// 证件类型
	private String card_no;	// 证件号码
	private String ticket;	// 车票类型
	private String seat;	// 座位类型

	public void setName(String name) {
		this.name = name;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public void setSeat(String seat) {
		this.seat = seat;
	}
}
