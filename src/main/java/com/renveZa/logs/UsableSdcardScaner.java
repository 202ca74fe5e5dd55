/*
 * Picks a writable directory for log files. It tries the external storage root first, then a
 * writable subdirectory of / or /mnt, preferring one whose path contains an entry of filterName.
 */
package com.renveZa.logs;

import android.os.Environment;

import java.io.File;
import java.io.FileFilter;
import java.util.Vector;

public class UsableSdcardScaner {

	/**
	 * Matched case-insensitively against the whole absolute path, in this order; for example
	 * /mnt/sdcard2 matches "sd".
	 */
	public static String[] filterName = { "disk", "sd", "card" };

	/**
	 * 判断该目录是否有权限可以写文件，以此可以挑选哪个是可用的根目录
	 * 
	 * @param dirPath
	 * @return
	 */
	public static boolean isDirUsable(String dirPath) {
		File f = new File(dirPath);
		return isDirUsable(f);
	}

	public static boolean isDirUsable(File f) {
		return (f.exists() && f.isDirectory() && f.canWrite());
	}

	// 找出可用的SD卡路径
	public static String lookForFileSaveDirPath() {
		String aimPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();

		if (isDirUsable(aimPath)) {
			return aimPath;
		}

		{
			Vector<String> pathlist = new Vector<String>();
			pathlist.add("/");
			pathlist.add("/mnt");
			// Returns from the first of the two roots that has any writable subdirectory, so /mnt
			// is scanned only when / yields none.
			for (String path : pathlist) {
				File f = new File(path);
				File[] subFiles = f.listFiles(new FileFilter() {

					@Override
					public boolean accept(File pathname) {
						if (UsableSdcardScaner.isDirUsable(pathname)) {
							return true;
						} else {
							return false;
						}
					}
				});
				// listFiles可能返回null
				if (subFiles != null && subFiles.length > 0) {
					int size = subFiles.length;
					String[] subDirs = new String[size];
					int index = 0;
					for (File subFile : subFiles) {
						subDirs[index++] = subFile.getAbsolutePath();
					}

					// 优先选择名称中含有过滤关键字的目录
					for (String da : subDirs) {
						for (String s : filterName) {
							String t = da.toLowerCase();
							if (t.contains(s)) {
								return da;
							}
						}
					}

					// With no keyword match it falls back to the first entry, and listFiles does
					// not guarantee any order.
					aimPath = subDirs[0];
					return aimPath;
				}
			}
		}
		// Null when nothing writable is found; TxtFileSaver.create then skips logging.
		return null;
	}

}
