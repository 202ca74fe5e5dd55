/*
 * Carries the billing details of one heating fee payment as strings. These cover the transaction,
 * channel and date keys, the user, terminal and channel serial identifiers, and the customer's
 * code, name and address. They also hold the amount, area, heating company and user type, the
 * message body with its digest and MAC, and the response code and message. Getters and setters
 * store and return values as given, with no checks or conversions, so null passes through.
 * toString lists all nineteen fields in one bracketed line.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;

/**
 * Serializable with a fixed serialVersionUID, so streams written before a field is added or
 * removed still deserialize, with missing fields coming back null.
 */
public class WarmFeePaymentFillIntheBillingInformationBean implements Serializable{

    /**
	 * 热费缴费账单信息
	 */
	private static final long serialVersionUID = 3802700742187395047L;
	
	private String TRCD;  // 交易代码
	private String CHLCD ; // 渠道
	private String TRDT ; // 交易日期
	private String USERID ; // 用户id
	private String USERNO ;  //  凭据号
	private String TERMID ;  //  终端号
    private String CHLTRNO ;  //  渠道交易流水
    private String CUSTOMERCODE ;  //  用户编号
    /**
     * Customer name; toString prints it between CUSTOMERCODE and USERADDRESS.
     */
    private String CUSTOMERNAME;
    private String USERADDRESS ;  //  用户地址
	/**
	 * The amount is text; nothing here checks that it is numeric or matches any total elsewhere.
	 */
	private String RECEVIEAMOUNT ;  //  缴费金额 
	private String HEATFORCEPAYAREA ;  //  缴费地区
	private String HEATFORCEPAYCOMPANYNAME ;  //  缴费供暖公司
	private String CLIENTCOMPANYNAME ;  //  供暖用户类型
	/**
	 * The bean never derives F61DATAMD5 or MAC from this content, so setting F61DATA leaves both
	 * unchanged until the caller sets them too.
	 */
	private String F61DATA ;  //  报文内容
	
	private String F61DATAMD5 ;  //  报文摘要
	private String MAC ;
	private String RSPCD ;  // 响应代码 
	
	private String RSPMSG ;  //  响应信息
	public String getTRCD() {
		return TRCD;
	}
	
	
	/**
	 * The CUSTOMERNAME accessors sit before setTRCD; their order has no effect, as each accessor
	 * touches only its own field.
	 */
	public String getCUSTOMERNAME() {
		return CUSTOMERNAME;
	}


	public void setCUSTOMERNAME(String cUSTOMERNAME) {
		CUSTOMERNAME = cUSTOMERNAME;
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
	public String getUSERNO() {
		return USERNO;
	}
	public void setUSERNO(String uSERNO) {
		USERNO = uSERNO;
	}
	public String getTERMID() {
		return TERMID;
	}
	public void setTERMID(String tERMID) {
		TERMID = tERMID;
	}
	public String getCHLTRNO() {
		return CHLTRNO;
	}
	public void setCHLTRNO(String cHLTRNO) {
		CHLTRNO = cHLTRNO;
	}
	public String getCUSTOMERCODE() {
		return CUSTOMERCODE;
	}
	public void setCUSTOMERCODE(String cUSTOMERCODE) {
		CUSTOMERCODE = cUSTOMERCODE;
	}
	public String getUSERADDRESS() {
		return USERADDRESS;
	}
	public void setUSERADDRESS(String uSERADDRESS) {
		USERADDRESS = uSERADDRESS;
	}
	public String getRECEVIEAMOUNT() {
		return RECEVIEAMOUNT;
	}
	public void setRECEVIEAMOUNT(String rECEVIEAMOUNT) {
		RECEVIEAMOUNT = rECEVIEAMOUNT;
	}
	public String getHEATFORCEPAYAREA() {
		return HEATFORCEPAYAREA;
	}
	public void setHEATFORCEPAYAREA(String hEATFORCEPAYAREA) {
		HEATFORCEPAYAREA = hEATFORCEPAYAREA;
	}
	public String getHEATFORCEPAYCOMPANYNAME() {
		return HEATFORCEPAYCOMPANYNAME;
	}
	public void setHEATFORCEPAYCOMPANYNAME(String hEATFORCEPAYCOMPANYNAME) {
		HEATFORCEPAYCOMPANYNAME = hEATFORCEPAYCOMPANYNAME;
	}
	public String getCLIENTCOMPANYNAME() {
		return CLIENTCOMPANYNAME;
	}
	public void setCLIENTCOMPANYNAME(String cLIENTCOMPANYNAME) {
		CLIENTCOMPANYNAME = cLIENTCOMPANYNAME;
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
	public void setF61DATAMD5(String f61datamd5) {
		F61DATAMD5 = f61datamd5;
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
	 * Static, returning the serialization constant without an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public String toString() {
		// Unset fields print as the text null, since string concatenation converts null references
		// that way.
		return "WarmFeePaymentCityAndUnitsBean [TRCD=" + TRCD + ",CHLCD=" + CHLCD + ",TRDT=" + TRDT + ",USERID=" + USERID
				+ ",UserNo=" + USERNO + ",TERMID=" + TERMID + ",CHLTRNO=" + CHLTRNO + ",CUSTOMERCODE=" + CUSTOMERCODE
				+ ",CUSTOMERNAME=" + CUSTOMERNAME + ",USERADDRESS=" + USERADDRESS + ",RECEVIEAMOUNT=" + RECEVIEAMOUNT
				+ ",HEATFORCEPAYAREA=" + HEATFORCEPAYAREA + ",HEATFORCEPAYCOMPANYNAME=" + HEATFORCEPAYCOMPANYNAME
				+ ",CLIENTCOMPANYNAME=" + CLIENTCOMPANYNAME + ",F61DATA=" + F61DATA + ",F61DATAMD5=" + F61DATAMD5
				+ ",MAC=" + MAC + ",RSPCD=" + RSPCD + ",RSPMSG=" + RSPMSG + "]";
	}
	
	
    
}
