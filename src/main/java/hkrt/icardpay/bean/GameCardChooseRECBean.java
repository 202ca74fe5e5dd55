/*
 * One entry of GameCardChooseBean's REC list, holding a game's system id, its first letter and its
 * name. Each is a String that stays null until set, with no other behaviour.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;

public class GameCardChooseRECBean implements Serializable{
	private static final long serialVersionUID = 7212739110816223442L;
	private String SYS_SUB_ID;	//系统游戏编号
	private String SUB_F_LET;	//游戏首字母
	private String SUB_NAME;	//游戏名称
	
	public String getSYS_SUB_ID() {
		return SYS_SUB_ID;
	}
	public void setSYS_SUB_ID(String sYS_SUB_ID) {
		SYS_SUB_ID = sYS_SUB_ID;
	}
	public String getSUB_F_LET() {
		return SUB_F_LET;
	}
	public void setSUB_F_LET(String sUB_F_LET) {
		SUB_F_LET = sUB_F_LET;
	}
	public String getSUB_NAME() {
		return SUB_NAME;
	}
	public void setSUB_NAME(String sUB_NAME) {
		SUB_NAME = sUB_NAME;
	}
}
