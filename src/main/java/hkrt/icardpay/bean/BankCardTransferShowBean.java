/*
 * Holds the details of one transfer for display as thirty-three independent String fields, each
 * with a plain get/set pair. Amounts, fees, dates, codes and identifiers are all kept as text
 * exactly as they were set, so any arithmetic, formatting or comparison happens outside this
 * class. Setters do no trimming or validation, and a field never set reads as null. Instances are
 * Serializable under a fixed version id, and all state is per instance with no synchronization.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;

/**
 * Several fields share a meaning in their descriptions (two user ids, two response codes, several
 * fees), yet each is stored on its own and no method copies one into another.
 */
public class BankCardTransferShowBean implements Serializable {

    /**
     * An explicit version id keeps serialized instances readable after recompiling; changing it
     * makes earlier serialized objects fail with InvalidClassException.
     */
    private static final long serialVersionUID = -6114366177042040498L;
    /**
     * 用户ID
     */
    private String USERID;
    /**
     * mac
     */
    private String MAC;
    /**
     * 业务描述
     */
    private String CARDNET;
    /**
     * 交易流水号
     */
    private String CHLTRNO;
    /**
     * 开户行名称
     */
    private String RETTRANSCOD;
    /**
     * 交易金额
     */
    private String TXAMT;
    /**
     * 订单时间
     */
    private String ORDERDATE;
    /**
     * 用户ID
     */
    private String USRID;
    /**
     * 交易金额
     */
    private String RECEIPTAMT;
    /**
     * 城市
     */
    private String CITY;
    /**
     * 银行卡号
     */
    private String FBANKNO;
    /**
     * 手续费
     */
    private String PAYFEE;
    /**
     * 应答信息
     */
    private String RSPMSG;
    /**
     * 所需时间
     */
    private String CTXNAT;
    /**
     * 开户行名称
     */
    private String BANKNAME;
    /**
     * 手续费
     */
    private String FEE;
    /**
     * 商户号
     */
    private String MERNO;
    /**
     * 现金金额
     */
    private String PAYREALAMT;
    /**
     * 预留默认字段 默认传0
     */
    private String PHONENOTEFLAG;
    /**
     * 预留字段
     */
    private String CONFIRMACCNO;
    /**
     * 交易代码
     */
    private String TRCD;
    /**
     * 渠道代码
     */
    private String CHLCD;

    /**
     * 公司名称
     */
    private String CARDNAME;
    /**
     * 真实金额
     */
    private String RECEIPTREALAMT;
    /**
     * 手续费
     */
    private String FEET;
    /**
     * 产品名称
     */
    private String PRDNAME;
    /**
     * 流水号
     */
    private String SERIALNO;
    /**
     * 应答码
     */
    private String RSPCOD;
    /**
     * 交易时间
     */
    private String TRDT;
    /**
     * 收款方帐户实际应付金额
     */
    private String RECEIPTFEE;
    /**
     * 应答码
     */
    private String RSPCD;
    /**
     * 渠道交易流水号
     */
    private String PAYACTNO;
    /**
     * 省
     */
    private String PROVINCE;

    public String getPAYACTNO() {
        return PAYACTNO;
    }

    public void setPAYACTNO(String pAYACTNO) {
        PAYACTNO = pAYACTNO;
    }

    public String getRETTRANSCOD() {
        return RETTRANSCOD;
    }

    public void setRETTRANSCOD(String rETTRANSCOD) {
        RETTRANSCOD = rETTRANSCOD;
    }

    public String getRSPCD() {
        return RSPCD;
    }

    public void setRSPCD(String rSPCD) {
        // RSPCD and RSPCOD are separate fields; setting one leaves the other as it was, so a
        // reader checking RSPCOD sees null after only setRSPCD is called.
        RSPCD = rSPCD;
    }

    public String getRECEIPTFEE() {
        return RECEIPTFEE;
    }

    public void setRECEIPTFEE(String rECEIPTFEE) {
        RECEIPTFEE = rECEIPTFEE;
    }

    public String getPRDNAME() {
        return PRDNAME;
    }

    public void setPRDNAME(String pRDNAME) {
        PRDNAME = pRDNAME;
    }

    public String getCTXNAT() {
        return CTXNAT;
    }

    public void setCTXNAT(String cTXNAT) {
        CTXNAT = cTXNAT;
    }

    public String getCHLTRNO() {
        return CHLTRNO;
    }

    public void setCHLTRNO(String cHLTRNO) {
        // CHLTRNO, SERIALNO and PAYACTNO each hold their own serial number; none is derived from
        // another.
        CHLTRNO = cHLTRNO;
    }

