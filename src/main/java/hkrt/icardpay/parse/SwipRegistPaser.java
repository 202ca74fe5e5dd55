/*
 * Parses a JSON response into ten String fields with getters, copying each upper-case key only
 * when it is present. Absent keys and a swallowed JSONException both leave fields null. Unlike the
 * first-query parsers, this class is not Serializable.
 */
package hkrt.icardpay.parse;

import org.json.JSONException;
import org.json.JSONObject;

public class SwipRegistPaser {
	private String rspCd;
    private String trDt; 
    private String phoneId;    
    private String random;
    private String retByte;
    private String rspMsg;  
    private String MAC;
    private String retCode;
    private String checkCode;
    private String userId;

	/**
	 * Reads follow the key order in the try block, so an exception midway leaves the remaining
	 * fields null.
	 */
	public SwipRegistPaser(String reString){
		try {
			JSONObject reJSON=new JSONObject(reString);
			if(reJSON.has("RSPCD")){
				this.rspCd=reJSON.getString("RSPCD");
			}
			if(reJSON.has("USERID")){
				this.userId=reJSON.getString("USERID");
			}
			if(reJSON.has("CHECKCODE")){
				this.checkCode=reJSON.getString("CHECKCODE");
			}
			if(reJSON.has("RETCODE")){
				this.retCode=reJSON.getString("RETCODE");
			}
			if(reJSON.has("TRDT")){
				this.trDt=reJSON.getString("TRDT");
			}
			if(reJSON.has("PHONEID")){
				this.phoneId=reJSON.getString("PHONEID");
			}
			if(reJSON.has("RANDOM")){
				this.random=reJSON.getString("RANDOM");
			}
			if(reJSON.has("RETBYTE")){
				this.retByte=reJSON.getString("RETBYTE");
			}
			// The response message comes from the key F9999, not RSPMSG, and getRspMsg returns
			// that value.
			if(reJSON.has("F9999")){
				this.rspMsg=reJSON.getString("F9999");
			}
			if(reJSON.has("MAC")){
				this.MAC=reJSON.getString("MAC");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getCheckCode() {
		return checkCode;
	}


	public String getRetCode() {
		return retCode;
	}




	
	public String getRspCd() {
		return rspCd;
	}




	public String getTrDt() {
		return trDt;
	}




	public String getPhoneId() {
		return phoneId;
	}




	public String getRandom() {
		return random;
	}




	public String getRspMsg() {
		return rspMsg;
	}




	public String getRetByte() {
		return retByte;
	}




	public String getMAC() {
		return MAC;
	}




	public String getUserId() {
		return userId;
	}




}
