package com.renveZa.logs;

/**
 * Writer of the audio samples as CSV (Config.isNeedWriteAudioDataToCsvFile); AudioDevice only
 * closes it after playback, and nothing opens it, so there is nothing to close.
 */
public class CsvFileSaver {

	/**
	 * 收尾工作，关闭流文件
	 */
	public void close() {
	}
}
