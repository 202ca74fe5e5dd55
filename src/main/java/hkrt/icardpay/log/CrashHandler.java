package hkrt.icardpay.log;

import android.content.Context;
import android.util.Log;

import hkrt.icardpay.utils.DeviceUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 未捕获异常处理：把设备信息和异常堆栈写入files/crash目录，再交给系统默认的处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	private static CrashHandler instance;
	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	/**
	 * Lazily creates one shared instance. The method is synchronized so two threads cannot create
	 * two instances.
	 */
	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		// Saves the previous default handler before replacing it, so crashes can still be passed
		// on. init must run before any crash, because saveCrashInfo needs mContext.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Writes the log first, then hands over. If there is no previous handler, nothing runs
		// after the log is written.
		saveCrashInfo(ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashInfo(Throwable ex) {
		// The timestamp only goes down to seconds. Two crashes in the same second use the same
		// file name, and FileWriter overwrites the earlier log.
		String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		try {
			File dir = new File(mContext.getFilesDir(), "crash");
			dir.mkdirs();
			FileWriter writer = new FileWriter(new File(dir, "crash-" + time + ".log"));
			try {
				writer.write(DeviceUtil.getMobileInfo());
				writer.write(DeviceUtil.getErrorInfo(ex));
			} finally {
				// Closes the writer even if a write fails. Only IOException is caught, so the
				// rethrow path to the default handler is unaffected.
				writer.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "保存崩溃信息失败", e);
		}
	}
}
