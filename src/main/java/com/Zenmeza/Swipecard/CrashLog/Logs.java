package com.Zenmeza.Swipecard.CrashLog;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 刷卡器日志：每条记录带时间写入应用私有目录下的日志文件，可读取、清空或导出到SD卡。
 */
public class Logs {
	private static final String TAG = "Logs";
	/**
	 * There is one file in getFilesDir(). Every public method locks Logs.class, so appends, reads,
	 * deletion and copies never overlap.
	 */
	private static final String LOG_FILE = "swiper_log.txt";

	/**
	 * Appends one time-stamped line. A null context (a reader used before its listener was set)
	 * writes nothing.
	 */
	public static synchronized void WriteLog(Context context, String msg) {
		if (context == null) {
			return;
		}
		// A new formatter on each call, because SimpleDateFormat keeps mutable state.
		String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " " + msg + "\n";
		OutputStream out = null;
		try {
			// true appends; the first write creates the file.
			out = new FileOutputStream(logFile(context), true);
			// UTF-8, matching the decoding in ReadLog, so the Chinese messages read back intact.
			out.write(line.getBytes("UTF-8"));
		} catch (IOException e) {
			Log.e(TAG, "写日志失败: " + e.getMessage());
		} finally {
			close(out);
		}
	}

	/**
	 * The whole log, or "" when nothing has been written.
	 */
	public static synchronized String ReadLog(Context context) {
		File file = logFile(context);
		if (!file.exists()) {
			return "";
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			// read may return fewer bytes than asked for, so this loops until the array is full or
			// the file ends.
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			// Only the bytes actually read are decoded.
			return new String(data, 0, read, "UTF-8");
		} catch (IOException e) {
			Log.e(TAG, "读日志失败: " + e.getMessage());
			// A failed read looks the same to the caller as an empty log.
			return "";
		} finally {
			close(in);
		}
	}

	public static synchronized void ClearLog(Context context) {
		// A missing file only makes delete return false; the next WriteLog starts a new file.
		logFile(context).delete();
	}

	/**
	 * Copies the log to the external storage root as a time-stamped file.
	 */
	public static synchronized void ExportLog(Context context) {
		File file = logFile(context);
		if (!file.exists()) {
			return;
		}
		// Names go down to the second, so two exports in the same second write the same file and
		// the later one replaces the earlier.
		File target = new File(Environment.getExternalStorageDirectory(), "swiper_log_"
				+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".txt");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(file);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			Log.e(TAG, "导出日志失败: " + e.getMessage());
		} finally {
			// Each stream is closed on its own, so a failure on one still closes the other.
			close(in);
			close(out);
		}
	}

	private static File logFile(Context context) {
		return new File(context.getFilesDir(), LOG_FILE);
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// Close failures are only logged, never thrown to the caller.
				Log.e(TAG, e.getMessage());
			}
		}
	}
}
