package hkrt.icardpay.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交享团 签到（获取分散因子）返回
 */
public class JXT_Checkin {

    private String rsp_code;
    private String ret_byte;// 分散因子(hex)

    /**
     * ret_byte stays null if it is absent. It is kept as hex text and not converted to bytes here.
     */
    public JXT_Checkin(String resulData) throws JSONException {
        JSONObject resultJSON = new JSONObject(resulData);
        if (resultJSON.has("rsp_code")) {
            this.rsp_code = resultJSON.getString("rsp_code");
        }
        if (resultJSON.has("ret_byte")) {
            this.ret_byte = resultJSON.getString("ret_byte");
        }
    }

    public String getRsp_code() {
        return rsp_code;
    }

    public String getRet_byte() {
        return ret_byte;
    }
}
