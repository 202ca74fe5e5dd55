package hkrt.icardpay.bean;

import java.io.Serializable;

/**
 * 账户间转账 常用收款人
 */
public class MyAccountTransferBean implements Serializable {

	private static final long serialVersionUID = -8974512333572429476L;
	private String account_mobile;	// 收款人手机号
	private String account_name;	// 收款人姓名

	/**
	 * Leaves both fields null for later filling through the setters.
	 */
	public MyAccountTransferBean() {
	}

	/**
	 * Name comes first and mobile second, the reverse of the field order.
	 */
	public MyAccountTransferBean(String account_name, String account_mobile) {
		this.account_name = account_name;
		this.account_mobile = account_mobile;
	}

	public String getAccount_mobile() {
		return account_mobile;
	}

	public void setAccount_mobile(String account_mobile) {
		this.account_mobile = account_mobile;
	}

	public String getAccount_name() {
		return account_name;
	}

	public void setAccount_name(String account_name) {
		this.account_name = account_name;
	}
}
