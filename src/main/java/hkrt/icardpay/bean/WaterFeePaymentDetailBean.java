/*
 * Holds the fields of a shared water fee account query as thirty strings. They cover transaction,
 * channel and terminal identifiers, user and login names, payment account numbers, customer number
 * and address, status, order date, MAC, message type, and response code and message. Each field
 * has only a plain getter and setter that store the value as given. No toString is overridden, so
 * printing an instance shows the class name and hash code, not field values.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;

/**
 * Serializable with a fixed serialVersionUID; streams written before fields change still load, and
 * fields absent from the stream come back null.
 */
public class WaterFeePaymentDetailBean implements Serializable{

    /**
	 * 水费查询账户公用接口
	 */
	private static final long serialVersionUID = -4487848259991066724L;
	/**
	 * RSPCD and RSPCOD are two independent fields; a setter updates only its own, so a reader must
	 * know which one the sender filled.
	 */
	private String  RSPCD;// 响应代码
	private String  CTXNAT;
	private String  CUSTADDR;// 地址
	private String  STATUS;
	private String  CHLTERMID;
	private String  CUSTNO;
	private String  TERMID;// 终端号
	/**
	 * PAYACNO and PAYACTNO are likewise separate, and so are USRID, USERID and CUSERID; none is
	 * copied into another.
	 */
	private String  PAYACNO;
	private String  USRID;
	private String  FRTCODE;
	private String  RSPMSG;
	private String  ORDERDATE;
	private String  SYSCOD;
	private String  CHLCD;// 渠道
	private String  CHLLOGINNM;
	private String  CHLID;
	private String  TRCD;// 交易代码
	/**
	 * Under JavaBeans naming the uppercase accessors yield property names spelled like the fields,
	 * so LOGIN_NAME, LOGINNAME and CHLLOGINNM are three distinct properties.
	 */
	private String  LOGIN_NAME;
	private String  PAYACTNO;
	private String  SERIALNO;// 流水号
	private String  RSPCOD;
	private String  CHLTERMINF;
	private String  CHLNAME;
	/**
	 * TRDT and ORDERDATE are both dates held as text; nothing here checks their format or keeps
	 * them consistent.
	 */
	private String  TRDT;// 交易日期
	private String  CHLINFOFLAG;
	private String  LOGINNAME;
	/**
	 * The MAC is stored as given; the bean neither computes nor checks it.
	 */
	private String  MAC;
	private String  MSGTYP;
	private String  CUSERID;
	private String  USERID;// 用户id
    public String getRSPCD() {
		return RSPCD;
	}
	public void setRSPCD(String rSPCD) {
		RSPCD = rSPCD;
	}
	public String getCTXNAT() {
		return CTXNAT;
	}
	public void setCTXNAT(String cTXNAT) {
		CTXNAT = cTXNAT;
	}
	public String getCUSTADDR() {
		return CUSTADDR;
	}
	public void setCUSTADDR(String cUSTADDR) {
		CUSTADDR = cUSTADDR;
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
	public String getCUSTNO() {
		return CUSTNO;
	}
	public void setCUSTNO(String cUSTNO) {
		CUSTNO = cUSTNO;
	}
	public String getTERMID() {
		return TERMID;
	}
	public void setTERMID(String tERMID) {
		TERMID = tERMID;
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
	public String getORDERDATE() {
		return ORDERDATE;
	}
	public void setORDERDATE(String oRDERDATE) {
		ORDERDATE = oRDERDATE;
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
	public String getSERIALNO() {
		return SERIALNO;
	}
	public void setSERIALNO(String sERIALNO) {
		SERIALNO = sERIALNO;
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
	public String getMSGTYP() {
		return MSGTYP;
	}
	public void setMSGTYP(String mSGTYP) {
		MSGTYP = mSGTYP;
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
	 * Static, returning the serialization constant without needing an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
    
    
}
