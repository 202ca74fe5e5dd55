/*
 * Serializable holder for an order's detail record with thirty-eight String fields, each behind a
 * getter and setter that store and return the reference unchanged, plus a toString that prints all
 * of them. Nothing is parsed or cross-checked: amounts, counts and dates remain text, and null is
 * accepted everywhere. Several fields have near-identical names, and each is its own slot, so a
 * value set under one spelling is not visible under the other.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;

/**
 * 支付宝的详情
 *
 */
public class AlipayOrdersShowBean implements Serializable {

    /**
     * Version id for Java serialization; altering it breaks reading of instances serialized before
     * the change.
     */
    private static final long serialVersionUID = 5800792494021664157L;

    /**
     * toString lists the fields in this same declaration order, and a new field is not printed
     * until toString is edited by hand.
     */
    private String RETTRANSCOD;
    /**
     * BUYCOUNT is a String like everything else, so any arithmetic on the count needs the caller
     * to parse it first.
     */
    private String BUYCOUNT; //购买数量
    private String RETPRODID;
    private String TRADE_NO;
    /**
     * RSPCD and RSPCOD further down are separate fields; setting one leaves the other null unless
     * it is set too.
     */
    private String RSPCD;
    private String CHLTRNO;
    private String ORDERID;//订单ID
    /**
     * RETUSERID here and RETUSRID at the end are distinct fields, each with its own getter and
     * setter.
     */
    private String RETUSERID;
    private String PAYACNO;//下单账号
    /**
     * USRID and USERID below are likewise independent, so code reading one does not see values
     * stored in the other.
     */
    private String USRID;
    private String PAYORDNO;
    private String RSPMSG;
    private String ORDSTATUS;//订单状态
    /**
     * TXN_AMT and TXNAMT are two fields; whichever setter is called decides which one holds the
     * amount.
     */
    private String TXN_AMT;
    private String SYSCOD;//接入机构
    /**
     * Kept as a String, so the date is stored in whatever format it arrives in, and nothing here
     * parses or orders it.
     */
    private String ORDERDATE; //下单时间
    private String MERNO;
    private String ISEC;
    private String CHLCD;
    private String PRDORDNO;
    private String MIDID;
    private String SUP_NAME; //城市
    private String ORDAMT; //充值面额
    private String TRCD; //交易返回码
    /**
     * LOGIN_NAME and LOGINNAME are separate fields, each with its own getter whose name differs
     * only by the underscore.
     */
    private String LOGIN_NAME; //登录账号
    private String AMOUNT;
    private String PRODNAME; //产品名
    /**
     * MICID and MIDID above differ by one letter and are separate fields, so mixing up the two
     * accessors compiles without warning.
     */
    private String MICID;
    private String SYS_SUB_ID;
    private String RSPCOD;
    private String TRDT;
    private String TXNAMT;
    private String LOGINNAME;
    /**
     * MAC is held like any other String and appears in toString output along with PAYACNO and the
     * user ids.
     */
    private String MAC;
    private String RETMSG; //返回的消息内容
    private String BIZTYPE; //业务类型
    private String USERID;
    private String RETUSRID;

    public String getRETTRANSCOD() {
        return RETTRANSCOD;
    }

    public void setRETTRANSCOD(String rETTRANSCOD) {
        RETTRANSCOD = rETTRANSCOD;
    }

    public String getBUYCOUNT() {
        return BUYCOUNT;
    }

    public void setBUYCOUNT(String bUYCOUNT) {
        BUYCOUNT = bUYCOUNT;
    }

    public String getRETPRODID() {
        return RETPRODID;
    }

    public void setRETPRODID(String rETPRODID) {
        RETPRODID = rETPRODID;
    }

    /**
     * getTRADE_NO keeps the underscore, so JavaBeans introspection reports the property as
     * TRADE_NO; the same applies to TXN_AMT, SUP_NAME, LOGIN_NAME and SYS_SUB_ID.
     */
    public String getTRADE_NO() {
        return TRADE_NO;
    }

    public void setTRADE_NO(String tRADE_NO) {
        TRADE_NO = tRADE_NO;
    }

    public String getRSPCD() {
        return RSPCD;
    }

    public void setRSPCD(String rSPCD) {
        RSPCD = rSPCD;
    }

    public String getCHLTRNO() {
        return CHLTRNO;
    }

    public void setCHLTRNO(String cHLTRNO) {
        CHLTRNO = cHLTRNO;
    }

    public String getORDERID() {
        return ORDERID;
    }

    public void setORDERID(String oRDERID) {
        ORDERID = oRDERID;
    }

    public String getRETUSERID() {
        return RETUSERID;
    }

