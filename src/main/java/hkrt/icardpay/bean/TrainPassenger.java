package hkrt.icardpay.bean;

import java.io.Serializable;

/**
 * 火车票乘客（本地保存，Gson 转换后在界面间传递）
 */
public class TrainPassenger implements Serializable {

	private static final long serialVersionUID = -5240416552277426369L;
	/**
	 * This is a primitive int, so a passenger never given an id reads 0.
	 */
	private int passengeId;	// 数据库主键
	private String name;	// 姓名
	private String certificateType;	// 证件类型
	private String certificateNo;	// 证件号码
	private String ticketType;	// 车票类型
	private String seatType;	// 座位类型
	private String seatNo;	// 座位号
	private String trainStartTime;	// 发车时间

	public int getPassengeId() {
		return passengeId;
	}

	public void setPassengeId(int passengeId) {
		this.passengeId = passengeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCertificateType() {
		return certificateType;
	}

	public void setCertificateType(String certificateType) {
		this.certificateType = certificateType;
	}

	public String getCertificateNo() {
		return certificateNo;
	}

	public void setCertificateNo(String certificateNo) {
		this.certificateNo = certificateNo;
	}

	public String getTicketType() {
		return ticketType;
	}

	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}

	public String getSeatType() {
		return seatType;
	}

	public void setSeatType(String seatType) {
		this.seatType = seatType;
	}

	/**
	 * seatNo and trainStartTime have setters but no getters here.
	 */
	public void setSeatNo(String seatNo) {
		this.seatNo = seatNo;
	}

	public void setTrainStartTime(String trainStartTime) {
		this.trainStartTime = trainStartTime;
	}
}
