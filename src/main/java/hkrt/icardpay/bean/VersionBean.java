/*
 * Holds the details of an app version: internal and shown version numbers, release date, a
 * force-update flag, download address, feature notes, a response message and a signature. It can
 * be built empty and filled through setters, or built in one call with all nine values; toString
 * prints every field.
 */
package hkrt.icardpay.bean;

public class VersionBean {
	
	private String app_key; // 商户号
	private String inside_version;// 内部版本号
	private String show_version;// 展示版本号	
	private String show_date;// 发布日期
	/**
	 * The flag is kept as text, so callers compare its string value rather than read a boolean.
	 */
	private String is_force;// 是否强制更新
	private String download_url;// 下载地址
	private String features;// 新特性说明
	private String rsp_msg;// 响应信息
	private String sign;// 签名
	@Override
	public String toString() {
		return "VersionBean [app_key=" + app_key + ", inside_version=" + inside_version + ", show_version="
				+ show_version + ", show_date=" + show_date + ", is_force=" + is_force + ", download_url="
				+ download_url + ", features=" + features + ", rsp_msg=" + rsp_msg + ", sign=" + sign + "]";
	}
	/**
	 * Leaves every field null, for code that creates the bean first and fills it through the
	 * setters.
	 */
	public VersionBean(){
		
	}
	
	/**
	 * Arguments are all strings and are assigned in field declaration order, so swapped arguments
	 * compile without error and land in the wrong fields.
	 */
	public VersionBean(String app_key, String inside_version, String show_version, String show_date, String is_force,
			String download_url, String features, String rsp_msg, String sign) {
		super();
		this.app_key = app_key;
		this.inside_version = inside_version;
		this.show_version = show_version;
		this.show_date = show_date;
		this.is_force = is_force;
		this.download_url = download_url;
		this.features = features;
		this.rsp_msg = rsp_msg;
		this.sign = sign;
	}

	public String getApp_key() {
		return app_key;
	}
	public void setApp_key(String app_key) {
		this.app_key = app_key;
	}
	public String getInside_version() {
		return inside_version;
	}
	public void setInside_version(String inside_version) {
		this.inside_version = inside_version;
	}
	public String getShow_version() {
		return show_version;
	}
	public void setShow_version(String show_version) {
		this.show_version = show_version;
	}
	public String getShow_date() {
		return show_date;
	}
	public void setShow_date(String show_date) {
		this.show_date = show_date;
	}
	public String getIs_force() {
		return is_force;
	}
	public void setIs_force(String is_force) {
		this.is_force = is_force;
	}
	public String getDownload_url() {
		return download_url;
	}
	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}
	public String getFeatures() {
		return features;
	}
	public void setFeatures(String features) {
		this.features = features;
	}
	public String getRsp_msg() {
		return rsp_msg;
	}
	public void setRsp_msg(String rsp_msg) {
		this.rsp_msg = rsp_msg;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	
	
	
	
}
