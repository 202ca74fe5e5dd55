package hkrt.icardpay.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交享团 礼品卡余额查询返回
 */
public class JXT_CardBanlenceQry {

    private String rsp_code;
    private String rsp_msg;
    private String card_no;// 卡号
    private String card_balance;// 余额
    private String card_valid;// 有效期

    /**
     * Only keys present in the JSON are copied, and absent ones leave their fields null. Invalid
     * JSON throws JSONException. Values are read with getString, so numbers arrive as their text
     * form.
     */
    public JXT_CardBanlenceQry(String resulData) throws JSONException {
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
        if (resultJSON.has("card_balance")) {
            this.card_balance = resultJSON.getString("card_balance");
        }
        if (resultJSON.has("card_valid")) {
            this.card_valid = resultJSON.getString("card_valid");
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

    public String getCard_balance() {
        return card_balance;
    }

    public String getCard_valid() {
        return card_valid;
    }
}
