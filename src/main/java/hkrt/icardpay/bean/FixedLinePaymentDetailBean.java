/*
 * Serializable holder for one detail line of a fixed-line payment, with every value a String
 * behind a plain getter and setter. Nothing is parsed, validated or derived, and fields start null
 * because no constructor is declared. Under java.beans naming, the upper-case accessors give
 * property names equal to the field names; for example, getSEQNO___TEXT_0 gives SEQNO___TEXT_0.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;

public class FixedLinePaymentDetailBean implements Serializable{
	/**
	 * Fixed stream version id. Altering it breaks the loading of instances serialized earlier.
	 */
	private static final long serialVersionUID = 4938272424009818562L;
	private String CHLCD;					        //   CHLCD        
	/**
	 * SEQNO___TEXT_0 and SEQNO___TEXT_1 both contain a triple underscore. Any accessor, mapping or
	 * lookup key that refers to them must keep it exactly.
	 */
	private String SEQNO___TEXT_0;					// 返回码        
	/**
	 * RSPCD and RSPCOD are separate fields despite their near-identical names.
	 */
	private String RSPCD;				            //        返回码   
	private String SEQNO___TEXT_1;					// 返回码1       
	private String PHONENUM;				        //          手机号 
	private String DEALDATE ;				        //            交易时间        
	/**
	 * TRCD and TERMID are independent fields even though both carry the same label.
	 */
	private String TRCD;					        //           终端号   
	/**
	 * LOGIN_NAME and LOGINNAME differ only by the underscore and are two separate properties.
	 */
	private String LOGIN_NAME;					    //      登录流水       
	private String CONTRACTNO;					    //          CONTRACTNO       
	/**
	 * The amount is kept as text, so its format and scale come entirely from the caller.
	 */
	private String PAYAMOUNT;					    //          交易金额       
	private String CUSTOMERNAME;					//          CUSTOMERNAME       
	private String SERIALNO;					    //          编号       
	private String RSPCOD;					        //          区域号       
	private String TERMID;					        //    终端号           
	private String TRDT;		  			        //      交易日期         
	/**
	 * The account value is stored as supplied, without masking or checks.
	 */
	private String PAYACNO;		  			        //      交易账号         
	/**
	 * USRID and USERID are two distinct fields; this one carries no label.
	 */
	private String USRID;
	private String FRTCODE;		 				    //  返回编号             
	private String RSPMSG ;		   			        //      返回信息         
	private String MSGTYP;		   				    //    信息类型           
	private String LOGINNAME;		  			    //   登录名称            
	private String SYSCOD ;		   				    //           SYSCOD    
	private String USERID ;		  				    //    用户号           
	
	public String getCHLCD() {
		return CHLCD;
	}
	public void setCHLCD(String cHLCD) {
		CHLCD = cHLCD;
	}
	public String getSEQNO___TEXT_0() {
		return SEQNO___TEXT_0;
	}
	public void setSEQNO___TEXT_0(String sEQNO___TEXT_0) {
		SEQNO___TEXT_0 = sEQNO___TEXT_0;
	}
	public String getRSPCD() {
		return RSPCD;
	}
	public void setRSPCD(String rSPCD) {
		RSPCD = rSPCD;
	}
	public String getSEQNO___TEXT_1() {
		return SEQNO___TEXT_1;
	}
	public void setSEQNO___TEXT_1(String sEQNO___TEXT_1) {
		SEQNO___TEXT_1 = sEQNO___TEXT_1;
	}
	public String getPHONENUM() {
		return PHONENUM;
	}
	public void setPHONENUM(String pHONENUM) {
		PHONENUM = pHONENUM;
	}
	public String getDEALDATE() {
		return DEALDATE;
	}
	public void setDEALDATE(String dEALDATE) {
		DEALDATE = dEALDATE;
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
	public String getCONTRACTNO() {
		return CONTRACTNO;
	}
	public void setCONTRACTNO(String cONTRACTNO) {
		CONTRACTNO = cONTRACTNO;
	}
	public String getPAYAMOUNT() {
		return PAYAMOUNT;
	}
	public void setPAYAMOUNT(String pAYAMOUNT) {
		PAYAMOUNT = pAYAMOUNT;
	}
	public String getCUSTOMERNAME() {
		return CUSTOMERNAME;
	}
	public void setCUSTOMERNAME(String cUSTOMERNAME) {
		CUSTOMERNAME = cUSTOMERNAME;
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
	public String getTERMID() {
		return TERMID;
	}
	public void setTERMID(String tERMID) {
		TERMID = tERMID;
	}
	public String getTRDT() {
		return TRDT;
	}
	public void setTRDT(String tRDT) {
		TRDT = tRDT;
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
	public String getMSGTYP() {
		return MSGTYP;
	}
	public void setMSGTYP(String mSGTYP) {
		MSGTYP = mSGTYP;
	}
	public String getLOGINNAME() {
		return LOGINNAME;
	}
	public void setLOGINNAME(String lOGINNAME) {
		LOGINNAME = lOGINNAME;
	}
	public String getSYSCOD() {
		return SYSCOD;
	}
	public void setSYSCOD(String sYSCOD) {
		SYSCOD = sYSCOD;
	}
	public String getUSERID() {
		return USERID;
	}
	public void setUSERID(String uSERID) {
		USERID = uSERID;
	}
	/**
	 * Because this method is static, introspection does not expose it as a bean property; it only
	 * returns the version constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
