/*
 * Holds one entry of the REC list as five string fields. Gson fills them by matching JSON keys to
 * the field names, such as WATERVOLUMN or AMOUNT, and the values stay as text.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;

/**
  * @function 填写缴费信息REC Bean
  */
public class WaterFeePaymentFillIntheBillingInformationRECBean implements Serializable{

	private static final long serialVersionUID = 451202383893824284L;

	/**
	 * 水量
	 */
	private String WATERVOLUMN;
	/**
	 * 水费单价
	 */
	private String PRICEWATER;
	/**
	 * 滞纳金
	 */
	private String TAXOVERDUE;
	/**
	 * 金额
	 */
	private String AMOUNT;
	/**
	 * Filled by Gson from the key MONTHWATER; a missing key leaves it null.
	 */
	private String MONTHWATER;

	public String getWATERVOLUMN() {
		return WATERVOLUMN;
	}

	public void setWATERVOLUMN(String wATERVOLUMN) {
		WATERVOLUMN = wATERVOLUMN;
	}

	public String getPRICEWATER() {
		return PRICEWATER;
	}

	public void setPRICEWATER(String pRICEWATER) {
		PRICEWATER = pRICEWATER;
	}

	public String getTAXOVERDUE() {
		return TAXOVERDUE;
	}

	public void setTAXOVERDUE(String tAXOVERDUE) {
		TAXOVERDUE = tAXOVERDUE;
	}

	public String getAMOUNT() {
		return AMOUNT;
	}

	public void setAMOUNT(String aMOUNT) {
		AMOUNT = aMOUNT;
	}

	public String getMONTHWATER() {
		return MONTHWATER;
	}

	public void setMONTHWATER(String mONTHWATER) {
		MONTHWATER = mONTHWATER;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
