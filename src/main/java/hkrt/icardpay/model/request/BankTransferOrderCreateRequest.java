/*
 * Carries a transfer-order request: fixed code and channel defaults, a construction-time date, the
 * Convention.USERID user, and the transfer details the caller fills in through setters (terminal,
 * receiving card, amount, payee name, both mobiles, fee, bank name, remark). The MAC is computed
 * once during construction from the code, channel and date plus a fixed key string, so the
 * transfer details never enter it. Nothing recomputes it after the setters run; setMAC is the only
 * way to replace it.
 */
package hkrt.icardpay.model.request;

import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.Utils;

public class BankTransferOrderCreateRequest {
    private String TrCd = "F10249";
    private String ChlCd = "00000001";
    private String TrDt = Utils.getFormatDate();

    public String getTrCd() {
        return TrCd;
    }

    public void setTrCd(String trCd) {
        TrCd = trCd;
    }

    public String getChlCd() {
        return ChlCd;
    }

    public void setChlCd(String chlCd) {
        ChlCd = chlCd;
    }

    public String getTrDt() {
        return TrDt;
    }

    public void setTrDt(String trDt) {
        TrDt = trDt;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Declared between the accessors, yet still initialised with the other fields in textual order
     * when the object is built.
     */
    private String userId = Convention.USERID;


    private String term_Id;
    private String transferInCard;
    private String transferAmount;
    private String transferInName;

    private String fee;
    private String bankName;
    private String remark;
    /**
     * Reads only TrCd, ChlCd and TrDt, all declared above and already initialised. The digest
     * therefore reflects the default code and channel and the date taken at construction.
     */
    private String MAC = MD5Util.getMD5String(TrCd + ChlCd + TrDt + "MAC_KEY_PLACEHOLDER");

    public String getTerm_Id() {
        return term_Id;
    }

    public void setTerm_Id(String term_Id) {
        this.term_Id = term_Id;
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

    public String getTransferInName() {
        return transferInName;
    }

    public void setTransferInName(String transferInName) {
        this.transferInName = transferInName;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    /**
     * transferInMobile and transferOutMobile are declared after the MAC initialiser, which does
     * not use them, so their position has no effect on the digest.
     */
    private String transferInMobile;
    private String transferOutMobile;

    public String getTransferOutMobile() {
        return transferOutMobile;
    }

    public void setTransferOutMobile(String transferOutMobile) {
        this.transferOutMobile = transferOutMobile;
    }

    /**
     * Prints every field and ends with MAC; null values appear as the text null.
     */
    @Override
    public String toString() {
        return "TransferOrderCreateYSRequest{" +
                "TrCd='" + TrCd + '\'' +
                ", ChlCd='" + ChlCd + '\'' +
                ", TrDt='" + TrDt + '\'' +
                ", userId='" + userId + '\'' +
                ", term_Id='" + term_Id + '\'' +
                ", transferInCard='" + transferInCard + '\'' +
                ", transferAmount='" + transferAmount + '\'' +
                ", transferInName='" + transferInName + '\'' +
                ", transferInMobile='" + transferInMobile + '\'' +
                ", transferOutMobile='" + transferOutMobile + '\'' +
                ", fee='" + fee + '\'' +
                ", bankName='" + bankName + '\'' +
                ", remark='" + remark + '\'' +
                ", MAC='" + MAC + '\'' +
                '}';
    }
}
