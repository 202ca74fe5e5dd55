/*
 * Formats time spans either as a whole number of days or as day, hour, minute and second text.
 */
package hkrt.icardpay.utils;

import java.util.Date;

public class TimeUtil {

	/**
	 * @param startTime
	 * @return 当前时间与目标时间差（天）
	 */
	public static String getTimeSpan(Date startTime) {
		// Target minus now, so future dates give positive days and past ones negative; division
		// truncates toward zero, so 36 hours ahead gives "1" and 36 hours ago gives "-1".
		long diff = startTime.getTime() - System.currentTimeMillis();// 这样得到的差值是毫秒级别
		long days = diff / (1000 * 60 * 60 * 24);
		return days + "";
	}

	/**
	 * @param 毫秒数
	 *            转化 0天1时20分0秒 的形式
	 */
	public static String formatDuring(long mss) {
		String result = "0天";
		// Zero or negative input gives just "0天"; 4,800,000 ms gives 0天1时20分0秒.
		if (mss > 0) {
			long days = mss / (1000 * 60 * 60 * 24);
			long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
			long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
			long seconds = (mss % (1000 * 60)) / 1000;
			result = days + "天" + hours + "时" + minutes + "分" + seconds + "秒";
		}
		return result;
	}

	/**
	 * @param 秒
	 *            转化 0天1时20分0秒 的形式
	 */
	public static String formatDuringSecond(long sec) {
		return formatDuring(sec * 1000);
	}

	/**
	 * @param 时间
	 *            转化 0天1时20分0秒 的形式
	 */
	public static String formatDuring(Date begin, Date end) {
		// An end before begin gives "0天".
		return formatDuring(end.getTime() - begin.getTime());
	}

}
