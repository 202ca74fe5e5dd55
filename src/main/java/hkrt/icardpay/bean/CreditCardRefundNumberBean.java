/*
 * Holds the string fields of one credit-card repayment record as a plain serializable bean. Each
 * private field has one getter that returns it and one setter that replaces it, and toString joins
 * every field into a single line. No method checks, converts or derives anything, so amounts, card
 * numbers and codes come back exactly as they were set. A field that is never set stays null.
 * Callers may fill and read fields in any order, since the accessors share no state beyond the
 * instance itself.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;

public class CreditCardRefundNumberBean implements Serializable {
	/**
	 * Fixed stream version id. Serialized instances stay loadable across field additions only
	 * while this value is unchanged; changing it makes older serialized copies fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = -5060870484517927460L;
	/**
	 * Field names are kept in capitals. JavaBeans introspection leaves a name unchanged when its
	 * first two letters are capitals, so getPROID exposes a property named PROID, not pROID;
	 * renaming a field or its accessors changes that property name.
	 */
	private String PROID;//商品信息主键
	private String RSPCD;//响应码
	private String CREDITNAME;//信用卡姓名
	/**
	 * Amounts are held as text and never parsed here, so a value such as 100.00 is returned
	 * exactly as stored, formatting included. TOTALAMOUNT is not computed from this field or FEE.
	 */
	private String REPAYMENTAMOUNT;//还款金额
	private String CHLTRNO;//原消费通道流水号
	private String BANKCARDTYPE;//银行卡类型
	private String PROVINCEID;//产品省份ID
	private String PRODUCTNAME;//产品名称
	private String BANKTYPE;//银行类型
	private String PRONAME;//产品名称
	private String ACCNO;//支付账号不足12位“#”后六位
	/**
	 * CARDNO and CREDITCARDNO are independent fields; setting one leaves the other null or
	 * unchanged, so a caller must fill the one it later reads.
	 */
	private String CARDNO;//信用卡号
	private String PAYACNO;//支付帐号
	/**
	 * USRID and USERID are two separate fields with separate accessors. Code reading getUSERID
	 * does not see a value stored through setUSRID.
	 */
	private String USRID;//用户标识码
	private String TOTALAMOUNT;//总还款金额
	private String RSPMSG;//响应信息
	private String SYSCOD;//系统代码
	private String FEE;//手续费或服务费
	private String CHLCD;//渠道代码
	private String BANKCODE;//银行代码
	private String PHONEID; 
	private String TRCD;//交易代码

	/**
	 * LOGIN_NAME and LOGINNAME are distinct fields, exposed as the properties LOGIN_NAME and
	 * LOGINNAME. Each keeps only what its own setter stored.
	 */
	private String LOGIN_NAME;
	private String ISSBANKMARK;
	private String MESSAGE;

	/**
	 * RSPCOD sits beside RSPCD and keeps its own value; neither setter touches the other field.
	 */
	private String RSPCOD;
	private String TRDT;
	private String CREDITCARDNO;
	/**
	 * MAC is stored as an opaque string; this class neither computes nor verifies it.
	 */
	private String MAC;
	private String LOGINNAME;
	private String MSGTYP;
	private String FEE_MODE;
	private String USERID;
	public String getPROID() {
		return PROID;
	}
	public void setPROID(String pROID) {
		PROID = pROID;
	}
	public String getRSPCD() {
		return RSPCD;
	}
	public void setRSPCD(String rSPCD) {
		RSPCD = rSPCD;
	}
	public String getCREDITNAME() {
		return CREDITNAME;
	}
	public void setCREDITNAME(String cREDITNAME) {
		CREDITNAME = cREDITNAME;
	}
	public String getREPAYMENTAMOUNT() {
		return REPAYMENTAMOUNT;
	}
	public void setREPAYMENTAMOUNT(String rEPAYMENTAMOUNT) {
		REPAYMENTAMOUNT = rEPAYMENTAMOUNT;
	}
	
	public String getCHLTRNO() {
		return CHLTRNO;
	}
	public void setCHLTRNO(String cHLTRNO) {
		CHLTRNO = cHLTRNO;
	}
	public String getBANKCARDTYPE() {
		return BANKCARDTYPE;
	}
	public void setBANKCARDTYPE(String bANKCARDTYPE) {
		BANKCARDTYPE = bANKCARDTYPE;
	}
	public String getPROVINCEID() {
		return PROVINCEID;
	}
	public void setPROVINCEID(String pROVINCEID) {
		PROVINCEID = pROVINCEID;
	}
	public String getPRODUCTNAME() {
		return PRODUCTNAME;
	}
	public void setPRODUCTNAME(String pRODUCTNAME) {
		PRODUCTNAME = pRODUCTNAME;
	}
	public String getBANKTYPE() {
		return BANKTYPE;
	}
	public void setBANKTYPE(String bANKTYPE) {
		BANKTYPE = bANKTYPE;
	}
	public String getPRONAME() {
		return PRONAME;
	}
	public void setPRONAME(String pRONAME) {
		PRONAME = pRONAME;
	}
	public String getACCNO() {
		return ACCNO;
	}
	public void setACCNO(String aCCNO) {
		ACCNO = aCCNO;
	}
	public String getCARDNO() {
		return CARDNO;
	}
	public void setCARDNO(String cARDNO) {
		CARDNO = cARDNO;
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
	public String getTOTALAMOUNT() {
		return TOTALAMOUNT;
	}
	public void setTOTALAMOUNT(String tOTALAMOUNT) {
		TOTALAMOUNT = tOTALAMOUNT;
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
	public String getFEE() {
		return FEE;
	}
	public void setFEE(String fEE) {
		FEE = fEE;
	}
	public String getCHLCD() {
		return CHLCD;
	}
	public void setCHLCD(String cHLCD) {
		CHLCD = cHLCD;
	}
	public String getBANKCODE() {
		return BANKCODE;
	}
	public void setBANKCODE(String bANKCODE) {
		BANKCODE = bANKCODE;
	}
	public String getPHONEID() {
		return PHONEID;
	}
	public void setPHONEID(String pHONEID) {
		PHONEID = pHONEID;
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
	public String getISSBANKMARK() {
		return ISSBANKMARK;
	}
	public void setISSBANKMARK(String iSSBANKMARK) {
		ISSBANKMARK = iSSBANKMARK;
	}
	public String getMESSAGE() {
		return MESSAGE;
	}
	public void setMESSAGE(String mESSAGE) {
		MESSAGE = mESSAGE;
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
	public String getCREDITCARDNO() {
		return CREDITCARDNO;
	}
	public void setCREDITCARDNO(String cREDITCARDNO) {
		CREDITCARDNO = cREDITCARDNO;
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
	public String getMSGTYP() {
		return MSGTYP;
	}
	public void setMSGTYP(String mSGTYP) {
		MSGTYP = mSGTYP;
	}
	public String getFEE_MODE() {
		return FEE_MODE;
	}
	public void setFEE_MODE(String fEE_MODE) {
		FEE_MODE = fEE_MODE;
	}
	public String getUSERID() {
		return USERID;
	}
	public void setUSERID(String uSERID) {
		USERID = uSERID;
	}
	/**
	 * Concatenates all fields in declaration order, and Java string concatenation prints an unset
	 * field as null. A fresh instance therefore yields CreditCardRefundNumberBean [PROID=null,
	 * RSPCD=null, ...]. Card numbers and MAC are printed in full as stored.
	 */
	@Override
	public String toString() {
		return "CreditCardRefundNumberBean [PROID=" + PROID + ", RSPCD="
				+ RSPCD + ", CREDITNAME=" + CREDITNAME + ", REPAYMENTAMOUNT="
				+ REPAYMENTAMOUNT + ", CHLTRNO=" + CHLTRNO + ", BANKCARDTYPE="
				+ BANKCARDTYPE + ", PROVINCEID=" + PROVINCEID
				+ ", PRODUCTNAME=" + PRODUCTNAME + ", BANKTYPE=" + BANKTYPE
				+ ", PRONAME=" + PRONAME + ", ACCNO=" + ACCNO + ", CARDNO="
				+ CARDNO + ", PAYACNO=" + PAYACNO + ", USRID=" + USRID
				+ ", TOTALAMOUNT=" + TOTALAMOUNT + ", RSPMSG=" + RSPMSG
				+ ", SYSCOD=" + SYSCOD + ", FEE=" + FEE + ", CHLCD=" + CHLCD
				+ ", BANKCODE=" + BANKCODE + ", PHONEID=" + PHONEID + ", TRCD="
				+ TRCD + ", LOGIN_NAME=" + LOGIN_NAME + ", ISSBANKMARK="
				+ ISSBANKMARK + ", MESSAGE=" + MESSAGE + ", RSPCOD=" + RSPCOD
				+ ", TRDT=" + TRDT + ", CREDITCARDNO=" + CREDITCARDNO
				+ ", MAC=" + MAC + ", LOGINNAME=" + LOGINNAME + ", MSGTYP="
				+ MSGTYP + ", FEE_MODE=" + FEE_MODE + ", USERID=" + USERID
				+ "]";
	}
	
	
	
}
