/*
 * Gathers device facts as strings (IMEI, OS version, model, screen pixels, every declared Build
 * field) and turns a Throwable's stack trace into text. getPhoneInfo combines the version, model
 * and pixel size with the fixed flag "false", the type "Android" and the stored "app_version"
 * preference into a phoneInfo, and returns that object's toString.
 */
package hkrt.icardpay.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;

public class DeviceUtil {

	/**
	 * 获得设备的IMEI号
	 * 
	 * @param context
	 *            上下文对象
	 * @return 设备的IMEI号
	 */
	public static String getImeiNo(Context context) {
		// The result is never null: a null device id becomes an empty string, and any exception,
		// such as a null TelephonyManager or a refused permission, becomes a fixed message string.
		String imeiNo = "";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imeiNo = tm.getDeviceId();
			if (imeiNo == null) {
				imeiNo = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			imeiNo = "无法获取IMEI码";
		}

		return imeiNo;
	}

	/**
	 * 获得系统的版本号
	 * 
	 * @param context
	 *            上下文
	 * @return 系统的版本号
	 */
	public static String getAndroidVersion(Context context) {
		// For example, release "9" gives "Android9" with no space, and a null release gives just
		// "Android".
		return "Android" + (android.os.Build.VERSION.RELEASE == null ? "" : android.os.Build.VERSION.RELEASE);
	}

	/**
	 * 获取设备的Build信息
	 * 
	 * @return 每行一个"字段名=值"的Build信息
	 */
	public static String getMobileInfo() {
		StringBuffer sb = new StringBuffer();
		try {
			// Build's declared fields are static, so get(null) reads them. A field whose value is
			// null throws on toString, and the catch then ends the loop, keeping only the lines
			// already appended.
			Field[] fields = Build.class.getDeclaredFields();
			for (Field field : fields) {
				field.setAccessible(true);
				String name = field.getName();
				String value = field.get(null).toString();
				sb.append(name + "=" + value);
				sb.append("\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	/**
	 * 获取异常消息
	 * 
	 * @param e
	 *            异常对象
	 * @return 异常消息
	 */
	public static String getErrorInfo(Throwable e) {
		Writer writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		// This writes the full trace, including any causes, into the StringWriter; closing pw
		// flushes it before the text is read.
		e.printStackTrace(pw);
		pw.close();
		String error = writer.toString();
		return error;
	}
	
	/**
	 * 获得设备名
	 *
	 * @return 设备名
	 */
	public static String getDeviceName() {
		return Build.MODEL;
	}

	/**
	 * 获得设备的显示像素
	 *
	 * @param context
	 *            上下文对象
	 * @return 显示像素
	 */
	public static String getDisplayPixel(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// For example, a screen 1080 wide and 1920 high gives "1080*1920"; the cast means context
		// must be an Activity.
		return dm.widthPixels + "*" + dm.heightPixels;
	}

        public static String getPhoneInfo(Context context){
		// Arguments follow the constructor order os, phone_type, screen_size, is_jailbreak,
		// app_type, app_version. is_jailbreak is always "false" here.
		phoneInfo phone = new phoneInfo(DeviceUtil.getAndroidVersion(context), DeviceUtil.getDeviceName(), DeviceUtil.getDisplayPixel(context), "false","Android", Utils.getPreferences(context, "app_version"));
        	return phone.toString();
        }

	public static class phoneInfo {
		/**
		 *  操作系统版本
		 */
		private String os;
		/**
		 *  手机类型
		 */
		private String phone_type;
		/**
		 *  屏幕尺寸
		 */
		private String screen_size;
		/**
		 *  是否越狱   true 是   false 否
		 */
		private String is_jailbreak;
		/**
		 * app 客户端类型(Android  IOS)
		 */
		private String app_type;
		/**
		 * app 客户端版本号
		 */
		private String app_version;

		/**
		 * Leaves every field null until the setters are called.
		 */
		public phoneInfo(){
		}

		public phoneInfo(String os,String phone_type,String screen_size,String is_jailbreak,String app_type,String app_version){
			this.os = os;
			this.phone_type = phone_type;
			this.screen_size = screen_size;
			this.is_jailbreak = is_jailbreak;
			this.app_type = app_type;
			this.app_version = app_version;
		}

		public void setOs(String os) {
			this.os = os;
		}

		public void setPhone_type(String phone_type) {
			this.phone_type = phone_type;
		}

		public void setScreen_size(String screen_size) {
			this.screen_size = screen_size;
		}

		public void setIs_jailbreak(String is_jailbreak) {
			this.is_jailbreak = is_jailbreak;
		}

		public void setApp_type(String app_type) {
			this.app_type = app_type;
		}

		public void setApp_version(String app_version) {
			this.app_version = app_version;
		}

		public String getOs() {
			return os;
		}

		public String getPhone_type() {
			return phone_type;
		}

		public String getScreen_size() {
			return screen_size;
		}

		public String getIs_jailbreak() {
			return is_jailbreak;
		}

		public String getApp_type() {
			return app_type;
		}

		public String getApp_version() {
			return app_version;
		}

		@Override
		public String toString() {
			// Gives, for example, "phoneInfo [os=Android9, phone_type=..., screen_size=1080*1920,
			// is_jailbreak=false, app_type=Android, app_version=...]"; null fields print as
			// "null".
			return "phoneInfo [os=" + os + ", phone_type=" + phone_type
					+ ", screen_size=" + screen_size + ", is_jailbreak="
					+ is_jailbreak + ", app_type=" + app_type
					+ ", app_version=" + app_version + "]";
		}

	}
}
