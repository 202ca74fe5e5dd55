/*
 * Copies up to fourteen upper-case keys from a JSON response string into private String fields and
 * exposes each through a getter. Compared with the G parser, it also reads STEPELECPRICESIGN,
 * LASTTIMEPURCHASEELETRONICCOUNT, PURCHASEELECTRONICSUM and BUYELECTRONICTIMES. Its card type
 * comes from CARDTYPECODE. Missing keys leave their fields null, and a JSONException is printed
 * and swallowed.
 */
package hkrt.icardpay.parse;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IcCardFirstQueryPaserM implements Serializable{
	
	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable.
	 */
	private static final long serialVersionUID = -8275811313191115027L;
	private String RspCd; 
	private String UserNo;
	private String RspMsg;  
	private String MAC;
	private String stepElecPriceData;
	private String stepElecPriceSign;
	private String lasttimePurchaseEletronicAmount;
	private String lasttimePurchaseEletronicCount;
	private String lasttimePurchaseEletronicDate;
	private String purchaseElectronicSum;
	private String buyElectronicTimes;
	private String userAddress;
	private String customerName;
	private String CardTypeCode;
	
	/**
	 * If reString is not valid JSON, the JSONObject constructor throws before any field is set, so
	 * every getter returns null. Check getRspCd for null before relying on the other values.
	 */
	public IcCardFirstQueryPaserM(String reString){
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
			// Keys such as LASTTIMEPURCHASEELETRONICAMOUNT are matched exactly as written,
			// including ELETRONIC. Changing the spelling here alone would stop that field from
			// being read.
			if(reJSON.has("LASTTIMEPURCHASEELETRONICAMOUNT")){
				this.lasttimePurchaseEletronicAmount=reJSON.getString("LASTTIMEPURCHASEELETRONICAMOUNT");
			}
			if(reJSON.has("LASTTIMEPURCHASEELETRONICCOUNT")){
				this.lasttimePurchaseEletronicCount=reJSON.getString("LASTTIMEPURCHASEELETRONICCOUNT");
			}
			
			if(reJSON.has("LASTTIMEPURCHASEELETRONICDATE")){
				this.lasttimePurchaseEletronicDate=reJSON.getString("LASTTIMEPURCHASEELETRONICDATE");
			}
			if(reJSON.has("PURCHASEELECTRONICSUM")){
				this.purchaseElectronicSum=reJSON.getString("PURCHASEELECTRONICSUM");
			}
			if(reJSON.has("BUYELECTRONICTIMES")){
				this.buyElectronicTimes=reJSON.getString("BUYELECTRONICTIMES");
			}
			
			if(reJSON.has("USERADDRESS")){
				this.userAddress=reJSON.getString("USERADDRESS");
			}
			
			if(reJSON.has("CUSTOMERNAME")){
				this.customerName=reJSON.getString("CUSTOMERNAME");
			}
			// The card type is read from CARDTYPECODE here, not from CARDTYPE as in the G and S
			// parsers.
			if(reJSON.has("CARDTYPECODE")){
				this.CardTypeCode=reJSON.getString("CARDTYPECODE");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getCardTypeCode() {
		return CardTypeCode;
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
	public String getMAC() {
		return MAC;
	}
	
	public String getRspCd() {
		return RspCd;
	}

	public String getRspMsg() {
		return RspMsg;
	}

	public String getBuyElectronicTimes() {
		return buyElectronicTimes;
	}

	public String getPurchaseElectronicSum() {
		return purchaseElectronicSum;
	}

	public String getLasttimePurchaseEletronicDate() {
		return lasttimePurchaseEletronicDate;
	}

	public String getLasttimePurchaseEletronicCount() {
		return lasttimePurchaseEletronicCount;
	}


	public String getLasttimePurchaseEletronicAmount() {
		return lasttimePurchaseEletronicAmount;
	}

	public String getStepElecPriceSign() {
		return stepElecPriceSign;
	}
	
	public String getStepElecPriceData() {
		return stepElecPriceData;
	}

}
