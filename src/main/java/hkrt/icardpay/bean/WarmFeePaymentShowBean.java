/*
 * Holds the data of a heating fee payment query as strings. These cover the transaction, channel
 * and date keys, the user and terminal identifiers, the message body with its digest, and the
 * channel serial. They also hold the product name, order date, amount, processing code, serial
 * number, payment-system transaction code, MAC, and the response code with its explanation. Each
 * field has a plain getter and setter that keep the value as given, and toString prints all
 * eighteen fields in declaration order.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;

/**
 * Serializable with a fixed serialVersionUID, so older streams still load after fields are added,
 * with the new fields left null.
 */
public class WarmFeePaymentShowBean implements Serializable{

	/**
	 * 查询热费缴费信息
	 */
	private static final long serialVersionUID = 6116927826967722499L;
	private String TRCD; // 交易代码
	private String CHLCD; // 渠道
	/**
	 * TRDT and ORDERDATE carry the same label yet are separate fields; setting one never fills the
	 * other.
	 */
	private String TRDT; // 交易日期
	private String USERID; // 用户id
	private String TERMID; // 终端号
	private String USERNO; // 凭据号
	private String F61DATA; // 报文内容
	private String F61DATAMD5; // 报文摘要
	private String CHLTRNO; // 渠道交易流水
	/**
	 * Optional, so it stays null unless set, and toString then shows the text null for it.
	 */
	private String PRDNAME; // 内部产品名称：可选
	private String ORDERDATE; // 交易日期
	/**
	 * Kept as text; no numeric parsing or range check happens here.
	 */
	private String TXAMT; // 缴费金额
	private String PROCOD; // 处理码
	private String SERIALNO; // 流水号
	private String RETTRANSCOD; // 支付系统交易代码
	private String MAC; // 报文校验码
	private String RSPCD; // 应答码
	private String RSPMSG; // 应答码中文解释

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

	public String getUSERNO() {
		return USERNO;
	}

	public void setUSERNO(String uSERNO) {
		USERNO = uSERNO;
	}

	public String getF61DATA() {
		return F61DATA;
	}

	public void setF61DATA(String f61data) {
		F61DATA = f61data;
	}

	public String getF61DATAMD5() {
		return F61DATAMD5;
	}

	/**
	 * Setting the digest does not recompute or verify anything against F61DATA; the two are only
	 * stored side by side.
	 */
	public void setF61DATAMD5(String f61datamd5) {
		F61DATAMD5 = f61datamd5;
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

	public void setPRDNAME(String pRDNAME) {
		PRDNAME = pRDNAME;
	}

	public String getORDERDATE() {
		return ORDERDATE;
	}

	public void setORDERDATE(String oRDERDATE) {
		ORDERDATE = oRDERDATE;
	}

	public String getTXAMT() {
		return TXAMT;
	}

	public void setTXAMT(String tXAMT) {
		TXAMT = tXAMT;
	}

	public String getPROCOD() {
		return PROCOD;
	}

	public void setPROCOD(String pROCOD) {
		PROCOD = pROCOD;
	}

	public String getSERIALNO() {
		return SERIALNO;
	}

	public void setSERIALNO(String sERIALNO) {
		SERIALNO = sERIALNO;
	}

	public String getRETTRANSCOD() {
		return RETTRANSCOD;
	}

	public void setRETTRANSCOD(String rETTRANSCOD) {
		RETTRANSCOD = rETTRANSCOD;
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

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "WarmFeePaymentShowBean [TRCD=" + TRCD + ",CHLCD=" + CHLCD + ",TRDT=" + TRDT + ",USERID=" + USERID
				+ ",TERMID=" + TERMID + ",UserNo=" + USERNO + ",F61DATA=" + F61DATA + ",F61DATAMD5=" + F61DATAMD5
				+ ",ChlTrNo=" + CHLTRNO + ",prdName=" + PRDNAME + ",orderDate=" + ORDERDATE + ",txAmt=" + TXAMT
				+ ",ProCod=" + PROCOD + ",serialNo=" + SERIALNO + ",RetTransCod=" + RETTRANSCOD + ",MAC=" + MAC
				+ ",RSPCD=" + RSPCD + ",RSPMSG=" + RSPMSG + "]";
	}

}
