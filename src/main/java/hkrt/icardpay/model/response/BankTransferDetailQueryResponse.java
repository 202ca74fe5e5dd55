/*
 * Holds a bank transfer detail query reply as strings that are filled through setters and printed
 * by toString. Unlike the other response classes shown, it starts with preset values: a fixed
 * trade code and channel code, a timestamp taken when the object is built, the user id from
 * Convention, and a MAC derived from the first three. Java runs field initializers in declaration
 * order, so TRCD, CHLCD and TRDT are already set when MAC is computed. No setter recomputes MAC,
 * so changing any of those three later leaves MAC matching their original values.
 */
package hkrt.icardpay.model.response;

import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.Utils;

/**
 * BaseResponse is empty, so extending it adds only Serializable. Every field is a String, so
 * amounts, fees and times stay as the text given, with no parsing or range check.
 */
public class BankTransferDetailQueryResponse extends BaseResponse{

    private String TRCD = "F10250";//业务种类代号
    private String CHLCD = "00000001";//渠道代码
    /**
     * Utils.getFormatDate() runs once per instance during construction, so each object carries its
     * own creation time unless setTRDT replaces it.
     */
    private String TRDT = Utils.getFormatDate();//交易时间
    /**
     * Copied from Convention.USERID when the object is built, so a later change to that value does
     * not reach existing instances.
     */
    private String USERID = Convention.USERID;//用户号
    private String PRDORDNO;//产品订单号
    private String TRANSFERAMOUNT;//金额
    private String DT;//时间
    private String TRANSFERINCARD;//转入卡号
    private String BANKNAME;//银行名称
    private String FEE;//手续费
    private String REMARK;//备注
    private String TRANSFERINNAME;//转账入姓名
    private String ORDERSTATE;//订单状态
    private String RSPCD;//应答码
    private String RSPMSG;//应答消息
    /**
     * MD5 of TRCD, CHLCD and TRDT concatenated in that order, followed by a fixed key literal.
     * This declaration must stay below those three fields because its initializer reads them.
     */
    private String MAC = MD5Util.getMD5String(TRCD + CHLCD + TRDT + "YOUR_MAC_KEY");

    /**
     * Keeps the preset values above and leaves every other field null.
     */
    public BankTransferDetailQueryResponse() {
    }

    public String getTRCD() {
        return TRCD;
    }

    public void setTRCD(String TRCD) {
        this.TRCD = TRCD;
    }

    public String getCHLCD() {
        return CHLCD;
    }

    public void setCHLCD(String CHLCD) {
        this.CHLCD = CHLCD;
    }

    public String getTRDT() {
        return TRDT;
    }

    public void setTRDT(String TRDT) {
        this.TRDT = TRDT;
    }

    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }

    public String getPRDORDNO() {
        return PRDORDNO;
    }

    public void setPRDORDNO(String PRDORDNO) {
        this.PRDORDNO = PRDORDNO;
    }

    public String getTRANSFERAMOUNT() {
        return TRANSFERAMOUNT;
    }

    public void setTRANSFERAMOUNT(String TRANSFERAMOUNT) {
        this.TRANSFERAMOUNT = TRANSFERAMOUNT;
    }

    public String getDT() {
        return DT;
    }

    public void setDT(String DT) {
        this.DT = DT;
    }

    public String getTRANSFERINCARD() {
        return TRANSFERINCARD;
    }

    public void setTRANSFERINCARD(String TRANSFERINCARD) {
        this.TRANSFERINCARD = TRANSFERINCARD;
    }

    public String getBANKNAME() {
        return BANKNAME;
    }

    public void setBANKNAME(String BANKNAME) {
        this.BANKNAME = BANKNAME;
    }

    public String getFEE() {
        return FEE;
    }

    public void setFEE(String FEE) {
        this.FEE = FEE;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    public String getTRANSFERINNAME() {
        return TRANSFERINNAME;
    }

    public void setTRANSFERINNAME(String TRANSFERINNAME) {
        this.TRANSFERINNAME = TRANSFERINNAME;
    }

    public String getORDERSTATE() {
        return ORDERSTATE;
    }

    public void setORDERSTATE(String ORDERSTATE) {
        this.ORDERSTATE = ORDERSTATE;
    }

    public String getRSPCD() {
        return RSPCD;
    }

    public void setRSPCD(String RSPCD) {
        this.RSPCD = RSPCD;
    }

    public String getRSPMSG() {
        return RSPMSG;
    }

    public void setRSPMSG(String RSPMSG) {
        this.RSPMSG = RSPMSG;
    }

    public String getMAC() {
        return MAC;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }

    @Override
    public String toString() {
        // Prints all sixteen fields in declaration order under the label
        // TransferDetailQryYSResponse. Unset fields appear as 'null' in quotes, and the MAC and
        // card number are printed in full.
        return "TransferDetailQryYSResponse{" +
                "TRCD='" + TRCD + '\'' +
                ", CHLCD='" + CHLCD + '\'' +
                ", TRDT='" + TRDT + '\'' +
                ", USERID='" + USERID + '\'' +
                ", PRDORDNO='" + PRDORDNO + '\'' +
                ", TRANSFERAMOUNT='" + TRANSFERAMOUNT + '\'' +
                ", DT='" + DT + '\'' +
                ", TRANSFERINCARD='" + TRANSFERINCARD + '\'' +
                ", BANKNAME='" + BANKNAME + '\'' +
                ", FEE='" + FEE + '\'' +
                ", REMARK='" + REMARK + '\'' +
                ", TRANSFERINNAME='" + TRANSFERINNAME + '\'' +
                ", ORDERSTATE='" + ORDERSTATE + '\'' +
                ", RSPCD='" + RSPCD + '\'' +
                ", RSPMSG='" + RSPMSG + '\'' +
                ", MAC='" + MAC + '\'' +
                '}';
    }
}
