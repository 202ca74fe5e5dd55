/*
 * Order record for an ETC trade that fits into the TradeRecordBean hierarchy. Five order accessors
 * override inherited ones, so code holding a TradeRecordBean reference reads and writes this
 * object's own fields. The two ETC values exist only here. An instance is filled either all at
 * once through the seven-argument constructor or one value at a time through the setters.
 */
package hkrt.icardpay.bean;

/**
 * @title EtcTradeBean
 * @package hkrt.icardpay.bean
 * @description ETC订单
 */
public class EtcTradeBean extends TradeRecordBean{

    private static final long serialVersionUID = -4055997357672510573L;

    private String orderNo;
    private String orderTime;
    private String orderName;
    private String orderBalance;
    private String orderState;
    private String etcNum;
    private String etcName;

    /**
     * Leaves every field null, so values must be set before they are read.
     */
    public EtcTradeBean() {
    }

    /**
     * Arguments are stored as given with no checks, so null or empty strings pass straight
     * through. The order is number, time, name, balance, state, then the two ETC values; because
     * every parameter is a String, swapping two of them still compiles.
     */
    public EtcTradeBean(String orderNo, String orderTime, String orderName, String orderBalance, String orderState, String etcNum,String etcName) {
        this.orderNo = orderNo;
        this.orderTime = orderTime;
        this.orderName = orderName;
        this.orderBalance = orderBalance;
        this.orderState = orderState;
        this.etcNum = etcNum;
        this.etcName = etcName;
    }

    /**
     * Because this overrides an inherited accessor, a call through a TradeRecordBean reference
     * lands here and returns this subclass's field.
     */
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

    /**
     * The balance is kept as text exactly as supplied; nothing here parses, rounds or checks its
     * format.
     */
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

    /**
     * This accessor overrides nothing, so the value is reachable only through an EtcTradeBean
     * reference.
     */
    public String getEtcNum() {
        return etcNum;
    }

    public void setEtcNum(String etcNum) {
        this.etcNum = etcNum;
    }

    public String getEtcName() {
        return etcName;
    }

    public void setEtcName(String etcName) {
        this.etcName = etcName;
    }
}
