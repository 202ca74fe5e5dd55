/*
 * Represents one order row inside an order-query reply as nine string fields with plain accessors
 * and a toString. Values are stored and returned exactly as given, and any field that is never set
 * stays null.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;

public class DaoOrderQueryORDERS implements Serializable{

	/**
	 * Fixed stream version id, so rows serialized earlier stay loadable while this value is
	 * unchanged. Changing it makes those copies fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -4552835574479326562L;
	private String MERNO;
	private String RETTRANSCOD;
    private String PRDORDNO;
    /**
     * ORDSTATUSNAME and ORDSTATUS are set separately; nothing here maps a status code to its name
     * or keeps the two consistent. TRANSORT and TRANSORTNAME behave the same way.
     */
    private String ORDSTATUSNAME;
    private String TRANSORTNAME;
    /**
     * The amount is text and is never parsed, so its formatting is returned unchanged.
     */
    private String ORDAMT;
    private String TRANSORT;
    private String ORDSTATUS;
    private String ORDERDATE;
	public String getMERNO() {
		return MERNO;
	}
	public void setMERNO(String mERNO) {
		MERNO = mERNO;
	}
	public String getRETTRANSCOD() {
		return RETTRANSCOD;
	}
	public void setRETTRANSCOD(String rETTRANSCOD) {
		RETTRANSCOD = rETTRANSCOD;
	}
	public String getPRDORDNO() {
		return PRDORDNO;
	}
	public void setPRDORDNO(String pRDORDNO) {
		PRDORDNO = pRDORDNO;
	}
	public String getORDSTATUSNAME() {
		return ORDSTATUSNAME;
	}
	public void setORDSTATUSNAME(String oRDSTATUSNAME) {
		ORDSTATUSNAME = oRDSTATUSNAME;
	}
	public String getTRANSORTNAME() {
		return TRANSORTNAME;
	}
	public void setTRANSORTNAME(String tRANSORTNAME) {
		TRANSORTNAME = tRANSORTNAME;
	}
	public String getORDAMT() {
		return ORDAMT;
	}
	public void setORDAMT(String oRDAMT) {
		ORDAMT = oRDAMT;
	}
	public String getTRANSORT() {
		return TRANSORT;
	}
	public void setTRANSORT(String tRANSORT) {
		TRANSORT = tRANSORT;
	}
	public String getORDSTATUS() {
		return ORDSTATUS;
	}
	public void setORDSTATUS(String oRDSTATUS) {
		ORDSTATUS = oRDSTATUS;
	}
	public String getORDERDATE() {
		return ORDERDATE;
	}
	public void setORDERDATE(String oRDERDATE) {
		ORDERDATE = oRDERDATE;
	}
	/**
	 * Lists the nine fields in declaration order, with unset ones printed as null. For example, a
	 * row with only ORDAMT set to 5.00 prints MERNO=null, ..., ORDAMT=5.00, ...
	 */
	@Override
	public String toString() {
		return "DaoOrderQueryORDERS [MERNO=" + MERNO + ", RETTRANSCOD="
				+ RETTRANSCOD + ", PRDORDNO=" + PRDORDNO + ", ORDSTATUSNAME="
				+ ORDSTATUSNAME + ", TRANSORTNAME=" + TRANSORTNAME
				+ ", ORDAMT=" + ORDAMT + ", TRANSORT=" + TRANSORT
				+ ", ORDSTATUS=" + ORDSTATUS + ", ORDERDATE=" + ORDERDATE
				+ "]";
	}
	
	
}
