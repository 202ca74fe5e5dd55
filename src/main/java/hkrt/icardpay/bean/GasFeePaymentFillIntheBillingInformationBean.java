/*
 * Carries a gas payment request and its reply. It holds the channel header, user, customer and
 * terminal ids, the channel trade number, amounts, and a payment code with its message. It also
 * holds the address, meter-reading data with a digest field, then MAC and the RSPCD/RSPMSG pair.
 * Each field is a String reached only through its getter and setter, and toString prints all
 * seventeen fields with labels matching their names.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;

/**
 * 充值缴费
 *  */
public class GasFeePaymentFillIntheBillingInformationBean implements Serializable {
	private static final long serialVersionUID = -3488020299210675931L;
	private String TRCD;	
	private String CHLCD; // 渠道类型
	private String TRDT; // 交易日期
	/**
	 * USERID and TERMID are independent values; neither setter fills the other.
	 */
	private String USERID;
	private String CUSTNO;
	private String TERMID;        //终端号
	private String CHLTRNO;  //渠道交易号
	/**
	 * DETAILAMOUNT and RECEVIEAMOUNT are separate strings that the bean never compares or adds. A
	 * trade of "100" with a collected amount of "80" is stored as given.
	 */
	private String DETAILAMOUNT;//交易金额
	private String CPSCOD;//缴费代码
	private String CPSCODEMSG;//缴费代码说明
	private String USERADDRESS;//客户地址
	private String RECEVIEAMOUNT;//代收金额
	/**
	 * F61DATAMD5 is not derived from F61DATA in this class. Changing F61DATA through its setter
	 * leaves the stored digest as it was, so the two match only if both setters are called.
	 */
	private String F61DATA;//抄表数据
	private String F61DATAMD5;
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
	public String getUSERID() {
		return USERID;
	}
	public void setUSERID(String uSERID) {
		USERID = uSERID;
	}
	public String getCUSTNO() {
		return CUSTNO;
	}
	public void setCUSTNO(String cUSTNO) {
		CUSTNO = cUSTNO;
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
	public String getDETAILAMOUNT() {
		return DETAILAMOUNT;
	}
	public void setDETAILAMOUNT(String dETAILAMOUNT) {
		DETAILAMOUNT = dETAILAMOUNT;
	}
	public String getCPSCOD() {
		return CPSCOD;
	}
	public void setCPSCOD(String cPSCOD) {
		CPSCOD = cPSCOD;
	}
	public String getCPSCODEMSG() {
		return CPSCODEMSG;
	}
	public void setCPSCODEMSG(String cPSCODEMSG) {
		CPSCODEMSG = cPSCODEMSG;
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
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Fields appear in declaration order, each as LABEL=value, and any unset field prints as null.
	 */
	@Override
	public String toString() {
		return "GasFeePaymentFillIntheBillingInformationBean [TRCD=" + TRCD + ",CHLCD="+ CHLCD + ",TRDT=" + TRDT + ",USERID=" + USERID + ",CUSTNO=" + CUSTNO + ",TERMID="+ TERMID + ",CHLTRNO=" 
				+ CHLTRNO + ",DETAILAMOUNT=" + DETAILAMOUNT + ",CPSCOD=" + CPSCOD + ",CPSCODEMSG=" + CPSCODEMSG + ",USERADDRESS=" + USERADDRESS 
				+ ",RECEVIEAMOUNT=" + RECEVIEAMOUNT + ",F61DATA=" + F61DATA+ ",F61DATAMD5=" + F61DATAMD5
				+ ",MAC=" + MAC + ",RSPCD=" + RSPCD + ",RSPMSG=" + RSPMSG+"]";
	}
}
