/*
 * Holds a game top-up order and its reply. It carries the product and account (SYSPRODID, NUM,
 * LOGINNAME), merchant and order references (MERNO, SERIALNO, CHLTRNO), amounts, a return address,
 * MAC and the RSPCD/RSPMSG pair. Every field is a String with a plain getter and setter, so
 * numbers such as NUM and ORDAMT are kept exactly as text.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;

public class  GameCardChooseNextBean implements Serializable{
	private static final long serialVersionUID = 5167670303059349607L;
	private String TRCD;	//交易代码
	private String CHLCD;	//渠道类型
	private String TRDT;	//交易日期
	private String USERID;	//用户ID	
	private String SYSPRODID;	//系统商品编号
	private String NUM;
	private String LOGINNAME;//游戏帐号
	private String CHLTRNO;//渠道交易号
	private String PRDNAME;//商品名称
	private String MERREMARK;//备注
	private String MERNO;//商户号
	private String SERIALNO;//订单号
	/**
	 * ORDAMT and ORDERAMOUNT are independent fields; setting one leaves the other unchanged, so
	 * each code path must read the one it filled.
	 */
	private String ORDAMT;//交易金额
	private String ISPROXY;//代理商标示
	private String TRANSORT;//分类
	private String RETURL;
	private String MAC;
	private String RSPCD;
	private String RSPMSG;
	private String ORDERAMOUNT;
	public String getORDERAMOUNT() {
		return ORDERAMOUNT;
	}
	public void setORDERAMOUNT(String oRDERAMOUNT) {
		ORDERAMOUNT = oRDERAMOUNT;
	}
	/**
	 * Static accessor for the serialization constant; it returns the same value no matter which
	 * instance is involved.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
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
	public String getSYSPRODID() {
		return SYSPRODID;
	}
	public void setSYSPRODID(String sYSPRODID) {
		SYSPRODID = sYSPRODID;
	}
	public String getNUM() {
		return NUM;
	}
	public void setNUM(String nUM) {
		NUM = nUM;
	}
	public String getLOGINNAME() {
		return LOGINNAME;
	}
	public void setLOGINNAME(String lOGINNAME) {
		LOGINNAME = lOGINNAME;
	}
	public String getCHLTRNO() {
		return CHLTRNO;
	}
	public void setCHLTRNO(String cHLTRNO) {
		CHLTRNO = cHLTRNO;
	}
	public String getPRDNAME() {
		return PRDNAME;
	}
	/**
	 * The parameter name differs from the field, but the value goes into PRDNAME and comes back
	 * from getPRDNAME.
	 */
	public void setPRDNAME(String pRODNAME) {
		PRDNAME = pRODNAME;
	}
	public String getMERREMARK() {
		return MERREMARK;
	}
	public void setMERREMARK(String mERREMARK) {
		MERREMARK = mERREMARK;
	}
	public String getMERNO() {
		return MERNO;
	}
	public void setMERNO(String mERNO) {
		MERNO = mERNO;
	}
	public String getSERIALNO() {
		return SERIALNO;
	}
	public void setSERIALNO(String sERIALNO) {
		SERIALNO = sERIALNO;
	}
	public String getORDAMT() {
		return ORDAMT;
	}
	public void setORDAMT(String oRDAMT) {
		ORDAMT = oRDAMT;
	}
	public String getISPROXY() {
		return ISPROXY;
	}
	public void setISPROXY(String iSPROXY) {
		ISPROXY = iSPROXY;
	}
	public String getTRANSORT() {
		return TRANSORT;
	}
	public void setTRANSORT(String tRANSORT) {
		TRANSORT = tRANSORT;
	}
	public String getRETURL() {
		return RETURL;
	}
	public void setRETURL(String rETURL) {
		RETURL = rETURL;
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
	 * Delegates to Object.toString, so the result is the class name and a hash code rather than
	 * any field value. Logging this bean therefore shows none of its contents.
	 */
	@Override
	public String toString() {
		return super.toString();
	}


}
