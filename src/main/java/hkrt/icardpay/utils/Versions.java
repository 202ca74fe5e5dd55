package hkrt.icardpay.utils;

import android.content.Context;

/**
 * 安装的版本名（同Utils.getAppVersion）
 */
public class Versions {

	public static String getAppVersion(Context context) {
		return Utils.getAppVersion(context);
	}
}
