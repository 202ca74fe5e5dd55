/*
 * Holds the fields for a password change; the constructor fixes service_type, and UserPwdeditTask
 * sends each public field as a form pair.
 */
package hkrt.icardpay.bean;

public class UserPwdEditRequest extends BaseRequestEntity {

    private static final long serialVersionUID = 8913657740667873257L;
    
    public String pwd_type;
    public String old_pwd;
    public String new_pwd;
    public String sms_verify_code;
    public String sms_type;
    public String imei;
    public String gps;
    public String phone_info;
    
    public UserPwdEditRequest() {
        service_type = "icardpay.app.pwd.modify";
    }

}
