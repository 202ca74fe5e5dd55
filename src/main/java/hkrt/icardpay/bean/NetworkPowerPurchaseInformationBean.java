/*
 * Holds the result of an electricity purchase query by reading selected keys out of a JSON
 * response string. The constructor does all the parsing: each known key that is present is copied
 * as text into the field of the same name, and each absent key leaves its field null. After
 * construction the fields are read and replaced only through the plain getters and setters.
 * Because every field is a String, the object can be serialized as a whole.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every value, amounts and codes included, is stored as the raw string from the response, so a
 * caller that needs a number or a flag must parse it; for example a TXN_AMT of "35.20" stays the
 * text "35.20".
 */
public class NetworkPowerPurchaseInformationBean implements Serializable{

	/**
	 * Fixed serialization version; changing it makes previously serialized instances fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 4949354218526468878L;

	private String DUE_AMT;//本期电费  
	private String LAD_MSG;//通知 
	private String CUST_ADDR;//客户地址 
	private String TXN_AMT;//剩余购电  
	/**
	 * TYPE_CODE is stored as text, so any check against the 0/1 values must compare strings such
	 * as "1", not integers.
	 */
	private String TYPE_CODE;//0为无密钥  1为有密钥  
	private String LAD_LOGO;//通知标识 
	private String CUST_NO___TEXT_1;//客户编号带* 
	/**
	 * The triple underscores are part of the JSON key names used in the constructor, so renaming
	 * these fields does not change which key is parsed, but changing the string literals does.
	 */
	private String CUST_NO___TEXT_0;//户号 
	private String TIMES;//表笔 
	private String USERID;//工号 
	private String TERM_ID;//出票用的终端号 
	/**
	 * RSPCD and RSPCOD are separate keys, and so are USRID, USERID, CUSERID, LOGINNAME and
	 * LOGIN_NAME; nothing in this class merges them, so a caller must read whichever key the
	 * response actually fills.
	 */
	private String RSPCD;//应答码   
	private String STATUS;//正常返回状态 
	private String CHLTERMID;//终端号 
	private String TERMID;//终端号 
	private String PAYACNO;//交易卡号 
	private String USRID;//工号 
	private String NETMETERVERSION;//没有版本的重新查询 
	private String FRTCODE;//前置码   
	private String RSPMSG;//应答信息  
	private String SYSCOD;//系统类型   
	private String CHLCD;//服务编号   
	private String CHLLOGINNM;//终端登录名
	private String CHLID;//渠道号  
	private String CUST_NO;//客户号  
	private String TRCD;//查询代码  
	private String LOGIN_NAME;//工号(正确的)  
	private String PAYACTNO;//	预付费卡号  
	private String RSPCOD;//	响应码  
	private String CHLTERMINF;//	终端所在地  
	private String CHLNAME;//	渠道名称   
	private String TRDT;//	交易日期   
	/**
	 * CHLINFOFLAG and MAC carry no description here; both are copied through unchanged like every
	 * other key.
	 */
	private String CHLINFOFLAG;    
	private String MSGTYP;//	查询信息 
	private String MAC;
	private String LOGINNAME;//	工号  
	private String CUSERID;//	备注含义：工号  
	/**
	 * CUST_NAME is filled from the "CUST_NAME" key in the constructor like the other fields, even
	 * though it and its accessors sit above the constructor.
	 */
	private String CUST_NAME;
	public String getCUST_NAME() {
		return CUST_NAME;
	}


	public void setCUST_NAME(String cUST_NAME) {
		CUST_NAME = cUST_NAME;
	}


