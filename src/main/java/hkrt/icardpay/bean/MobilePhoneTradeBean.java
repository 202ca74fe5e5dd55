/*
 * Trade record for a phone order that overrides the order accessors of TradeRecordBean so they
 * read and write this class's own private fields, and that adds a phone number.
 */
package hkrt.icardpay.bean;

public class MobilePhoneTradeBean extends TradeRecordBean{

    /**
     * Fixes the serialized version id of this subclass at 1.
     */
    private static final long serialVersionUID = 1L;
    private String orderNo;
    private String orderTime;
    private String orderName;
    private String orderBalance;
    private String orderState;
    private String phoneNo;// 区分原有的哪里用到


    public MobilePhoneTradeBean() {
    }
    /**
     * The arguments go in order to orderNo, orderTime, orderName, orderBalance, orderState and
     * phoneNo; the date parameter fills orderTime.
     */
    public MobilePhoneTradeBean(String no,String date,String name,String balance,String status,String phoneNo) {
        this.orderNo = no;
        this.orderTime = date;
        this.orderName = name;
        this.orderBalance = balance;
        this.orderState = status;
        this.phoneNo = phoneNo;
    }
    /**
     * None of the overridden accessors calls super, so anything TradeRecordBean stores for itself
     * is neither read nor changed through them.
     */
    @Override
    public String getOrderNo() {
        return orderNo;
    }
    @Override
    public void setOrderNo(String no) {
        this.orderNo = no;
    }
    @Override
    public String getOrderTime() {
        return orderTime;
    }
    @Override
    public void setOrderTime(String date) {
        this.orderTime = date;
    }
    @Override
    public String getOrderName() {
        return orderName;
    }
    @Override
    public void setOrderName(String name) {
        this.orderName = name;
    }
    @Override
    public String getOrderBalance() {
        return orderBalance;
    }
    @Override
    public void setOrderBalance(String balance) {
        this.orderBalance = balance;
    }
    @Override
    public String getOrderState() {
        return orderState;
    }
    @Override
    public void setOrderState(String status) {
        this.orderState = status;
    }
    public String getPhoneNo() {
        return phoneNo;
    }
    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
