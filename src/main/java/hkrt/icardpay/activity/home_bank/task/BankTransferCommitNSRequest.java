/*
 * Holds the form fields for submitting a transfer order (trade code F10272). The constructor fills
 * the fixed trade code and channel, the current time and the user id. It also sets the payee
 * mobile and phone note to empty strings, while every other field stays null until a caller sets
 * it. BankTransferCommitNSTask reads each getter, except getMac, into a form pair of the same key.
 */
package hkrt.icardpay.activity.home_bank.task;

import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.utils.Utils;

/**
 * 农商银行 提交订单接口 请求实体类
 */
public class BankTransferCommitNSRequest {

    private String TrCd; // 交易码
    private String ChlCd;// 渠道
    private String TrDt; // 交易时间
    private String usrId;// 用户ID
    private String bankname;//银行名称
    /**
     * Sent under the key term_ID, with an upper-case ID.
     */
    private String term_ID;//终端型号
    private String city;//所在城市
    private String cardNet;//卡网段
    /**
     * Amount fields are strings and are sent as given, with no number formatting here.
     */
    private String TxAmt;//转账金额
    private String feet;//手续费
    private String PayeeMobile;//手机号
    private String PhoneNote;//手机唯一标识
    private String province;//所在省份
    private String confirmAccno;//收款人卡
    private String cardname;//收款人姓名
    private String memId;//用户ID
    //以下参数请求可一(免密接口)
    private String receiptAmt;//到账金额
    private String receiptFee;//收款手续费
    private String receiptRealAmt;//实际收入手续费
    private String payRealAmt;//实际支付金额
    private String fee;//付款手续费
    private String phoneNoteFlag;//是否绑定唯一标识 0=已绑定 1=未绑定
    private String fbankno;//进件积分应还款金额
    /**
     * The task signs its own mac from the trade code, channel and time and does not read this
     * field.
     */
    private String mac;

    /**
     * TrDt is fixed at construction, so building the request long before sending it sends an old
     * timestamp and a mac signed over it.
     */
    public BankTransferCommitNSRequest() {
        TrCd = "F10272";
        ChlCd = "00000001";
        TrDt = Utils.getFormatTime();
        // Convention.USERID is read once here. A later change to it does not reach an existing
        // request.
        usrId = Convention.USERID;
        // These two start as empty strings rather than null, so the form always carries a value
        // for them even if the caller never sets them.
        PayeeMobile = "";
        PhoneNote = "";
    }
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

    public String getUsrId() {
        return usrId;
    }

    public void setUsrId(String usrId) {
        this.usrId = usrId;
    }
    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getTerm_ID() {
        return term_ID;
    }

    public void setTerm_ID(String term_ID) {
        this.term_ID = term_ID;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCardNet() {
        return cardNet;
    }

    public void setCardNet(String cardNet) {
        this.cardNet = cardNet;
    }

    public String getTxAmt() {
        return TxAmt;
    }

    public void setTxAmt(String txAmt) {
        TxAmt = txAmt;
    }

    public String getFeet() {
        return feet;
    }

    public void setFeet(String feet) {
        this.feet = feet;
    }

    public String getPayeeMobile() {
        return PayeeMobile;
    }

    public void setPayeeMobile(String payeeMobile) {
        PayeeMobile = payeeMobile;
    }

    public String getPhoneNote() {
        return PhoneNote;
    }

    public void setPhoneNote(String phoneNote) {
        PhoneNote = phoneNote;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getConfirmAccno() {
        return confirmAccno;
    }

    public void setConfirmAccno(String confirmAccno) {
        this.confirmAccno = confirmAccno;
    }

    public String getCardname() {
        return cardname;
    }

    public void setCardname(String cardname) {
        this.cardname = cardname;
    }

    public String getMemId() {
        return memId;
    }

    public void setMemId(String memId) {
        this.memId = memId;
    }

    public String getReceiptAmt() {
        return receiptAmt;
    }

    public void setReceiptAmt(String receiptAmt) {
        this.receiptAmt = receiptAmt;
    }

    public String getReceiptFee() {
        return receiptFee;
    }

    public void setReceiptFee(String receiptFee) {
        this.receiptFee = receiptFee;
    }

    public String getReceiptRealAmt() {
        return receiptRealAmt;
    }

    public void setReceiptRealAmt(String receiptRealAmt) {
        this.receiptRealAmt = receiptRealAmt;
    }

    public String getPayRealAmt() {
        return payRealAmt;
    }

    public void setPayRealAmt(String payRealAmt) {
        this.payRealAmt = payRealAmt;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getPhoneNoteFlag() {
        return phoneNoteFlag;
    }

    public void setPhoneNoteFlag(String phoneNoteFlag) {
        this.phoneNoteFlag = phoneNoteFlag;
    }

    public String getFbankno() {
        return fbankno;
    }

    public void setFbankno(String fbankno) {
        this.fbankno = fbankno;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
