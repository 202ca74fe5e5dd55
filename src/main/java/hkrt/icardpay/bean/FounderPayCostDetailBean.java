/*
 * Serializable holder for one payment-cost detail record. Each value is a String reached through a
 * plain getter and setter, with no parsing or checks. Fields start null because no constructor is
 * declared. Under java.beans naming, the upper-case accessors give property names identical to the
 * field names; for example, getCUSTCC gives CUSTCC.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;

public class FounderPayCostDetailBean implements Serializable{
	/**
	 * Fixed stream version id. Altering it stops earlier serialized instances from loading.
	 */
	private static final long serialVersionUID = 4061553855337934499L;
	private String CHLCD;        //渠道号          
	/**
	 * RSPCD, RSPCOD and RESCOD are three separate codes; setting one leaves the others unchanged.
	 */
	private String RSPCD         ;//应答码         
	/**
	 * ERRMSG and RSPMSG are independent text fields, and neither is derived from the response
	 * codes.
	 */
	private String ERRMSG        ;//ERROR信息      
	private String CUSTCC        ;//户号           
	/**
	 * TRCD and TERMID share a label but are distinct fields.
	 */
	private String TRCD          ;//终端号         
	private String CHLTRNO       ;//交易流水号      
	private String BZDATE        ;//业务日期        
	private String TRACKNO       ;//用户返回信息    
	private String CUSTRA        ;//账号           
	private String SERIALNO      ;//编码            
	private String TERMID        ;//终端号          
	private String RSPCOD        ;//地区码          
	private String CUSTNAME      ;//客户名称 
	private String TRDT          ;//交易日期        
	private String RSPMSG        ;//返回码          
	/**
	 * The MAC is stored as supplied and is not generated or verified here.
	 */
	private String MAC           ;
	private String USERID        ;//用户号          
	private String RESCOD        ;//服务码
	public String getCHLCD() {
		return CHLCD;
	}
	public void setCHLCD(String cHLCD) {
		CHLCD = cHLCD;
	}
	public String getRSPCD() {
		return RSPCD;
	}
	public void setRSPCD(String rSPCD) {
		RSPCD = rSPCD;
	}
	public String getERRMSG() {
		return ERRMSG;
	}
	public void setERRMSG(String eRRMSG) {
		ERRMSG = eRRMSG;
	}
	public String getCUSTCC() {
		return CUSTCC;
	}
	public void setCUSTCC(String cUSTCC) {
		CUSTCC = cUSTCC;
	}
	public String getTRCD() {
		return TRCD;
	}
	public void setTRCD(String tRCD) {
		TRCD = tRCD;
	}
	public String getCHLTRNO() {
		return CHLTRNO;
	}
	public void setCHLTRNO(String cHLTRNO) {
		CHLTRNO = cHLTRNO;
	}
	public String getBZDATE() {
		return BZDATE;
	}
	public void setBZDATE(String bZDATE) {
		BZDATE = bZDATE;
	}
	public String getTRACKNO() {
		return TRACKNO;
	}
	public void setTRACKNO(String tRACKNO) {
		TRACKNO = tRACKNO;
	}
	public String getCUSTRA() {
		return CUSTRA;
	}
	public void setCUSTRA(String cUSTRA) {
		CUSTRA = cUSTRA;
	}
	public String getSERIALNO() {
		return SERIALNO;
	}
	public void setSERIALNO(String sERIALNO) {
		SERIALNO = sERIALNO;
	}
	public String getTERMID() {
		return TERMID;
	}
	public void setTERMID(String tERMID) {
		TERMID = tERMID;
	}
	public String getRSPCOD() {
		return RSPCOD;
	}
	public void setRSPCOD(String rSPCOD) {
		RSPCOD = rSPCOD;
	}
	public String getCUSTNAME() {
		return CUSTNAME;
	}
	public void setCUSTNAME(String cUSTNAME) {
		CUSTNAME = cUSTNAME;
	}
	public String getTRDT() {
		return TRDT;
	}
	public void setTRDT(String tRDT) {
		TRDT = tRDT;
	}
	public String getRSPMSG() {
		return RSPMSG;
	}
	public void setRSPMSG(String rSPMSG) {
		RSPMSG = rSPMSG;
	}
	public String getMAC() {
		return MAC;
	}
	public void setMAC(String mAC) {
		MAC = mAC;
	}
	public String getUSERID() {
		return USERID;
	}
	public void setUSERID(String uSERID) {
		USERID = uSERID;
	}
	public String getRESCOD() {
		return RESCOD;
	}
	public void setRESCOD(String rESCOD) {
		RESCOD = rESCOD;
	}
	/**
	 * Because this method is static, it is not a bean property; it only returns the version
	 * constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
