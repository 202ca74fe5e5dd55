/*
 * Holds the answer to a user query as plain strings on top of BaseResponse: the trade header
 * (code, channel, time, serial number, MAC), the reply code and message, and the user's login
 * name, ID, names, nationality, ID document, email, customer number and settlement account. No
 * method checks or converts a value; each getter returns exactly what the matching setter stored,
 * and a field that is never set stays null.
 */
package hkrt.icardpay.model.response;

/**
 * 用户查询接口响应实体类
 * 
 */

public class UserInfoSearchResponse extends BaseResponse {

	// 交易码
	private String TRCD;
	// "渠道码";
	private String CHLCD;
	// "时间";
	private String TRDT;
	// "登陆名";
	private String LOGINNAME;
	// "用户ID";
	private String USERID;
	// "流水号";
	private String CHLTRNO;
	// "MAC校验";
	private String MAC;
	// "应答码";
	private String RSPCD;
	// "应答信息";
	private String RSPMSG;
	// "用户姓名";
	private String REALNAME;
	// "曾用名";
	private String USEDNAME;
	// "国籍";
	private String NATIONALITYNo;
	// "证件类型";
	private String CREDTYPE;
	// "证件号码";
	private String CREDNO;
	// "邮件";
	private String EMAIL;
	// "客户号";
	private String CUSTNO;
	// "结算账户";
	private String PAYACNO;
	public String getTRCD() {
		return TRCD;
	}
	public void setTRCD(String tRCD) {
		TRCD = tRCD;
	}
	public String getCHLCD() {
		return CHLCD;
	}
	public void setCHLCD(String cHLCD) {
		CHLCD = cHLCD;
	}
	public String getTRDT() {
		return TRDT;
	}
	public void setTRDT(String tRDT) {
		TRDT = tRDT;
	}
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
	public String getCHLTRNO() {
		return CHLTRNO;
	}
	public void setCHLTRNO(String cHLTRNO) {
		CHLTRNO = cHLTRNO;
	}
	/**
	 * MAC is stored as given; nothing in this class checks it against the other fields.
	 */
	public String getMAC() {
		return MAC;
	}
	public void setMAC(String mAC) {
		MAC = mAC;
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
	public String getREALNAME() {
		return REALNAME;
	}
	public void setREALNAME(String rEALNAME) {
		REALNAME = rEALNAME;
	}
	public String getUSEDNAME() {
		return USEDNAME;
	}
	public void setUSEDNAME(String uSEDNAME) {
		USEDNAME = uSEDNAME;
	}
	/**
	 * The property is spelled NATIONALITYNo, with a lower-case tail, while UserRegisterResponse
	 * uses NATIONALITY, so code that looks properties up by name must use each class's own
	 * spelling.
	 */
	public String getNATIONALITYNo() {
		return NATIONALITYNo;
	}
	public void setNATIONALITYNo(String nATIONALITYNo) {
		NATIONALITYNo = nATIONALITYNo;
	}
	public String getCREDTYPE() {
		return CREDTYPE;
	}
	public void setCREDTYPE(String cREDTYPE) {
		CREDTYPE = cREDTYPE;
	}
	public String getCREDNO() {
		return CREDNO;
	}
	public void setCREDNO(String cREDNO) {
		CREDNO = cREDNO;
	}
	public String getEMAIL() {
		return EMAIL;
	}
	public void setEMAIL(String eMAIL) {
		EMAIL = eMAIL;
	}
	public String getCUSTNO() {
		return CUSTNO;
	}
	public void setCUSTNO(String cUSTNO) {
		CUSTNO = cUSTNO;
	}
	/**
	 * This class names the settlement account PAYACNO, while UserRegisterResponse names its field
	 * PAYACTNO, and USERID here is USRID there.
	 */
	public String getPAYACNO() {
		return PAYACNO;
	}
	public void setPAYACNO(String pAYACNO) {
		PAYACNO = pAYACNO;
	}
	
	

}
