/*
 * Prints the input, then maps the JSON onto mClass with Gson; any parse failure yields null.
 */
package hkrt.icardpay.parse;

import com.google.gson.Gson;

public class BaseParse {
	public static <T>Object Parse(String mStr,Class<T> mClass){
		System.out.println(mStr);
		Object obj=null;
		try{
			Gson gson =new Gson();
			obj = gson.fromJson(mStr, mClass);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return obj;
	}
}
