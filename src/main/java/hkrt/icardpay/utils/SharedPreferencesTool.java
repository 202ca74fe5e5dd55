package hkrt.icardpay.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的偏好设置（登录用户、认证状态、服务器下发的版本等）
 */
public class SharedPreferencesTool {

	private static final String NAME = "icardpay";

	private static SharedPreferences get(Context context) {
		// Every accessor here reads the same private file, which is separate from the one Utils
		// uses.
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return get(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		get(context).edit().putString(key, value).commit();
	}

	public static void removeString(Context context, String key) {
		get(context).edit().remove(key).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return get(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		get(context).edit().putBoolean(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return get(context).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		get(context).edit().putInt(key, value).commit();
	}

	public static long getLong(Context context, String key, long defValue) {
		return get(context).getLong(key, defValue);
	}

	public static void putLong(Context context, String key, long value) {
		get(context).edit().putLong(key, value).commit();
	}

	/** 保存登录用户信息（与新登录接口写入的键相同） */
	public static void saveUserInfo(Context context, String mobile, String realName, String credNo, String userId) {
		get(context).edit().putString("mobile", mobile).putString("userName", realName).putString("id", credNo)
				.putString("userid", userId).commit();
	}

	/** 保存实名认证状态：0 未认证，1 已上传，2 认证中，3 已认证，4 认证驳回 */
	public static void saveUserAuthState(Context context, String state) {
		String[] signs = { "未认证", "已上传", "认证中", "已认证", "认证驳回" };
		// isUpload is true only for states 1, 2 and 3.
		boolean[] uploads = { false, true, true, true, false };
		// Null or non-numeric input parses to 0, and any value outside 0-4 also falls back to 0.
		// For example, "3" stores 已认证 with isUpload set to true.
		int i = Utils.parseInt(state);
		if (i < 0 || i >= signs.length) {
			i = 0;
		}
		get(context).edit().putString("isSign", signs[i]).putBoolean("isUpload", uploads[i]).commit();
	}
}
