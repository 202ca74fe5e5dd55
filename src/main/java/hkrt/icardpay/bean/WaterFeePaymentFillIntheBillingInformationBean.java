/*
 * Builds a water-fee payment record from a JSON reply string and holds its values as serializable
 * string fields. The String constructor reads each known key from a JSONObject into the field with
 * the same name. It then turns the REC entry into a list of
 * WaterFeePaymentFillIntheBillingInformationRECBean through Gson. The no-argument constructor
 * leaves every field null, to be filled through the setters. After construction the getters and
 * setters read and replace fields directly, with no checks or conversion, so amounts, months and
 * dates stay as the text the reply carried.
 */
package hkrt.icardpay.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
  * @function 填写缴费信息Bean
  */
public class WaterFeePaymentFillIntheBillingInformationBean implements Serializable{
	
/**
 * Fixed stream version for Java serialization; changing it makes objects serialized before the
 * change fail to load back into this class.
 */
private static final long serialVersionUID = -2117667087874893429L;

	/**
	 * Fields keep the exact upper-case key names of the reply, and the constructor copies each key
	 * into the field spelled the same way, so renaming a field also means changing its key string
	 * in the constructor.
	 */
	private String PAYACTNO;
	private String CHLTERMINF;
	private String CHLINFOFLAG;
	private String CUSERID;
	/**
	 * 应支付金额
	 */
	private String PAYABLEAMOUNT;
	private String CHLTERMID;
	private String F61DATAMD5;
	/**
	 * 用户号
	 */
	private String USERNO;
	/**
	 * 欠费金额
	 */
	private String ARREARSAMOUNT;
	private String F61DATA;
	/**
	 * 未到期预存款
	 */
	private String DEPOSITAMOUNT;
	/**
	 * Filled from the key "RECORDNUMBERl", spelled exactly like the field including its final
	 * lowercase letter; a reply using any other spelling leaves it null.
	 */
	private String RECORDNUMBERl;
	/**
	 * 数据报文体集
	 */
	private List<WaterFeePaymentFillIntheBillingInformationRECBean> REC;

	/**
	 * 交易流水
	 */
	private String SERIALNO;
	/**
	 * 拟定缴费月份
	 */
	private String MONTHLIST;
	/**
	 *  渠道登陆名称
	 */
	private String CHLLOGINNM;
	/**
	 * 缴费订单日期
	 */
	private String ORDERDATE;
	private String PROCOD;
	private String RETTRANSCOD;
	/**
	 * 缴费金额
	 */
	private String CTXNAT;
	/**
	 *缴费产品类别
	 */
	private String PRDNAME;
	/**
	 *渠道方交易号
	 */
	private String CHLTRNO;
	
	/**
	 * 缴费区域
	 */
	private String PROVINCEID;
	
	/**
	 * Accessors store and return the field itself, so a value set after construction replaces
	 * whatever the JSON supplied.
	 */
	public String getSERIALNO() {
		return SERIALNO;
	}

	public void setSERIALNO(String sERIALNO) {
		SERIALNO = sERIALNO;
	}

	public String getMONTHLIST() {
		return MONTHLIST;
	}

	public void setMONTHLIST(String mONTHLIST) {
		MONTHLIST = mONTHLIST;
	}

	public String getCHLLOGINNM() {
		return CHLLOGINNM;
	}

	public void setCHLLOGINNM(String cHLLOGINNM) {
		CHLLOGINNM = cHLLOGINNM;
	}

	public String getORDERDATE() {
		return ORDERDATE;
	}

	public void setORDERDATE(String oRDERDATE) {
		ORDERDATE = oRDERDATE;
	}

	public String getPROCOD() {
		return PROCOD;
	}

	public void setPROCOD(String pROCOD) {
		PROCOD = pROCOD;
	}

	public String getRETTRANSCOD() {
		return RETTRANSCOD;
	}

