/*
 * Holds the fields for a password reset, which carries idcard_no but no old password; the
 * constructor fixes service_type and UserPwdResetTask sends every public field.
 */
package hkrt.icardpay.bean;

public class UserPwdResetRequest extends BaseRequestEntity {

    private static final long serialVersionUID = 8913657740667873257L;
    
    public String pwd_type;
    public String new_pwd;
    public String sms_verify_code;
    public String sms_type;
    public String idcard_no;
    public String imei;
    public String gps;
    public String phone_info;
    
    public UserPwdResetRequest() {
        service_type = "icardpay.app.pwd.reset";
    }

}
