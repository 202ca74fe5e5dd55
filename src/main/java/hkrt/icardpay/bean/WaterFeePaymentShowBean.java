/*
 * Holds a set of string fields, each with one getter and one setter that store and return the
 * value unchanged. The field names repeat keys of WaterFeePaymentFillIntheBillingInformationBean,
 * but this class has no parsing constructor, so every field starts null and is filled only through
 * the setters. It has no REC list and none of the amount fields such as PAYABLEAMOUNT or CTXNAT.
 * Copying data from the billing bean therefore means calling each matching setter by hand.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;

public class WaterFeePaymentShowBean implements Serializable {

	/**
	 * Fixed serialization version; objects serialized earlier load back into this class only while
	 * this value stays the same.
	 */
	private static final long serialVersionUID = 9171988767406655326L;

	/**
	 * Only TERM_ID exists here, not the separate TERMID field of the billing bean, so a value
	 * copied across must come from that bean's getTERM_ID.
	 */
	private String TERM_ID;
	private String RSPCD;
	private String STATUS;
	private String CHLTERMID;
	private String PROVINCEID;
	private String F61DATAMD5;
	/**
	 * PAYACNO and PAYACTNO, declared below, are distinct fields with their own accessors, so
	 * setting one leaves the other unchanged.
	 */
	private String PAYACNO;
	private String USRID;
	private String FRTCODE;
	private String RSPMSG;
	private String SYSCOD;
	private String CHLCD;
	private String CHLLOGINNM;
	private String CHLID;
	private String TRCD;
	private String MONTHLIST;
	private String LOGIN_NAME;
	private String PAYACTNO;
	/**
	 * RSPCOD is separate from RSPCD above, and each keeps its own value; LOGINNAME and LOGIN_NAME
	 * below likewise hold separate values.
	 */
	private String RSPCOD;
	private String CHLTERMINF;
	private String CHLNAME;
	private String TRDT;
	private String CHLINFOFLAG;
	private String MSGTYP;
	private String LOGINNAME;
	private String MAC;
	private String F61DATA;
	private String CUSERID;
	/**
	 * USERID, USRID and CUSERID are three separate fields, so filling one leaves the other two
	 * null.
	 */
	private String USERID;

	/**
	 * Accessors hold no logic: setting null stores null, and a getter on a field never set returns
	 * null.
	 */
	public String getTERM_ID() {
		return TERM_ID;
	}

	public void setTERM_ID(String tERM_ID) {
		TERM_ID = tERM_ID;
	}

	public String getRSPCD() {
		return RSPCD;
	}

	public void setRSPCD(String rSPCD) {
		RSPCD = rSPCD;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}

	public String getCHLTERMID() {
		return CHLTERMID;
	}

	public void setCHLTERMID(String cHLTERMID) {
		CHLTERMID = cHLTERMID;
	}

	public String getPROVINCEID() {
		return PROVINCEID;
	}

	public void setPROVINCEID(String pROVINCEID) {
		PROVINCEID = pROVINCEID;
	}

	public String getF61DATAMD5() {
		return F61DATAMD5;
	}

	public void setF61DATAMD5(String f61datamd5) {
		F61DATAMD5 = f61datamd5;
	}

	public String getPAYACNO() {
		return PAYACNO;
	}

	public void setPAYACNO(String pAYACNO) {
		PAYACNO = pAYACNO;
	}

	public String getUSRID() {
		return USRID;
	}

	public void setUSRID(String uSRID) {
		USRID = uSRID;
	}

	public String getFRTCODE() {
		return FRTCODE;
	}

	public void setFRTCODE(String fRTCODE) {
		FRTCODE = fRTCODE;
	}

	public String getRSPMSG() {
		return RSPMSG;
	}

	public void setRSPMSG(String rSPMSG) {
		RSPMSG = rSPMSG;
	}

	public String getSYSCOD() {
		return SYSCOD;
	}

	public void setSYSCOD(String sYSCOD) {
		SYSCOD = sYSCOD;
	}

	public String getCHLCD() {
		return CHLCD;
	}

	public void setCHLCD(String cHLCD) {
		CHLCD = cHLCD;
	}

	public String getCHLLOGINNM() {
		return CHLLOGINNM;
	}

	public void setCHLLOGINNM(String cHLLOGINNM) {
		CHLLOGINNM = cHLLOGINNM;
	}

	public String getCHLID() {
		return CHLID;
	}

	public void setCHLID(String cHLID) {
		CHLID = cHLID;
	}

	public String getTRCD() {
		return TRCD;
	}

	public void setTRCD(String tRCD) {
		TRCD = tRCD;
	}

	public String getMONTHLIST() {
		return MONTHLIST;
	}

	public void setMONTHLIST(String mONTHLIST) {
		MONTHLIST = mONTHLIST;
	}

	public String getLOGIN_NAME() {
		return LOGIN_NAME;
	}

	public void setLOGIN_NAME(String lOGIN_NAME) {
		LOGIN_NAME = lOGIN_NAME;
	}

	public String getPAYACTNO() {
		return PAYACTNO;
	}

	public void setPAYACTNO(String pAYACTNO) {
		PAYACTNO = pAYACTNO;
	}

	public String getRSPCOD() {
		return RSPCOD;
	}

	public void setRSPCOD(String rSPCOD) {
		RSPCOD = rSPCOD;
	}

	public String getCHLTERMINF() {
		return CHLTERMINF;
	}

	public void setCHLTERMINF(String cHLTERMINF) {
		CHLTERMINF = cHLTERMINF;
	}

	public String getCHLNAME() {
		return CHLNAME;
	}

	public void setCHLNAME(String cHLNAME) {
		CHLNAME = cHLNAME;
	}

	public String getTRDT() {
		return TRDT;
	}

	public void setTRDT(String tRDT) {
		TRDT = tRDT;
	}

	public String getCHLINFOFLAG() {
		return CHLINFOFLAG;
	}

	public void setCHLINFOFLAG(String cHLINFOFLAG) {
		CHLINFOFLAG = cHLINFOFLAG;
	}

	public String getMSGTYP() {
		return MSGTYP;
	}

	public void setMSGTYP(String mSGTYP) {
		MSGTYP = mSGTYP;
	}

	public String getLOGINNAME() {
		return LOGINNAME;
	}

	public void setLOGINNAME(String lOGINNAME) {
		LOGINNAME = lOGINNAME;
	}

	public String getMAC() {
		return MAC;
	}

	public void setMAC(String mAC) {
		MAC = mAC;
	}

	public String getF61DATA() {
		return F61DATA;
	}

	public void setF61DATA(String f61data) {
		F61DATA = f61data;
	}

	public String getCUSERID() {
		return CUSERID;
	}

	public void setCUSERID(String cUSERID) {
		CUSERID = cUSERID;
	}

	public String getUSERID() {
		return USERID;
	}

	public void setUSERID(String uSERID) {
		USERID = uSERID;
	}

	/**
	 * Returns the serialization version constant, which is not a data field.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
