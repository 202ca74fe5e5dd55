/*
 * Carries the registration data: identity, SMS code, the login and pay passwords and device
 * details, with service_type fixed by the constructor. UserRegTask sends it as signed form pairs
 * and logs it through toString.
 */
package hkrt.icardpay.bean;

public class UserRegRequest extends BaseRequestEntity {

    private static final long serialVersionUID = 8913657740667873257L;

    public String real_name;
    public String idcard_no;
    
    public String sms_verify_code;
    public String sms_type;
    public String login_pwd;
    public String pay_pwd;
    public String client_ip;
    public String phone_modle;
    public String imei;

    public UserRegRequest() {
        service_type = "icardpay.app.user.reg";

    }
    
    /**
     * The real name, ID card number and SMS code appear unmasked in this text.
     */
    @Override
    public String toString()
    {
	    // passwords are masked because this text is written to the log
	    return "UserRegRequest [real_name=" + real_name + ", idcard_no=" + idcard_no + ", sms_verify_code="
	            + sms_verify_code + ", sms_type=" + sms_type + ", login_pwd=" + (login_pwd == null ? null : "******") + ", settle_pwd="
	            + (pay_pwd == null ? null : "******") + ", client_ip=" + client_ip + ", phone_modle=" + phone_modle
	            + ", provider_user_id=" + ", imei=" + imei + ", app_key=" + app_key
	            + ", service_type=" + service_type + ", version=" + version + ", sign=" + sign + ", mobile="
	            + mobile + "]";
    }

    
}
