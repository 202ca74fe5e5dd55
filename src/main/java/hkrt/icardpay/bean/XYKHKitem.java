/*
 * Holds one entry as eight String fields, read and written only through plain getters and setters.
 * No setter validates or converts its value, so null or empty text is stored as given and any
 * parsing is left to callers.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;

public class XYKHKitem implements Serializable {
	/**
	 * Fixed so that instances serialized earlier stay readable; changing it makes Java
	 * deserialization reject objects written with the old value.
	 */
	private static final long serialVersionUID = 3925679886544028635L;
	private String bankid;
	private String bankname;
	private String daozhangriqi;
	private String jinexianzhi;
	private String xianzhitiaojian;
	private String shouxufei;
	private String zuidajine;
	private String zuixiaojine;
	
	public String getZuixiaojine() {
		return zuixiaojine;
	}
	public void setZuixiaojine(String zuixiaojine) {
		this.zuixiaojine = zuixiaojine;
	}
	public String getZuidajine() {
		return zuidajine;
	}
	public void setZuidajine(String zuidajine) {
		this.zuidajine = zuidajine;
	}
	public String getBankid() {
		return bankid;
	}
	public void setBankid(String bankid) {
		this.bankid = bankid;
	}
	public String getBankname() {
		return bankname;
	}
	public void setBankname(String bankname) {
		this.bankname = bankname;
	}
	public String getDaozhangriqi() {
		return daozhangriqi;
	}
	public void setDaozhangriqi(String daozhangriqi) {
		this.daozhangriqi = daozhangriqi;
	}
	public String getJinexianzhi() {
		return jinexianzhi;
	}
	public void setJinexianzhi(String jinexianzhi) {
		this.jinexianzhi = jinexianzhi;
	}
	public String getXianzhitiaojian() {
		return xianzhitiaojian;
	}
	public void setXianzhitiaojian(String xianzhitiaojian) {
		this.xianzhitiaojian = xianzhitiaojian;
	}
	public String getShouxufei() {
		return shouxufei;
	}
	public void setShouxufei(String shouxufei) {
		this.shouxufei = shouxufei;
	}
	@Override
	public String toString() {
		return "XYKHKitem [bankid=" + bankid + ", bankname=" + bankname
				+ ", daozhangriqi=" + daozhangriqi + ", jinexianzhi="
				+ jinexianzhi + ", xianzhitiaojian=" + xianzhitiaojian
				+ ", shouxufei=" + shouxufei + "]";
	}
	
	
}
