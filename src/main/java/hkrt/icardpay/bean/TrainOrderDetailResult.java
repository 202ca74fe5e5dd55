/*
 * Holds the order detail reply that TrainOrderDetailTask builds from gateway JSON with Gson. It
 * carries the order date, request and order ids, state, amount, insurance flag, both stations and
 * a list of detail items. Gson matches JSON keys to these field names, so renaming a field stops
 * that key from being mapped.
 */
package hkrt.icardpay.bean;

import java.util.ArrayList;

public class TrainOrderDetailResult extends BaseResponseEntity {

	private static final long serialVersionUID = -5029735186137934885L;

	private String order_date;		// string 下单日期		
	private String req_id;		// string 请求 ID		
	/**
	 * Kept as free text; nothing here checks it against the allowed values.
	 */
	private String state;		// string 订单状态	待支付、已支付、待取票、已退票、已取票、已失效、改签中	Y
	/**
	 * The amount stays a string, so parse it before any arithmetic.
	 */
	private String trx_amount;		// string 交易金额		
	private String insurance;		// string 保险	默认否	
	private String from_station_name;		// string 起始站名称
	private String to_station_name;		//终点站名称
	
	/**
	 * Null, not an empty list, when the reply carries no rec_list key.
	 */
	private ArrayList<TrainOrderDetailItem> rec_list ; 	
	private String order_id ; 
	
	
	public String getOrder_date() {
		return order_date;
	}
	public void setOrder_date(String order_date) {
		this.order_date = order_date;
	}
	public String getReq_id() {
		return req_id;
	}
	public void setReq_id(String req_id) {
		this.req_id = req_id;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getTrx_amount() {
		return trx_amount;
	}
	public void setTrx_amount(String trx_amount) {
		this.trx_amount = trx_amount;
	}
	public String getInsurance() {
		return insurance;
	}
	public void setInsurance(String insurance) {
		this.insurance = insurance;
	}
	public String getFrom_station_name() {
		return from_station_name;
	}
	public void setFrom_station_name(String from_station_name) {
		this.from_station_name = from_station_name;
	}
	public String getTo_station_name() {
		return to_station_name;
	}
	public void setTo_station_name(String to_station_name) {
		this.to_station_name = to_station_name;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public ArrayList<TrainOrderDetailItem> getRec_list() {
		return rec_list;
	}
	public void setRec_list(ArrayList<TrainOrderDetailItem> rec_list) {
		this.rec_list = rec_list;
	}
	
}
