/*
 * Holds the reply to a user registration as strings: the trade header (code, channel, time, serial
 * number), the mobile number, real name, nationality and ID document, the user ID, customer number
 * and settlement account, and the reply code and message. Accessors only store and return values,
 * and unset fields read as null.
 */
package hkrt.icardpay.model.response;

/**
 * 用户注册接口响应实体类
 * 
 */
public class UserRegisterResponse extends BaseResponse {

	// 交易码
	private String TRCD;
	// "渠道码";
	private String CHLCD;
	// "时间";
	private String TRDT;
	// "用户手机号码";
	private String USRMOBNO;
	// "用户姓名";
	private String REALNM;
	// "国籍";
	private String NATIONALITY;
	// "证件类型";
	private String CREDTYPE;
	// "证件号码";
	private String CREDNO;
	// "用户id";
	private String USRID;
	// "客户号";
	private String CUSTNO;
	// "结算账户";
	private String PAYACTNO;
	// "流水号";
	private String CHLTRNO;
	// "应答码";
	private String RSPCD;
	// "应答信息";
	private String RSPMSG;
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
	public String getUSRMOBNO() {
		return USRMOBNO;
	}
	public void setUSRMOBNO(String uSRMOBNO) {
		USRMOBNO = uSRMOBNO;
	}
	/**
	 * The real name is REALNM here but REALNAME in UserInfoSearchResponse. Likewise USRID differs
	 * from USERID and PAYACTNO from PAYACNO, so values cannot be copied between the two classes by
	 * matching names.
	 */
	public String getREALNM() {
		return REALNM;
	}
	public void setREALNM(String rEALNM) {
		REALNM = rEALNM;
	}
	public String getNATIONALITY() {
		return NATIONALITY;
	}
	public void setNATIONALITY(String nATIONALITY) {
		NATIONALITY = nATIONALITY;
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
	public String getUSRID() {
		return USRID;
	}
	public void setUSRID(String uSRID) {
		USRID = uSRID;
	}
	public String getCUSTNO() {
		return CUSTNO;
	}
	public void setCUSTNO(String cUSTNO) {
		CUSTNO = cUSTNO;
	}
	public String getPAYACTNO() {
		return PAYACTNO;
	}
	public void setPAYACTNO(String pAYACTNO) {
		PAYACTNO = pAYACTNO;
	}
	public String getCHLTRNO() {
		return CHLTRNO;
	}
	public void setCHLTRNO(String cHLTRNO) {
		CHLTRNO = cHLTRNO;
	}
	/**
	 * This reply has no MAC field, unlike UserInfoSearchResponse.
	 */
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
