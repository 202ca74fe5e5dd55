/*
 * Static helpers for timing, for converting between binary strings, hex text and bytes, for
 * packing shorts little-endian, for parsing text, and for comparing expected bytes against
 * received ones. getTimeInterval keeps oldTime in a static field between calls, so any caller
 * measures from the last timestamp passed in by any other caller.
 */
package com.renveZa.audioDevice;

import android.os.SystemClock;
import android.widget.TextView;

import java.util.Arrays;

/**
 * Utility Class {@hide}
 * 
 */

public class Utils {
	/**
	 * 与上一次调用之间的时间间隔，并记录当前时间点
	 * 
	 * @return 距上一次调用的时间间隔
	 */
	public static long getTimeInterval(long curTime) {
		// The first call measures from zero, the default of oldTime; a call with 1500 after one
		// with 1000 returns 500.
		long t = curTime - oldTime;
		oldTime = curTime;
		return t;
	}

	/**
	 * 从某个时间点（单位为毫秒）到现在的时间
	 * 
	 * @param beginTime
	 *            （单位为毫秒）
	 * @return 单位为毫秒
	 */
	public static long getTimeDifferent(long beginTime) {
		long endTime = SystemClock.elapsedRealtime();
		long t = endTime - beginTime;
		return t;
	}

	/**
	 * 8位二进制字符串转为两位十六进制字符串，长度不为8时返回null
	 */
	public static String bin2Hex(String strBin) {
		String s;
		if (strBin.length() != 8) {
			s = null;
		} else {
			// For example "00001010" parses to 10, prints as "a" and is padded to "0a".
			s = Integer.toHexString(Integer.valueOf(strBin, 2));
			if (s.length() == 1) {
				s = "0" + s;
			}
		}
		return s;
	}

	public static byte[] binString2HexBytes(String binStr) {
		// Bits past the last full group of eight are dropped; "1111111100000001" gives the bytes
		// -1 and 1.
		int byteSize = binStr.length() / 8;
		byte[] hexBytes = new byte[byteSize];
		for (int i = 0; i < byteSize; i++) {
			int v = Integer.valueOf(binStr.substring(i * 8, (i + 1) * 8), 2);
			hexBytes[i] = (byte) v;
		}
		return hexBytes;
	}

	/**
	 * 解析以空格分隔的十六进制字符串
	 */
	public static byte[] parseHexBytesFromHexString(String hexString) {
		byte[] bytes = null;
		if (hexString != null && !hexString.isEmpty()) {
			// Tokens are split on runs of spaces and each is read as base 16, so "0a ff" yields 10
			// and -1 after the byte cast; a non-hex token throws NumberFormatException.
			String[] strs = hexString.split(" +");
			bytes = new byte[strs.length];
			for (int i = 0; i < strs.length; i++) {
				bytes[i] = (byte) Integer.parseInt(strs[i], 16);
			}
			return bytes;
		}
		return bytes;
	}

	/**
	 * 字符串转为float，解析失败或绝对值大于1时返回0
	 */
	public static float invertStringToFloat(String str) {
		float f = 0.0F;
		if (str != null && !str.equals("")) {
			try {
				f = Float.parseFloat(str);
			} catch (Exception e) {
			}
			// A parse failure leaves 0, and "1.5" parses but is reset to 0 by this range check.
			if (Math.abs(f) > 1.0F) {
				f = 0.0F;
			}
		}
		return f;
	}

	/**
	 * short数组转为小端字节数组
	 */
	public static byte[] short2Bytes(short[] data) {
		byte[] out = new byte[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			short t = data[i];
			// For 0x1234 the low byte 0x34 goes first and 0x12 second.
			byte high = (byte) (t >> 8 & 0xff);
			byte low = (byte) (t & 0xff);
			out[i * 2] = low;
			out[i * 2 + 1] = high;
		}
		return out;
	}

	public static String int2HexString(int in) {
		return String.format("%02x", Integer.valueOf(in));
	}

	/**
	 * 从TextView中解析整数，失败时返回-1
	 */
	public static int parseIntFromView(TextView view) {
		String str = view.getText().toString();
		int i;
		try {
			i = Integer.parseInt(str);
		} catch (Exception e) {
			e.printStackTrace();
			i = -1;
		}
		return i;
	}

	/**
	 * Walks the expected bytes in order and returns code -1 at the first index that readData lacks
	 * or that differs. The message gives that index, the expected and actual values in hex, and
	 * the supplied time. Extra trailing bytes in readData are not checked, and a null expected
	 * array returns code 0.
	 */
	public static CompareResult compare(byte[] byteBuffer, byte[] readData, long time) {
		if (byteBuffer != null) {
			byte[] initData = byteBuffer;
			for (int i = 0; i < initData.length; i++) {
				if (i >= readData.length) {
					return new CompareResult(-1,
							"\u4ece\u7b2c " + i
							+ " \u4e2a\u5b57\u8282\u5f00\u59cb\u6ca1\u6709\u89e3\u6790\u51fa\u6765\uff0c\u5176\u503c\u5e94\u8be5\u4e3a:"
							+ String.format("%02x ", Byte.valueOf(initData[i])) + " \u6d88\u8017\u65f6\u95f4:" + time
							+ "ms");
				}
				if (initData[i] != readData[i]) {
					return new CompareResult(-1,
							"\u5728\u7b2c " + i
							+ " \u4e2a\u5b57\u8282\u89e3\u6790\u9519\u8bef\uff0c\u5176\u503c\u5e94\u8be5\u4e3a:"
							+ String.format("%02x ", Byte.valueOf(initData[i]))
							+ " \u800c\u5b9e\u9645\u89e3\u6790\u4e3a:"
							+ String.format("%02x ", Byte.valueOf(readData[i])) + " \u6d88\u8017\u65f6\u95f4:" + time
							+ "ms");
				}
			}
			return new CompareResult(0, "\u6570\u636e\u89e3\u6790\u5b8c\u5168\u6b63\u786e");
		}
		return new CompareResult(0, "\u65e0\u53ef\u6bd4\u8f83\u6570\u636e\u6e90");
	}

	public static String bytesToHexString(byte[] bytes) {
		if (bytes != null) {
			StringBuilder s = new StringBuilder();
			for (byte b : bytes) {
				// Each byte becomes two lowercase hex digits and a space, leaving a trailing space
				// that parseHexBytesFromHexString drops when splitting.
				s.append(String.format("%02x ", Byte.valueOf(b)));
			}
			return s.toString();
		}
		return null;
	}

	public static short[] copyOf(short[] original, int newLength) {
		short[] dest = new short[newLength];
		Arrays.fill(dest, (short) 0);
		// newLength must be at least original.length or the copy throws; extra slots stay zero.
		System.arraycopy(original, 0, dest, 0, original.length);
		return dest;
	}

	public static long oldTime;

}
