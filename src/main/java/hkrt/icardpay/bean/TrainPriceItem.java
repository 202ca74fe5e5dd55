package hkrt.icardpay.bean;

import java.io.Serializable;

/**
 * 座位价格
 */
public class TrainPriceItem implements Serializable {

	private static final long serialVersionUID = 2034651462492558647L;
	private String type;	// 座位类型
	/**
	 * The price is in fen (分), as text. For example, "5000" is 50.00 yuan.
	 */
	private String price;	// 价格（分）

	public String getType() {
		return type;
	}

	public String getPrice() {
		return price;
	}
}
