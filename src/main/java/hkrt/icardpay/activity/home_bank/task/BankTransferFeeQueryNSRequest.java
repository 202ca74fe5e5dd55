/*
 * Holds the parameters of a card-to-card transfer fee query. It carries fixed command and channel
 * codes, a timestamp taken when the object is built, and the user id from Convention. It also
 * holds a mac hashed from those values at construction. The transfer details (terminal, bank,
 * card, account, amount, channel serial, fee) start null and are filled through their setters.
 */
package hkrt.icardpay.activity.home_bank.task;

import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.Utils;

/**
 * 农商行卡转卡手续费查询
 * 
 */
public class BankTransferFeeQueryNSRequest {
	/**
	 * 请求命令代码
	 */
	private String TrCd = "F10271";
	/**
	 * 渠道代码
	 */
	private String ChlCd = "00000001";
	/**
	 * 交易日期（年月日时分秒）
	 */
	private String TrDt = Utils.getFormatTime();
	/**
	 * 渠道用户唯一标志
	 */
	private String usrId = Convention.USERID;
	/**
	 * mac 校验（命令代码 + 渠道代码 + 交易日期 + 密钥 的 MD5）
	 */
	private String mac = MD5Util.getMD5String(new StringBuilder(TrCd).append(ChlCd).append(TrDt).append("MAC_KEY_PLACEHOLDER")
			.toString());

	

	/**
	 * 终端编号
	 */
	private String term_Id;
	/**
	 * 银行名称
	 */
	private String bankname;
	/**
	 * 银行卡名称
	 */
	private String cardname;
	/**
	 * 银行账号
	 */
	private String confirmAccno;
	/**
	 * 转账金额
	 */
	private String TxAmt;
	/**
	 * 渠道流水
	 */
	private String subId;
	/**
	 * 手续费
	 */
	private String feet;

	public String getTrCd() {
		return TrCd;
	}

	/**
	 * Changing the command code here does not recompute mac, which was hashed once from the
	 * initial TrCd, ChlCd and TrDt when the object was created, so mac keeps the hash of those
	 * initial values.
	 */
	public void setTrCd(String trCd) {
		TrCd = trCd;
	}

	public String getChlCd() {
		return ChlCd;
	}

	public void setChlCd(String chlCd) {
		ChlCd = chlCd;
	}

	public String getTrDt() {
		return TrDt;
	}

	/**
	 * TrDt is first set from Utils.getFormatTime() at construction; a value set here is not folded
	 * into mac.
	 */
	public void setTrDt(String trDt) {
		TrDt = trDt;
	}

	public String getUsrId() {
		return usrId;
	}

	public void setUsrId(String usrId) {
		this.usrId = usrId;
	}

	public String getTerm_Id() {
		return term_Id;
	}

	public void setTerm_Id(String term_Id) {
		this.term_Id = term_Id;
	}

	public String getBankname() {
		return bankname;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public String getCardname() {
		return cardname;
	}

	public void setCardname(String cardname) {
		this.cardname = cardname;
	}

	public String getConfirmAccno() {
		return confirmAccno;
	}

	public void setConfirmAccno(String confirmAccno) {
		this.confirmAccno = confirmAccno;
	}

	public String getTxAmt() {
		return TxAmt;
	}

	/**
	 * The amount is kept as a String; no format or range check is made here.
	 */
	public void setTxAmt(String txAmt) {
		TxAmt = txAmt;
	}

	public String getSubId() {
		return subId;
	}

	public void setSubId(String subId) {
		this.subId = subId;
	}

	public String getFeet() {
		return feet;
	}

	public void setFeet(String feet) {
		this.feet = feet;
	}

	/**
	 * Returns the MD5 of TrCd + ChlCd + TrDt + a fixed key, computed during field initialisation.
	 * That works only because the three fields are declared above mac; otherwise they would still
	 * be null when hashed and would be appended as the text "null".
	 */
	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

}
