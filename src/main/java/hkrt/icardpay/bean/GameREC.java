/*
 * Holds one card returned by a game top-up as text: password, serial number, expiry, card number
 * and message address. Unlike the other beans it is not Serializable, and it offers both a
 * five-argument and a no-argument constructor.
 */
package hkrt.icardpay.bean;

/**
 * 游戏充值返回的REC数据
 *  */
public class GameREC {
	private String PWD; // 卡密
	private String SERI_NUM; // 序列号
	private String EXP_DATE; // 过期时间

	private String CARD_NO; // 卡号
	private String MES_ADDR;// 消息地址

	public GameREC(String pWD, String sERI_NUM, String eXP_DATE,
			String cARD_NO, String mES_ADDR) {
		super();
		PWD = pWD;
		SERI_NUM = sERI_NUM;
		EXP_DATE = eXP_DATE;
		CARD_NO = cARD_NO;
		MES_ADDR = mES_ADDR;
	}

	public String getPWD() {
		return PWD;
	}

	public void setPWD(String pWD) {
		PWD = pWD;
	}

	public String getSERI_NUM() {
		return SERI_NUM;
	}

	public void setSERI_NUM(String sERI_NUM) {
		SERI_NUM = sERI_NUM;
	}

	public String getEXP_DATE() {
		return EXP_DATE;
	}

	public void setEXP_DATE(String eXP_DATE) {
		EXP_DATE = eXP_DATE;
	}

	public String getCARD_NO() {
		return CARD_NO;
	}

	/**
	 * Lists all five fields in the order PWD, SERI_NUM, EXP_DATE, CARD_NO, MES_ADDR, printing null
	 * for any unset field.
	 */
	@Override
	public String toString() {
		return "GameREC [PWD=" + PWD + ", SERI_NUM=" + SERI_NUM + ", EXP_DATE="
				+ EXP_DATE + ", CARD_NO=" + CARD_NO + ", MES_ADDR=" + MES_ADDR
				+ "]";
	}

	public GameREC() {
		super();
	}

	public void setCARD_NO(String cARD_NO) {
		CARD_NO = cARD_NO;
	}

	public String getMES_ADDR() {
		return MES_ADDR;
	}

	public void setMES_ADDR(String mES_ADDR) {
		MES_ADDR = mES_ADDR;
	}

}
