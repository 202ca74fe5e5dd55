/*
 * Holds a user-registration request: mobile number, login and payment passwords, real name,
 * nationality and credential details, with defaults for code, channel, date, isEncPwd and encr.
 * MAC is null until calculateMAC runs, so every field it covers must be set before calling it.
 */
package hkrt.icardpay.model.request;

import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.Utils;

public class UserRegisterRequest {
    private String TrCd = "F10004";
    private String ChlCd = "00000001";
    private String TrDt = Utils.getFormatDate();
    private String UsrMobNo;
    private String PWD;
    private String PAYPWD;
    private String RealNm;
    private String Nationality;
    private String CredType;
    private String CredNo;
    /**
     * isEncPwd and encr default to "1" and "DES-CBC" and keep those values unless their setters
     * are called; neither is part of the MAC.
     */
    private String  isEncPwd="1";
    private String  encr="DES-CBC";

    /**
     * Concatenates TrCd, ChlCd, TrDt, UsrMobNo, PWD and CredNo with a fixed key string and digests
     * the result. PAYPWD, RealNm, Nationality and CredType are left out, and a null field adds the
     * text null.
     */
    public void calculateMAC(){
        MAC = MD5Util.getMD5String(TrCd+ChlCd+TrDt+UsrMobNo+PWD+CredNo+ "MAC_KEY_PLACEHOLDER");
    }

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

    public String getPWD() {
        return PWD;
    }

    public void setPWD(String PWD) {
        this.PWD = PWD;
    }

    public String getPAYPWD() {
        return PAYPWD;
    }

    public void setPAYPWD(String PAYPWD) {
        this.PAYPWD = PAYPWD;
    }

    public String getRealNm() {
        return RealNm;
    }

    public void setRealNm(String realNm) {
        RealNm = realNm;
    }

    public String getNationality() {
        return Nationality;
    }

    public void setNationality(String nationality) {
        Nationality = nationality;
    }

    public String getCredType() {
        return CredType;
    }

    public void setCredType(String credType) {
        CredType = credType;
    }

    public String getCredNo() {
        return CredNo;
    }

    public void setCredNo(String credNo) {
        CredNo = credNo;
    }

    public String getMAC() {
        return MAC;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }

    /**
     * Declared among the accessors; it stays null until calculateMAC or setMAC assigns it.
     */
    private String MAC;

    public String getIsEncPwd() {
        return isEncPwd;
    }

    public void setIsEncPwd(String isEncPwd) {
        this.isEncPwd = isEncPwd;
    }

    public String getEncr() {
        return encr;
    }

    public void setEncr(String encr) {
        this.encr = encr;
    }

}
