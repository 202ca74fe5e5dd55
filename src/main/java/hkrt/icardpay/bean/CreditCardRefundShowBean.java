/*
 * Holds the values shown for a credit-card repayment page as a serializable bean of string fields,
 * each with one getter and one setter, plus a toString that joins them all. Nothing is validated,
 * parsed or derived: setters store the reference they are given and getters return it. Fields that
 * are never set read back as null. Several fields cover close meanings under different names, and
 * each one stays independent of the others.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;

/**
 * 信用卡还款页面需要显示的list
 */
public class CreditCardRefundShowBean implements Serializable{
	
	/**
	 * The class declares no serialVersionUID, so the JVM derives the stream id from the class
	 * shape. Adding, removing or retyping any field here changes that id and stops previously
	 * serialized instances from loading.
	 */
	private String RETTRANSCOD;//商户交易码
	/**
	 * PROID and PRO_ID are separate fields. Because both names start with two capitals,
	 * introspection exposes them unchanged as the properties PROID and PRO_ID.
	 */
	private String PROID;//商品信息主键
	private String INPUTTYPE;//输入类型
	/**
	 * RSPCD and RSPCOD each hold their own value; a reader must use the accessor pair that the
	 * writer used.
	 */
	private String RSPCD;//响应码
	private String CTXNAT;
	private String REPAYMENTAMOUNT;//还款金额
	private String CHLTRNO;//消费通道流水号
	private String MEM_ID;
    private String PROVINCEID;//产品省份ID
    private String PRODUCTNAME;//产品名称
    /**
     * PRONAME, PRODUCTNAME and PRO_NAME are three independent fields. Filling one does not fill
     * the others.
     */
    private String PRONAME;//产品名称
    private String RSPMSG;//响应信息
    /**
     * No method sums REPAYMENTAMOUNT and FEE into this field. It keeps whatever text was last set,
     * or null.
     */
    private String TOTALAMOUNT;//总还款金额
    private String PROCOD;
    /**
     * The triple underscore carries into the accessor names, so the bean properties are
     * PRONAME___TEXT_0 and PRONAME___TEXT_1. Any binder or template must use that exact spelling.
     */
    private String PRONAME___TEXT_0;
    private String PRONAME___TEXT_1;
    private String FEE;//手续费或服务费
    private String CHLCD;//渠道代码
    private String CLID;
    private String PRO_ID;//产品ID
    private String BANKCODE;//银行代码
    private String PRO_NAME;//产品名称
    private String TRCD;//交易代码  
    private String ORDERSATE;
    private String BANK_NAME;//银行名称
    
    /**
     * Stored as plain text; the class does not check that it forms a URL.
     */
    private String RETURL;//跳转URL
    
    private String SERIALNO;
    private String RSPCOD;
    private String TRDT;//交易日期
    /**
     * CREDITCARDNO is held in full as given. This bean applies no masking, unlike the masked ACCNO
     * format described in the number bean.
     */
    private String CREDITCARDNO;//用户还款信用卡号
    private String MSGTYP;//报文名称
    private String MAC;//MAC
    /**
     * USERID is the only user identifier field in this class.
     */
    private String USERID;//用户标识码
    
