package hkrt.icardpay.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交享团 礼品卡支付返回
 */
public class JXT_CardPay {

    private String rsp_code;
    private String rsp_msg;
    private String card_no;// 卡号
    private String req_id;// 商户请求号
    private String goods_name;// 商品名称
    private String ord_amount;// 订单金额

    /**
     * Each field is filled only if its key exists, otherwise it stays null. Numeric values such as
     * ord_amount are kept as text. Invalid JSON throws JSONException to the caller.
     */
    public JXT_CardPay(String resulData) throws JSONException {
        JSONObject resultJSON = new JSONObject(resulData);
        if (resultJSON.has("rsp_code")) {
            this.rsp_code = resultJSON.getString("rsp_code");
        }
        if (resultJSON.has("rsp_msg")) {
            this.rsp_msg = resultJSON.getString("rsp_msg");
        }
        if (resultJSON.has("card_no")) {
            this.card_no = resultJSON.getString("card_no");
        }
        if (resultJSON.has("req_id")) {
            this.req_id = resultJSON.getString("req_id");
        }
        if (resultJSON.has("goods_name")) {
            this.goods_name = resultJSON.getString("goods_name");
        }
        if (resultJSON.has("ord_amount")) {
            this.ord_amount = resultJSON.getString("ord_amount");
        }
    }

    public String getRsp_code() {
        return rsp_code;
    }

    public String getRsp_msg() {
        return rsp_msg;
    }

    public String getCard_no() {
        return card_no;
    }

    public String getReq_id() {
        return req_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getOrd_amount() {
        return ord_amount;
    }
}