	public void setRETTRANSCOD(String rETTRANSCOD) {
		RETTRANSCOD = rETTRANSCOD;
	}

	public String getCTXNAT() {
		return CTXNAT;
	}

	public void setCTXNAT(String cTXNAT) {
		CTXNAT = cTXNAT;
	}

	public String getPRDNAME() {
		return PRDNAME;
	}

	public void setPRDNAME(String pRDNAME) {
		PRDNAME = pRDNAME;
	}

	public String getCHLTRNO() {
		return CHLTRNO;
	}

	public void setCHLTRNO(String cHLTRNO) {
		CHLTRNO = cHLTRNO;
	}

	public String getPROVINCEID() {
		return PROVINCEID;
	}

	public void setPROVINCEID(String pROVINCEID) {
		PROVINCEID = pROVINCEID;
	}

	/**
	 * Leaves every field null, REC included, so callers of getREC must handle null when the bean
	 * was built this way or when the reply had no REC key.
	 */
	public WaterFeePaymentFillIntheBillingInformationBean(){}

	/**
	 * 解析json数据
	 * @param result
	 */
	public WaterFeePaymentFillIntheBillingInformationBean(String result){
		// Keys are read in the fixed order below, and any JSONException from parsing the string or
		// from a getString call jumps to the handler. Fields assigned before the failure keep
		// their values and every later one, REC included, stays null.
		try {
			    			
			JSONObject jsonObject = new JSONObject(result);
			// Each key is read only when present, so a missing key leaves its field null instead
			// of throwing; a key holding an empty string gives an empty field.
			if (jsonObject.has("PAYACTNO")) {
				PAYACTNO = jsonObject.getString("PAYACTNO");
			}
			
			if (jsonObject.has("CHLTERMINF")) {
				CHLTERMINF = jsonObject.getString("CHLTERMINF");
			}
			
			if (jsonObject.has("CHLINFOFLAG")) {
				CHLINFOFLAG = jsonObject.getString("CHLINFOFLAG");
			}
			
			if (jsonObject.has("CUSERID")) {
				CUSERID = jsonObject.getString("CUSERID");
			}
			
			if (jsonObject.has("PAYABLEAMOUNT")) {
				PAYABLEAMOUNT = jsonObject.getString("PAYABLEAMOUNT");
			}
			
			if (jsonObject.has("CHLTERMID")) {
				CHLTERMID = jsonObject.getString("CHLTERMID");
			}
			
			if (jsonObject.has("CHLTERMID")) {
				CHLTERMID = jsonObject.getString("CHLTERMID");
			}
			
			if (jsonObject.has("F61DATAMD5")) {
				F61DATAMD5 = jsonObject.getString("F61DATAMD5");
			}
			if (jsonObject.has("USERNO")) {
				USERNO = jsonObject.getString("USERNO");
			}
			
			if (jsonObject.has("ARREARSAMOUNT")) {
				ARREARSAMOUNT = jsonObject.getString("ARREARSAMOUNT");
			}
			
			if (jsonObject.has("F61DATA")) {
				F61DATA = jsonObject.getString("F61DATA");
			}
			
			if (jsonObject.has("DEPOSITAMOUNT")) {
				DEPOSITAMOUNT = jsonObject.getString("DEPOSITAMOUNT");
			}
			
			
			// TERM_ID fills only the TERM_ID field; the separate TERMID field is not read in this
			// constructor and changes only through setTERMID.
			if (jsonObject.has("TERM_ID")) {
				TERM_ID = jsonObject.getString("TERM_ID");
			}
			
			if (jsonObject.has("CHLCD")) {
				CHLCD = jsonObject.getString("CHLCD");
			}
			
			if (jsonObject.has("CHLID")) {
				CHLID = jsonObject.getString("CHLID");
			}
			
			if (jsonObject.has("RSPCD")) {
				RSPCD = jsonObject.getString("RSPCD");
			}
			
			if (jsonObject.has("YEAR")) {
				YEAR = jsonObject.getString("YEAR");
			}
			
			if (jsonObject.has("TRCD")) {
				TRCD = jsonObject.getString("TRCD");
			}
			
			if (jsonObject.has("BUSITYPE")) {
				BUSITYPE = jsonObject.getString("BUSITYPE");
			}
			
			if (jsonObject.has("STATUS")) {
				STATUS = jsonObject.getString("STATUS");
			}
			
			if (jsonObject.has("LOGIN_NAME")) {
				LOGIN_NAME = jsonObject.getString("LOGIN_NAME");
			}
			
			if (jsonObject.has("RSPCOD")) {
				RSPCOD = jsonObject.getString("RSPCOD");
			}
			
			if (jsonObject.has("CUSNO")) {
				CUSNO = jsonObject.getString("CUSNO");
			}
			
			if (jsonObject.has("CHLNAME")) {
				CHLNAME = jsonObject.getString("CHLNAME");
			}
			
			if (jsonObject.has("TRDT")) {
				TRDT = jsonObject.getString("TRDT");
			}
			
			if (jsonObject.has("PAYACNO")) {
				PAYACNO = jsonObject.getString("PAYACNO");
			}
			
			if (jsonObject.has("USRID")) {
				USRID = jsonObject.getString("USRID");
			}
			
			if (jsonObject.has("FRTCODE")) {
				FRTCODE = jsonObject.getString("FRTCODE");
			}
			
			if (jsonObject.has("RSPMSG")) {
				RSPMSG = jsonObject.getString("RSPMSG");
			}
			
			if (jsonObject.has("MSGTYP")) {
				MSGTYP = jsonObject.getString("MSGTYP");
			}
			
			if (jsonObject.has("MONTH")) {
				MONTH = jsonObject.getString("MONTH");
			}
			
			if (jsonObject.has("MAC")) {
				MAC = jsonObject.getString("MAC");
			}
			
			if (jsonObject.has("LOGINNAME")) {
				LOGINNAME = jsonObject.getString("LOGINNAME");
			}
			
			if (jsonObject.has("SYSCOD")) {
				SYSCOD = jsonObject.getString("SYSCOD");
			}
			
			if (jsonObject.has("USERID")) {
				USERID = jsonObject.getString("USERID");
			}
			
			if (jsonObject.has("ADDRESS")) {
				ADDRESS = jsonObject.getString("ADDRESS");
			}
			
			
			// Read near the end, so a JSONException on any earlier key leaves this field and
			// everything after it unset.
			if (jsonObject.has("RECORDNUMBERl")) {
				RECORDNUMBERl = jsonObject.getString("RECORDNUMBERl");
			}
			
			if (jsonObject.has("SERIALNO")) {// 交易流水
				SERIALNO = jsonObject.getString("SERIALNO");
			}
			
			if (jsonObject.has("MONTHLIST")) {// 拟定缴费月份
				MONTHLIST = jsonObject.getString("MONTHLIST");
			}

			if (jsonObject.has("CHLLOGINNM")) {// 渠道登陆名称
				CHLLOGINNM = jsonObject.getString("CHLLOGINNM");
			}
			if (jsonObject.has("ORDERDATE")) {// 缴费订单日期
				ORDERDATE = jsonObject.getString("ORDERDATE");
			}

			if (jsonObject.has("PROCOD")) {
				PROCOD = jsonObject.getString("PROCOD");
			}
			
			if (jsonObject.has("RETTRANSCOD")) {
				RETTRANSCOD = jsonObject.getString("RETTRANSCOD");
			}

			if (jsonObject.has("CTXNAT")) {// 缴费金额
				CTXNAT = jsonObject.getString("CTXNAT");
			}
			if (jsonObject.has("PRDNAME")) {// 缴费产品类别
				PRDNAME = jsonObject.getString("PRDNAME");
			}
			if (jsonObject.has("CHLTRNO")) {// 渠道方交易号
			CHLTRNO = jsonObject.getString("CHLTRNO");
			}
			if (jsonObject.has("PROVINCEID")) {// 缴费区域
			PROVINCEID = jsonObject.getString("PROVINCEID");
			}

			// The REC value is read as a string and handed to Gson rather than to org.json, and
			// Gson maps its keys onto the REC bean's fields by name, for example a key AMOUNT
			// fills AMOUNT.
			if (jsonObject.has("REC")) {
				String recB = jsonObject.getString("REC");// 数据报文体集
				// The raw REC text and the text after wrapping are written to standard output
				// before parsing.
				System.out.println("recB-->"+recB);
				StringBuffer buffer = new StringBuffer("");
				// A single object is wrapped in brackets so one list type fits both shapes:
				// {"AMOUNT":"10"} becomes [{"AMOUNT":"10"}] and yields a one-element list. Text
				// containing '[' anywhere is passed on unchanged.
				if (!recB.contains("[")) {// 单个对象包装成数组
					buffer.append("[").append(recB);
					buffer.append("]");
				}else{
					buffer.append(recB);
				}
				System.out.println("buffer.toString()--->"+buffer.toString());
				Gson gson = null;
				gson = new Gson();
				// The anonymous TypeToken subclass keeps the generic element type at run time,
				// which Gson needs in order to build REC bean items rather than plain maps.
				Type type = new TypeToken<List<WaterFeePaymentFillIntheBillingInformationRECBean>>() {
				}.getType();
				// Gson reports malformed REC text with an unchecked exception that the
				// JSONException handler does not catch, so that exception leaves the constructor;
				// an empty array gives an empty list.
				REC = gson.fromJson(buffer.toString(), type);
				
			}

		}catch (JSONException e) {
			// The error is only printed, so the constructor still returns an object whose fields
			// may be only partly filled, and the caller gets no signal of the failure.
			e.printStackTrace();
		}
	}
	/**
	 * Setters store the argument with no validation; setREC keeps the caller's list object itself,
	 * so later changes to that list show through getREC.
	 */
	public String getPAYACTNO() {
		return PAYACTNO;
	}
	public void setPAYACTNO(String pAYACTNO) {
		PAYACTNO = pAYACTNO;
	}
	public String getCHLTERMINF() {
		return CHLTERMINF;
	}
	public void setCHLTERMINF(String cHLTERMINF) {
		CHLTERMINF = cHLTERMINF;
	}
	public String getCHLINFOFLAG() {
		return CHLINFOFLAG;
	}
	public void setCHLINFOFLAG(String cHLINFOFLAG) {
		CHLINFOFLAG = cHLINFOFLAG;
	}
	public String getCUSERID() {
		return CUSERID;
	}
	public void setCUSERID(String cUSERID) {
		CUSERID = cUSERID;
	}
	public String getCHLTERMID() {
		return CHLTERMID;
	}
	public void setCHLTERMID(String cHLTERMID) {
		CHLTERMID = cHLTERMID;
	}

