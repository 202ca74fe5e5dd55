package com.renveZa.logs;

import android.util.Log;

import com.renveZa.config.Config;

/**
 * Logger of the volume handling, at the first debug level.
 */
public class AudioLogger {
	private static final String TAG = "AudioVolume";

	/**
	 * Logs only when Config.DEBUG_1 is set; otherwise does nothing.
	 */
	public static void d1(String log) {
		if (Config.DEBUG_1) {
			Log.d(TAG, log);
		}
	}
}
