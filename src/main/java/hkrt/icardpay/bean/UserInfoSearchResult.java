/*
 * Holds the user-info query reply as parsed from JSON. Its fields cover names, nationality,
 * credential type and number, email, address, post code, and the real-name check state. It extends
 * the base response, so getRsp_code is available on it as well, and each getter and setter reads
 * or writes its matching private field.
 */
package hkrt.icardpay.bean;

/**
 * 用户信息查询 结果
 * 
 */
public class UserInfoSearchResult extends BaseResponseEntity {

	private static final long serialVersionUID = 8913657740667873257L;
	
	private String used_name ; //曾用名
	private String real_name ; //真实姓名
	private String nationality_no; // 国籍
	private String cred_type; //证件类型
	private String cred_no ; //证件号码
	private String email ; //电子邮箱
	private String addr ; //省市县
	private String post_code ; //邮政编码
	private String cred_validate_des; // 实名认证状态描述
	/**
	 * This is an int, so a reply without this field leaves it at 0 rather than null, and callers
	 * cannot tell that case from a real 0 code.
	 */
	private int cred_validate_status; // 实名认证状态码
	
	public String getUsed_name() {
		return used_name;
	}
	public void setUsed_name(String used_name) {
		this.used_name = used_name;
	}
	public String getReal_name() {
		return real_name;
	}
	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}
	public String getNationality_no() {
		return nationality_no;
	}
	public void setNationality_no(String nationality_no) {
		this.nationality_no = nationality_no;
	}
	public String getCred_type() {
		return cred_type;
	}
	public void setCred_type(String cred_type) {
		this.cred_type = cred_type;
	}
	public String getCred_no() {
		return cred_no;
	}
	public void setCred_no(String cred_no) {
		this.cred_no = cred_no;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getPost_code() {
		return post_code;
	}
	public void setPost_code(String post_code) {
		this.post_code = post_code;
	}
	public int getCred_validate_status() {
		return cred_validate_status;
	}
	public void setCred_validate_status(int cred_validate_status) {
		this.cred_validate_status = cred_validate_status;
	}
	public String getCred_validate_des() {
		return cred_validate_des;
	}
	public void setCred_validate_des(String cred_validate_des) {
		this.cred_validate_des = cred_validate_des;
	}
	/**
	 * Prints every field, but places the check status and description before post_code rather than
	 * in declaration order.
	 */
	@Override
	public String toString() {
		return "UserInfoSearchResult [used_name=" + used_name + ", real_name=" + real_name + ", nationality_no="
				+ nationality_no + ", cred_type=" + cred_type + ", cred_no=" + cred_no + ", email=" + email + ", addr="
				+ addr  + ", cred_validate_status=" + cred_validate_status + ", cred_validate_des="
				+ cred_validate_des + ", post_code=" + post_code + "]";
	}
	
	
}
