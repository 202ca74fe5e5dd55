/*
 * Carries five independent String fields per entry, each with a plain getter and setter and no
 * checks, so null or empty values pass through unchanged. Instances are the elements held in
 * shengshiBean's list.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;

public class shengshiShuidianranreBean implements Serializable {

	private static final long serialVersionUID = 5454324243265545645L;
	private String province;// 省份
	private String city;// 地区
	private String businiess;// 商户名
	private String daozhangriqi;// 到账日期
	private String keyname;// 键名称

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

	public String getBusiniess() {
		return businiess;
	}

	public void setBusiniess(String businiess) {
		this.businiess = businiess;
	}

	public String getDaozhangriqi() {
		return daozhangriqi;
	}

	public void setDaozhangriqi(String daozhangriqi) {
		this.daozhangriqi = daozhangriqi;
	}

	public String getKeyname() {
		return keyname;
	}

	public void setKeyname(String keyname) {
		this.keyname = keyname;
	}

	/**
	 * Static accessor for the serialization constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
