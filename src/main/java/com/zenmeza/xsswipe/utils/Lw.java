package com.zenmeza.xsswipe.utils;

import android.content.Context;

import com.Zenmeza.Swipecard.CrashLog.Logs;

/**
 * Writes the DG audio module's exchange log into the reader SDK's log file, where LogActivity
 * shows it.
 */
public class Lw {

	public static void WriteLog(Context context, String msg) {
		// The message is passed through unchanged; the Context goes straight to Logs.
		Logs.WriteLog(context, msg);
	}
}
