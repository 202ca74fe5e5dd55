/*
 * Carries a face-value query for one game, identified by SYSSUBID, and the reply with its priced
 * items in REC. Like the game-list bean it has no logic, only String fields with getters and
 * setters. Its fixed serialVersionUID keeps serialized forms readable as long as the field set
 * stays compatible.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 游戏充值卡查询
 *  */
public class GameCardChooseChargeBean implements Serializable{
	private static final long serialVersionUID = 4415609086529583434L;
	private String TRCD;		//交易代码
	private String CHLCD;		//渠道类型
	private String TRDT;		//交易日期
	private String USERID;		//终端号
	private String SYSSUBID;	//游戏编号
	/**
	 * Stored as text and not checked against REC, so a count and the list length can disagree.
	 */
	private String RECNUM;		//商品总数
	private ArrayList<GameCardChooseChargeRECBean> REC;	//商品面值列表信息
	private String CHLTRNO;		//渠道交易号
	private String MAC;			//MAC校验
	private String RSPCD;		//响应码
	private String RSPMSG;		//响应信息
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
	public String getUSERID() {
		return USERID;
	}
	public void setUSERID(String uSERID) {
		USERID = uSERID;
	}
	public String getSYSSUBID() {
		return SYSSUBID;
	}
	public void setSYSSUBID(String sYSSUBID) {
		SYSSUBID = sYSSUBID;
	}
	public String getRECNUM() {
		return RECNUM;
	}
	public void setRECNUM(String rECNUM) {
		RECNUM = rECNUM;
	}
	public ArrayList<GameCardChooseChargeRECBean> getREC() {
		return REC;
	}
	/**
	 * Stores the given list reference, not a copy; a null argument leaves getREC returning null.
	 */
	public void setREC(ArrayList<GameCardChooseChargeRECBean> rEC) {
		REC = rEC;
	}
	public String getCHLTRNO() {
		return CHLTRNO;
	}
	public void setCHLTRNO(String cHLTRNO) {
		CHLTRNO = cHLTRNO;
	}
	public String getMAC() {
		return MAC;
	}
	public void setMAC(String mAC) {
		MAC = mAC;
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
