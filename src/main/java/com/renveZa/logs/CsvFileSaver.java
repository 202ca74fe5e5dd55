package com.renveZa.logs;

import java.io.PrintWriter;

/**
 * Writer of the audio samples as CSV (Config.isNeedWriteAudioDataToCsvFile); AudioDevice only
 * closes it after playback.
 */
public class CsvFileSaver {
	PrintWriter out;

	public CsvFileSaver() {
		out = null;
	}

	/**
	 * 收尾工作，关闭流文件
	 */
	public void close() {
		if (out != null) {
			out.flush();
			out.close();
			out = null;
		}
	}
}
