/*
 * Holds one game-list exchange as plain text fields. The request header is carried in values such
 * as TRCD, CHLCD, TRDT and USERID. The games come back in REC, and the reply status in the
 * RSPCD/RSPMSG pair. Every field is a String except REC, so counts like RECNUM travel as text and
 * are never parsed here.
 */
package hkrt.icardpay.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GameCardChooseBean implements Serializable{
	private static final long serialVersionUID = -265151335910832095L;
	private String TRCD;	// 交易代码
	private String CHLCD;	// 渠道类型
	private String TRDT;    //交易日期
	private String USERID;	//终端号
	private String CLID;	//游戏编号
	/**
	 * Nothing in the class ties RECNUM to REC.size(), so a value of "3" with two entries is stored
	 * as given.
	 */
	private String RECNUM;	//商品总数
	private ArrayList<GameCardChooseRECBean> REC;	//游戏信息列表		
	private String CHLTRNO;	//渠道交易号
	private String MAC;		//MAC校验
	private String RSPCD;	//响应码
	private String RSPMSG;	//响应信息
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
	public String getCLID() {
		return CLID;
	}
	public void setCLID(String cLID) {
		CLID = cLID;
	}
	public String getRECNUM() {
		return RECNUM;
	}
	public void setRECNUM(String rECNUM) {
		RECNUM = rECNUM;
	}
	public ArrayList<GameCardChooseRECBean> getREC() {
		return REC;
	}
	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list show
	 * through getREC.
	 */
	public void setREC(ArrayList<GameCardChooseRECBean> rEC) {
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
