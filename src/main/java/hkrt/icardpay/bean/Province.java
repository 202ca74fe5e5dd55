package hkrt.icardpay.bean;

import java.util.List;

/**
 * 开户行所在省份及其城市
 */
public class Province {

	private String name;
	/**
	 * Null until setCities is called, so callers should not assume an empty list.
	 */
	private List<City> cities;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<City> getCities() {
		return cities;
	}

	public void setCities(List<City> cities) {
		this.cities = cities;
	}
}
