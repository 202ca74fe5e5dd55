/*
 * Static helpers with no shared state. They format the current date and time and print a double
 * with two decimals. They space out digit strings, mask card numbers and pick a success or failure
 * drawable from a result text. They also look up a bank name in JSON assembled from MobclickAgent
 * online config parameters.
 */
package hkrt.icardpay.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import hkrt.icardpay.R;
import hkrt.icardpay.bean.BankTheBankListBean;
import hkrt.icardpay.bean.ButTheBankBean;
import hkrt.icardpay.parse.BaseParse;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WUtils {

	
	/**
	 * Hour and minute are not zero-padded, so five past nine renders as "9:5".
	 */
	public static String formatNowDate(){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(System.currentTimeMillis()));

		// Calendar.MONTH is zero-based
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int year = calendar.get(Calendar.YEAR);

		int hour = calendar.get(Calendar.HOUR_OF_DAY);

		int minute = calendar.get(Calendar.MINUTE);

		
		StringBuilder builder=new StringBuilder();
		builder.append(year).append("年").append(month).append("月").append(day).append(" ").append(hour).append(":").append(minute);
		
		
		return builder.toString();
	}
	public static  String formateDouble(double d) {
		// The pattern always prints two decimals but no leading zero, so 3.456 gives "3.46" and
		// 0.5 gives ".50".
		DecimalFormat df = new DecimalFormat("#.00");
		return df.format(d);
	}
	
	
	/*
	 * 3+4+4格式化
	 */
	public static String formatString344(String str){
		if(null!=str) {
			
			char[] cs=str.toCharArray();
			StringBuilder sb=new StringBuilder();
			
		
				// Adds a space after the 3rd and 7th characters, so "13812345678" becomes "138
				// 1234 5678"; a 3- or 7-character input ends with a trailing space.
				for(int i=0;i<str.length();i++) {
					sb.append(cs[i]);
					if(i==2||i==6){
						sb.append(" ");
					}
				}
			
			return sb.toString();
		}else {
		return "";
		}
	}
	public static String formatString3384(String str){
		
		if(null!=str) {
			char[] cs=str.toCharArray();
			StringBuilder sb=new StringBuilder();
				// Adds a space after indexes 2, 5 and 13, giving groups of 3, 3 and 8 and then the
				// rest, so "abcdefghijklmnopqr" becomes "abc def ghijklmn opqr".
				for(int i=0;i<str.length();i++) {
					sb.append(cs[i]);
					if(i==2||i==5||i==13){
						sb.append(" ");
					}
				}
			return sb.toString();
		}else {
		return "";
		}
	}
	public static int getImageRes(String mStr){
		
		// Only an exact match on the payment-success or booking-success text gets the success
		// icon; any other text gets the failure icon.
		if(mStr.equals("支付成功")||mStr.equals("订票成功")) {
			return R.drawable.success;
		}else {
			return R.drawable.fail;
		}
	}
	
	public static String getFormatCardNumb(String cardNumb){
		
		if(null!=cardNumb) {
			
			char[] cs=cardNumb.toCharArray();
			StringBuilder sb=new StringBuilder();
			
		for(int i=0;i<cs.length;i++) {
					
			// Keeps the first four and last four characters and masks the rest, so
			// "1234567812345678" becomes "1234 ******** 5678"; inputs of eight characters or fewer
			// are not masked.
			if(i>3&&i<cs.length-4) {
				
				sb.append("*");
			}else {
				sb.append(cs[i]);
			}
			
					if (i==3||i==cs.length-5)
					{
						sb.append(" ");				
					}
				}
				return sb.toString();
		}else {
		return "";
		}
	}
	public static String getBankName(Context context, String bankCode){
		String fanalJson = "";
		// This parameter holds a comma-separated list of further parameter keys, and their values
		// are concatenated in order to form one JSON document.
		String mJson = MobclickAgent.getConfigParams(context, "yinhangzhuanzhang");
		String[] keys = mJson.split(",");
		for(int i=0; i<keys.length; i++){
			String json = MobclickAgent.getConfigParams(context, keys[i]);
			fanalJson += json;
		}
		BankTheBankListBean mBankTheBankListBean = (BankTheBankListBean) BaseParse.Parse(fanalJson, BankTheBankListBean.class);
		// An empty string is returned both when parsing fails and when no bankid matches bankCode,
		// compared ignoring case.
		if (mBankTheBankListBean == null) {
			return "";
		}
		List<ButTheBankBean> banks = mBankTheBankListBean.getYinhangzhuanzhang();
		String bankname = "";
		for(ButTheBankBean butTheBankBean :banks ){
			if(butTheBankBean.getBankid().equalsIgnoreCase(bankCode)){
				bankname = butTheBankBean.getBankname();
				break;
			}
		}
		return bankname;
	}
}