    public void setRETUSERID(String rETUSERID) {
        RETUSERID = rETUSERID;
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

    public String getPAYORDNO() {
        return PAYORDNO;
    }

    public void setPAYORDNO(String pAYORDNO) {
        PAYORDNO = pAYORDNO;
    }

    public String getRSPMSG() {
        return RSPMSG;
    }

    public void setRSPMSG(String rSPMSG) {
        RSPMSG = rSPMSG;
    }

    public String getORDSTATUS() {
        return ORDSTATUS;
    }

    public void setORDSTATUS(String oRDSTATUS) {
        ORDSTATUS = oRDSTATUS;
    }

    public String getTXN_AMT() {
        return TXN_AMT;
    }

    public void setTXN_AMT(String tXN_AMT) {
        TXN_AMT = tXN_AMT;
    }

    public String getSYSCOD() {
        return SYSCOD;
    }

    public void setSYSCOD(String sYSCOD) {
        SYSCOD = sYSCOD;
    }

    public String getORDERDATE() {
        return ORDERDATE;
    }

    public void setORDERDATE(String oRDERDATE) {
        ORDERDATE = oRDERDATE;
    }

    public String getMERNO() {
        return MERNO;
    }

    public void setMERNO(String mERNO) {
        MERNO = mERNO;
    }

    public String getISEC() {
        return ISEC;
    }

    public void setISEC(String iSEC) {
        ISEC = iSEC;
    }

    public String getCHLCD() {
        return CHLCD;
    }

    public void setCHLCD(String cHLCD) {
        CHLCD = cHLCD;
    }

    public String getPRDORDNO() {
        return PRDORDNO;
    }

    public void setPRDORDNO(String pRDORDNO) {
        PRDORDNO = pRDORDNO;
    }

    public String getMIDID() {
        return MIDID;
    }

    public void setMIDID(String mIDID) {
        MIDID = mIDID;
    }

    public String getSUP_NAME() {
        return SUP_NAME;
    }

    public void setSUP_NAME(String sUP_NAME) {
        SUP_NAME = sUP_NAME;
    }

    public String getORDAMT() {
        return ORDAMT;
    }

    public void setORDAMT(String oRDAMT) {
        ORDAMT = oRDAMT;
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

    public String getAMOUNT() {
        return AMOUNT;
    }

    public void setAMOUNT(String aMOUNT) {
        AMOUNT = aMOUNT;
    }

    public String getPRODNAME() {
        return PRODNAME;
    }

    public void setPRODNAME(String pRODNAME) {
        PRODNAME = pRODNAME;
    }

    public String getMICID() {
        return MICID;
    }

    public void setMICID(String mICID) {
        MICID = mICID;
    }

    public String getSYS_SUB_ID() {
        return SYS_SUB_ID;
    }

    public void setSYS_SUB_ID(String sYS_SUB_ID) {
        SYS_SUB_ID = sYS_SUB_ID;
    }

    public String getRSPCOD() {
        return RSPCOD;
    }

    public void setRSPCOD(String rSPCOD) {
        RSPCOD = rSPCOD;
    }

    public String getTRDT() {
        return TRDT;
    }

    public void setTRDT(String tRDT) {
        TRDT = tRDT;
    }

    public String getTXNAMT() {
        return TXNAMT;
    }

    public void setTXNAMT(String tXNAMT) {
        TXNAMT = tXNAMT;
    }

    public String getLOGINNAME() {
        return LOGINNAME;
    }

    public void setLOGINNAME(String lOGINNAME) {
        LOGINNAME = lOGINNAME;
    }

    public String getMAC() {
        return MAC;
    }

    public void setMAC(String mAC) {
        MAC = mAC;
    }

    public String getRETMSG() {
        return RETMSG;
    }

    public void setRETMSG(String rETMSG) {
        RETMSG = rETMSG;
    }

    public String getBIZTYPE() {
        return BIZTYPE;
    }

    public void setBIZTYPE(String bIZTYPE) {
        BIZTYPE = bIZTYPE;
    }

    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String uSERID) {
        USERID = uSERID;
    }

    public String getRETUSRID() {
        return RETUSRID;
    }

    public void setRETUSRID(String rETUSRID) {
        RETUSRID = rETUSRID;
    }

    /**
     * Builds the text by plain concatenation of all thirty-eight fields in declaration order. Null
     * fields print as the word null, and no value is masked or trimmed.
     */
    @Override
    public String toString() {
        return "AlipayOrdersShowBean [RETTRANSCOD=" + RETTRANSCOD + ", BUYCOUNT=" + BUYCOUNT + ", RETPRODID=" + RETPRODID + ", TRADE_NO=" + TRADE_NO + ", RSPCD=" + RSPCD + ", CHLTRNO=" + CHLTRNO
                + ", ORDERID=" + ORDERID + ", RETUSERID=" + RETUSERID + ", PAYACNO=" + PAYACNO + ", USRID=" + USRID + ", PAYORDNO=" + PAYORDNO + ", RSPMSG=" + RSPMSG + ", ORDSTATUS=" + ORDSTATUS
                + ", TXN_AMT=" + TXN_AMT + ", SYSCOD=" + SYSCOD + ", ORDERDATE=" + ORDERDATE + ", MERNO=" + MERNO + ", ISEC=" + ISEC + ", CHLCD=" + CHLCD + ", PRDORDNO=" + PRDORDNO + ", MIDID="
                + MIDID + ", SUP_NAME=" + SUP_NAME + ", ORDAMT=" + ORDAMT + ", TRCD=" + TRCD + ", LOGIN_NAME=" + LOGIN_NAME + ", AMOUNT=" + AMOUNT + ", PRODNAME=" + PRODNAME + ", MICID=" + MICID
                + ", SYS_SUB_ID=" + SYS_SUB_ID + ", RSPCOD=" + RSPCOD + ", TRDT=" + TRDT + ", TXNAMT=" + TXNAMT + ", LOGINNAME=" + LOGINNAME + ", MAC=" + MAC + ", RETMSG=" + RETMSG + ", BIZTYPE="
                + BIZTYPE + ", USERID=" + USERID + ", RETUSRID=" + RETUSRID + "]";
    }


}
