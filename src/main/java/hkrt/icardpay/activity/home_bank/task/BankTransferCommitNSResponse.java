/*
 * Gson fills this bean from the order submission's JSON reply. Each field matches a server key by
 * exact, case-sensitive name.
 */
package hkrt.icardpay.activity.home_bank.task;

/**
 * 农商银行 提交订单接口 返回实体类
 */
public class BankTransferCommitNSResponse {

    /**
     * RSPCOD and RSPCD are separate keys. Each keeps whatever the server sent under that exact
     * name, and one may be null when the other is filled.
     */
    private String RSPCOD;
    /**
     * PAYURL, RETURL and the order fields come back as plain strings. No parsing or validation
     * happens in this bean.
     */
    private String PAYURL;
    private String TRADECODE;
    private String ISPROXY;
    private String PRDNAME;
    private String RETURL;
    private String ORDERDATE;
    private String RECEIPTREALAMT;
    private String PROCOD;
    private String ORDERID;
    private String MERNO;
    /**
     * Holds the response code under the RSPCD key. RSPMSG below carries the matching message text.
     */
    private String RSPCD;
    private String RSPMSG;

    public String getRSPCOD() {
        return RSPCOD;
    }

    public void setRSPCOD(String rSPCOD) {
        RSPCOD = rSPCOD;
    }

    public String getPAYURL() {
        return PAYURL;
    }

    public void setPAYURL(String pAYURL) {
        PAYURL = pAYURL;
    }

    public String getTRADECODE() {
        return TRADECODE;
    }

    public void setTRADECODE(String tRADECODE) {
        TRADECODE = tRADECODE;
    }

    public String getISPROXY() {
        return ISPROXY;
    }

    public void setISPROXY(String iSPROXY) {
        ISPROXY = iSPROXY;
    }

    public String getPRDNAME() {
        return PRDNAME;
    }

    public void setPRDNAME(String pRDNAME) {
        PRDNAME = pRDNAME;
    }

    public String getRETURL() {
        return RETURL;
    }

    public void setRETURL(String rETURL) {
        RETURL = rETURL;
    }

    public String getORDERDATE() {
        return ORDERDATE;
    }

    public void setORDERDATE(String oRDERDATE) {
        ORDERDATE = oRDERDATE;
    }

    public String getRECEIPTREALAMT() {
        return RECEIPTREALAMT;
    }

    public void setRECEIPTREALAMT(String rECEIPTREALAMT) {
        RECEIPTREALAMT = rECEIPTREALAMT;
    }

    public String getPROCOD() {
        return PROCOD;
    }

    public void setPROCOD(String pROCOD) {
        PROCOD = pROCOD;
    }

    public String getORDERID() {
        return ORDERID;
    }

    public void setORDERID(String oRDERID) {
        ORDERID = oRDERID;
    }

    public String getMERNO() {
        return MERNO;
    }

    public void setMERNO(String mERNO) {
        MERNO = mERNO;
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

}
