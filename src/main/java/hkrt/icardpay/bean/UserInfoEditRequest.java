/*
 * Request bean for editing user details, with the service type fixed to the user modify service.
 */
package hkrt.icardpay.bean;

/**
 * 编辑用户信息 请求
 * 
 */
public class UserInfoEditRequest extends BaseRequestEntity {

	private static final long serialVersionUID = 8913657740667873257L;
	public UserInfoEditRequest(){
		service_type = "icardpay.app.user.modify";
	}

	public String modify_type ; // 修改类型
	public String card_no ;// 银行卡号
	public String cred_img_a ; //身份证正面照片
	public String cred_img_b ; //身份证反面照片
	
	/**
	 * The two photo fields are printed as empty strings, so logging this bean never writes the
	 * photo data.
	 */
	@Override
	public String toString() {
		return "UserInfoEditRequest [modify_type=" + modify_type + ", card_no=" + card_no + ", cred_img_a=" + "" + ", cred_img_b=" + ""
				+ ", app_key=" + app_key + ", service_type=" + service_type + ", version=" + version
				+ ", sign=" + sign + ", mobile=" + mobile + "]";
	}
	
}
