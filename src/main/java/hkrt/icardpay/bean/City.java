package hkrt.icardpay.bean;

/**
 * 开户行所在城市
 */
public class City {

	/**
	 * Plain holder; name stays null until it is set.
	 */
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
