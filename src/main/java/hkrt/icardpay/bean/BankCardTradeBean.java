/*
 * Bank card trade record built on TradeRecordBean. It overrides the five order accessors to read
 * and write its own private fields, and adds five card, receiver and fee fields. Objects are
 * filled either through the ten-argument constructor or field by field with setters after the
 * no-argument one. toString prints only this class's ten fields.
 */
package hkrt.icardpay.bean;

public class BankCardTradeBean extends TradeRecordBean {

    /**
     * 订单编号		orderNo
     * 交易时间			orderTime
     * 交易名称			orderName
     * 交易金额			orderBalance
     * 交易状态（成功，失败，进行中）		orderState
     * 卡号		bankCardNo
     * 银行名称		bankName
     * 收款人姓名	recieveName
     * 卡号		recieveCardNo
     * 交易手续费	fee
     */
    private static final long serialVersionUID = 5029922768779553832L;
    /**
     * These private fields are what the overridden getters and setters use, so calls made through
     * a TradeRecordBean reference reach these values.
     */
    private String orderNo;
    private String orderTime;
    private String orderName;
    private String orderBalance;
    private String orderState;
    private String bankCardNo;
    private String bankName;
    private String recieveName;
    private String recieveCardNo;
    /**
     * fee is a String like the other values, so no numeric check or rounding is applied when it is
     * set.
     */
    private String fee;

    @Override
    public String getOrderNo() {
        return orderNo;
    }

    @Override
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public String getOrderTime() {
        return orderTime;
    }

    @Override
    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    @Override
    public String getOrderName() {
        return orderName;
    }

    @Override
    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    @Override
    public String getOrderBalance() {
        return orderBalance;
    }

    @Override
    public void setOrderBalance(String orderBalance) {
        this.orderBalance = orderBalance;
    }

    @Override
    public String getOrderState() {
        return orderState;
    }

    @Override
    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getRecieveName() {
        return recieveName;
    }

    public void setRecieveName(String recieveName) {
        this.recieveName = recieveName;
    }

    public String getRecieveCardNo() {
        return recieveCardNo;
    }

    public void setRecieveCardNo(String recieveCardNo) {
        this.recieveCardNo = recieveCardNo;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    /**
     * The fifth parameter, status, is stored in orderState. All ten parameters are Strings, so a
     * swapped pair such as bankCardNo and recieveCardNo compiles and is stored without error.
     */
    public BankCardTradeBean(String orderNo, String orderTime, String orderName, String orderBalance, String status, String bankCardNo, String bankName, String recieveName, String recieveCardNo, String fee) {
        super();
        this.orderNo = orderNo;
        this.orderTime = orderTime;
        this.orderName = orderName;
        this.orderBalance = orderBalance;
        this.orderState = status;
        this.bankCardNo = bankCardNo;
        this.bankName = bankName;
        this.recieveName = recieveName;
        this.recieveCardNo = recieveCardNo;
        this.fee = fee;
    }

    /**
     * Leaves all ten fields null until setters are called.
     */
    public BankCardTradeBean() {
        super();
    }

    /**
     * Does not call super.toString, so anything held by TradeRecordBean is absent from the output.
     * The fee and both card numbers are printed in full.
     */
    @Override
    public String toString() {
        return "BankCardTradeBean [orderNo=" + orderNo + ", orderTime=" + orderTime + ", orderName=" + orderName + ", orderBalance=" + orderBalance + ", orderState=" + orderState + ", bankCardNo="
                + bankCardNo + ", bankName=" + bankName + ", recieveName=" + recieveName + ", recieveCardNo=" + recieveCardNo + ", fee=" + fee + "]";
    }

}
