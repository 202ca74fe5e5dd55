/*
 * Holds one fee payment query exchange as plain strings: the request keys (transaction code,
 * channel, date, serial number), the customer's account details, and the error text plus response
 * code and message. Each field is read and written only through its own getter and setter, which
 * store the value as given with no checks, so null or empty values pass through unchanged.
 * toString joins all sixteen fields into one bracketed line, and Serializable lets instances be
 * written with Java serialization.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;

/**
 * Because serialVersionUID is fixed, streams written before a field change are still accepted, and
 * fields missing from such a stream come back null rather than failing.
 */
public class WarmFeePaymentDetailBean implements Serializable{

    /**
	 * 费用缴纳查询
	 */
	private static final long serialVersionUID = 3377074852025144035L;
	
	private String TRCD;  // 交易代码
	private String CHLCD ; // 渠道
	private String TRDT ; // 交易日期
	private String SERIALNO ; // 流水号
	private String CUSTCC ;  //  客户号
	private String CUSTNAME ;  //  户名
	private String BZDATE ;  //  欠费基准日
	/**
	 * Amounts such as this balance and CUSTRACC are kept as text; nothing here parses or rounds
	 * them, so their format is whatever the caller set.
	 */
	private String CUSTRA ;  //  账户余额
	private String CUSTADD ;  //  地址
	
	private String CUSTRAC ;  //  缴费表名称
	
	private String CUSTRACC ;  //  缴费金额
	private String CUSTRLC ;  //  本次可缴费计算公式
	private String CPSCOD ;  //  缴费模板标识
	private String ERRMSG ;  //  错误信息
	private String RSPCD ;  // 响应代码 
	
	private String RSPMSG ;  //  响应信息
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
	public String getSERIALNO() {
		return SERIALNO;
	}
	public void setSERIALNO(String sERIALNO) {
		SERIALNO = sERIALNO;
	}
	public String getCUSTCC() {
		return CUSTCC;
	}
	public void setCUSTCC(String cUSTCC) {
		CUSTCC = cUSTCC;
	}
	public String getCUSTNAME() {
		return CUSTNAME;
	}
	public void setCUSTNAME(String cUSTNAME) {
		CUSTNAME = cUSTNAME;
	}
	public String getBZDATE() {
		return BZDATE;
	}
	public void setBZDATE(String bZDATE) {
		BZDATE = bZDATE;
	}
	public String getCUSTRA() {
		return CUSTRA;
	}
	public void setCUSTRA(String cUSTRA) {
		CUSTRA = cUSTRA;
	}
	public String getCUSTADD() {
		return CUSTADD;
	}
	public void setCUSTADD(String cUSTADD) {
		CUSTADD = cUSTADD;
	}
	public String getCUSTRAC() {
		return CUSTRAC;
	}
	public void setCUSTRAC(String cUSTRAC) {
		CUSTRAC = cUSTRAC;
	}
	public String getCUSTRACC() {
		return CUSTRACC;
	}
	public void setCUSTRACC(String cUSTRACC) {
		CUSTRACC = cUSTRACC;
	}
	public String getCUSTRLC() {
		return CUSTRLC;
	}
	public void setCUSTRLC(String cUSTRLC) {
		CUSTRLC = cUSTRLC;
	}
	public String getCPSCOD() {
		return CPSCOD;
	}
	public void setCPSCOD(String cPSCOD) {
		CPSCOD = cPSCOD;
	}
	public String getERRMSG() {
		return ERRMSG;
	}
	public void setERRMSG(String eRRMSG) {
		ERRMSG = eRRMSG;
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
	 * Static, so it returns the serialization constant without needing an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public String toString() {
		// Labels differ from the field names in case (serialNo for SERIALNO, custcc for CUSTCC),
		// and unset fields print as the text null because string concatenation converts null
		// references that way.
		return "WarmFeePaymentDetailBean [TRCD=" + TRCD + ",CHLCD=" + CHLCD + ",TRDT=" + TRDT + ",serialNo=" + SERIALNO
				+ ",custcc=" + CUSTCC + ",custname=" + CUSTNAME + ",bzDate=" + BZDATE + ",custra" + CUSTRA
				+ ",custAdd=" + CUSTADD + ",custRac=" + CUSTRAC + ",custRacc=" + CUSTRACC + ",custRlc=" + CUSTRLC
				+ ",CpsCod=" + CPSCOD + ",ErrMsg=" + ERRMSG + ",RSPCD=" + RSPCD + ",RSPMSG=" + RSPMSG + "]";
	}
	
	
    
}
