/*
 * Copies fourteen upper-case keys from a JSON response into String fields with getters. It shares
 * RSPCD, USERNO, RSPMSG, MAC and the step price keys with the other first-query parsers. Unlike
 * them, it reads short keys (LASTAMOUNT, LASTNUM, LASTTIME, BUYNUM, BUYCOUNT) and takes the
 * customer name from USERNAME. Absent keys stay null, and a JSONException is printed and
 * swallowed.
 */
package hkrt.icardpay.parse;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IcCardFirstQueryPaserS implements Serializable{
	
	/**
	 * Fixed at 1L; changing it makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String RspCd; 
	private String UserNo;
	private String RspMsg;  
	private String MAC;
	
	private String stepElecPriceData;
	private String stepElecPriceSign;

	private String lastAmount;
	private String lastNum;
	private String lastTime;
	private String buyNum;
	private String buyCount;
	private String userAddress;
	private String userName;
	private String CardType;
	/**
	 * Every read is guarded by has(), so a response with none of these keys still builds an object
	 * whose getters all return null. Only malformed JSON or a failing getString reaches the catch.
	 */
	public IcCardFirstQueryPaserS(String reString){
		try {
			JSONObject reJSON=new JSONObject(reString);
			if(reJSON.has("RSPCD")){
				this.RspCd=reJSON.getString("RSPCD");
			}
			if(reJSON.has("USERNO")){
				this.UserNo=reJSON.getString("USERNO");
			}
			if(reJSON.has("RSPMSG")){
				this.RspMsg=reJSON.getString("RSPMSG");
			}
			if(reJSON.has("MAC")){
				this.MAC=reJSON.getString("MAC");
			}
			if(reJSON.has("STEPELECPRICEDATA")){
				this.stepElecPriceData=reJSON.getString("STEPELECPRICEDATA");
			}
			if(reJSON.has("STEPELECPRICESIGN")){
				this.stepElecPriceSign=reJSON.getString("STEPELECPRICESIGN");
			}
			if(reJSON.has("LASTAMOUNT")){
				this.lastAmount=reJSON.getString("LASTAMOUNT");
			}
			if(reJSON.has("LASTNUM")){
				this.lastNum=reJSON.getString("LASTNUM");
			}
			if(reJSON.has("LASTTIME")){
				this.lastTime=reJSON.getString("LASTTIME");
			}
			if(reJSON.has("BUYNUM")){
				this.buyNum=reJSON.getString("BUYNUM");
			}
			if(reJSON.has("BUYCOUNT")){
				this.buyCount=reJSON.getString("BUYCOUNT");
			}
			if(reJSON.has("USERADDRESS")){
				this.userAddress=reJSON.getString("USERADDRESS");
			}
			// The name comes from USERNAME here, where the G and M parsers read CUSTOMERNAME.
			if(reJSON.has("USERNAME")){
				this.userName=reJSON.getString("USERNAME");
			}
			if(reJSON.has("CARDTYPE")){
				this.CardType=reJSON.getString("CARDTYPE");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	public String getCardType() {
		return CardType;
	}


	public String getUserNo() {
		return UserNo;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserAddress() {
		return userAddress;
	}

	public String getBuyCount() {
		return buyCount;
	}

	public String getBuyNum() {
		return buyNum;
	}

	public String getLastTime() {
		return lastTime;
	}

	public String getLastNum() {
		return lastNum;
	}


	public String getLastAmount() {
		return lastAmount;
	}


	public String getStepElecPriceSign() {
		return stepElecPriceSign;
	}


	public String getStepElecPriceData() {
		return stepElecPriceData;
	}
	public String getMAC() {
		return MAC;
	}
	public String getRspCd() {
		return RspCd;
	}

	public String getRspMsg() {
		return RspMsg;
	}

}
