/*
 * Builds an authentication-state query whose MAC stays null until calculateMAC is called, unlike
 * the requests that fix their MAC at construction.
 */
package hkrt.icardpay.model.request;

import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.Utils;

public class UserAuthStateSearchRequest {
    private String TrCd = "F10216";
    private String ChlCd = "00000001";
    private String TrDt = Utils.getFormatDate();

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String userId;

    public String getMAC() {
        return MAC;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }

    private String MAC;

    /**
     * Hashes TrCd, ChlCd, TrDt and userId with a fixed key string, so set userId and any overrides
     * first. An unset userId enters the text as null.
     */
    public void calculateMAC() {
        this.MAC = MD5Util.getMD5String(TrCd + ChlCd + TrDt + userId + "MAC_KEY_PLACEHOLDER");
    }
}
