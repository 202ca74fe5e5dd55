package hkrt.icardpay.bean;

import java.io.Serializable;

/**
 * 网关返回的公共字段，由 Gson 按返回的 key 填充
 */
public class BaseResponseEntity implements Serializable {

	/**
	 * Field names must match the response keys exactly, because Gson fills them by name; renaming
	 * a field loses its value.
	 */
	private static final long serialVersionUID = -3105236914627384531L;
	// 固定 1001001
	private String app_key;
	// 签名
	private String sign;
	// 返回码 0000 成功
	private String rsp_code;
	// 返回信息
	private String rsp_msg;
	// 用户名
	private String mobile;

	public String getApp_key() {
		return app_key;
	}

	public String getSign() {
		return sign;
	}

	public String getRsp_code() {
		return rsp_code;
	}

	public String getRsp_msg() {
		return rsp_msg;
	}

	public String getMobile() {
		return mobile;
	}
}
