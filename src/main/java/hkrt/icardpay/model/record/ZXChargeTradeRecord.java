package hkrt.icardpay.model.record;

import hkrt.icardpay.bean.TradeRecordBean;

/**
 * 众信账户充值 交易记录
 */
public class ZXChargeTradeRecord extends TradeRecordBean {

	private static final long serialVersionUID = -1486021273390254617L;
	/**
	 * There is no constructor with arguments. Records are built with TradeRecordBean() and
	 * setters.
	 */
	private String account;	// 充值账户（手机号）

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
