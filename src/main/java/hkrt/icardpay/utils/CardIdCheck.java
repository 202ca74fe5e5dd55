package hkrt.icardpay.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 居民身份证号码校验（18位带校验码，或旧的15位）
 */
public class CardIdCheck {

	/** 前17位的加权因子 */
	private static final int[] WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 加权和模11对应的校验码 */
	private static final char[] CHECK_CODE = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	/**
	 * Null is rejected; surrounding spaces are ignored and a lowercase x is accepted as the check
	 * character.
	 */
	public static boolean isCardIdRight(String cardId) {
		if (cardId == null) {
			return false;
		}
		String id = cardId.trim().toUpperCase();
		// The 15-digit form has no check digit, so only its yyMMdd birth date is checked, read as
		// 19yy.
		if (id.matches("\\d{15}")) {
			return isDate("19" + id.substring(6, 12));
		}
		if (!id.matches("\\d{17}[0-9X]") || !isDate(id.substring(6, 14))) {
			return false;
		}
		// The weighted sum of the first 17 digits, mod 11, picks the expected last character; for
		// example, remainder 2 requires 'X'.
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHT[i];
		}
		return id.charAt(17) == CHECK_CODE[sum % 11];
	}

	/** yyyyMMdd是真实的、不晚于今天的日期 */
	private static boolean isDate(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient, so month 13 or Feb 30 fails instead of rolling into the next month.
		format.setLenient(false);
		try {
			Date date = format.parse(yyyyMMdd);
			return !date.after(new Date()) && Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900;
		} catch (ParseException e) {
			return false;
		}
	}
}
