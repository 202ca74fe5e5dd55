/*
 * Carries the reply to a user authentication state search: the trade, channel, time and user
 * header fields, user and login names, a state, an authentication state, a flag, a day value, and
 * a response code and message. All twelve fields are Strings that start null and are stored
 * exactly as set. Unlike the bank transfer responses, it has no MAC field and no toString
 * override, so printing it gives only the class name and hash code.
 */
package hkrt.icardpay.model.response;

/**
 * Serializable through the empty BaseResponse parent.
 */
public class UserAuthStateSearchResponse extends BaseResponse{

    private String TRCD;
    private String CHLCD;
    private String TRDT;
    private String USERID;
    private String USERNAME;
    private String LOGINNAME;
    /**
     * STATE and USERAUTHSTATE are separate fields. Setting one never updates the other.
     */
    private String STATE;
    private String USERAUTHSTATE;
    /**
     * FLAG and DAY are free text. Nothing here limits them to particular values or formats.
     */
    private String FLAG;
    private String DAY;
    private String RSPCD;
    private String RSPMSG;


    /**
     * Leaves every field null.
     */
    public UserAuthStateSearchResponse() {
    }

    public String getTRCD() {
        return TRCD;
    }

    public void setTRCD(String TRCD) {
        this.TRCD = TRCD;
    }

    public String getCHLCD() {
        return CHLCD;
    }

    public void setCHLCD(String CHLCD) {
        this.CHLCD = CHLCD;
    }

    public String getTRDT() {
        return TRDT;
    }

    public void setTRDT(String TRDT) {
        this.TRDT = TRDT;
    }

    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }

    public String getUSERNAME() {
        return USERNAME;
    }

    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }

    public String getLOGINNAME() {
        return LOGINNAME;
    }

    public void setLOGINNAME(String LOGINNAME) {
        this.LOGINNAME = LOGINNAME;
    }

    public String getSTATE() {
        return STATE;
    }

    public void setSTATE(String STATE) {
        this.STATE = STATE;
    }

    public String getUSERAUTHSTATE() {
        return USERAUTHSTATE;
    }

    public void setUSERAUTHSTATE(String USERAUTHSTATE) {
        this.USERAUTHSTATE = USERAUTHSTATE;
    }

    public String getFLAG() {
        return FLAG;
    }

    public void setFLAG(String FLAG) {
        this.FLAG = FLAG;
    }

    public String getDAY() {
        return DAY;
    }

    public void setDAY(String DAY) {
        this.DAY = DAY;
    }

    public String getRSPCD() {
        return RSPCD;
    }

    public void setRSPCD(String RSPCD) {
        this.RSPCD = RSPCD;
    }

    /**
     * Returned as set. This class never fills it in itself.
     */
    public String getRSPMSG() {
        return RSPMSG;
    }

    public void setRSPMSG(String RSPMSG) {
        this.RSPMSG = RSPMSG;
    }
}
