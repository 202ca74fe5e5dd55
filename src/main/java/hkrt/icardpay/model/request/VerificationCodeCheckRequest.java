/*
 * Holds a verification-code check that pairs UsrMobNo with the code in Random. It uses the same
 * TrCd default as VerificationCodeSendRequest and has no MAC.
 */
package hkrt.icardpay.model.request;

import hkrt.icardpay.utils.Utils;

public class VerificationCodeCheckRequest {
    /**
     * Same value as in the send request; the Random field is the only extra member here.
     */
    private String TrCd = "F10002";
    private String ChlCd = "00000001";
    /**
     * Taken from Utils.getFormatDate when the object is built.
     */
    private String TrDt = Utils.getFormatDate();
    private String UsrMobNo;
    private String Random;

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

    public String getUsrMobNo() {
        return UsrMobNo;
    }

    public void setUsrMobNo(String usrMobNo) {
        UsrMobNo = usrMobNo;
    }

    public String getRandom() {
        return Random;
    }

    public void setRandom(String random) {
        Random = random;
    }
}
