package hkrt.icardpay.bean;

/**
 * 网关 登录/注册 返回，字段与 UserLoginResult 相同
 */
public class Response extends UserLoginResult {

	/**
	 * Adds no fields of its own, so it reads exactly what UserLoginResult reads.
	 */
	private static final long serialVersionUID = 7163406538418960257L;
}
