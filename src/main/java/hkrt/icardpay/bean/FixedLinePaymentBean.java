/*
 * Serializable holder for one fixed-line payment message. Every value is a raw String with a plain
 * getter and setter, and there is no validation or conversion. No constructor is declared, so a
 * new instance starts with all fields null. Under java.beans naming rules, an accessor whose first
 * two letters are upper-case keeps the name, so getTERM_ID yields the property TERM_ID. When the
 * second character is a digit, the first letter is lowercased, so getF61DATAMD5 yields f61DATAMD5.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;

public class FixedLinePaymentBean implements Serializable{
	/**
	 * Fixed stream version id. Changing it makes instances serialized earlier fail to load with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -3952800806664711592L;
	/**
	 * FINANCEENDDAT and FINANCEENDDATE are two independent properties; setting one leaves the
	 * other untouched.
	 */
	private String FINANCEENDDAT;       //结束日期
	private String FINANCEENDDATE;		//终止日期     
	/**
	 * TERM_ID, TERMID and TRCD are three separate fields, each with its own accessors, and nothing
	 * keeps them in step.
	 */
	private String   TERM_ID ;			//  客户号  
	private String   UNICOMRESPONSETYPE ;     //  返回RSPCD  
	/**
	 * RSPCD and RSPCOD differ by one letter but are distinct fields; reading one never returns the
	 * other.
	 */
	private String   RSPCD ;              //  服务码  
	/**
	 * Amounts such as this one and RECEVIEAMOUNT are stored as text, so whoever fills the bean
	 * decides any numeric format or scale.
	 */
	private String   NOWBALANCE ;         //  余额     
	private String   TTYPE ;              //  终端类型     
	private String   STATUS ;             //   状态    
	private String   PHONE ;              //   手机号  
	private String   TERMID ;             //   终端号  
	/**
	 * Holds a digest value as given; nothing in this class computes it or checks it against
	 * F61DATA.
	 */
	private String   F61DATAMD5 ;         //    md5    
	private String   RECEVIEAMOUNT ;      //   收款金额
	private String   FRTCODE ;            //   报文序列号
	private String   RSPMSG ;             //   返回信息
	private String CHLCD;			   //         渠道编码          
	private String BUSINESSCONTRACTNUMBER ;  //协议号           
	private String CHLID  ;		 //        交易流水          
	private String TRCD ;			   //         终端号            
	private String CONTRACTNO  ;	 //        合同号            
	private String REPONSECODEREMARK ;		   // 手续费              
	
	private String CUSTOMERNAME  ;	 //        用户姓名          
	/**
	 * The start and end dates are plain strings, so no ordering between them is enforced here.
	 */
	private String FINANCESTARTDATE;	     //开始日期  					
	private String RSPCOD  ;		 //        账号              
	private String CHLNAME  ;		 //        渠道名称          
	private String TRDT   ;		 //        交易时间          
	private String ISSECOND ;			   // 是否二维码支付
	private String DETAILITEMREMARK  ;	 //        支付方式 
	/**
	 * PHONE and TELEPHONENUM are independent fields; setting one does not fill the other.
	 */
	private String TELEPHONENUM ;			   //  联系电话
	/**
	 * Carried like the other fields with no special handling.
	 */
	private String MSGTYP ;
	private String F61DATA  ;	 //        账号            
	/**
	 * Stored as supplied; this class neither calculates nor verifies it.
	 */
	private String MAC  ;		 //        mac验证            
	private String USERID ;			   //     用户号   
	
	public String getFINANCEENDDAT() {
		return FINANCEENDDAT;
	}
	public void setFINANCEENDDAT(String fINANCEENDDAT) {
		FINANCEENDDAT = fINANCEENDDAT;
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
	public String getUNICOMRESPONSETYPE() {
		return UNICOMRESPONSETYPE;
	}
	public void setUNICOMRESPONSETYPE(String uNICOMRESPONSETYPE) {
		UNICOMRESPONSETYPE = uNICOMRESPONSETYPE;
	}
	public String getRSPCD() {
		return RSPCD;
	}
	public void setRSPCD(String rSPCD) {
		RSPCD = rSPCD;
	}
	public String getNOWBALANCE() {
		return NOWBALANCE;
	}
	public void setNOWBALANCE(String nOWBALANCE) {
		NOWBALANCE = nOWBALANCE;
	}
	public String getTTYPE() {
		return TTYPE;
	}
	public void setTTYPE(String tTYPE) {
		TTYPE = tTYPE;
	}
	public String getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}
	public String getPHONE() {
		return PHONE;
	}
	public void setPHONE(String pHONE) {
		PHONE = pHONE;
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
	public String getCHLCD() {
		return CHLCD;
	}
	public void setCHLCD(String cHLCD) {
		CHLCD = cHLCD;
	}
	public String getBUSINESSCONTRACTNUMBER() {
		return BUSINESSCONTRACTNUMBER;
	}
	public void setBUSINESSCONTRACTNUMBER(String bUSINESSCONTRACTNUMBER) {
		BUSINESSCONTRACTNUMBER = bUSINESSCONTRACTNUMBER;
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
	public String getCONTRACTNO() {
		return CONTRACTNO;
	}
	public void setCONTRACTNO(String cONTRACTNO) {
		CONTRACTNO = cONTRACTNO;
	}
	public String getREPONSECODEREMARK() {
		return REPONSECODEREMARK;
	}
	public void setREPONSECODEREMARK(String rEPONSECODEREMARK) {
		REPONSECODEREMARK = rEPONSECODEREMARK;
	}
	public String getCUSTOMERNAME() {
		return CUSTOMERNAME;
	}
	public void setCUSTOMERNAME(String cUSTOMERNAME) {
		CUSTOMERNAME = cUSTOMERNAME;
	}
	public String getFINANCESTARTDATE() {
		return FINANCESTARTDATE;
	}
	public void setFINANCESTARTDATE(String fINANCESTARTDATE) {
		FINANCESTARTDATE = fINANCESTARTDATE;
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
	public String getTRDT() {
		return TRDT;
	}
	public void setTRDT(String tRDT) {
		TRDT = tRDT;
	}
	public String getISSECOND() {
		return ISSECOND;
	}
	public void setISSECOND(String iSSECOND) {
		ISSECOND = iSSECOND;
	}
	public String getDETAILITEMREMARK() {
		return DETAILITEMREMARK;
	}
	public void setDETAILITEMREMARK(String dETAILITEMREMARK) {
		DETAILITEMREMARK = dETAILITEMREMARK;
	}
	public String getTELEPHONENUM() {
		return TELEPHONENUM;
	}
	public void setTELEPHONENUM(String tELEPHONENUM) {
		TELEPHONENUM = tELEPHONENUM;
	}
	public String getMSGTYP() {
		return MSGTYP;
	}
	public void setMSGTYP(String mSGTYP) {
		MSGTYP = mSGTYP;
	}
	public String getF61DATA() {
		return F61DATA;
	}
	public void setF61DATA(String f61data) {
		F61DATA = f61data;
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
	 * Because this method is static, bean introspection does not report it as a property; it only
	 * returns the version constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
