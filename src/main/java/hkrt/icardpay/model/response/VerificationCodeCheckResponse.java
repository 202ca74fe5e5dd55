/*
 * Holds the reply to a verification-code check: trade code, channel, time, mobile number, serial
 * number, reply code and reply message, all strings with plain accessors.
 */
package hkrt.icardpay.model.response;

/**
 * 校验验证码接口响应实体类
 * 
 * 
 */
public class VerificationCodeCheckResponse extends BaseResponse {
	// "交易码";
	private String TRCD;
	// "渠道码";
	private String CHLCD;
	// "时间";
	private String TRDT;
	// "用户手机号码";
	private String USRMOBNO;
	// "流水号";
	private String CHLTRNO;
	// "应答码";
	private String RSPCD;
	// "应答信息";
	private String RSPMSG;

	public String getTRCD() {
		return TRCD;
	}

	public void setTRCD(String tRCD) {
		TRCD = tRCD;
	}

	public String getCHLCD() {
		return CHLCD;
	}

	public void setCHLCD(String cHLCD) {
		CHLCD = cHLCD;
	}

	public String getTRDT() {
		return TRDT;
	}

	public void setTRDT(String tRDT) {
		TRDT = tRDT;
	}

	public String getUSRMOBNO() {
		return USRMOBNO;
	}

	public void setUSRMOBNO(String uSRMOBNO) {
		USRMOBNO = uSRMOBNO;
	}

	public String getCHLTRNO() {
		return CHLTRNO;
	}

	public void setCHLTRNO(String cHLTRNO) {
		CHLTRNO = cHLTRNO;
	}

	/**
	 * Whether the code matched can only be read from RSPCD and RSPMSG. The fields are the same as
	 * in VerificationCodeSendResponse; only the type differs.
	 */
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
