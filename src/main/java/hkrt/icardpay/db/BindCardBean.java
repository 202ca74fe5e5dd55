package hkrt.icardpay.db;

import java.io.Serializable;

/**
 * 已绑定的结算卡（本地保存）
 */
public class BindCardBean implements Serializable {

	private static final long serialVersionUID = 2629597549901901218L;
	private String card_name;	// 持卡人姓名
	private String card_code;	// 银行简称
	private String card_no;	// 卡号
	private String province;	// 开户行所在省
	private String city;	// 开户行所在市
	private String sub_name;	// 支行

	/**
	 * Leaves every field null, for filling through setters.
	 */
	public BindCardBean() {
	}

	public BindCardBean(String card_name, String card_code, String card_no, String province, String city, String sub_name) {
		this.card_name = card_name;
		this.card_code = card_code;
		this.card_no = card_no;
		this.province = province;
		this.city = city;
		this.sub_name = sub_name;
	}

	public String getCard_name() {
		return card_name;
	}

	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}

	public String getCard_code() {
		return card_code;
	}

	public void setCard_code(String card_code) {
		this.card_code = card_code;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSub_name() {
		return sub_name;
	}

	public void setSub_name(String sub_name) {
		this.sub_name = sub_name;
	}
}
