/*
 * Carries the reply to creating a bank transfer order. It holds the same trade, channel, time,
 * user and terminal header fields as the fee query reply, plus payee name, mobile numbers, fee and
 * charge, product name and order number, order date and amount, bank name, remark, a return code,
 * a MAC, and a response code and message. All twenty-two fields are Strings that start null and
 * are stored exactly as set. Nothing here computes one field from another or verifies the MAC.
 */
package hkrt.icardpay.model.response;

/**
 * Serializable only through the empty BaseResponse parent.
 */
public class BankTransferOrderCreateResponse extends BaseResponse{
    private String TRCD;
    private String CHLCD;
    private String TRDT;
    private String USERID;
    private String TERM_ID;
    private String TRANSFERINCARD;
    /**
     * TRANSFERAMOUNT and ORDAMT are independent fields. Setting one leaves the other unchanged,
     * and no code here keeps them equal.
     */
    private String TRANSFERAMOUNT;
    private String TRANSFERINNAME;
    private String TRANSFERINMOBILE;
    private String TRANSFEROUTMOBILE;
    /**
     * FEE and TRANSFERCHARGE are both kept. Neither is derived from or checked against the other.
     */
    private String FEE;
    private String PRDNAME;
    private String ORDERDATE;
    private String TRANSFERCHARGE;
    private String BANKNAME;
    private String REMARK;
    /**
     * Stored separately from RSPCD. Reading one tells nothing about the other in this class.
     */
    private String RETTRANSCOD;
    /**
     * Order number as text. No format or length rule is applied when it is set.
     */
    private String PRDORDNO;
    private String ORDAMT;
    /**
     * Held as received. No hash is computed over the other fields here, unlike the detail query
     * response.
     */
    private String MAC;
    private String RSPCD;
    private String RSPMSG;

    /**
     * Leaves all twenty-two fields null until the setters run.
     */
    public BankTransferOrderCreateResponse() {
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

    public String getTERM_ID() {
        return TERM_ID;
    }

    public void setTERM_ID(String TERM_ID) {
        this.TERM_ID = TERM_ID;
    }

    public String getTRANSFERINCARD() {
        return TRANSFERINCARD;
    }

    public void setTRANSFERINCARD(String TRANSFERINCARD) {
        this.TRANSFERINCARD = TRANSFERINCARD;
    }

    public String getTRANSFERAMOUNT() {
        return TRANSFERAMOUNT;
    }

    public void setTRANSFERAMOUNT(String TRANSFERAMOUNT) {
        this.TRANSFERAMOUNT = TRANSFERAMOUNT;
    }

    public String getTRANSFERINNAME() {
        return TRANSFERINNAME;
    }

    public void setTRANSFERINNAME(String TRANSFERINNAME) {
        this.TRANSFERINNAME = TRANSFERINNAME;
    }

    public String getTRANSFERINMOBILE() {
        return TRANSFERINMOBILE;
    }

    public void setTRANSFERINMOBILE(String TRANSFERINMOBILE) {
        this.TRANSFERINMOBILE = TRANSFERINMOBILE;
    }

    public String getTRANSFEROUTMOBILE() {
        return TRANSFEROUTMOBILE;
    }

    public void setTRANSFEROUTMOBILE(String TRANSFEROUTMOBILE) {
        this.TRANSFEROUTMOBILE = TRANSFEROUTMOBILE;
    }

    public String getFEE() {
        return FEE;
    }

    public void setFEE(String FEE) {
        this.FEE = FEE;
    }

    public String getPRDNAME() {
        return PRDNAME;
    }

    public void setPRDNAME(String PRDNAME) {
        this.PRDNAME = PRDNAME;
    }

    public String getORDERDATE() {
        return ORDERDATE;
    }

    public void setORDERDATE(String ORDERDATE) {
        this.ORDERDATE = ORDERDATE;
    }

    public String getTRANSFERCHARGE() {
        return TRANSFERCHARGE;
    }

    public void setTRANSFERCHARGE(String TRANSFERCHARGE) {
        this.TRANSFERCHARGE = TRANSFERCHARGE;
    }

    public String getBANKNAME() {
        return BANKNAME;
    }

    public void setBANKNAME(String BANKNAME) {
        this.BANKNAME = BANKNAME;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    public String getRETTRANSCOD() {
        return RETTRANSCOD;
    }

    public void setRETTRANSCOD(String RETTRANSCOD) {
        this.RETTRANSCOD = RETTRANSCOD;
    }

    public String getPRDORDNO() {
        return PRDORDNO;
    }

    public void setPRDORDNO(String PRDORDNO) {
        this.PRDORDNO = PRDORDNO;
    }

    public String getORDAMT() {
        return ORDAMT;
    }

    public void setORDAMT(String ORDAMT) {
        this.ORDAMT = ORDAMT;
    }

    public String getMAC() {
        return MAC;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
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

    @Override
    public String toString() {
        // Prints the twenty-two fields in declaration order under the label
        // TransferOrderCreateYSResponse. Null fields show as 'null' in quotes, and card number,
        // mobiles and MAC are included unmasked.
        return "TransferOrderCreateYSResponse{" +
                "TRCD='" + TRCD + '\'' +
                ", CHLCD='" + CHLCD + '\'' +
                ", TRDT='" + TRDT + '\'' +
                ", USERID='" + USERID + '\'' +
                ", TERM_ID='" + TERM_ID + '\'' +
                ", TRANSFERINCARD='" + TRANSFERINCARD + '\'' +
                ", TRANSFERAMOUNT='" + TRANSFERAMOUNT + '\'' +
                ", TRANSFERINNAME='" + TRANSFERINNAME + '\'' +
                ", TRANSFERINMOBILE='" + TRANSFERINMOBILE + '\'' +
                ", TRANSFEROUTMOBILE='" + TRANSFEROUTMOBILE + '\'' +
                ", FEE='" + FEE + '\'' +
                ", PRDNAME='" + PRDNAME + '\'' +
                ", ORDERDATE='" + ORDERDATE + '\'' +
                ", TRANSFERCHARGE='" + TRANSFERCHARGE + '\'' +
                ", BANKNAME='" + BANKNAME + '\'' +
                ", REMARK='" + REMARK + '\'' +
                ", RETTRANSCOD='" + RETTRANSCOD + '\'' +
                ", PRDORDNO='" + PRDORDNO + '\'' +
                ", ORDAMT='" + ORDAMT + '\'' +
                ", MAC='" + MAC + '\'' +
                ", RSPCD='" + RSPCD + '\'' +
                ", RSPMSG='" + RSPMSG + '\'' +
                '}';
    }
}
