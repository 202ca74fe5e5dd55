/*
 * Carries the reply to a bank transfer fee query. It holds the trade, channel, time and user
 * header fields, a terminal id, the receiving card and bank, both parties' mobile numbers, the
 * amount, charge and total, a MAC, and a response code and message. Every field is a String with
 * no initial value, so anything the caller never sets stays null. Values are stored and returned
 * exactly as given.
 */
package hkrt.icardpay.model.response;

/**
 * BaseResponse declares nothing, so this parent contributes only the Serializable marker.
 */
public class BankTransferFeeQueryResponse extends BaseResponse{

    private String TRCD;
    private String CHLCD;
    private String TRDT;
    private String USERID;
    private String TERM_ID;
    private String TRANSFERINCARD;
    private String TRANSFERAMOUNT;
    private String TRANSFERINMOBILE;
    private String TRANSFEROUTMOBILE;
    private String SHIFTTOACCOUNT;
    /**
     * The charge and the total are kept as separate strings. Nothing here checks that the total
     * equals the amount plus the charge.
     */
    private String TRANSFERCHARGE;
    private String TRANSFERTOTALAMOUNT;
    private String TRANSFERINBANK;
    /**
     * Stored as set. Unlike the detail query response, this class computes no MAC and never
     * compares it with the other fields.
     */
    private String MAC;
    /**
     * Response code and message are plain text. Nothing in this class interprets them or sets them
     * on failure.
     */
    private String RSPCD;
    private String RSPMSG;

    /**
     * Leaves every field null, including the header fields that the detail query response presets.
     */
    public BankTransferFeeQueryResponse() {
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

    public String getSHIFTTOACCOUNT() {
        return SHIFTTOACCOUNT;
    }

    public void setSHIFTTOACCOUNT(String SHIFTTOACCOUNT) {
        this.SHIFTTOACCOUNT = SHIFTTOACCOUNT;
    }

    public String getTRANSFERCHARGE() {
        return TRANSFERCHARGE;
    }

    public void setTRANSFERCHARGE(String TRANSFERCHARGE) {
        this.TRANSFERCHARGE = TRANSFERCHARGE;
    }

    public String getTRANSFERTOTALAMOUNT() {
        return TRANSFERTOTALAMOUNT;
    }

    public void setTRANSFERTOTALAMOUNT(String TRANSFERTOTALAMOUNT) {
        this.TRANSFERTOTALAMOUNT = TRANSFERTOTALAMOUNT;
    }

    public String getTRANSFERINBANK() {
        return TRANSFERINBANK;
    }

    public void setTRANSFERINBANK(String TRANSFERINBANK) {
        this.TRANSFERINBANK = TRANSFERINBANK;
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
        // Lists all sixteen fields in declaration order under the label TransferFeeQryYSResponse.
        // A null field prints as 'null' inside quotes, and the card number and MAC appear in full.
        return "TransferFeeQryYSResponse{" +
                "TRCD='" + TRCD + '\'' +
                ", CHLCD='" + CHLCD + '\'' +
                ", TRDT='" + TRDT + '\'' +
                ", USERID='" + USERID + '\'' +
                ", TERM_ID='" + TERM_ID + '\'' +
                ", TRANSFERINCARD='" + TRANSFERINCARD + '\'' +
                ", TRANSFERAMOUNT='" + TRANSFERAMOUNT + '\'' +
                ", TRANSFERINMOBILE='" + TRANSFERINMOBILE + '\'' +
                ", TRANSFEROUTMOBILE='" + TRANSFEROUTMOBILE + '\'' +
                ", SHIFTTOACCOUNT='" + SHIFTTOACCOUNT + '\'' +
                ", TRANSFERCHARGE='" + TRANSFERCHARGE + '\'' +
                ", TRANSFERTOTALAMOUNT='" + TRANSFERTOTALAMOUNT + '\'' +
                ", TRANSFERINBANK='" + TRANSFERINBANK + '\'' +
                ", MAC='" + MAC + '\'' +
                ", RSPCD='" + RSPCD + '\'' +
                ", RSPMSG='" + RSPMSG + '\'' +
                '}';
    }
}
