/*
 * Holds the text fields of a phone-number charge query together with a list of
 * TelephoneChargeNumberRESBean records. The fields are filled and read only through setters and
 * getters. toString gives a short summary built from three of the fields.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TelephoneChargeNumberBean  implements Serializable {

	 private static final long serialVersionUID = -7832925115193762658L;
	private String ISEC;
	private String PROVINCENAME;//	省份名称 
	private String RSPCD;//	响应编码 
	private String ISPTYPE;//	运营商类型 
	private String CHARTIME;//	充值执行时间 
	private String CHLTRNO;//	渠道流水号 
	/**
	 * RSPCO and RSPMS are separate fields from RSPCD and RSPMSG, just as PHONENO is separate from
	 * PHONE, and each accessor touches only its own field.
	 */
	private String RSPCO;//	响应编码 
	private String PHONE;//	电话 
	private String RSPMS;
	private String PHONENO;
	private String DETAIL;//	充值面值集合 
	private String RSPMSG;//	返回信息 
	private String BZTYPE;//	报文类型 
	/**
	 * Serializing this bean also serializes the list, which succeeds only if every
	 * TelephoneChargeNumberRESBean element is itself serializable; REC stays null until setREC is
	 * called.
	 */
	private ArrayList<TelephoneChargeNumberRESBean> REC;
	private String MSGTYP;//	充值类型 
	private String MAC;//	MAC  
	private String USERID;
	
	
	public String getISEC() {
		return ISEC;
	}

	public void setISEC(String iSEC) {
		ISEC = iSEC;
	}

	public String getPROVINCENAME() {
		return PROVINCENAME;
	}

	public void setPROVINCENAME(String pROVINCENAME) {
		PROVINCENAME = pROVINCENAME;
	}

	public String getRSPCD() {
		return RSPCD;
	}

	public void setRSPCD(String rSPCD) {
		RSPCD = rSPCD;
	}

	public String getISPTYPE() {
		return ISPTYPE;
	}

	public void setISPTYPE(String iSPTYPE) {
		ISPTYPE = iSPTYPE;
	}

	public String getCHARTIME() {
		return CHARTIME;
	}

	public void setCHARTIME(String cHARTIME) {
		CHARTIME = cHARTIME;
	}

	public String getCHLTRNO() {
		return CHLTRNO;
	}

	public void setCHLTRNO(String cHLTRNO) {
		CHLTRNO = cHLTRNO;
	}

	public String getRSPCO() {
		return RSPCO;
	}

	public void setRSPCO(String rSPCO) {
		RSPCO = rSPCO;
	}

	public String getPHONE() {
		return PHONE;
	}

	public void setPHONE(String pHONE) {
		PHONE = pHONE;
	}

	public String getRSPMS() {
		return RSPMS;
	}

	public void setRSPMS(String rSPMS) {
		RSPMS = rSPMS;
	}

	public String getPHONENO() {
		return PHONENO;
	}

	public void setPHONENO(String pHONENO) {
		PHONENO = pHONENO;
	}

	public String getDETAIL() {
		return DETAIL;
	}

	public void setDETAIL(String dETAIL) {
		DETAIL = dETAIL;
	}

	public String getRSPMSG() {
		return RSPMSG;
	}

	public void setRSPMSG(String rSPMSG) {
		RSPMSG = rSPMSG;
	}

	public String getBZTYPE() {
		return BZTYPE;
	}

	public void setBZTYPE(String bZTYPE) {
		BZTYPE = bZTYPE;
	}

	/**
	 * Returns the list itself, so any change a caller makes to it shows up in this bean.
	 */
	public ArrayList<TelephoneChargeNumberRESBean> getREC() {
		return REC;
	}

	/**
	 * Stores the given list reference without copying it; null is accepted.
	 */
	public void setREC(ArrayList<TelephoneChargeNumberRESBean> rEC) {
		REC = rEC;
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

	/**
	 * Static helper that returns the serialization version constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getUSERID() {
		return USERID;
	}

	public void setUSERID(String uSERID) {
		USERID = uSERID;
	}

			
	/**
	 * Summary for logs built from ISPTYPE, PHONENO and PHONE; any unset field prints as the text
	 * null, as in isptype=null.
	 */
	@Override
	public String toString() {
		return "我是numberBean:"+"isptype="+ISPTYPE+"电话号"+PHONENO+"，电话："+PHONE;
	}
	
}
