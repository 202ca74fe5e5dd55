package com.zenmeza.xsswipe.utils;

import android.util.Log;

/**
 * Logcat output of the DG audio module.
 */
public class L {
	private static final String TAG = "xsswipe";

	/**
	 * Every message goes to logcat at error level, under the one tag.
	 */
	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
