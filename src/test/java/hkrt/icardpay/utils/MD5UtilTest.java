package hkrt.icardpay.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MD5UtilTest {

	/**
	 * Only lower-case hex passes; an upper-case digest of the same bytes would fail.
	 */
	@Test
	public void frontMacIsLowerCaseHexMd5OfCodeChannelTimeAndKey() {
		// TrCd + ChlCd + TrDt + key, as the F10012 rate query builds it
		assertEquals("a17346fdd6af38255b890443965e1b60",
				MD5Util.getMD5String("F10012" + "00000001" + "0315093000" + "YOUR_MAC_KEY"));
	}
}
