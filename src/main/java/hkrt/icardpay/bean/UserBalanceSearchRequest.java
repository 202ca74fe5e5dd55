/*
 * Balance query request bean. The constructor fixes the service type, and imei, gps and phone_info
 * carry device details.
 */
package hkrt.icardpay.bean;

/**
 * 余额查询 请求
 * 
 */
public class UserBalanceSearchRequest extends BaseRequestEntity {

	private static final long serialVersionUID = 8913657740667873257L;
	
	public String imei;
	public String gps;
	public String phone_info;
	
	public UserBalanceSearchRequest(){
		service_type = "icardpay.app.account.balance.qry" ;
	}
}
