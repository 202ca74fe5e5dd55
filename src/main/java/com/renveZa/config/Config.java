/*
 * Holds global settings as mutable static fields: debug and file-writing switches, timeouts, the
 * playback buffer size, and a map from analysis method names to numeric ids.
 */
package com.renveZa.config;

import java.util.HashMap;

public class Config {
	public static String version = "V0.0.62";
	public static boolean DEBUG_1 = true;
	public static boolean DEBUG_2 = true;
	public static final int readWavTimeOut = 3000;
	public static final int parseAudioDataTimeOut = 4000;

	public static boolean isNeedWriteAudioDataToCsvFile = true;
	public static boolean isNeedWriteParseLogToFile = false;
	public static boolean isNeedWritePCMFile = true;
	/**
	 * Evaluates to 80000.
	 */
	public static int trackPlayBufferSize = 8000 * 10;

	public static StringBuilder writeBin;

	/**
	 * Double-brace initialisation builds an anonymous HashMap subclass holding the two entries at
	 * class load.
	 */
	public static HashMap<String, Integer> analysisMethodMap = new HashMap<String, Integer>() {
		{
			put("方波解析", 1);
			put("正弦波解析", 2);
		}
	};

	private static Config config = null;

	/** 存储路径 @hide */
	public static String fileSaveDirPath = null;

	/** 获取Config单例的入口 @return Config对象单例 */
	public static Config getIntance() {
		if (config == null) {
			config = new Config();
		}
		return config;
	}

	private static boolean isUseAdapterList = true;

	/** @return 是否使用AdapterList */
	public static boolean isUseAdapterList() {
		return isUseAdapterList;
	}

	/**
	 * 设置是否使用AdapterList
	 * 
	 * @param isUseAdapterList
	 *            true：使用；false：不使用
	 */
	public void setUseAdapterList(boolean isUseAdapterList) {
		// Although an instance method, it writes the static field, so every caller of
		// isUseAdapterList sees the change.
		Config.isUseAdapterList = isUseAdapterList;
	}

}
