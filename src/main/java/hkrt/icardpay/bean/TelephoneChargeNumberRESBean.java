/*
 * Holds one chargeable product entry: its display name, delivery delay text, selling price, face
 * value and system product id. All values are plain strings set and read through the getters and
 * setters.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;

public class TelephoneChargeNumberRESBean implements Serializable {
	private static final long serialVersionUID = -5248565669349584937L;
	private String PRONAME ;//商品值 +商品名称（ 如 10.14 元流量包）
	private String PRODDELAYTIMES;//延迟效果描述（ 如 24 小时内到账、实时到账）
	/**
	 * Prices stay as text, so comparing this with COMMFACE or doing any arithmetic needs the
	 * caller to parse both first.
	 */
	private String SELPRICE ;//商品实际售价（ 交易金额）
	private String COMMFACE ;  //商品标准面值（ 商品原价）
	private String SYSPRODID ;//系统商品编号
	
	public String getPRONAME() {
		return PRONAME;
	}
	public void setPRONAME(String pRONAME) {
		PRONAME = pRONAME;
	}
	public String getPRODDELAYTIMES() {
		return PRODDELAYTIMES;
	}
	public void setPRODDELAYTIMES(String pRODDELAYTIMES) {
		PRODDELAYTIMES = pRODDELAYTIMES;
	}
	public String getSELPRICE() {
		return SELPRICE;
	}
	public void setSELPRICE(String sELPRICE) {
		SELPRICE = sELPRICE;
	}
	public String getCOMMFACE() {
		return COMMFACE;
	}
	public void setCOMMFACE(String cOMMFACE) {
		COMMFACE = cOMMFACE;
	}
	public String getSYSPRODID() {
		return SYSPRODID;
	}
	public void setSYSPRODID(String sYSPRODID) {
		SYSPRODID = sYSPRODID;
	}

	
}
