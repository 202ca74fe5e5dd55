/*
 * Models an order-query reply as string fields plus a list of order rows, each row a
 * DaoOrderQueryORDERS. The accessors only store and return references. Paging values such as
 * PAGENUM, PAGESIZE or COUNTS are never parsed or checked against each other, and ORDERS stays
 * null until setORDERS is called.
 */
package hkrt.icardpay.bean;

import java.util.ArrayList;

/**
 * @Description:订单查询返回JSON
 */

public class DaoOrderQuery{
	private String CHLCD;//渠道标识
	/**
	 * Paging fields are text: a value like 10 stays the string 10. No field is derived from
	 * another, so COUNTS is not computed from RECNUM and PAGESIZE.
	 */
	private String PAGESIZE;//每页条数
	private String PAGENUM;//页码
	private String CHLID;//登陆账号
	/**
	 * RSPCD and RSPCOD are separate fields, and neither setter updates the other.
	 */
	private String RSPCD;//响应码
	private String MORE;//是否还有
	private String TRCD;//交易代码
	private String STATUS;
	/**
	 * Unlike its row type, this class does not implement Serializable. The list is held by
	 * reference, so rows added through the list returned by getORDERS also change what this bean
	 * holds.
	 */
	private ArrayList<DaoOrderQueryORDERS> ORDERS;
	private String RSPCOD;//返回码
	private String RECNUM;//记录数
	private String CHLNAME;//名称
	private String TRDT;//时间
	private String TOLCNT;
	private String COUNTS;//总页数
	private String MAC;//MAC
	private String BIZTYPE;//业务标识
	private String RSPMSG;//返回信息
	private String USERID;
	
	
	
	public String getCHLCD() {
		return CHLCD;
	}
	public void setCHLCD(String cHLCD) {
		CHLCD = cHLCD;
	}
	public String getPAGESIZE() {
		return PAGESIZE;
	}
	public void setPAGESIZE(String pAGESIZE) {
		PAGESIZE = pAGESIZE;
	}
	public String getPAGENUM() {
		return PAGENUM;
	}
	public void setPAGENUM(String pAGENUM) {
		PAGENUM = pAGENUM;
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
		RSPCD = rSPCD;
	}
	public String getMORE() {
		return MORE;
	}
	public void setMORE(String mORE) {
		MORE = mORE;
	}
	public String getTRCD() {
		return TRCD;
	}
	public void setTRCD(String tRCD) {
		TRCD = tRCD;
	}
	public String getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}
	public ArrayList<DaoOrderQueryORDERS> getORDERS() {
		return ORDERS;
	}
	/**
	 * Keeps the caller's list object itself; passing null makes getORDERS return null.
	 */
	public void setORDERS(ArrayList<DaoOrderQueryORDERS> oRDERS) {
		ORDERS = oRDERS;
	}
	public String getRSPCOD() {
		return RSPCOD;
	}
	public void setRSPCOD(String rSPCOD) {
		RSPCOD = rSPCOD;
	}
	public String getRECNUM() {
		return RECNUM;
	}
	public void setRECNUM(String rECNUM) {
		RECNUM = rECNUM;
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
	public String getTOLCNT() {
		return TOLCNT;
	}
	public void setTOLCNT(String tOLCNT) {
		TOLCNT = tOLCNT;
	}
	public String getCOUNTS() {
		return COUNTS;
	}
	public void setCOUNTS(String cOUNTS) {
		COUNTS = cOUNTS;
	}
	public String getMAC() {
		return MAC;
	}
	public void setMAC(String mAC) {
		MAC = mAC;
	}
	public String getBIZTYPE() {
		return BIZTYPE;
	}
	public void setBIZTYPE(String bIZTYPE) {
		BIZTYPE = bIZTYPE;
	}
	public String getRSPMSG() {
		return RSPMSG;
	}
	public void setRSPMSG(String rSPMSG) {
		RSPMSG = rSPMSG;
	}
	public String getUSERID() {
		return USERID;
	}
	public void setUSERID(String uSERID) {
		USERID = uSERID;
	}
}