	/**
	 * This is the only constructor, so every instance is built from a JSON text; only the keys
	 * tested below are read and any others are ignored. For the input
	 * {"DUE_AMT":"12.50","CUST_NO":"001"}, DUE_AMT becomes "12.50", CUST_NO becomes "001" and
	 * every other field stays null.
	 */
	public NetworkPowerPurchaseInformationBean(String result){
		try {
			// The whole string is parsed first, so a malformed response throws here before any
			// field is set, and the catch below then leaves every field null.
			JSONObject jsonObject=new JSONObject(result);
			// The has() guard keeps a missing key from throwing; without it getString would raise
			// JSONException and, through the catch below, skip every key after the missing one.
			if (jsonObject.has("DUE_AMT")) {
				DUE_AMT = jsonObject.getString("DUE_AMT");
			}
			if (jsonObject.has("LAD_MSG")) {
				LAD_MSG = jsonObject.getString("LAD_MSG");
			}
			if (jsonObject.has("CUST_ADDR")) {
				CUST_ADDR = jsonObject.getString("CUST_ADDR");
			}
			if (jsonObject.has("TXN_AMT")) {
				TXN_AMT = jsonObject.getString("TXN_AMT");
			}
			if (jsonObject.has("TYPE_CODE")) {
				TYPE_CODE = jsonObject.getString("TYPE_CODE");
			}	if (jsonObject.has("LAD_LOGO")) {
				LAD_LOGO = jsonObject.getString("LAD_LOGO");
			}
			if (jsonObject.has("CUST_NO___TEXT_1")) {
				CUST_NO___TEXT_1 = jsonObject.getString("CUST_NO___TEXT_1");
			}if (jsonObject.has("CUST_NO___TEXT_0")) {
				CUST_NO___TEXT_0 = jsonObject.getString("CUST_NO___TEXT_0");
			}
			if (jsonObject.has("TIMES")) {
				TIMES = jsonObject.getString("TIMES");
			}
			if (jsonObject.has("USERID")) {
				USERID = jsonObject.getString("USERID");
			}
			if (jsonObject.has("TERM_ID")) {
				TERM_ID = jsonObject.getString("TERM_ID");
			}
			if (jsonObject.has("RSPCD")) {
				RSPCD = jsonObject.getString("RSPCD");
			}if (jsonObject.has("STATUS")) {
				STATUS = jsonObject.getString("STATUS");
			}
			if (jsonObject.has("CHLTERMID")) {
				CHLTERMID = jsonObject.getString("CHLTERMID");
			}
			if (jsonObject.has("TERMID")) {
				TERMID = jsonObject.getString("TERMID");
			}
			if (jsonObject.has("PAYACNO")) {
				PAYACNO = jsonObject.getString("PAYACNO");
			}if (jsonObject.has("USRID")) {
				USRID = jsonObject.getString("USRID");
			}
			if (jsonObject.has("NETMETERVERSION")) {
				NETMETERVERSION = jsonObject.getString("NETMETERVERSION");
			}
			if (jsonObject.has("FRTCODE")) {
				FRTCODE = jsonObject.getString("FRTCODE");
			}
			if (jsonObject.has("RSPMSG")) {
				RSPMSG = jsonObject.getString("RSPMSG");
			}if (jsonObject.has("SYSCOD")) {
				SYSCOD = jsonObject.getString("SYSCOD");
			}
			if (jsonObject.has("CHLCD")) {
				CHLCD = jsonObject.getString("CHLCD");
			}
			if (jsonObject.has("CHLLOGINNM")) {
				CHLLOGINNM = jsonObject.getString("CHLLOGINNM");
			}
			if (jsonObject.has("CHLID")) {
				CHLID = jsonObject.getString("CHLID");
			}
			if (jsonObject.has("CUST_NO")) {
				CUST_NO = jsonObject.getString("CUST_NO");
			}
			if (jsonObject.has("TRCD")) {
				TRCD = jsonObject.getString("TRCD");
			}
			if (jsonObject.has("LOGIN_NAME")) {
				LOGIN_NAME = jsonObject.getString("LOGIN_NAME");
			}
			if (jsonObject.has("PAYACTNO")) {
				PAYACTNO = jsonObject.getString("PAYACTNO");
			}if (jsonObject.has("RSPCOD")) {
				RSPCOD = jsonObject.getString("RSPCOD");
			}
			if (jsonObject.has("CHLTERMINF")) {
				CHLTERMINF = jsonObject.getString("CHLTERMINF");
			}
			if (jsonObject.has("CHLNAME")) {
				CHLNAME = jsonObject.getString("CHLNAME");
			}
			if (jsonObject.has("TRDT")) {
				TRDT = jsonObject.getString("TRDT");
			}
			if (jsonObject.has("CHLINFOFLAG")) {
				CHLINFOFLAG = jsonObject.getString("CHLINFOFLAG");
			}
			if (jsonObject.has("MSGTYP")) {
				MSGTYP = jsonObject.getString("MSGTYP");
			}
			if (jsonObject.has("MAC")) {
				MAC = jsonObject.getString("MAC");
			}
			if (jsonObject.has("LOGINNAME")) {
				LOGINNAME = jsonObject.getString("LOGINNAME");
			}
			if (jsonObject.has("CUSERID")) {
				CUSERID = jsonObject.getString("CUSERID");
			}
			// This is the last key read. Because the keys are read one after another, an exception
			// on an earlier key would leave this and every later field null while the earlier
			// fields keep their values.
			if (jsonObject.has("CUST_NAME")) {
				CUST_NAME = jsonObject.getString("CUST_NAME");
			}
		} catch (JSONException e) {		
			// The exception is printed and not rethrown, so on a JSONException the constructor
			// still returns an object. A caller can tell a failed parse from a response that
			// simply lacked the keys only by the fields left null.
			e.printStackTrace();
		}

	
	}
	
