/*
 * Reads a JSON response string into private String fields and exposes each through a getter. It
 * copies each known upper-case key (RSPCD, USERNO, CARDTYPE and so on) only when that key is
 * present. Absent keys leave their fields null. A JSONException is printed and swallowed, so a
 * malformed string yields an object with null fields rather than an error.
 */
package hkrt.icardpay.parse;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IcCardFirstQueryPaserG implements Serializable{
	
	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 3028708575032772053L;
	private String RspCd; 
	private String UserNo;
	private String RspMsg;  
	private String MAC;
	private String stepElecPriceData;
	private String thirdResponseCode;
	private String debitMaxAmount;
	private String lasttimePurchaseEletronicAmount;
	private String lasttimePurchaseEletronicDate;
	private String customerName;
	private String userAddress;
	private String CardType;
	/**
	 * Keys are matched case-sensitively in upper case, so a response using rspCd instead of RSPCD
	 * would leave RspCd null. Fields are filled in order, and an exception partway through leaves
	 * every later field null.
	 */
	public IcCardFirstQueryPaserG(String reString){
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
			if(reJSON.has("THIRDRESPONSECODE")){
				this.thirdResponseCode=reJSON.getString("THIRDRESPONSECODE");
			}
			if(reJSON.has("DEBITMAXAMOUNT")){
				this.debitMaxAmount=reJSON.getString("DEBITMAXAMOUNT");
			}
			if(reJSON.has("LASTTIMEPURCHASEELETRONICAMOUNT")){
				this.lasttimePurchaseEletronicAmount=reJSON.getString("LASTTIMEPURCHASEELETRONICAMOUNT");
			}
			if(reJSON.has("LASTTIMEPURCHASEELETRONICDATE")){
				this.lasttimePurchaseEletronicDate=reJSON.getString("LASTTIMEPURCHASEELETRONICDATE");
			}
			if(reJSON.has("CUSTOMERNAME")){
				this.customerName=reJSON.getString("CUSTOMERNAME");
			}
			if(reJSON.has("USERADDRESS")){
				this.userAddress=reJSON.getString("USERADDRESS");
			}
			// This class reads CARDTYPE, whereas the M parser reads CARDTYPECODE.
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


	public String getCustomerName() {
		return customerName;
	}


	public String getUserAddress() {
		return userAddress;
	}


	public String getLasttimePurchaseEletronicDate() {
		return lasttimePurchaseEletronicDate;
	}


	public String getLasttimePurchaseEletronicAmount() {
		return lasttimePurchaseEletronicAmount;
	}


	public String getDebitMaxAmount() {
		return debitMaxAmount;
	}


	public String getThirdResponseCode() {
		return thirdResponseCode;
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
