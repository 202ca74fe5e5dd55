/*
 * Writes text log lines to a .txt file when kingOrder or Config.isNeedWriteParseLogToFile is set.
 * If Config.fileSaveDirPath is unset, create finds a writable directory through UsableSdcardScaner
 * and stores it back into Config, where PCMFileSaver also reads it, then opens a PrintWriter. save
 * prints and flushes one line per call, and close releases both streams.
 */
package com.renveZa.logs;

import android.os.Build;

import com.renveZa.config.Config;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 流水日志写入
 * 
 */
public class TxtFileSaver {
	PrintWriter out;
	OutputStream os;
	/**
	 * When true, logging happens even if Config.isNeedWriteParseLogToFile is false; it must be set
	 * before create, save and close to take effect in all three.
	 */
	public boolean kingOrder = false;
	public TxtFileSaver() {
		out = null;
		os = null;
	}

	/**
	 * 创建流水日志文件并打开输出流
	 */
	public void create(String fileName) {

		if (kingOrder || Config.isNeedWriteParseLogToFile) {
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyy_MM_dd_hh_mm_ss");
			String date = sDateFormat.format(new Date());

			// SDcard相关写文件操作
			if (Config.fileSaveDirPath == null) {
				Config.fileSaveDirPath = UsableSdcardScaner
						.lookForFileSaveDirPath();
				if (Config.fileSaveDirPath == null) {
					return;
				}

			}
			File logFile;
			// A null name gives a file named xd_ plus the timestamp and Build.MODEL; any other
			// name just gets .txt appended. The hh pattern is a 12-hour clock, so 13:05 prints as
			// 01_05.
			if (fileName == null) {
				logFile = new File(Config.fileSaveDirPath + "/xd_" + date + "_"
						+ Build.MODEL + ".txt");
			} else {
				logFile = new File(Config.fileSaveDirPath + "/" + fileName
						+ ".txt");
			}
			if (logFile.exists()) {
				logFile.delete();
			}
			try {
				os = new FileOutputStream(logFile);
				out = new PrintWriter(os);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// Releases whatever was opened; out stays null, so a later save throws inside its
				// own catch and writes nothing.
				this.close();
			}

		}
	}

	public void save(String entire) {

		if ((kingOrder || Config.isNeedWriteParseLogToFile) && Config.fileSaveDirPath != null) {
			try {
				out.println(entire);
				out.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 收尾工作，关闭流文件
	 */
	public void close() {

		if ((kingOrder || Config.isNeedWriteParseLogToFile) && Config.fileSaveDirPath != null) {
			if (out != null) {
				out.flush();
				out.close();
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
}
