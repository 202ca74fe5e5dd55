package com.renveZa.nativeInterface;

import com.renveZa.audioDevice.ReadResult;

public class NativeAudioDataParser {

	static {
		// Runs once when the class loads; if the library is missing, the first use of this class
		// throws an UnsatisfiedLinkError.
		System.loadLibrary("AudioParser");
	}

	/**
	 * 数据包封包
	 * 
	 * @param data
	 * @param off
	 * @param length
	 * @return 返回封装的数据
	 */
	public static native byte[] wrap(byte[] data, int off, int length);

	/**
	 * 添加音频采样数据
	 * 
	 * @param audioData
	 *            音频采样数据
	 * @param dataSize
	 */
	public static native void addAudioData(short[] audioData, int dataSize);

	/**
	 * 清空累积到Native编解码模块中的音频采样数据的缓存
	 */

	public static native void clearAudioData();

	/**
	 * 对缓存的音频采样数据进行解析
	 * 
	 * @return 解析得到的数据
	 */
	public static native ReadResult startAnalysis();

	/**
	 * 停止Native音频采样解析
	 */

	public static native void stopAnalysis();

	/**
	 * 封包校验
	 * 
	 * @param buffer
	 * @param lenght
	 * @return 0:校验成功
	 */
	public static native int check(byte[] buffer, int lenght);

	/**
	 * 由数据生成音频波形
	 * 
	 * @param charData
	 *            原始数据
	 * @return 返回生成的音频数据
	 */
	public static native short[] generateAudioData(byte[] charData, int lenght);

	/**
	 * 是否保存最终解析得到的数据
	 * 
	 * @param enable
	 */
	public static native void setIsNeedWriteParseLogToFile(boolean enable);

	/**
	 * 设置流水日志存储绝对路径
	 * 
	 * @param path
	 *            路径
	 */
	public static native void setLogSavePath(String path);

	/**
	 * 设置是否输出Native Log
	 * 
	 * @param print
	 * @param printConcise
	 *            是否只输出简洁的日志
	 */
	public static native void setLogcat(boolean print, boolean printConcise);

	/**
	 * 设置音频适配参数
	 * 
	 * @param recDevice
	 *            指定Recorder设备
	 * @param invertYellowLine
	 *            反转黄线
	 * @param isHighSample
	 *            是否高采样率
	 * @param readDataSize
	 *            Java每次读取的数据量大小
	 * @param recBufferSize_short
	 *            缓存数组长度
	 * @param audioSleepModel
	 *            音频线程休眠模式
	 * @param valueDiff1
	 *            底噪快速略过容差
	 * @param valueDiff2
	 *            底噪缓慢略过容差
	 * @param micFrequencyDeviation
	 *            HZ频偏
	 * @param recoverMicFrequencyDeviationVolum
	 *            恢复通道频偏所需的静音数据量
	 * @param similar
	 * @param localLogSavePath
	 * @param fileCacheSize
	 * @param needWriteParseLogToFile
	 *            是否开启流水日志记录
	 * @param parseOrientation
	 * @param parseFileCacheSize
	 *            解析流水日志的缓存大小
	 */
	public static native void setAdapterParams(String recDevice,
			boolean invertYellowLine, boolean isHighSample, int readDataSize,
			int recBufferSize_short, int audioSleepModel, int valueDiff1,
			int valueDiff2, short micFrequencyDeviation,
			short recoverMicFrequencyDeviationVolum, int similar,
			int localLogSavePath, int fileCacheSize,

			boolean needWriteParseLogToFile, int parseOrientation,
			int parseFileCacheSize);

}
