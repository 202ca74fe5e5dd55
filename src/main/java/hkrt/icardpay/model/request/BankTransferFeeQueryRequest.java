/*
 * Carries a transfer-fee query: fixed code and channel values, a construction-time date, the
 * Convention.USERID user, and the terminal, receiving card, amount and both mobile numbers, plus a
 * MAC digest. The MAC is built in the field initialiser from the code, channel and date joined to
 * a fixed key string, so it exists before any constructor body runs. The full constructor then
 * sets the transfer fields and replaces that MAC with the one passed in.
 */
package hkrt.icardpay.model.request;

import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.Utils;

public class BankTransferFeeQueryRequest {
    private String TrCd = "F10248";
    private String ChlCd = "00000001";
    private String TrDt = Utils.getFormatDate();
    /**
     * Initialisers run top to bottom, so TrCd, ChlCd and TrDt already hold their defaults here.
     * None of the transfer fields are in the digest, and later setTrCd, setChlCd or setTrDt calls
     * leave it unchanged.
     */
    private String MAC = MD5Util.getMD5String(TrCd + ChlCd + TrDt + "MAC_KEY_PLACEHOLDER");
    private String userId = Convention.USERID;
    private String term_Id;
    private String transferInCard;
    private String transferAmount;
    private String transferInMobile;
    private String transferOutMobile;

    public BankTransferFeeQueryRequest() {
    }

    /**
     * Field initialisers run first, so TrCd, ChlCd, TrDt and userId keep their defaults. The MAC
     * argument then overwrites the computed digest, including when the argument is null.
     */
    public BankTransferFeeQueryRequest(String term_Id, String transferInCard, String transferAmount, String transferInMobile, String transferOutMobile, String MAC) {
        this.term_Id = term_Id;
        this.transferInCard = transferInCard;
        this.transferAmount = transferAmount;
        this.transferInMobile = transferInMobile;
        this.transferOutMobile = transferOutMobile;
        this.MAC = MAC;
    }

    public String getTrCd() {
        return TrCd;
    }

    public void setTrCd(String trCd) {
        TrCd = trCd;
    }

    public String getTransferOutMobile() {
        return transferOutMobile;
    }

    public void setTransferOutMobile(String transferOutMobile) {
        this.transferOutMobile = transferOutMobile;
    }

    public String getMAC() {
        return MAC;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }

    public String getTransferInMobile() {
        return transferInMobile;
    }

    public void setTransferInMobile(String transferInMobile) {
        this.transferInMobile = transferInMobile;
    }

    public String getTransferInCard() {
        return transferInCard;
    }

    public void setTransferInCard(String transferInCard) {
        this.transferInCard = transferInCard;
    }

    public String getTransferAmount() {
        return transferAmount;
    }

    public void setTransferAmount(String transferAmount) {
        this.transferAmount = transferAmount;
    }

    public String getTerm_Id() {
        return term_Id;
    }

    public void setTerm_Id(String term_Id) {
        this.term_Id = term_Id;
    }


    public String getTrDt() {
        return TrDt;
    }

    public void setTrDt(String trDt) {
        TrDt = trDt;
    }

    public String getChlCd() {
        return ChlCd;
    }

    public void setChlCd(String chlCd) {
        ChlCd = chlCd;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Lists every field, including MAC; null fields print as the text null through string
     * concatenation.
     */
    @Override
    public String toString() {
        return "TransferFeeQryYSRequest{" +
                "TrCd='" + TrCd + '\'' +
                ", ChlCd='" + ChlCd + '\'' +
                ", TrDt='" + TrDt + '\'' +
                ", userId='" + userId + '\'' +
                ", term_Id='" + term_Id + '\'' +
                ", transferInCard='" + transferInCard + '\'' +
                ", transferAmount='" + transferAmount + '\'' +
                ", transferInMobile='" + transferInMobile + '\'' +
                ", transferOutMobile='" + transferOutMobile + '\'' +
                ", MAC='" + MAC + '\'' +
                '}';
    }
}