	public String getRECORDNUMBERl() {
		return RECORDNUMBERl;
	}
	public void setRECORDNUMBERl(String rECORDNUMBERl) {
		RECORDNUMBERl = rECORDNUMBERl;
	}
	public List<WaterFeePaymentFillIntheBillingInformationRECBean> getREC() {
		return REC;
	}
	public void setREC(List<WaterFeePaymentFillIntheBillingInformationRECBean> rEC) {
		REC = rEC;
	}
	public String getDEPOSITAMOUNT() {
		return DEPOSITAMOUNT;
	}

	public void setDEPOSITAMOUNT(String dEPOSITAMOUNT) {
		DEPOSITAMOUNT = dEPOSITAMOUNT;
	}
	public String getPAYABLEAMOUNT() {
		return PAYABLEAMOUNT;
	}
	public void setPAYABLEAMOUNT(String pAYABLEAMOUNT) {
		PAYABLEAMOUNT = pAYABLEAMOUNT;
	}

	public String getF61DATAMD5() {
		return F61DATAMD5;
	}

	public void setF61DATAMD5(String f61datamd5) {
		F61DATAMD5 = f61datamd5;
	}

	public String getUSERNO() {
		return USERNO;
	}

	public void setUSERNO(String uSERNO) {
		USERNO = uSERNO;
	}