    public String getCONFIRMACCNO() {
        return CONFIRMACCNO;
    }

    public void setCONFIRMACCNO(String cONFIRMACCNO) {
        CONFIRMACCNO = cONFIRMACCNO;
    }

    public String getRECEIPTAMT() {
        return RECEIPTAMT;
    }

    public void setRECEIPTAMT(String rECEIPTAMT) {
        RECEIPTAMT = rECEIPTAMT;
    }

    public String getTXAMT() {
        return TXAMT;
    }

    /**
     * Kept as text, so no rounding or scaling happens: setting "100.00" returns "100.00", and a
     * caller comparing TXAMT with RECEIPTAMT or PAYREALAMT must parse both values first.
     */
    public void setTXAMT(String tXAMT) {
        TXAMT = tXAMT;
    }

    public String getUSRID() {
        return USRID;
    }

    public void setUSRID(String uSRID) {
        // USRID and USERID are distinct fields with separate accessors; filling one does not fill
        // the other.
        USRID = uSRID;
    }

    public String getFBANKNO() {
        return FBANKNO;
    }

    public void setFBANKNO(String fBANKNO) {
        FBANKNO = fBANKNO;
    }

    public String getPAYFEE() {
        return PAYFEE;
    }

    public void setPAYFEE(String pAYFEE) {
        PAYFEE = pAYFEE;
    }

    public String getRSPMSG() {
        return RSPMSG;
    }

    public void setRSPMSG(String rSPMSG) {
        RSPMSG = rSPMSG;
    }

    public String getBANKNAME() {
        return BANKNAME;
    }

    public void setBANKNAME(String bANKNAME) {
        BANKNAME = bANKNAME;
    }

    public String getORDERDATE() {
        return ORDERDATE;
    }

    public void setORDERDATE(String oRDERDATE) {
        ORDERDATE = oRDERDATE;
    }

    public String getFEE() {
        return FEE;
    }

    public void setFEE(String fEE) {
        // FEE, PAYFEE, FEET and RECEIPTFEE are four separate fields; nothing here adds them or
        // keeps them equal, so each must be set on its own.
        FEE = fEE;
    }

    public String getPAYREALAMT() {
        return PAYREALAMT;
    }

    public void setPAYREALAMT(String pAYREALAMT) {
        PAYREALAMT = pAYREALAMT;
    }

    public String getPHONENOTEFLAG() {
        return PHONENOTEFLAG;
    }

    public void setPHONENOTEFLAG(String pHONENOTEFLAG) {
        // The field has no initializer, so it stays null until this setter is called; a caller
        // that needs the value 0 must set it explicitly.
        PHONENOTEFLAG = pHONENOTEFLAG;
    }

    public String getMERNO() {
        return MERNO;
    }

    public void setMERNO(String mERNO) {
        MERNO = mERNO;
    }

    public String getCHLCD() {
        return CHLCD;
    }

    public void setCHLCD(String cHLCD) {
        CHLCD = cHLCD;
    }

    public String getFEET() {
        return FEET;
    }

    public void setFEET(String fEET) {
        FEET = fEET;
    }

    public String getTRCD() {
        return TRCD;
    }

    public void setTRCD(String tRCD) {
        TRCD = tRCD;
    }

    public String getSERIALNO() {
        return SERIALNO;
    }

    public void setSERIALNO(String sERIALNO) {
        SERIALNO = sERIALNO;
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

    public String getPROVINCE() {
        return PROVINCE;
    }

    public void setPROVINCE(String pROVINCE) {
        PROVINCE = pROVINCE;
    }

    public String getCARDNAME() {
        return CARDNAME;
    }

    public void setCARDNAME(String cARDNAME) {
        CARDNAME = cARDNAME;
    }

    public String getCITY() {
        return CITY;
    }

    public void setCITY(String cITY) {
        CITY = cITY;
    }

    public String getCARDNET() {
        return CARDNET;
    }

    public void setCARDNET(String cARDNET) {
        CARDNET = cARDNET;
    }

    public String getRECEIPTREALAMT() {
        return RECEIPTREALAMT;
    }

    public void setRECEIPTREALAMT(String rECEIPTREALAMT) {
        RECEIPTREALAMT = rECEIPTREALAMT;
    }

    public String getMAC() {
        return MAC;
    }

    public void setMAC(String mAC) {
        // The MAC is only stored; nothing in this class computes it over the other fields or
        // checks it.
        MAC = mAC;
    }

    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String uSERID) {
        USERID = uSERID;
    }

    /**
     * Static accessor for the version constant, independent of any instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
