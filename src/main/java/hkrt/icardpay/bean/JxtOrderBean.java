/*
 * Serializable value object for one order row that holds name, seller, date and balance as strings
 * with plain accessors; serialVersionUID is fixed so serialized copies stay readable after
 * compatible changes.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;

public class JxtOrderBean implements Serializable{

    private static final long serialVersionUID = -3633847372736330167L;
    private String orderName;
    private String sellerName;
    private String orderDate;
    private String orderBalance;
    public JxtOrderBean() {
    }
    /**
     * The arguments go in order to orderName, sellerName, orderDate and orderBalance and are
     * stored as given, null included.
     */
    public JxtOrderBean(String name, String sell, String date, String balance) {
        this.orderName = name;
        this.sellerName = sell;
        this.orderDate = date;
        this.orderBalance = balance;
    }
    public String getOrderName() {
        return orderName;
    }
    public void setOrderName(String name) {
        this.orderName = name;
    }
    public String getSellerName() {
        return sellerName;
    }
    public void setSellerName(String sell) {
        this.sellerName = sell;
    }
    public String getOrderDate() {
        return orderDate;
    }
    public void setOrderDate(String date) {
        this.orderDate = date;
    }
    public String getOrderBalance() {
        return orderBalance;
    }
    public void setOrderBalance(String balance) {
        this.orderBalance = balance;
    }
}
