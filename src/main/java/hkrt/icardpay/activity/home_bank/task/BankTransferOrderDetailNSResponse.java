/*
 * Holds the order-detail reply that BankTransferOrderDetailNSTask builds from the server's JSON
 * with Gson. Every value, amounts included, stays a String, and any field absent from the reply is
 * left null.
 */
package hkrt.icardpay.activity.home_bank.task;

/**
 * 农商行卡转卡订单详情返回结果bean
 */
public class BankTransferOrderDetailNSResponse {
	/**
	 * Gson matches JSON keys to these field names by default, so the upper-case names are what tie
	 * each field to its key; renaming one would leave it null after parsing.
	 */
	private String FEE; //实际手续费
	private String TRANSFERINCARD; //到账银行、卡类别
	private String BZTYPENAME; //其他业务类型名称
	private String PAYNAME; //付款人账户名称
	private String PAYBANKNO; //付款人账号
	/**
	 * TXAMT, RECEIPTREALAMT and PAYREALAMT are unparsed text, so any arithmetic on them needs a
	 * numeric conversion and a null check first.
	 */
	private String TXAMT; //转账金额
	private String RECEIPTREALAMT; //实际到账金额
	private String PAYREALAMT; //实付金额
	private String PAYEEMOBILE; //收款人手机号码
	private String PHONENOTE; //收款人手机备注
	/**
	 * The return code is stored as received; nothing here checks it against the detail fields.
	 */
	private String RSPCD; //返回码
	private String RSPMSG; //返回信息
	
	
	public String getFEE() {
		return FEE;
	}
	public void setFEE(String fEE) {
		FEE = fEE;
	}
	public String getTRANSFERINCARD() {
		return TRANSFERINCARD;
	}
	public void setTRANSFERINCARD(String tRANSFERINCARD) {
		TRANSFERINCARD = tRANSFERINCARD;
	}
	public String getBZTYPENAME() {
		return BZTYPENAME;
	}
	public void setBZTYPENAME(String bZTYPENAME) {
		BZTYPENAME = bZTYPENAME;
	}
	public String getPAYNAME() {
		return PAYNAME;
	}
	public void setPAYNAME(String pAYNAME) {
		PAYNAME = pAYNAME;
	}
	public String getPAYBANKNO() {
		return PAYBANKNO;
	}
	public void setPAYBANKNO(String pAYBANKNO) {
		PAYBANKNO = pAYBANKNO;
	}
	public String getTXAMT() {
		return TXAMT;
	}
	public void setTXAMT(String tXAMT) {
		TXAMT = tXAMT;
	}
	public String getRECEIPTREALAMT() {
		return RECEIPTREALAMT;
	}
	public void setRECEIPTREALAMT(String rECEIPTREALAMT) {
		RECEIPTREALAMT = rECEIPTREALAMT;
	}
	public String getPAYREALAMT() {
		return PAYREALAMT;
	}
	public void setPAYREALAMT(String pAYREALAMT) {
		PAYREALAMT = pAYREALAMT;
	}
	public String getPAYEEMOBILE() {
		return PAYEEMOBILE;
	}
	public void setPAYEEMOBILE(String pAYEEMOBILE) {
		PAYEEMOBILE = pAYEEMOBILE;
	}
	public String getPHONENOTE() {
		return PHONENOTE;
	}
	public void setPHONENOTE(String pHONENOTE) {
		PHONENOTE = pHONENOTE;
	}
	public String getRSPCD() {
		return RSPCD;
	}
	public void setRSPCD(String rSPCD) {
		RSPCD = rSPCD;
	}
	public String getRSPMSG() {
		return RSPMSG;
	}
	public void setRSPMSG(String rSPMSG) {
		RSPMSG = rSPMSG;
	}
}
