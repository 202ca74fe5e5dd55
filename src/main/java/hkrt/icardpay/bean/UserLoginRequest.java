package hkrt.icardpay.bean;

/**
 * Login request; the constructor fixes service_type, and the task sends this value as it stands.
 */
public class UserLoginRequest extends BaseRequestEntity {

    private static final long serialVersionUID = 8913657740667873257L;

	public String login_pwd;

    public UserLoginRequest() {
        service_type = "icardpay.app.user.login";

    }

    @Override
    public String toString()
    {
	    // the password is masked because this text is written to the log
	    return "UserLoginRequest [login_pwd=" + (login_pwd == null ? null : "******") + ", app_key=" + app_key + ", service_type=" + service_type
	            + ", version=" + version + ", sign=" + sign + ", mobile=" + mobile + "]";
    }

    
}