	public String getPRONAME() {
		return PRONAME;
	}
	public void setPRONAME(String pRONAME) {
		PRONAME = pRONAME;
	}
	public String getRETTRANSCOD() {
		return RETTRANSCOD;
	}
	public void setRETTRANSCOD(String rETTRANSCOD) {
		RETTRANSCOD = rETTRANSCOD;
	}
	public String getPROID() {
		return PROID;
	}
	public void setPROID(String pROID) {
		PROID = pROID;
	}
	public String getINPUTTYPE() {
		return INPUTTYPE;
	}
	public void setINPUTTYPE(String iNPUTTYPE) {
		INPUTTYPE = iNPUTTYPE;
	}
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
	public String getMEM_ID() {
		return MEM_ID;
	}
	public void setMEM_ID(String mEM_ID) {
		MEM_ID = mEM_ID;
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
	public String getRSPMSG() {
		return RSPMSG;
	}
	public void setRSPMSG(String rSPMSG) {
		RSPMSG = rSPMSG;
	}
	public String getTOTALAMOUNT() {
		return TOTALAMOUNT;
	}
	public void setTOTALAMOUNT(String tOTALAMOUNT) {
		TOTALAMOUNT = tOTALAMOUNT;
	}
	public String getPROCOD() {
		return PROCOD;
	}
	public void setPROCOD(String pROCOD) {
		PROCOD = pROCOD;
	}
	public String getPRONAME___TEXT_0() {
		return PRONAME___TEXT_0;
	}
	public void setPRONAME___TEXT_0(String pRONAME___TEXT_0) {
		PRONAME___TEXT_0 = pRONAME___TEXT_0;
	}
	public String getPRONAME___TEXT_1() {
		return PRONAME___TEXT_1;
	}
	public void setPRONAME___TEXT_1(String pRONAME___TEXT_1) {
		PRONAME___TEXT_1 = pRONAME___TEXT_1;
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
	public String getCLID() {
		return CLID;
	}
	public void setCLID(String cLID) {
		CLID = cLID;
	}
	public String getPRO_ID() {
		return PRO_ID;
	}
	public void setPRO_ID(String pRO_ID) {
		PRO_ID = pRO_ID;
	}
	public String getBANKCODE() {
		return BANKCODE;
	}
	public void setBANKCODE(String bANKCODE) {
		BANKCODE = bANKCODE;
	}
	public String getPRO_NAME() {
		return PRO_NAME;
	}
	public void setPRO_NAME(String pRO_NAME) {
		PRO_NAME = pRO_NAME;
	}
	public String getTRCD() {
		return TRCD;
	}
	public void setTRCD(String tRCD) {
		TRCD = tRCD;
	}
	public String getORDERSATE() {
		return ORDERSATE;
	}
	public void setORDERSATE(String oRDERSATE) {
		ORDERSATE = oRDERSATE;
	}
	public String getBANK_NAME() {
		return BANK_NAME;
	}
	public void setBANK_NAME(String bANK_NAME) {
		BANK_NAME = bANK_NAME;
	}
	public String getRETURL() {
		return RETURL;
	}
	public void setRETURL(String rETURL) {
		RETURL = rETURL;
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
	public String getMSGTYP() {
		return MSGTYP;
	}
	public void setMSGTYP(String mSGTYP) {
		MSGTYP = mSGTYP;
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
	 * Joins fields in declaration order rather than accessor order, printing unset ones as null.
	 * For example, with only FEE set to 2.00, the output contains ", FEE=2.00," and every other
	 * value reads null.
	 */
	@Override
	public String toString() {
		return "CreditCardRefundShowBean [RETTRANSCOD=" + RETTRANSCOD
				+ ", PROID=" + PROID + ", INPUTTYPE=" + INPUTTYPE + ", RSPCD="
				+ RSPCD + ", CTXNAT=" + CTXNAT + ", REPAYMENTAMOUNT="
				+ REPAYMENTAMOUNT + ", CHLTRNO=" + CHLTRNO + ", MEM_ID="
				+ MEM_ID + ", PROVINCEID=" + PROVINCEID + ", PRODUCTNAME="
				+ PRODUCTNAME + ", PRONAME=" + PRONAME + ", RSPMSG=" + RSPMSG
				+ ", TOTALAMOUNT=" + TOTALAMOUNT + ", PROCOD=" + PROCOD
				+ ", PRONAME___TEXT_0=" + PRONAME___TEXT_0
				+ ", PRONAME___TEXT_1=" + PRONAME___TEXT_1 + ", FEE=" + FEE
				+ ", CHLCD=" + CHLCD + ", CLID=" + CLID + ", PRO_ID=" + PRO_ID
				+ ", BANKCODE=" + BANKCODE + ", PRO_NAME=" + PRO_NAME
				+ ", TRCD=" + TRCD + ", ORDERSATE=" + ORDERSATE
				+ ", BANK_NAME=" + BANK_NAME + ", RETURL=" + RETURL
				+ ", SERIALNO=" + SERIALNO + ", RSPCOD=" + RSPCOD + ", TRDT="
				+ TRDT + ", CREDITCARDNO=" + CREDITCARDNO + ", MSGTYP="
				+ MSGTYP + ", MAC=" + MAC + ", USERID=" + USERID + "]";
	}
    
		
}
