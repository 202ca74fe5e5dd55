/*
 * Builds a user-information query keyed by loginName; the MAC starts null and is filled only by
 * calculateMAC.
 */
package hkrt.icardpay.model.request;

import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.Utils;

public class UserInfoSearchRequest {
    private String TrCd = "F10126";
    private String ChlCd = "00000001";
    private String TrDt = Utils.getFormatDate();

    private String MAC;
    private String loginName;

    public String getTrCd() {
        return TrCd;
    }

    public void setTrCd(String trCd) {
        TrCd = trCd;
    }

    public String getChlCd() {
        return ChlCd;
    }

    public void setChlCd(String chlCd) {
        ChlCd = chlCd;
    }

    public String getTrDt() {
        return TrDt;
    }

    public void setTrDt(String trDt) {
        TrDt = trDt;
    }

    public String getMAC() {
        return MAC;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Has no default and is not part of the MAC, so it can change after calculateMAC without
     * affecting the digest.
     */
    private String userId;

    /**
     * Digests TrCd, ChlCd, TrDt and loginName with a fixed key string. Set loginName before
     * calling, or null is hashed as the text null.
     */
    public void calculateMAC() {
        MAC = MD5Util.getMD5String(TrCd + ChlCd + TrDt + loginName + "MAC_KEY_PLACEHOLDER");
    }
}
