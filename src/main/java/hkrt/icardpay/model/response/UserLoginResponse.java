/*
 * Carries a login reply as four strings: login name, user ID, reply code and reply message. Unlike
 * the other replies here, it keeps no trade code, channel, time or serial number.
 */
package hkrt.icardpay.model.response;

public class UserLoginResponse extends BaseResponse {
	// "登陆名";
	private String LOGINNAME;
	// "用户ID";
	private String USERID;
	// "应答码";
	private String RSPCD;
	// "应答信息";
	private String RSPMSG;
	public String getLOGINNAME() {
		return LOGINNAME;
	}
	public void setLOGINNAME(String lOGINNAME) {
		LOGINNAME = lOGINNAME;
	}
	public String getUSERID() {
		return USERID;
	}
	public void setUSERID(String uSERID) {
		USERID = uSERID;
	}
	public String getRSPCD() {
		return RSPCD;
	}
	public void setRSPCD(String rSPCD) {
		RSPCD = rSPCD;
	}
	public String getRSPMSG() {
		return RSPMSG;
	}
	public void setRSPMSG(String rSPMSG) {
		RSPMSG = rSPMSG;
	}
	
	

}
