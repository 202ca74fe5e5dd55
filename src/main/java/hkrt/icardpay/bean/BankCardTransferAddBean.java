/*
 * Holds one bank-card record for the transfer flow as twenty independent String fields, each
 * reached only through its own get/set pair. No parsing, validation or conversion happens here:
 * whatever a setter receives, null included, is exactly what the matching getter returns, and a
 * field never set reads as null. Instances are Serializable under a fixed version id, and all
 * state is per instance with no synchronization.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;

/**
 * BANKCARDTYPE, BANKCARDTYPES and BANKCARDTYPENAME are three separate fields; nothing keeps them
 * consistent with each other, so the caller must fill each one.
 */
public class BankCardTransferAddBean implements Serializable {

    /**
     * An explicit version id keeps serialized instances readable after recompiling; changing it
     * makes earlier serialized objects fail with InvalidClassException.
     */
    private static final long serialVersionUID = 6732052497309510503L;

    /**
     * 卡类型
     */
    private String BANKCARDTYPE;
    /**
     * 报文的加密密钥
     */
    private String ENM_DAT_DES;
    /**
     * 应答码
     */
    private String RSPCD;
    /**
     * 卡类型
     */
    private String BANKCARDTYPENAME;
    /**
     * 银行卡号
     */
    private String BNKACNO;
    /**
     * mac
     */
    private String MAC;
    /**
     * 应答信息
     */
    private String RSPMSG;
    /**
     * 银行代码
     */
    private String BANKCODE;
    /**
     * 卡次
     */
    private String CARDNO;
    /**
     * 卡名称
     */
    private String CHLNAME;
    /**
     * 信用卡
     */
    private String BANKCARDTYPES;
    /**
     * 用户ID
     */
    private String USERID;
    /**
     * 交易类型 (银行卡转账申请交易)
     */
    private String TRCD;
    /**
     * 交易时间
     */
    private String TRDT;
    /**
     * 用户ID
     */
    private String USRID;
    /**
     * 渠道名称
     */
    private String CHLID;
    /**
     * 卡片状态
     */
    private String STATUS;
    /**
     * 应答码值
     */
    private String RSPCOD;
    /**
     * 渠道代码
     */
    private String CHLCD;
    /**
     * 银行名称
     */
    private String BANKCODENAME;

    public String getBANKCODENAME() {
        return BANKCODENAME;
    }

    public void setBANKCODENAME(String bANKCODENAME) {
        BANKCODENAME = bANKCODENAME;
    }

    public String getCHLCD() {
        return CHLCD;
    }

    public void setCHLCD(String cHLCD) {
        CHLCD = cHLCD;
    }

    public String getBANKCARDTYPES() {
        return BANKCARDTYPES;
    }

    public void setBANKCARDTYPES(String bANKCARDTYPES) {
        BANKCARDTYPES = bANKCARDTYPES;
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
        // RSPCD and RSPCOD are unrelated fields, so setting one leaves the other unchanged;
        // callers must fill whichever one the reader of this bean uses.
        RSPCD = rSPCD;
    }

    public String getBANKCODE() {
        return BANKCODE;
    }

    public void setBANKCODE(String bANKCODE) {
        BANKCODE = bANKCODE;
    }

    public String getBNKACNO() {
        return BNKACNO;
    }

    public void setBNKACNO(String bNKACNO) {
        BNKACNO = bNKACNO;
    }

    public String getTRCD() {
        return TRCD;
    }

    public void setTRCD(String tRCD) {
        TRCD = tRCD;
    }

    public String getENM_DAT_DES() {
        return ENM_DAT_DES;
    }

    public void setENM_DAT_DES(String eNM_DAT_DES) {
        // The value is stored as given; nothing in this class encrypts, decrypts or checks it.
        ENM_DAT_DES = eNM_DAT_DES;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String sTATUS) {
        STATUS = sTATUS;
    }

    public String getBANKCARDTYPE() {
        return BANKCARDTYPE;
    }

    public void setBANKCARDTYPE(String bANKCARDTYPE) {
        BANKCARDTYPE = bANKCARDTYPE;
    }

    public String getRSPCOD() {
        return RSPCOD;
    }

    public void setRSPCOD(String rSPCOD) {
        RSPCOD = rSPCOD;
    }

    public String getCHLNAME() {
        return CHLNAME;
    }

    public void setCHLNAME(String cHLNAME) {
        CHLNAME = cHLNAME;
    }

    public String getCARDNO() {
        return CARDNO;
    }

    public void setCARDNO(String cARDNO) {
        CARDNO = cARDNO;
    }

    public String getTRDT() {
        return TRDT;
    }

    public void setTRDT(String tRDT) {
        TRDT = tRDT;
    }

    public String getUSRID() {
        return USRID;
    }

    public void setUSRID(String uSRID) {
        USRID = uSRID;
    }

    public String getRSPMSG() {
        return RSPMSG;
    }

    public void setRSPMSG(String rSPMSG) {
        RSPMSG = rSPMSG;
    }

    public String getBANKCARDTYPENAME() {
        return BANKCARDTYPENAME;
    }

    public void setBANKCARDTYPENAME(String bANKCARDTYPENAME) {
        BANKCARDTYPENAME = bANKCARDTYPENAME;
    }

    public String getMAC() {
        return MAC;
    }

    public void setMAC(String mAC) {
        // The MAC is only stored; nothing here computes it from the other fields or verifies it.
        MAC = mAC;
    }

    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String uSERID) {
        // USERID and USRID are separate fields, so a value set here is not visible through
        // getUSRID.
        USERID = uSERID;
    }

    /**
     * Static accessor for the version constant; it returns the same value regardless of instance
     * and has no part in serialization itself.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
