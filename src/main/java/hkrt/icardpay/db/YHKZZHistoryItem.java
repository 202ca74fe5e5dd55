/*
 * Holds one history record as an integer id plus ten string fields: bank id and name, date, two
 * limits, fee, card number, binding time, receiver name and service phone. It implements
 * Serializable so a record can be passed around as one object. The no-argument constructor leaves
 * every string field empty rather than null. The full constructor copies whatever it is given,
 * including nulls. Each field has a getter and setter that do no checks.
 */
package hkrt.icardpay.db;

import java.io.Serializable;

public class YHKZZHistoryItem implements Serializable{
    /**
     * Fixed so that serialized records stay readable after compatible edits to the class; changing
     * this value makes earlier serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 5101179646683796550L;
    /**
     * Defaults to 0 when the no-argument constructor is used.
     */
    private int id;
    //银行ID
    private String bankId = "";
    //银行名称
    private String bankName = "";
    //日期
    private String date = "";
    //金额限制
    private String aountLimit = "";
    //限制
    private String limit = "";
    //手续费
    private String fee = "";
    //卡号
    private String cardNo = "";
    //绑定时间
    private String bangtime = "";
    //收款人姓名
    private String receivername = "";
    //客服电话
    private String kefudianhua = "";
    
    public YHKZZHistoryItem () {
        
    }
    
    /**
     * Assigns each argument as given, so a null argument replaces the empty-string default for
     * that field.
     */
    public YHKZZHistoryItem (int id, String bankId,  String bankName, String date,
            String aountLimit, String limit, String fee, String cardNo, String bangtime, String receivername,
            String kefudianhua) {
        super();
        this.id = id;
        this.bankId = bankId;
        this.bankName = bankName;
        this.date = date;
        this.aountLimit = aountLimit;
        this.limit = limit;
        this.fee = fee;
        this.cardNo = cardNo;
        this.bangtime = bangtime;
        this.receivername = receivername;
        this.kefudianhua = kefudianhua;
    }

    /**
     * Lists all eleven fields in declaration order, with the card number included as stored.
     */
    @Override
    public String toString() {
        return "YHKZZHistoryItem [id=" + id + ", bankId=" + bankId + ", bankName=" + bankName + ", date=" + date
                + ", aountLimit=" + aountLimit + ", limit=" + limit + ", fee=" + fee + ", cardNo=" + cardNo
                + ", bangtime=" + bangtime + ", receivername=" + receivername + ", kefudianhua=" + kefudianhua + "]";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAountLimit() {
        return aountLimit;
    }

    public void setAountLimit(String aountLimit) {
        this.aountLimit = aountLimit;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBangtime() {
        return bangtime;
    }

    public void setBangtime(String bangtime) {
        this.bangtime = bangtime;
    }

    public String getReceivername() {
        return receivername;
    }

    public void setReceivername(String receivername) {
        this.receivername = receivername;
    }

    public String getKefudianhua() {
        return kefudianhua;
    }

    public void setKefudianhua(String kefudianhua) {
        this.kefudianhua = kefudianhua;
    }

    /**
     * Static accessor for the serialization constant; it is not an instance property and is not
     * itself serialized.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
