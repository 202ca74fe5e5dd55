/*
 * Wraps one list of shengshiShuidianranreBean entries so the whole set serializes as a single
 * object.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class shengshiBean implements Serializable {

	private static final long serialVersionUID = 2323532523654754766L;
	private ArrayList<shengshiShuidianranreBean> shuidianranre;

	/**
	 * Returns the stored list itself, null until set; caller edits change this bean.
	 */
	public ArrayList<shengshiShuidianranreBean> getShuidianranre() {
		return shuidianranre;
	}

	public void setShuidianranre(
			ArrayList<shengshiShuidianranreBean> shuidianranre) {
		this.shuidianranre = shuidianranre;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	

}
