package com.renveZa.logs;

import android.util.Log;

import com.renveZa.config.Config;

/**
 * Logger of the audio device layer: d1 is the first debug level (Config.DEBUG_1), d2 the detailed
 * second level (Config.DEBUG_2). Every message that is logged is also handed to the listener, with
 * its tag.
 */
public class O {
	private static final String TAG = "renveZa";

	public interface OnLogListener {
		void onLogListen(String log, String tag);
	}

	private static OnLogListener listener;

	/**
	 * Only one listener is kept; a later call replaces it.
	 */
	public static void setListener(OnLogListener l) {
		listener = l;
	}

	public static void d1(String log) {
		d1(log, TAG);
	}

	public static void d1(String log, String tag) {
		if (Config.DEBUG_1) {
			print(log, tag);
		}
	}

	public static void d2(String log) {
		d2(log, TAG);
	}

	public static void d2(String log, String tag) {
		if (Config.DEBUG_2) {
			print(log, tag);
		}
	}

	private static void print(String log, String tag) {
		Log.d(tag, log);
		// Reads the field once, so a setListener(null) from another thread between the check and
		// the call cannot cause a NullPointerException.
		OnLogListener l = listener;
		if (l != null) {
			l.onLogListen(log, tag);
		}
	}
}
