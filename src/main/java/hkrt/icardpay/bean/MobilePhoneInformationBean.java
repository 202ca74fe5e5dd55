/*
 * Serializable record of phone payment or transfer information that keeps every value as a string
 * field, with one getter and one setter each. The class neither parses, validates nor derives any
 * value, so nothing here checks the response code, the amounts or the dates, and a field that is
 * never set stays null.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;

public class MobilePhoneInformationBean implements Serializable {

    /**
     * Fixed version id, so serialized instances stay readable after compatible changes; changing
     * it stops older serialized copies from loading.
     */
    private static final long serialVersionUID = 6817811468209124047L;

    private String F61DATA;//银视通消息来源
    /**
     * Stored next to F61DATA as its own string; no code here computes or compares the two, so they
     * match only if both are set together.
     */
    private String F61DATAMD5;//加密串
    /**
     * Held as text, so any arithmetic on this amount first needs parsing.
     */
    private String RECEVIEAMOUNT;//费率金额
    private String CUSTOMERNAME;//账户名称
    /**
     * The start and end fields are independent strings; nothing makes sure that either is set or
     * that the start comes before the end.
     */
    private String FINANCESTARTDATE;//保留域
    private String FINANCEENDDATE;//保留域
    private String CHLCD;//渠道编号
    private String CHLLOGINNM;//渠道登陆名
    private String CHLID;//渠道ID
    /**
     * RSPCD and RSPCOD further down differ by one letter but are separate fields, so mixing them
     * up compiles without error.
     */
    private String RSPCD;//通道返回响应码
    /**
     * KEYVAL is an ordinary non-transient field, so it is included whenever the bean is
     * serialized.
     */
    private String KEYVAL;//秘钥
    private String TRCD;//交易码
    private String STATUS;//交易状态
    private String CHLTERMID;//渠道终端号
    private String PHONETYPE;//转账类型
    private String PHONE;//转账到账手机号
    private String PAYACTNO;//付款账号
    private String RSPCOD;//系统应答码 90000表示成功
    private String TERMID;//日志终端号
    private String CHLTERMINF;//渠道终端信息
    private String CHLNAME;//渠道名称
    private String TRDT;//交易日期time88
    private String FRTCODE;//充值平台通道号
    private String RSPMSG;//响应信息
    private String CHLINFOFLAG;//渠道信息标志
    private String MAC;//报文ID
    /**
     * CUSERID and USERID are distinct fields; setting one does not touch the other.
     */
    private String CUSERID;//客户用户号
    private String USERID;//用户号

    public String getF61DATA() {
        return F61DATA;
    }

    /**
     * Each parameter differs from its field only in letter case, so the unqualified assignment
     * writes the field; giving the parameter the field's exact name would make it assign to
     * itself.
     */
    public void setF61DATA(String f61data) {
        F61DATA = f61data;
    }
    public String getF61DATAMD5() {
        return F61DATAMD5;
    }
    public void setF61DATAMD5(String f61datamd5) {
        F61DATAMD5 = f61datamd5;
    }
    public String getRECEVIEAMOUNT() {
        return RECEVIEAMOUNT;
    }

    public void setRECEVIEAMOUNT(String rECEVIEAMOUNT) {
        RECEVIEAMOUNT = rECEVIEAMOUNT;
    }

    public String getCUSTOMERNAME() {
        return CUSTOMERNAME;
    }

    public void setCUSTOMERNAME(String cUSTOMERNAME) {
        CUSTOMERNAME = cUSTOMERNAME;
    }

    public String getFINANCESTARTDATE() {
        return FINANCESTARTDATE;
    }

    public void setFINANCESTARTDATE(String fINANCESTARTDATE) {
        FINANCESTARTDATE = fINANCESTARTDATE;
    }

    public String getFINANCEENDDATE() {
        return FINANCEENDDATE;
    }

    public void setFINANCEENDDATE(String fINANCEENDDATE) {
        FINANCEENDDATE = fINANCEENDDATE;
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

    public String getRSPCD() {
        return RSPCD;
    }

    public void setRSPCD(String rSPCD) {
        RSPCD = rSPCD;
    }

    public String getKEYVAL() {
        return KEYVAL;
    }

    public void setKEYVAL(String kEYVAL) {
        KEYVAL = kEYVAL;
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

    public String getCHLTERMID() {
        return CHLTERMID;
    }

    public void setCHLTERMID(String cHLTERMID) {
        CHLTERMID = cHLTERMID;
    }

    public String getPHONETYPE() {
        return PHONETYPE;
    }

    public void setPHONETYPE(String pHONETYPE) {
        PHONETYPE = pHONETYPE;
    }

    public String getPHONE() {
        return PHONE;
    }

    public void setPHONE(String pHONE) {
        PHONE = pHONE;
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

    public String getTERMID() {
        return TERMID;
    }

    public void setTERMID(String tERMID) {
        TERMID = tERMID;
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

    public String getCHLINFOFLAG() {
        return CHLINFOFLAG;
    }

    public void setCHLINFOFLAG(String cHLINFOFLAG) {
        CHLINFOFLAG = cHLINFOFLAG;
    }

    public String getMAC() {
        return MAC;
    }

    public void setMAC(String mAC) {
        MAC = mAC;
    }

    public String getCUSERID() {
        return CUSERID;
    }

    public void setCUSERID(String cUSERID) {
        CUSERID = cUSERID;
    }

    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String uSERID) {
        USERID = uSERID;
    }

    /**
     * Static helper that only returns the fixed version id; it is not tied to any instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
