/*
 * Serializable holder for a card balance query result with eleven String fields, each behind a
 * getter and setter that pass the reference through unchanged. BALANCE and ACCOUNTNO are kept as
 * text and are never parsed or checked.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;

public class BankCardBalanceQueryBean implements Serializable {
	
	/**
	 * Version id 1L for Java serialization; changing it stops previously serialized instances from
	 * being read back.
	 */
	private static final long serialVersionUID = 1L;
	
	private String TRCD;
	private String CHLCD;
	private String TRDT;
	private String USERID;
	private String TERMID;
	private String ACCOUNTNO;
	/**
	 * Held as a String, so any arithmetic or comparison on the balance needs the caller to parse
	 * it first. Null is allowed.
	 */
	private String BALANCE;
	private String CHLTRNO;
	private String MAC;
	private String RSPMSG;
	private String RSPCD;
	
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
	public String getUSERID() {
		return USERID;
	}
	public void setUSERID(String uSERID) {
		USERID = uSERID;
	}
	public String getTERMID() {
		return TERMID;
	}
	public void setTERMID(String tERMID) {
		TERMID = tERMID;
	}
	public String getACCOUNTNO() {
		return ACCOUNTNO;
	}
	public void setACCOUNTNO(String aCCOUNTNO) {
		ACCOUNTNO = aCCOUNTNO;
	}
	public String getBALANCE() {
		return BALANCE;
	}
	public void setBALANCE(String bALANCE) {
		BALANCE = bALANCE;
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
	public String getRSPMSG() {
		return RSPMSG;
	}
	public void setRSPMSG(String rSPMSG) {
		RSPMSG = rSPMSG;
	}
	public String getRSPCD() {
		return RSPCD;
	}
	public void setRSPCD(String rSPCD) {
		RSPCD = rSPCD;
	}
	
}
