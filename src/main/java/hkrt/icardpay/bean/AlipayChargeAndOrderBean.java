/*
 * Serializable holder for one response record with sixteen String fields, each behind a plain
 * getter and setter that store or return the reference unchanged. No field is parsed or checked,
 * so amounts, rates and dates stay as text, and null passes through the setters untouched.
 * Interpreting the values is left to the caller.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;

public class AlipayChargeAndOrderBean implements Serializable {
	
	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized instances
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = -4911194163787701821L;
	
	/**
	 * The upper-case names keep their spelling in the accessors, so JavaBeans introspection
	 * reports properties such as TRCD exactly as written.
	 */
	private String TRCD;
	private String CHLCD;
	private String TRDT;
	private String PRDORDNO;
	private String LASTDATE;
	private String RATE;
	private String MOBILE;
	private String AMOUNT;
	private String TXNAMT;
	private String NETPAY;
	private String DEPOSITCODE;
	private String BZTYPENAME;
	private String CHLTRNO;
	private String MAC;
	private String RSPCD;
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
	public String getPRDORDNO() {
		return PRDORDNO;
	}
	public void setPRDORDNO(String pRDORDNO) {
		PRDORDNO = pRDORDNO;
	}
	public String getLASTDATE() {
		return LASTDATE;
	}
	public void setLASTDATE(String lASTDATE) {
		LASTDATE = lASTDATE;
	}
	public String getRATE() {
		return RATE;
	}
	public void setRATE(String rATE) {
		RATE = rATE;
	}
	public String getMOBILE() {
		return MOBILE;
	}
	public void setMOBILE(String mOBILE) {
		MOBILE = mOBILE;
	}
	public String getAMOUNT() {
		return AMOUNT;
	}
	public void setAMOUNT(String aMOUNT) {
		AMOUNT = aMOUNT;
	}
	public String getTXNAMT() {
		return TXNAMT;
	}
	public void setTXNAMT(String tXNAMT) {
		TXNAMT = tXNAMT;
	}
	public String getNETPAY() {
		return NETPAY;
	}
	public void setNETPAY(String nETPAY) {
		NETPAY = nETPAY;
	}
	public String getDEPOSITCODE() {
		return DEPOSITCODE;
	}
	public void setDEPOSITCODE(String dEPOSITCODE) {
		DEPOSITCODE = dEPOSITCODE;
	}
	public String getBZTYPENAME() {
		return BZTYPENAME;
	}
	public void setBZTYPENAME(String bZTYPENAME) {
		BZTYPENAME = bZTYPENAME;
	}
	public String getCHLTRNO() {
		return CHLTRNO;
	}
	public void setCHLTRNO(String cHLTRNO) {
		CHLTRNO = cHLTRNO;
	}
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
	/**
	 * This method is static, so bean introspection does not treat it as an instance property; it
	 * only returns the serialization version constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
