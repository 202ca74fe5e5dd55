/*
 * Holds the form fields for the card BIN lookup (trade code F10270). The constructor fills the
 * fixed trade code and channel, the current time and the user id, so a caller only has to set
 * accno before passing it to BankCardBinQueryNSTask.
 */
package hkrt.icardpay.activity.home_bank.task;

import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.utils.Utils;

/**
 * 农商银行 卡Bin查询接口 请求实体类
 */
public class BankCardBinQueryNSRequest {
    private String TrCd; // 交易码
    private String ChlCd;// 渠道
    private String TrDt; // 交易时间
    private String usrId;// 用户ID
    private String accno;// 银行卡号

    public BankCardBinQueryNSRequest() {
        TrCd = "F10270";
        ChlCd = "00000001";
        // The timestamp is taken when the object is built, not when it is sent. The task signs
        // this same value into the mac.
        TrDt = Utils.getFormatTime();
        usrId = Convention.USERID;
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

    public String getUsrId() {
        return usrId;
    }

    public void setUsrId(String usrId) {
        this.usrId = usrId;
    }

    public String getAccno() {
        return accno;
    }

    public void setAccno(String accno) {
        this.accno = accno;
    }
}
