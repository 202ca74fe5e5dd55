/*
 * Holds the user details returned by the login service on top of the common BaseResponseEntity
 * fields; UserLoginTask creates it by parsing the gateway's JSON reply. It has only private string
 * fields with plain getters and setters and no logic of its own.
 */
package hkrt.icardpay.bean;

public class UserLoginResult extends BaseResponseEntity {

    private static final long serialVersionUID = 8913657740667873257L;
    
    
    /**
     * No field has an initialiser, so a value absent from the reply stays null and its getter
     * returns null.
     */
    private String provider_user_id;
    private String real_name;
    
    private String idcard_no;
    
    private String cred_validate_status;
    
    private String cred_validate_des;
    
    /**
     * Status and flag values such as this one are kept as strings, so callers compare them as text
     * rather than as numbers or booleans.
     */
    private String is_force_pwd;
    
    private String cred_img_a;
    
    private String cred_img_b;
    
    
    
    

	public String getProvider_user_id() {
	
		return provider_user_id;
	}

	
	public void setProvider_user_id(String provider_user_id) {
	
		this.provider_user_id = provider_user_id;
	}

	
	public String getReal_name() {
	
		return real_name;
	}

	
	public void setReal_name(String real_name) {
	
		this.real_name = real_name;
	}

	
	public String getIdcard_no() {
	
		return idcard_no;
	}

	
	public void setIdcard_no(String idcard_no) {
	
		this.idcard_no = idcard_no;
	}

	
	public String getCred_validate_status() {
	
		return cred_validate_status;
	}

	
	public void setCred_validate_status(String cred_validate_status) {
	
		this.cred_validate_status = cred_validate_status;
	}

	
	public String getCred_validate_des() {
	
		return cred_validate_des;
	}

	
	public void setCred_validate_des(String cred_validate_des) {
	
		this.cred_validate_des = cred_validate_des;
	}

	
	public String getIs_force_pwd() {
	
		return is_force_pwd;
	}

	
	public void setIs_force_pwd(String is_force_pwd) {
	
		this.is_force_pwd = is_force_pwd;
	}

	
	public String getCred_img_a() {
	
		return cred_img_a;
	}

	
	public void setCred_img_a(String cred_img_a) {
	
		this.cred_img_a = cred_img_a;
	}

	
	public String getCred_img_b() {
	
		return cred_img_b;
	}

	
	public void setCred_img_b(String cred_img_b) {
	
		this.cred_img_b = cred_img_b;
	}

	
    
    
}
