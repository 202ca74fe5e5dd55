/*
 * Declares the same twenty String fields and get/set pairs as BankCardTransferAddBean, under its
 * own version id, and adds a toString that lists every field. Setters store values as given with
 * no validation, and a field never set reads as null. All state is per instance with no
 * synchronization.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;

public class CreditCardRefundAddBean implements Serializable {
	
	
	
	
	
	
	/**
	 * An explicit version id keeps serialized instances readable after recompiling; changing it
	 * makes earlier serialized objects fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -7908901836825402215L;

	/**
	 * 卡类型
	 */
	private String BANKCARDTYPE;
	/**
	 * 报文的加密密钥
	 */
	private String ENM_DAT_DES;
	/**
	 * 应答码
	 */
	private String RSPCD;
	/**
	 * 卡类型
	 */
	private String BANKCARDTYPENAME;
	/**
	 * 银行卡号
	 */
	private String BNKACNO;
	/**
	 * mac
	 */
	private String MAC;
	/**
	 * 应答信息
	 */
	private String RSPMSG;
	/**
	 * 银行代码
	 */
	private String BANKCODE;
	/**
	 * 卡次
	 */
	private String CARDNO;
	/**
	 * 卡名称
	 */
	private String CHLNAME;
	/**
	 * 信用卡
	 */
	private String BANKCARDTYPES;
	/**
	 * 用户ID
	 */
	private String USERID;
	/**
	 * 交易类型 (银行卡转账申请交易)
	 */
	private String TRCD;
	/**
	 * 交易时间
	 */
	private String TRDT;
	/**
	 * 用户ID
	 */
	private String USRID;
	/**
	 * 渠道名称
	 */
	private String CHLID;
	/**
	 * 卡片状态
	 */
	private String STATUS;
	/**
	 * 应答码值
	 */
	private String RSPCOD;
	/**
	 * 渠道代码
	 */
	private String CHLCD;
	/**
	 * 银行名称
	 */
	private String BANKCODENAME;
	
	public String getBANKCODENAME() {
		return BANKCODENAME;
	}
	public void setBANKCODENAME(String bANKCODENAME) {
		BANKCODENAME = bANKCODENAME;
	}
	public String getCHLCD() {
		return CHLCD;
	}
	public void setCHLCD(String cHLCD) {
		CHLCD = cHLCD;
	}
	public String getBANKCARDTYPES() {
		return BANKCARDTYPES;
	}
	public void setBANKCARDTYPES(String bANKCARDTYPES) {
		BANKCARDTYPES = bANKCARDTYPES;
	}
	public String getCHLID() {
		return CHLID;
	}
	public void setCHLID(String cHLID) {
		CHLID = cHLID;
	}
	public String getRSPCD() {
		return RSPCD;
	}
	public void setRSPCD(String rSPCD) {
		// RSPCD and RSPCOD are separate fields; setting one does not change the other.
		RSPCD = rSPCD;
	}
	public String getBANKCODE() {
		return BANKCODE;
	}
	public void setBANKCODE(String bANKCODE) {
		BANKCODE = bANKCODE;
	}
	public String getBNKACNO() {
		return BNKACNO;
	}
	public void setBNKACNO(String bNKACNO) {
		BNKACNO = bNKACNO;
	}
	public String getTRCD() {
		return TRCD;
	}
	public void setTRCD(String tRCD) {
		TRCD = tRCD;
	}
	public String getENM_DAT_DES() {
		return ENM_DAT_DES;
	}
	public void setENM_DAT_DES(String eNM_DAT_DES) {
		// Stored as given; no encryption or decoding happens in this class.
		ENM_DAT_DES = eNM_DAT_DES;
	}
	public String getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}
	public String getBANKCARDTYPE() {
		return BANKCARDTYPE;
	}
	public void setBANKCARDTYPE(String bANKCARDTYPE) {
		BANKCARDTYPE = bANKCARDTYPE;
	}
	public String getRSPCOD() {
		return RSPCOD;
	}
	public void setRSPCOD(String rSPCOD) {
		RSPCOD = rSPCOD;
	}
	public String getCHLNAME() {
		return CHLNAME;
	}
	public void setCHLNAME(String cHLNAME) {
		CHLNAME = cHLNAME;
	}
	public String getCARDNO() {
		return CARDNO;
	}
	public void setCARDNO(String cARDNO) {
		CARDNO = cARDNO;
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
		// USRID and USERID are distinct fields, so a value set here is not returned by getUSERID.
		USRID = uSRID;
	}
	public String getRSPMSG() {
		return RSPMSG;
	}
	public void setRSPMSG(String rSPMSG) {
		RSPMSG = rSPMSG;
	}
	public String getBANKCARDTYPENAME() {
		return BANKCARDTYPENAME;
	}
	public void setBANKCARDTYPENAME(String bANKCARDTYPENAME) {
		BANKCARDTYPENAME = bANKCARDTYPENAME;
	}
	public String getMAC() {
		return MAC;
	}
	public void setMAC(String mAC) {
		MAC = mAC;
	}
	public String getUSERID() {
		return USERID;
	}
	public void setUSERID(String uSERID) {
		USERID = uSERID;
	}
	/**
	 * Builds a single-line dump of all twenty fields in accessor order rather than declaration
	 * order. Unset fields print as the text null, and ENM_DAT_DES, MAC and BNKACNO appear in full,
	 * so the result carries every stored value verbatim wherever it is logged or shown.
	 */
	@Override
	public String toString() {
		return "CreditCardRefundAddBean [BANKCODENAME=" + BANKCODENAME + ", CHLCD=" + CHLCD + ", BANKCARDTYPES="
				+ BANKCARDTYPES + ", CHLID=" + CHLID + ", RSPCD=" + RSPCD + ", BANKCODE=" + BANKCODE + ", BNKACNO="
				+ BNKACNO + ", TRCD=" + TRCD + ", ENM_DAT_DES=" + ENM_DAT_DES + ", STATUS=" + STATUS + ", BANKCARDTYPE="
				+ BANKCARDTYPE + ", RSPCOD=" + RSPCOD + ", CHLNAME=" + CHLNAME + ", CARDNO=" + CARDNO + ", TRDT=" + TRDT
				+ ", USRID=" + USRID + ", RSPMSG=" + RSPMSG + ", BANKCARDTYPENAME=" + BANKCARDTYPENAME + ", MAC=" + MAC
				+ ", USERID=" + USERID + "]";
	}
	
	
	
	
}
