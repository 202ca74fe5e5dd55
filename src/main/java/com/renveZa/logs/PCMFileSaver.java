/*
 * Writes raw audio samples to a .pcm file when Config.isNeedWritePCMFile is set: create opens a
 * file in Config.fileSaveDirPath named with a timestamp and the device model, save appends each
 * short array as bytes, and close flushes and releases the stream. Call them in that order. create
 * does not look for a directory itself, so if Config.fileSaveDirPath is still null it only logs
 * and leaves dos null.
 */
package com.renveZa.logs;

import android.os.Build;

import com.renveZa.audioDevice.Utils;
import com.renveZa.config.Config;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 录制导入PCM音频文件
 * 
 * 音频文件无损
 * 
 */
public class PCMFileSaver {

	/**
	 * Stays null if create is skipped or the file cannot be opened; close checks for that, save
	 * does not.
	 */
	DataOutputStream dos;

	public PCMFileSaver() {
		dos = null;
	}

	/**
	 * 创建PCM音频文件并打开输出流,准备录制数组流水
	 */
	public void create() {
		if (Config.isNeedWritePCMFile) {
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyy_MM_dd_hh_mm_ss");
			String date = sDateFormat.format(new Date());

			// SDcard相关写文件操作
			if (Config.fileSaveDirPath == null) {
				O.d1("**没有找到可用的SD卡目录！日志文件将无法保存");
			} else {
				O.d1("** 找到可用SD卡位置：/mnt/"
						+ Config.fileSaveDirPath);
				File pcmFile = new File(Config.fileSaveDirPath + "/xd_" + date
						+ "_" + Build.MODEL + ".pcm");
				// Removes a leftover file of the same name before a new stream is opened on it.
				if (pcmFile.exists()) {
					pcmFile.delete();
				}
				OutputStream os;
				try {
					os = new FileOutputStream(pcmFile);
					BufferedOutputStream bos = new BufferedOutputStream(os);
					dos = new DataOutputStream(bos);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * 将音频采样数组写入流
	 * 
	 * @param toSave
	 */
	public void save(short[] toSave) {

		if (Config.isNeedWritePCMFile && Config.fileSaveDirPath != null) {
			try {
				byte[] temp = Utils.short2Bytes(toSave);
				dos.write(temp);
				// Flushing after every chunk keeps the file up to date even if close is never
				// reached, at the cost of a disk write per call.
				dos.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 收尾工作，关闭流文件
	 */
	public void close() {

		if (Config.isNeedWritePCMFile && Config.fileSaveDirPath != null)
			try {
				if (dos != null) {
					dos.flush();
					dos.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
	}

}