	public String getARREARSAMOUNT() {
		return ARREARSAMOUNT;
	}

	public void setARREARSAMOUNT(String aRREARSAMOUNT) {
		ARREARSAMOUNT = aRREARSAMOUNT;
	}

	public String getF61DATA() {
		return F61DATA;
	}

	public void setF61DATA(String f61data) {
		F61DATA = f61data;
	}

	public String getADDRESS() {
		return ADDRESS;
	}

	public void setADDRESS(String aDDRESS) {
		ADDRESS = aDDRESS;
	}

	public String getTERM_ID() {
		return TERM_ID;
	}
	
	public void setTERM_ID(String tERM_ID) {
		TERM_ID = tERM_ID;
	}
	
	public String getCHLCD() {
		return CHLCD;
	}
	
	public void setCHLCD(String cHLCD) {
		CHLCD = cHLCD;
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
	
	public String getYEAR() {
		return YEAR;
	}
	
	public void setYEAR(String yEAR) {
		YEAR = yEAR;
	}
	
	public String getTRCD() {
		return TRCD;
	}
	
	public void setTRCD(String tRCD) {
		TRCD = tRCD;
	}
	
	public String getBUSITYPE() {
		return BUSITYPE;
	}
	
	public void setBUSITYPE(String bUSITYPE) {
		BUSITYPE = bUSITYPE;
	}
	
	public String getSTATUS() {
		return STATUS;
	}
	
	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}
	
