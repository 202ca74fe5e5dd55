/*
 * Holds the server's reply to the card-to-card fee query as plain String fields with getters and
 * setters. The first group repeats the request's values under upper-case names, and the rest carry
 * amounts, fees, settlement data and the return code. Every amount stays a String, and any value
 * left unset stays null.
 */
package hkrt.icardpay.activity.home_bank.task;

import java.io.Serializable;

/**
 * 农商行卡转卡手续费查询返回结果bean
 */
public class BankTransferFeeQueryNSResponse implements Serializable{

	/**
	 * The serial version id is fixed, so serialized instances stay readable after fields are
	 * added; removing or retyping a field still changes what older serialized data maps to.
	 */
	private static final long serialVersionUID = -7928750426257826313L;
	/**
	 * TRCD through SUBID and FEET match the request's TrCd, ChlCd, TrDt, usrId, term_Id, bankname,
	 * cardname, confirmAccno, TxAmt, subId and feet, but in upper case, so code copying between
	 * the two beans must map names explicitly.
	 */
	private String TRCD;//请求命令代码 
	private String CHLCD;//渠道代码 
	private String TRDT;//交易日期 
	private String USRID;//渠道用户唯一标志
	private String TERM_ID;//终端编号 
	private String BANKNAME;//银行名称
	private String CARDNAME;//银行卡名称 
	private String CONFIRMACCNO;//银行账号 
	private String TXAMT;//金额 
	private String SUBID;//渠道流水
	
	/**
	 * FEET is the fee actually charged, while the request's feet is whatever the caller set before
	 * sending; the two can differ.
	 */
	private String FEET;//实际手续费 
	private String MEMID;//接入机构
	/**
	 * The RECEIPT* and PAY* groups are separate amount, fee and real-amount triples held as text;
	 * nothing here checks that amount and fee add up to the real amount.
	 */
	private String RECEIPTAMT;//成本金额 
	private String RECEIPTFEE;//成本手续费 
	private String RECEIPTREALAMT;//成本实际金额 
	private String PAYAMT;//计费金额 
	
	private String PAYFEE;//计费手续费 
	private String PAYREALAMT;//计费实际金额 
	private String PAYORDERID;//结算流水 
	private String MSGTYP;//消息类型
	/**
	 * RSPCD and RSPMSG are not inspected by this class, so the other fields are filled or left
	 * null purely by what the reply contains.
	 */
	private String RSPCD;//返回码 
	private String RSPMSG;//返回信息 
	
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
	public String getUSRID() {
		return USRID;
	}
	public void setUSRID(String uSRID) {
		USRID = uSRID;
	}
	public String getTERM_ID() {
		return TERM_ID;
	}
	public void setTERM_ID(String tERM_ID) {
		TERM_ID = tERM_ID;
	}
	public String getBANKNAME() {
		return BANKNAME;
	}
	public void setBANKNAME(String bANKNAME) {
		BANKNAME = bANKNAME;
	}
	public String getCARDNAME() {
		return CARDNAME;
	}
	public void setCARDNAME(String cARDNAME) {
		CARDNAME = cARDNAME;
	}
	public String getCONFIRMACCNO() {
		return CONFIRMACCNO;
	}
	public void setCONFIRMACCNO(String cONFIRMACCNO) {
		CONFIRMACCNO = cONFIRMACCNO;
	}
	public String getTXAMT() {
		return TXAMT;
	}
	public void setTXAMT(String tXAMT) {
		TXAMT = tXAMT;
	}
	public String getSUBID() {
		return SUBID;
	}
	public void setSUBID(String sUBID) {
		SUBID = sUBID;
	}
	public String getFEET() {
		return FEET;
	}
	public void setFEET(String fEET) {
		FEET = fEET;
	}
	public String getMEMID() {
		return MEMID;
	}
	public void setMEMID(String mEMID) {
		MEMID = mEMID;
	}
	public String getRECEIPTAMT() {
		return RECEIPTAMT;
	}
	public void setRECEIPTAMT(String rECEIPTAMT) {
		RECEIPTAMT = rECEIPTAMT;
	}
	public String getRECEIPTFEE() {
		return RECEIPTFEE;
	}
	public void setRECEIPTFEE(String rECEIPTFEE) {
		RECEIPTFEE = rECEIPTFEE;
	}
	public String getRECEIPTREALAMT() {
		return RECEIPTREALAMT;
	}
	public void setRECEIPTREALAMT(String rECEIPTREALAMT) {
		RECEIPTREALAMT = rECEIPTREALAMT;
	}
	public String getPAYAMT() {
		return PAYAMT;
	}
	public void setPAYAMT(String pAYAMT) {
		PAYAMT = pAYAMT;
	}
	public String getPAYFEE() {
		return PAYFEE;
	}
	public void setPAYFEE(String pAYFEE) {
		PAYFEE = pAYFEE;
	}
	public String getPAYREALAMT() {
		return PAYREALAMT;
	}
	public void setPAYREALAMT(String pAYREALAMT) {
		PAYREALAMT = pAYREALAMT;
	}
	public String getPAYORDERID() {
		return PAYORDERID;
	}
	public void setPAYORDERID(String pAYORDERID) {
		PAYORDERID = pAYORDERID;
	}
	public String getMSGTYP() {
		return MSGTYP;
	}
	public void setMSGTYP(String mSGTYP) {
		MSGTYP = mSGTYP;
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
}
