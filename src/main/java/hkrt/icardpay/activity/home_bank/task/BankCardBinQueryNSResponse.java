/*
 * Gson fills this bean from the BIN lookup's JSON reply. Its fields are matched by exact name, so
 * the upper-case names must stay as they are to match the server's keys.
 */
package hkrt.icardpay.activity.home_bank.task;

/**
 * 农商银行 卡Bin查询接口 返回实体类
 */
public class BankCardBinQueryNSResponse {

    // 银行卡ID
    private String BANKID;
    // 卡卡Bin
    private String CARDBIN;
    // 银行名称
    private String BANKNAME;
    // 通道
    private String TRANSCANAL;
    // 响应码
    private String RSPCD;
    // 响应信息
    private String RSPMSG;

    public String getBANKID() {
        return BANKID;
    }

    public void setBANKID(String bANKID) {
        BANKID = bANKID;
    }

    public String getCARDBIN() {
        return CARDBIN;
    }

    public void setCARDBIN(String cARDBIN) {
        CARDBIN = cARDBIN;
    }

    public String getBANKNAME() {
        return BANKNAME;
    }

    public void setBANKNAME(String bANKNAME) {
        BANKNAME = bANKNAME;
    }

    public String getTRANSCANAL() {
        return TRANSCANAL;
    }

    public void setTRANSCANAL(String tRANSCANAL) {
        TRANSCANAL = tRANSCANAL;
    }

    /**
     * Read the response code here before trusting the bank fields, which may be null on an error
     * reply.
     */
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