	public String getLOGIN_NAME() {
		return LOGIN_NAME;
	}
	
	public void setLOGIN_NAME(String lOGIN_NAME) {
		LOGIN_NAME = lOGIN_NAME;
	}
	
	public String getRSPCOD() {
		return RSPCOD;
	}
	
	public void setRSPCOD(String rSPCOD) {
		RSPCOD = rSPCOD;
	}
	
	public String getCUSNO() {
		return CUSNO;
	}
	
	public void setCUSNO(String cUSNO) {
		CUSNO = cUSNO;
	}
	
	/**
	 * TERMID is separate from TERM_ID; only this getter and its setter touch it, so it stays null
	 * unless code outside the constructor sets it.
	 */
	public String getTERMID() {
		return TERMID;
	}
	
	public void setTERMID(String tERMID) {
		TERMID = tERMID;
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
	
	public String getMONTH() {
		return MONTH;
	}
	
	public void setMONTH(String mONTH) {
		MONTH = mONTH;
	}
	
	public String getMAC() {
		return MAC;
	}
	
	public void setMAC(String mAC) {
		MAC = mAC;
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
	 * Returns the serialization version constant, which is not part of the parsed reply data.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * These fields belong to the object like those declared at the top. The JSON constructor fills
	 * all of them except TERMID from keys of the same name.
	 */
	private String TERMID;
	private String CHLNAME;
	private String TRDT;
	private String PAYACNO;
	private String USRID;
	private String FRTCODE;
	private String RSPMSG;
	private String MSGTYP;
	private String MONTH;
	private String MAC;
	private String LOGINNAME;
	private String SYSCOD;
	private String USERID;
	private String ADDRESS;
	private String TERM_ID;
	private String CHLCD;
	private String CHLID;
	private String RSPCD;
	private String YEAR;
	private String TRCD;
	private String BUSITYPE;
	private String STATUS;
	private String LOGIN_NAME;
	private String RSPCOD;
	private String CUSNO;
	
}
