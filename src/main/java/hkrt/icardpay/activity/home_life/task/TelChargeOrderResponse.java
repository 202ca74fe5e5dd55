/*
 * Holds the reply to the mobile top-up order call. TelChargeOrderTask builds it from the gateway's
 * JSON text through GsonMapper rather than through the constructor here, and any further fields
 * come from BaseResponseEntity. Every value is kept as a String, so callers convert them
 * themselves, and toString prints all seven fields.
 */
package hkrt.icardpay.activity.home_life.task;

import hkrt.icardpay.bean.BaseResponseEntity;

/**
 * 手机充值订单 Response
 * 
 */
public class TelChargeOrderResponse extends BaseResponseEntity {
	
	private static final long serialVersionUID = -200409410159562519L;

	private String req_id;		//流水号
	private String trans_code;	//交易状态
	private String rsp_biz_code;//响应码
	private String mer_id;		//商户号
	private String is_proxy;	//是否走代理接口
	private String biz_code;	//订单号
	private String pay_url;		//支付地址
	
	/**
	 * Arguments follow the declaration order of the fields, req_id first and pay_url last; the
	 * order task in this document does not call it.
	 */
	public TelChargeOrderResponse(String req_id, String trans_code,
			String rsp_biz_code,String mer_id,String is_proxy, String biz_code,
			String pay_url) {
		this.req_id = req_id;
		this.trans_code = trans_code;
		this.rsp_biz_code = rsp_biz_code;
		this.mer_id = mer_id;
		this.is_proxy = is_proxy;
		this.biz_code = biz_code;
		this.pay_url = pay_url;
	}
	
	public String getReq_id() {
		return req_id;
	}
	public void setReq_id(String req_id) {
		this.req_id = req_id;
	}
	public String getTrans_code() {
		return trans_code;
	}
	public void setTrans_code(String trans_code) {
		this.trans_code = trans_code;
	}
	public String getRsp_biz_code() {
		return rsp_biz_code;
	}
	public void setRsp_biz_code(String rsp_biz_code) {
		this.rsp_biz_code = rsp_biz_code;
	}
	public String getMer_id() {
		return mer_id;
	}
	public void setMer_id(String mer_id) {
		this.mer_id = mer_id;
	}
	public String getIs_proxy() {
		return is_proxy;
	}
	public void setIs_proxy(String is_proxy) {
		this.is_proxy = is_proxy;
	}
	public String getBiz_code() {
		return biz_code;
	}
	public void setBiz_code(String biz_code) {
		this.biz_code = biz_code;
	}
	public String getPay_url() {
		return pay_url;
	}
	public void setPay_url(String pay_url) {
		this.pay_url = pay_url;
	}

	@Override
	public String toString() {
		return "TelChargeOrderResponse [req_id=" + req_id + ", trans_code="
				+ trans_code + ", rsp_biz_code=" + rsp_biz_code + ", mer_id="
				+ mer_id + ", is_proxy=" + is_proxy + ", biz_code=" + biz_code
				+ ", pay_url=" + pay_url + "]";
	}
}
