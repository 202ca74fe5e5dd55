/*
 * Serializable holder for a thirteen-field response record. Every field is a String with a getter
 * and setter that pass the value through unchanged, so numeric-looking values such as TXNAMT and
 * AMOUNT are never parsed, and null is accepted.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;

public class AlipayOrdersNumberBean implements Serializable {
	
	/**
	 * Version id for Java serialization; instances serialized under one value cannot be read back
	 * after it changes.
	 */
	private static final long serialVersionUID = 5481403249391941186L;
	
	/**
	 * Field names match the accessor suffixes exactly, including the underscores in TRADE_NO and
	 * SYS_SUB_ID, so JavaBeans introspection reports them as written.
	 */
	private String TXNAMT;
	private String ISEC;
	private String PRORATE;
	private String TRADE_NO;
	private String RSPCD;
	private String AMOUNT;
	private String CHLTRNO;
	private String MICID;
	private String SYS_SUB_ID;
	private String TRDT;
	private String NETPAY;
	private String RSPMSG;
	private String MAC;
	
	public String getTXNAMT() {
		return TXNAMT;
	}
	public void setTXNAMT(String tXNAMT) {
		TXNAMT = tXNAMT;
	}
	public String getISEC() {
		return ISEC;
	}
	public void setISEC(String iSEC) {
		ISEC = iSEC;
	}
	public String getPRORATE() {
		return PRORATE;
	}
	public void setPRORATE(String pRORATE) {
		PRORATE = pRORATE;
	}
	public String getTRADE_NO() {
		return TRADE_NO;
	}
	public void setTRADE_NO(String tRADE_NO) {
		TRADE_NO = tRADE_NO;
	}
	public String getRSPCD() {
		return RSPCD;
	}
	public void setRSPCD(String rSPCD) {
		RSPCD = rSPCD;
	}
	public String getAMOUNT() {
		return AMOUNT;
	}
	public void setAMOUNT(String aMOUNT) {
		AMOUNT = aMOUNT;
	}
	public String getCHLTRNO() {
		return CHLTRNO;
	}
	public void setCHLTRNO(String cHLTRNO) {
		CHLTRNO = cHLTRNO;
	}
	public String getMICID() {
		return MICID;
	}
	public void setMICID(String mICID) {
		MICID = mICID;
	}
	public String getSYS_SUB_ID() {
		return SYS_SUB_ID;
	}
	public void setSYS_SUB_ID(String sYS_SUB_ID) {
		SYS_SUB_ID = sYS_SUB_ID;
	}
	public String getTRDT() {
		return TRDT;
	}
	public void setTRDT(String tRDT) {
		TRDT = tRDT;
	}
	public String getNETPAY() {
		return NETPAY;
	}
	public void setNETPAY(String nETPAY) {
		NETPAY = nETPAY;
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
	
	
	
}
