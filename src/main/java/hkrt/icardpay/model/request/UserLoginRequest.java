package hkrt.icardpay.model.request;

import hkrt.icardpay.utils.Utils;

/**
 * 用户登录
 */
public class UserLoginRequest {

    private String TrCd = "F10005";

    private String ChlCd = "00000001";

    /**
     * The date is taken when the object is constructed, not when the request is sent.
     */
    private String TrDt = Utils.getFormatDate();

    private String loginName;

    private String pwd;

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