	/**
	 * The accessors below do no checking or conversion; a setter simply replaces the value the
	 * constructor parsed, and passing null clears it.
	 */
	public String getDUE_AMT() {
		return DUE_AMT;
	}
	public void setDUE_AMT(String dUE_AMT) {
		DUE_AMT = dUE_AMT;
	}
	public String getLAD_MSG() {
		return LAD_MSG;
	}
	public void setLAD_MSG(String lAD_MSG) {
		LAD_MSG = lAD_MSG;
	}
	public String getCUST_ADDR() {
		return CUST_ADDR;
	}
	public void setCUST_ADDR(String cUST_ADDR) {
		CUST_ADDR = cUST_ADDR;
	}
	public String getTXN_AMT() {
		return TXN_AMT;
	}
	public void setTXN_AMT(String tXN_AMT) {
		TXN_AMT = tXN_AMT;
	}
	public String getTYPE_CODE() {
		return TYPE_CODE;
	}
	public void setTYPE_CODE(String tYPE_CODE) {
		TYPE_CODE = tYPE_CODE;
	}
	public String getLAD_LOGO() {
		return LAD_LOGO;
	}
	public void setLAD_LOGO(String lAD_LOGO) {
		LAD_LOGO = lAD_LOGO;
	}
	public String getCUST_NO___TEXT_1() {
		return CUST_NO___TEXT_1;
	}
	public void setCUST_NO___TEXT_1(String cUST_NO___TEXT_1) {
		CUST_NO___TEXT_1 = cUST_NO___TEXT_1;
	}
	public String getCUST_NO___TEXT_0() {
		return CUST_NO___TEXT_0;
	}
	public void setCUST_NO___TEXT_0(String cUST_NO___TEXT_0) {
		CUST_NO___TEXT_0 = cUST_NO___TEXT_0;
	}
	public String getTIMES() {
		return TIMES;
	}
	public void setTIMES(String tIMES) {
		TIMES = tIMES;
	}
	public String getTERM_ID() {
		return TERM_ID;
	}
	public void setTERM_ID(String tERM_ID) {
		TERM_ID = tERM_ID;
	}
	public String getRSPCD() {
		return RSPCD;
	}
	public void setRSPCD(String rSPCD) {
		RSPCD = rSPCD;
	}
	public String getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}
	public String getCHLTERMID() {
		return CHLTERMID;
	}
	public void setCHLTERMID(String cHLTERMID) {
		CHLTERMID = cHLTERMID;
	}
	public String getTERMID() {
		return TERMID;
	}
	public void setTERMID(String tERMID) {
		TERMID = tERMID;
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
	public String getNETMETERVERSION() {
		return NETMETERVERSION;
	}
	public void setNETMETERVERSION(String nETMETERVERSION) {
		NETMETERVERSION = nETMETERVERSION;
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
	public String getSYSCOD() {
		return SYSCOD;
	}
	public void setSYSCOD(String sYSCOD) {
		SYSCOD = sYSCOD;
	}
	public String getCHLCD() {
		return CHLCD;
	}
	public void setCHLCD(String cHLCD) {
		CHLCD = cHLCD;
	}
	public String getCHLLOGINNM() {
		return CHLLOGINNM;
	}
	public void setCHLLOGINNM(String cHLLOGINNM) {
		CHLLOGINNM = cHLLOGINNM;
	}
	public String getCHLID() {
		return CHLID;
	}
	public void setCHLID(String cHLID) {
		CHLID = cHLID;
	}
	public String getCUST_NO() {
		return CUST_NO;
	}
	public void setCUST_NO(String cUST_NO) {
		CUST_NO = cUST_NO;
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
	public String getPAYACTNO() {
		return PAYACTNO;
	}
	public void setPAYACTNO(String pAYACTNO) {
		PAYACTNO = pAYACTNO;
	}
	public String getRSPCOD() {
		return RSPCOD;
	}
	public void setRSPCOD(String rSPCOD) {
		RSPCOD = rSPCOD;
	}
	public String getCHLTERMINF() {
		return CHLTERMINF;
	}
	public void setCHLTERMINF(String cHLTERMINF) {
		CHLTERMINF = cHLTERMINF;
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
	public String getCHLINFOFLAG() {
		return CHLINFOFLAG;
	}
	public void setCHLINFOFLAG(String cHLINFOFLAG) {
		CHLINFOFLAG = cHLINFOFLAG;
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
	public String getLOGINNAME() {
		return LOGINNAME;
	}
	public void setLOGINNAME(String lOGINNAME) {
		LOGINNAME = lOGINNAME;
	}
	public String getCUSERID() {
		return CUSERID;
	}
	public void setCUSERID(String cUSERID) {
		CUSERID = cUSERID;
	}
	/**
	 * The USERID accessors come last but map to the same "USERID" key read in the constructor,
	 * which is separate from USRID and CUSERID.
	 */
	public String getUSERID() {
		return USERID;
	}
	public void setUSERID(String uSERID) {
		USERID = uSERID;
	}
	/**
	 * Static helper that returns the serialization version constant; it touches no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
