package hkrt.icardpay.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期前后一天（格式yyyy-MM-dd）
 */
public class DateUtil {

	private static final String PATTERN = "yyyy-MM-dd";

	private static Date addDays(String day, int days) {
		Calendar c = Calendar.getInstance();
		try {
			// Parsing is lenient: "2015-02-30" is read as 2015-03-02. Text that cannot be parsed
			// becomes an IllegalArgumentException.
			c.setTime(new SimpleDateFormat(PATTERN).parse(day));
		} catch (ParseException e) {
			throw new IllegalArgumentException("日期格式应为" + PATTERN + ": " + day, e);
		}
		// Calendar carries across months and years: 2015-01-01 minus one day is 2014-12-31.
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	public static Date getSpecifiedDayBeforeReturnDate(String day) {
		return addDays(day, -1);
	}

	public static String getSpecifiedDayBefore(String day) {
		return new SimpleDateFormat(PATTERN).format(addDays(day, -1));
	}

	public static Date getSpecifiedDayAfterReturnDate(String day) {
		return addDays(day, 1);
	}

	public static String getSpecifiedDayAfter(String day) {
		return new SimpleDateFormat(PATTERN).format(addDays(day, 1));
	}
}
