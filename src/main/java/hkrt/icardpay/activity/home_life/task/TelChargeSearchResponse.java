/*
 * Holds the reply to the mobile top-up query call. TelChargeSearchTask fills it from the gateway's
 * JSON through GsonMapper. The class declares no constructor, so only the default no-argument one
 * exists. Every field is a String, prices and dates included, so callers parse them themselves;
 * toString prints all twelve fields.
 */
package hkrt.icardpay.activity.home_life.task;

import hkrt.icardpay.bean.BaseResponseEntity;

/**
 * 充值 订单查询 Response
 * 
 */
public class TelChargeSearchResponse extends BaseResponseEntity {
	
	private static final long serialVersionUID = -200409410159562519L;

	/**
	 * prov_id, oper_id and phone_type_id share their names with the optional filter fields of
	 * TelChargeSearchRequest.
	 */
	private String prov_id;		//省份ID
	private String prov_name;	//省份名称
	private String oper_id;		//运营商
	private String phone_type_id;//类型
	private String oper_type;	//运营商类型
	private String price;		//充值金额
	private String prod_id;		//商品ID	
	/**
	 * The history arrives as one String rather than a list, so any structure inside it has to be
	 * parsed by the caller.
	 */
	private String user_hist_list;//用户历史充值记录
	private String mobile_num;	//手机号码
	private String buy_status;	//充值状态
	private String comm_face;	//话费面值(元)
	private String req_date;		// 查询时间
	
	public String getProv_id() {
		return prov_id;
	}
	public void setProv_id(String prov_id) {
		this.prov_id = prov_id;
	}
	public String getProv_name() {
		return prov_name;
	}
	public void setProv_name(String prov_name) {
		this.prov_name = prov_name;
	}
	public String getOper_id() {
		return oper_id;
	}
	public void setOper_id(String oper_id) {
		this.oper_id = oper_id;
	}
	public String getPhone_type_id() {
		return phone_type_id;
	}
	public void setPhone_type_id(String phone_type_id) {
		this.phone_type_id = phone_type_id;
	}
	public String getOper_type() {
		return oper_type;
	}
	public void setOper_type(String oper_type) {
		this.oper_type = oper_type;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getProd_id() {
		return prod_id;
	}
	public void setProd_id(String prod_id) {
		this.prod_id = prod_id;
	}
	public String getUser_hist_list() {
		return user_hist_list;
	}
	public void setUser_hist_list(String user_hist_list) {
		this.user_hist_list = user_hist_list;
	}

	public String getMobile_num() {
		return mobile_num;
	}

	public void setMobile_num(String mobile_num) {
		this.mobile_num = mobile_num;
	}

	public String getBuy_status() {
		return buy_status;
	}

	public void setBuy_status(String buy_status) {
		this.buy_status = buy_status;
	}

	public String getComm_face() {
		return comm_face;
	}

	public void setComm_face(String comm_face) {
		this.comm_face = comm_face;
	}

	public String getReq_date() {
		return req_date;
	}

	public void setReq_date(String req_date) {
		this.req_date = req_date;
	}

	@Override
	public String toString() {
		return "TelChargeSearchResponse [prov_id=" + prov_id + ", prov_name="
				+ prov_name + ", oper_id=" + oper_id + ", phone_type_id="
				+ phone_type_id + ", oper_type=" + oper_type + ", price="
				+ price + ", prod_id=" + prod_id + ", user_hist_list="
				+ user_hist_list + ", mobile_num=" + mobile_num
				+ ", buy_status=" + buy_status + ", comm_face=" + comm_face
				+ ", req_date=" + req_date + "]";
	}
}
