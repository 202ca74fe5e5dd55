/*
 * Parses a JSON response text into an order-list reply: the constructor reads app_key, orders,
 * rsp_code and rsp_msg from a JSONObject and hands the orders array to Gson to build JXT_OrderItem
 * objects. Each key is optional, so a missing key leaves its field null, and the accessors read or
 * replace the fields afterwards without further checks. JXT_OrderItem is the serializable element
 * type, filled either by Gson or by its ten-argument constructor.
 */
package hkrt.icardpay.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JXT_Orders {

    private String app_key;
    private List<JXT_OrderItem> orders;
    private String rsp_code;
    private String rsp_msg;

    /**
     * Throws JSONException when resulData is not JSON object text, for example text that starts
     * with an array.
     */
    public JXT_Orders(String resulData) throws JSONException {
        JSONObject resultJSON = new JSONObject(resulData);
        if (resultJSON.has("app_key")) {
            this.app_key = resultJSON.getString("app_key");
        }

        if (resultJSON.has("orders")) {
            // The value is fetched untyped first so that a non-array orders value, such as a JSON
            // null or a string, becomes an empty list instead of making getJSONArray throw.
            Object object = resultJSON.get("orders");
            if (object instanceof JSONArray) {
                JSONArray settle = resultJSON.getJSONArray("orders");
                Gson gson = new Gson();
                // The array is turned back into text and parsed by Gson into an ArrayList; JSON
                // keys match item field names, so req_id fills req_id, and keys with no matching
                // field are ignored. The cast is unchecked.
                this.orders = (List<JXT_OrderItem>) gson.fromJson(settle.toString(), new TypeToken<ArrayList<JXT_OrderItem>>() {
                }.getType());
            }else {
                // So orders is null when the key is absent, an empty list when the value is not an
                // array, and the parsed list otherwise.
                this.orders = new ArrayList<JXT_OrderItem>();
            }
        }

        if (resultJSON.has("rsp_code")) {
            this.rsp_code = resultJSON.getString("rsp_code");
        }
        if (resultJSON.has("rsp_msg")) {
            this.rsp_msg = resultJSON.getString("rsp_msg");
        }
    }


    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public List<JXT_OrderItem> getOrders() {
        return orders;
    }

    public void setOrders(List<JXT_OrderItem> orders) {
        this.orders = orders;
    }

    public String getRsp_code() {
        return rsp_code;
    }

    public void setRsp_code(String rsp_code) {
        this.rsp_code = rsp_code;
    }

    public String getRsp_msg() {
        return rsp_msg;
    }

    public void setRsp_msg(String rsp_msg) {
        this.rsp_msg = rsp_msg;
    }

    /**
     * Serializable order entry whose fields are all strings, amounts and dates included, with no
     * parsing or formatting.
     */
    public static class JXT_OrderItem implements Serializable {

        private String req_id;//    商户请求号
        private String goods_name;
        private String pay_price;
        private String goods_num;
        private String ord_amount;
        private String pay_fee;
        private String pay_amount;
        private String create_date;//    下单时间
        private String pay_date;//    支付时间
        private String mobile; //  联系人电话


        /**
         * No-argument constructor that Gson uses when building items; every field stays null until
         * the JSON fills it.
         */
        public JXT_OrderItem(){

        }

        /**
         * Parameters follow field order and end with mobile; swapping two string arguments still
         * compiles, so keep call sites in this order.
         */
        public JXT_OrderItem(String req_id, String goods_name, String pay_price, String goods_num, String ord_amount, String pay_fee, String pay_amount, String create_date, String pay_date, String mobile) {
            this.req_id = req_id;
            this.goods_name = goods_name;
            this.pay_price = pay_price;
            this.goods_num = goods_num;
            this.ord_amount = ord_amount;
            this.pay_fee = pay_fee;
            this.pay_amount = pay_amount;
            this.create_date = create_date;
            this.pay_date = pay_date;
            this.mobile = mobile;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getReq_id() {
            return req_id;
        }

        public void setReq_id(String req_id) {
            this.req_id = req_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getPay_price() {
            return pay_price;
        }

        public void setPay_price(String pay_price) {
            this.pay_price = pay_price;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }

        public String getOrd_amount() {
            return ord_amount;
        }

        public void setOrd_amount(String ord_amount) {
            this.ord_amount = ord_amount;
        }

        public String getPay_fee() {
            return pay_fee;
        }

        public void setPay_fee(String pay_fee) {
            this.pay_fee = pay_fee;
        }

        public String getPay_amount() {
            return pay_amount;
        }

        public void setPay_amount(String pay_amount) {
            this.pay_amount = pay_amount;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getPay_date() {
            return pay_date;
        }

        public void setPay_date(String pay_date) {
            this.pay_date = pay_date;
        }
    }
}
