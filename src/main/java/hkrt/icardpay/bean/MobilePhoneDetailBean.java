/*
 * Serializable record of one phone order's details that holds channel, transaction and response
 * fields as strings, with a getter and a setter for each and no logic of its own.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;

public class MobilePhoneDetailBean implements Serializable{

    /**
     * Fixed version id, so serialized instances stay readable after compatible changes to the
     * fields.
     */
    private static final long serialVersionUID = 258889038827327385L;

    private String SEQNO; //退货发起方系统流水号
    private String CHLCD;//通道编号
    /**
     * RSPCD and RSPCOD further down differ by one letter but are separate fields; mixing them up
     * when mapping a response still compiles.
     */
    private String RSPCD;//通道返回响应码
    private String PRDNAME;//产品名称
    private String PHONENUM;//手机号
    private String TRCD;//交易码
    private String DEALDATE;//订单处理日期时间
    private String CHLTRNO;//查询通道订单信息流水号
    /**
     * Amounts, dates and codes are all plain strings; nothing here parses or checks them.
     */
    private String PAYAMOUNT;//订单金额
    private String CONTRACTNO;//合约号
    private String CUSTOMERNAME;//用户名
    private String SERIALNO;//系统流水号
    private String RSPCOD;//系统应答码
    private String TRDT;//交易日期time88
    private String RSPMSG;//响应信息
    private String MAC; // 报文ID
    private String USERID;//用户ID
    private String TERMID;//日志终端号

    public String getSEQNO() {
        return SEQNO;
    }

    /**
     * Each setter parameter differs from its field name only in letter case, so the bare
     * assignment writes the field; giving a parameter the field's exact name would make it assign
     * to itself.
     */
    public void setSEQNO(String sEQNO) {
        SEQNO = sEQNO;
    }

    public String getCHLCD() {
        return CHLCD;
    }

    public void setCHLCD(String cHLCD) {
        CHLCD = cHLCD;
    }

    public String getRSPCD() {
        return RSPCD;
    }

    public void setRSPCD(String rSPCD) {
        RSPCD = rSPCD;
    }

    public String getPRDNAME() {
        return PRDNAME;
    }

    public void setPRDNAME(String pRDNAME) {
        PRDNAME = pRDNAME;
    }

    public String getPHONENUM() {
        return PHONENUM;
    }

    public void setPHONENUM(String pHONENUM) {
        PHONENUM = pHONENUM;
    }

    public String getTRCD() {
        return TRCD;
    }

    public void setTRCD(String tRCD) {
        TRCD = tRCD;
    }

    public String getDEALDATE() {
        return DEALDATE;
    }

    public void setDEALDATE(String dEALDATE) {
        DEALDATE = dEALDATE;
    }

    public String getCHLTRNO() {
        return CHLTRNO;
    }

    public void setCHLTRNO(String cHLTRNO) {
        CHLTRNO = cHLTRNO;
    }

    public String getPAYAMOUNT() {
        return PAYAMOUNT;
    }

    public void setPAYAMOUNT(String pAYAMOUNT) {
        PAYAMOUNT = pAYAMOUNT;
    }

    public String getCONTRACTNO() {
        return CONTRACTNO;
    }

    public void setCONTRACTNO(String cONTRACTNO) {
        CONTRACTNO = cONTRACTNO;
    }

    public String getCUSTOMERNAME() {
        return CUSTOMERNAME;
    }

    public void setCUSTOMERNAME(String cUSTOMERNAME) {
        CUSTOMERNAME = cUSTOMERNAME;
    }

    public String getSERIALNO() {
        return SERIALNO;
    }

    public void setSERIALNO(String sERIALNO) {
        SERIALNO = sERIALNO;
    }

    /**
     * The TERMID accessors sit out of field order; their field is the last one declared above.
     */
    public String getTERMID() {
        return TERMID;
    }

    public void setTERMID(String tERMID) {
        TERMID = tERMID;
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

    public String getRSPMSG() {
        return RSPMSG;
    }

    public void setRSPMSG(String rSPMSG) {
        RSPMSG = rSPMSG;
    }

    public String getMAC() {
        return MAC;
    }

    public void setMAC(String mAC) {
        MAC = mAC;
    }

    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String uSERID) {
        USERID = uSERID;
    }

    /**
     * Static accessor that only returns the fixed version id; it has no setter and does not belong
     * to any instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
