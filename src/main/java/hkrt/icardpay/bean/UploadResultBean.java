package hkrt.icardpay.bean;

/**
 * 身份证图片上传 返回
 */
public class UploadResultBean {

	/**
	 * Not Serializable. Null when the response has no rsp_msg.
	 */
	private String rsp_msg;

	public String getRsp_msg() {
		return rsp_msg;
	}
}
