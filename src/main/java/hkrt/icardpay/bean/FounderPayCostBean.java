/*
 * Serializable holder for one payment-cost message. Every value is a String with a plain getter
 * and setter, and there is no conversion, validation or derived value. Fields start null because
 * no constructor is declared, and the bean keeps only what callers set. Under java.beans naming,
 * most property names equal the field names. F61DATA and F61DATAMD5 are exceptions: the second
 * character is a digit, so their first letter is lowercased to f61DATA and f61DATAMD5.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;

public class FounderPayCostBean implements Serializable{
	/**
	 * Fixed stream version id. Changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -1959921469072034990L;
	/**
	 * The start and end dates are free text, and no ordering between them is checked here.
	 */
	private String FINANCESTARTDATE;       //开始日期
	private String FINANCEENDDATE;         //终止日期
	private String TERM_ID;                //客户号
	private String RSPCD;                  //返回系统码
	private String STATUS;                 //   状态
	/**
	 * CHLTRNO and CHLID carry the same label but are separate fields; nothing copies one into the
	 * other.
	 */
	private String CHLTRNO;                //   交易流水
	private String CHLTERMID;              //   发卡方id
	/**
	 * TERMID, TRCD and TERM_ID are three independent fields.
	 */
	private String TERMID;                 //   终端号
	/**
	 * The digest is stored as supplied; nothing here computes it from F61DATA or compares the two.
	 */
	private String F61DATAMD5;             //   md5
	private String CUSTOMERCODE;           //   客户编号
	/**
	 * The amount is held as text, so any format or scale is set by the caller.
	 */
	private String RECEVIEAMOUNT;          //   收款金额
	private String FRTCODE;                //   报文序列号
	private String RSPMSG;                 //   返回信息
	private String USERNO;                 //   户号
	private String CHLCD;				   //         渠道编码          
	private String CHLLOGINNM;		       //         登录名            
	private String CHLID  ;		 //        交易流水          
	private String TRCD ;			   //         终端号            
	private String CUSTOMERNAME  ;	 //        用户姓名          
	/**
	 * PAYACTNO, RSPCOD and F61DATA share one label but are three distinct properties.
	 */
	private String PAYACTNO  ;		 //        账号              
	private String RSPCOD  ;		 //        账号              
	private String CHLTERMINF;		     //         渠道终端信息      
	private String CHLNAME  ;		 //        渠道名称          
	private String TRDT   ;		 //        交易时间          
	private String CHLINFOFLAG ;			   // 渠道信息标志      
	/**
	 * The MAC is carried as given and is neither generated nor checked in this class.
	 */
	private String MAC  ;
	private String F61DATA  ;	 //        账号            
	/**
	 * CUSERID, USERID and USERNO are separate identifiers, each with its own accessors.
	 */
	private String CUSERID  ;		 //        用户编号          
	private String USERID ;			   //     用户号   
	
	public String getFINANCESTARTDATE() {
		return FINANCESTARTDATE;
	}
	public void setFINANCESTARTDATE(String fINANCESTARTDATE) {
		FINANCESTARTDATE = fINANCESTARTDATE;
	}
	public String getFINANCEENDDATE() {
		return FINANCEENDDATE;
	}
	public void setFINANCEENDDATE(String fINANCEENDDATE) {
		FINANCEENDDATE = fINANCEENDDATE;
	}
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
	public String getCHLTRNO() {
		return CHLTRNO;
	}
	public void setCHLTRNO(String cHLTRNO) {
		CHLTRNO = cHLTRNO;
	}
	public String getCHLTERMID() {
		return CHLTERMID;
	}
	public void setCHLTERMID(String cHLTERMID) {
		CHLTERMID = cHLTERMID;
	}
	public String getTERMID() {
		return TERMID;
	}
	public void setTERMID(String tERMID) {
		TERMID = tERMID;
	}
	public String getF61DATAMD5() {
		return F61DATAMD5;
	}
	public void setF61DATAMD5(String f61datamd5) {
		F61DATAMD5 = f61datamd5;
	}
	public String getCUSTOMERCODE() {
		return CUSTOMERCODE;
	}
	public void setCUSTOMERCODE(String cUSTOMERCODE) {
		CUSTOMERCODE = cUSTOMERCODE;
	}
	public String getRECEVIEAMOUNT() {
		return RECEVIEAMOUNT;
	}
	public void setRECEVIEAMOUNT(String rECEVIEAMOUNT) {
		RECEVIEAMOUNT = rECEVIEAMOUNT;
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
	public String getUSERNO() {
		return USERNO;
	}
	public void setUSERNO(String uSERNO) {
		USERNO = uSERNO;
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
	public String getCUSTOMERNAME() {
		return CUSTOMERNAME;
	}
	public void setCUSTOMERNAME(String cUSTOMERNAME) {
		CUSTOMERNAME = cUSTOMERNAME;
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
	 * Because this method is static, introspection skips it as a property; it only returns the
	 * version constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}


}
