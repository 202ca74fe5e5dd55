/*
 * Carries the fields of a phone top-up payment order and its reply as plain text values. It does
 * no parsing or checking of its own. With no constructor declared, Java supplies a no-argument
 * one, so every field starts null, and callers fill and read the fields only through the paired
 * setters and getters. Because all of its fields are Strings, a filled instance can be serialized
 * whole.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;

/**
 * Every field has exactly one getter and one setter, and no method reads one field to compute
 * another.
 */
public class TelephoneChargeMoneyBean  implements Serializable {
	
	/**
	 * Fixed serialization version; altering it makes earlier serialized instances unreadable with
	 * an InvalidClassException.
	 */
	private static final long serialVersionUID = 6120187609670186658L;
	private String CHLCD;//	渠道编号 
	/**
	 * COMMFACE, ORDERDATE, LOGIN_NAME and BIZTYPE have no description; they are held and returned
	 * unchanged like the rest.
	 */
	private String COMMFACE;
	private String TRCD;//	交易编码 
	private String RETTRANSCOD;//	返回交易编码 
	/**
	 * BUYCOUNT, PRORATE and ORDAMT are quantities kept as text, so any sum or discount must be
	 * parsed by the caller; for example an ORDAMT of "50" and a BUYCOUNT of "2" are just the
	 * strings "50" and "2" here.
	 */
	private String BUYCOUNT;//	购买数量 
	private String RETPRODID;//	返回商品ID  
	/**
	 * RSPCD and RSPCOD, like USRID, USERID and LOGINNAME, are distinct fields, and setting one
	 * never affects another.
	 */
	private String RSPCD;//	响应编码  
	private String PRORATE;//	折扣 
	private String PRODID;//	商品ID 
	private String CHLTRNO;//	渠道流水号 
	private String PHONE;//	手机号  
	private String ORDERID;//	彩购订单ID 
	/**
	 * RETUSERID, RETPRODID, RETTRANSCOD and RETMSG sit beside request fields such as USERID,
	 * PRODID and TRCD; the class keeps both sides and never copies one into the other.
	 */
	private String RETUSERID;//	返回渠道号  
	private String PAYACNO;//	支付卡号 
	private String USRID;//	用户ID(工号） 
	private String PAYORDNO;//	支付订单号 
	private String RSPMSG;//	返回消息信息  
	private String ORDSTATUS;//	订单状态 
	private String SYSCOD;//	原银行类型编号   
	private String ORDERDATE;
	private String ISEC;//	是否原银行返回 
	private String MERNO;//	商户号码(原银行后传) 
	private String PRDORDNO;//	商户订单号  
	private String SUP_NAME;//	供应商名称 
	private String ORDAMT;//	订单金额  
	private String CHARTIME;//	充值时长 
	private String LOGIN_NAME;
	private String PRODNAME;//	商品名称  
	private String RSPCOD;//	返回码  
	private String TRDT;//	时间  
	private String NETPAY;//	网银支付类型 
	/**
	 * BZTYPE and BIZTYPE are also separate fields with their own accessors.
	 */
	private String BZTYPE;//	报文类型编号  
	private String MAC;//	MAC 
	private String LOGINNAME;//	用户名  
	private String RETMSG;//	返回彩购网返回信息 
	private String BIZTYPE;
	private String USERID;//	渠道号 
	private String RETUSRID;//	返回用户ID  
	/**
	 * The accessors below return or replace the stored reference with no validation; passing null
	 * to a setter clears the field.
	 */
	public String getCHLCD() {
		return CHLCD;
	}
	public void setCHLCD(String cHLCD) {
		CHLCD = cHLCD;
	}
	public String getCOMMFACE() {
		return COMMFACE;
	}
	public void setCOMMFACE(String cOMMFACE) {
		COMMFACE = cOMMFACE;
	}
	public String getTRCD() {
		return TRCD;
	}
	public void setTRCD(String tRCD) {
		TRCD = tRCD;
	}
	public String getRETTRANSCOD() {
		return RETTRANSCOD;
	}
	public void setRETTRANSCOD(String rETTRANSCOD) {
		RETTRANSCOD = rETTRANSCOD;
	}
	public String getBUYCOUNT() {
		return BUYCOUNT;
	}
	public void setBUYCOUNT(String bUYCOUNT) {
		BUYCOUNT = bUYCOUNT;
	}
	public String getRETPRODID() {
		return RETPRODID;
	}
	public void setRETPRODID(String rETPRODID) {
		RETPRODID = rETPRODID;
	}
	public String getRSPCD() {
		return RSPCD;
	}
	public void setRSPCD(String rSPCD) {
		RSPCD = rSPCD;
	}
	public String getPRORATE() {
		return PRORATE;
	}
	public void setPRORATE(String pRORATE) {
		PRORATE = pRORATE;
	}
	public String getPRODID() {
		return PRODID;
	}
	public void setPRODID(String pRODID) {
		PRODID = pRODID;
	}
	public String getCHLTRNO() {
		return CHLTRNO;
	}
	public void setCHLTRNO(String cHLTRNO) {
		CHLTRNO = cHLTRNO;
	}
	public String getPHONE() {
		return PHONE;
	}
	public void setPHONE(String pHONE) {
		PHONE = pHONE;
	}
	public String getORDERID() {
		return ORDERID;
	}
	public void setORDERID(String oRDERID) {
		ORDERID = oRDERID;
	}
	public String getRETUSERID() {
		return RETUSERID;
	}
	public void setRETUSERID(String rETUSERID) {
		RETUSERID = rETUSERID;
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
	public String getPAYORDNO() {
		return PAYORDNO;
	}
	public void setPAYORDNO(String pAYORDNO) {
		PAYORDNO = pAYORDNO;
	}
	public String getRSPMSG() {
		return RSPMSG;
	}
	public void setRSPMSG(String rSPMSG) {
		RSPMSG = rSPMSG;
	}
	public String getORDSTATUS() {
		return ORDSTATUS;
	}
	public void setORDSTATUS(String oRDSTATUS) {
		ORDSTATUS = oRDSTATUS;
	}
	public String getSYSCOD() {
		return SYSCOD;
	}
	public void setSYSCOD(String sYSCOD) {
		SYSCOD = sYSCOD;
	}
	public String getORDERDATE() {
		return ORDERDATE;
	}
	public void setORDERDATE(String oRDERDATE) {
		ORDERDATE = oRDERDATE;
	}
	public String getISEC() {
		return ISEC;
	}
	public void setISEC(String iSEC) {
		ISEC = iSEC;
	}
	public String getMERNO() {
		return MERNO;
	}
	public void setMERNO(String mERNO) {
		MERNO = mERNO;
	}
	public String getPRDORDNO() {
		return PRDORDNO;
	}
	public void setPRDORDNO(String pRDORDNO) {
		PRDORDNO = pRDORDNO;
	}
	public String getSUP_NAME() {
		return SUP_NAME;
	}
	public void setSUP_NAME(String sUP_NAME) {
		SUP_NAME = sUP_NAME;
	}
	public String getORDAMT() {
		return ORDAMT;
	}
	public void setORDAMT(String oRDAMT) {
		ORDAMT = oRDAMT;
	}
	public String getCHARTIME() {
		return CHARTIME;
	}
	public void setCHARTIME(String cHARTIME) {
		CHARTIME = cHARTIME;
	}
	public String getLOGIN_NAME() {
		return LOGIN_NAME;
	}
	public void setLOGIN_NAME(String lOGIN_NAME) {
		LOGIN_NAME = lOGIN_NAME;
	}
	public String getPRODNAME() {
		return PRODNAME;
	}
	public void setPRODNAME(String pRODNAME) {
		PRODNAME = pRODNAME;
	}
	public String getRSPCOD() {
		return RSPCOD;
	}
	public void setRSPCOD(String rSPCOD) {
		RSPCOD = rSPCOD;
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
	public String getBZTYPE() {
		return BZTYPE;
	}
	public void setBZTYPE(String bZTYPE) {
		BZTYPE = bZTYPE;
	}
	public String getMAC() {
		return MAC;
	}
	public void setMAC(String mAC) {
		MAC = mAC;
	}
	public String getLOGINNAME() {
		return LOGINNAME;
	}
	public void setLOGINNAME(String lOGINNAME) {
		LOGINNAME = lOGINNAME;
	}
	public String getRETMSG() {
		return RETMSG;
	}
	public void setRETMSG(String rETMSG) {
		RETMSG = rETMSG;
	}
	public String getBIZTYPE() {
		return BIZTYPE;
	}
	public void setBIZTYPE(String bIZTYPE) {
		BIZTYPE = bIZTYPE;
	}
	public String getUSERID() {
		return USERID;
	}
	public void setUSERID(String uSERID) {
		USERID = uSERID;
	}
	/**
	 * RETUSRID is distinct from RETUSERID above, and each getter returns only its own field.
	 */
	public String getRETUSRID() {
		return RETUSRID;
	}
	public void setRETUSRID(String rETUSRID) {
		RETUSRID = rETUSRID;
	}

}
