/*
 * One priced product row inside GameCardChooseChargeBean's REC list, with supplier, system and
 * agent identifiers plus two prices. Every field stays null until its setter runs.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;

public class GameCardChooseChargeRECBean implements Serializable{
	private static final long serialVersionUID = -8055185126272935334L;
	private String SUP_PROD_ID;		//供应商商品名编号
	private String MEM_ID;	//代理商编号
	private String SUB_NAME;	//游戏名称
	private String PROD_NAME;	//商品名称
	/**
	 * COMM_FACE and SEL_PRICE are separate strings and the bean does no arithmetic on them. Any
	 * difference, for example 2 between a face of 100 and a price of 98, must be worked out by
	 * whoever reads both.
	 */
	private String COMM_FACE;	//商品市场价面值（交易金额）
	private String SYS_PROD_ID;	//系统商品编号
	private String SEL_PRICE;	//代理商售价面值（优惠金额）
	public String getSUP_PROD_ID() {
		return SUP_PROD_ID;
	}
	public void setSUP_PROD_ID(String sUP_PROD_ID) {
		SUP_PROD_ID = sUP_PROD_ID;
	}
	public String getMEM_ID() {
		return MEM_ID;
	}
	public void setMEM_ID(String mEM_ID) {
		MEM_ID = mEM_ID;
	}
	public String getSUB_NAME() {
		return SUB_NAME;
	}
	public void setSUB_NAME(String sUB_NAME) {
		SUB_NAME = sUB_NAME;
	}
	public String getPROD_NAME() {
		return PROD_NAME;
	}
	public void setPROD_NAME(String pROD_NAME) {
		PROD_NAME = pROD_NAME;
	}
	public String getCOMM_FACE() {
		return COMM_FACE;
	}
	public void setCOMM_FACE(String cOMM_FACE) {
		COMM_FACE = cOMM_FACE;
	}
	public String getSYS_PROD_ID() {
		return SYS_PROD_ID;
	}
	public void setSYS_PROD_ID(String sYS_PROD_ID) {
		SYS_PROD_ID = sYS_PROD_ID;
	}
	public String getSEL_PRICE() {
		return SEL_PRICE;
	}
	public void setSEL_PRICE(String sEL_PRICE) {
		SEL_PRICE = sEL_PRICE;
	}
}
