/*
 * Shows a Toast, from text or from a string resource id, for either Toast.LENGTH_LONG or
 * Toast.LENGTH_SHORT.
 */
package hkrt.icardpay.utils;

import android.content.Context;
import android.widget.Toast;

public class Tips {
	
	// 显示较长时间的提示消息
	public static void tipLong(Context context,String content){
		Toast.makeText(context, content, Toast.LENGTH_LONG).show();
	}
	public static void tipLong(Context context,int resId){
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}
	
	// 显示较短时间的提示消息
	public static void tipShort(Context context,String conten){
		Toast.makeText(context, conten, Toast.LENGTH_SHORT).show();
	}
	
	public static void tipShort(Context context,int resId){
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
	
	
}
