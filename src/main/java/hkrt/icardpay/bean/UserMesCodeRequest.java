/*
 * Request for sending an SMS verification code; the constructor fixes service_type, and sms_type
 * is the one extra field UserMesCodeTask sends.
 */
package hkrt.icardpay.bean;

public class UserMesCodeRequest extends BaseRequestEntity {

    private static final long serialVersionUID = 8913657740667873257L;
    public String sms_type;

    
    public UserMesCodeRequest() {
        service_type = "icardpay.app.user.verifycode.dis";
        
    }
    
    
    @Override
    public String toString()
    {
	    return "UserLoginRequest [sms_type=" + sms_type + ", app_key=" + app_key + ", service_type=" + service_type
	            + ", version=" + version + ", sign=" + sign + ", mobile=" + mobile + "]";
    }

   

}
