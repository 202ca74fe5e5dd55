/*
 * Holds a gas-arrears detail query and its reply. It carries the header (TRCD, CHLCD, TRDT), a
 * serial number and the query result code. It also holds the customer number, address,
 * meter-reading date and amount due, then MAC and the RSPCD/RSPMSG pair. All values are Strings
 * with plain accessors; only toString does any work.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;

/**
 * 燃气欠费明细查询
 *  */
public class GasFeePaymentDetailBean implements Serializable{
	private static final long serialVersionUID = 5311738653682422370L;
	private String TRCD;   // 交易代码
	private String CHLCD; // 渠道类型
	private String TRDT; // 交易日期
	private String SERIALNO;       //自定义序列号
	private String RESCODE;     //查询结果
	private String CUSTNO;   //客户号
	private String CUSTADDR; //客户地址
	private String BZDATE;//抄表日期
	/**
	 * Kept as text, so an amount such as "12.50" is never parsed or rounded here.
	 */
	private String DUEAMT;//交易金额
	private String MAC;
	private String RSPCD;
	private String RSPMSG;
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
	public String getRESCODE() {
		return RESCODE;
	}
	public void setRESCODE(String rESCODE) {
		RESCODE = rESCODE;
	}
	public String getCUSTNO() {
		return CUSTNO;
	}
	public void setCUSTNO(String cUSTNO) {
		CUSTNO = cUSTNO;
	}
	public String getCUSTADDR() {
		return CUSTADDR;
	}
	public void setCUSTADDR(String cUSTADDR) {
		CUSTADDR = cUSTADDR;
	}
	public String getBZDATE() {
		return BZDATE;
	}
	public void setBZDATE(String bZDATE) {
		BZDATE = bZDATE;
	}
	public String getDUEAMT() {
		return DUEAMT;
	}
	public void setDUEAMT(String dUEAMT) {
		DUEAMT = dUEAMT;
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
	/**
	 * Builds one line with every field, and unset fields print as null through string
	 * concatenation. Five labels (serialNo, resCode, custAddr, bzDate, dueAmt) differ from the
	 * field names, so anything parsing this output must match those labels.
	 */
	@Override
	public String toString() {
		return "GasFeePaymentDetailBean [TRCD=" + TRCD + ",CHLCD=" + CHLCD + ",TRDT="+ TRDT + ",serialNo=" + SERIALNO + ",resCode="
				+ RESCODE + ",CUSTNO=" + CUSTNO + ",custAddr=" + CUSTADDR + ",bzDate=" + BZDATE + ",dueAmt=" + DUEAMT + ",MAC=" + MAC + ",RSPCD=" + RSPCD + ",RSPMSG=" +RSPMSG +"]";
	}
}
