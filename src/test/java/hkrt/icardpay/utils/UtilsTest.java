package hkrt.icardpay.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void fenIsShownAsYuanWithTwoDecimals() {
		// 1205 fen is 12 yuan 5 fen, hence 12.05.
		assertEquals("12.05", Utils.fenToyuan("1205"));
	}

	@Test
	public void amountTextWithGroupingCommasParses() {
		assertEquals(1234.5, Utils.parseDouble("1,234.50"), 0);
	}

	@Test
	public void amountTextThatIsNoNumberCountsAsZero() {
		// Text that is no number gives 0 rather than an exception.
		assertEquals(0, Utils.parseDouble("-.--"), 0);
	}

	@Test
	public void hexTextRoundTripsThroughBytesInLowerCase() {
		byte[] bytes = Utils.hex2Bytes("00A1fF7e");

		assertArrayEquals(new byte[] { 0x00, (byte) 0xA1, (byte) 0xFF, 0x7E }, bytes);
		assertEquals("00a1ff7e", Utils.bytes2Hex(bytes));
	}

	@Test
	public void pinBlockIsLengthPinAndFPadding() {
		// 06 is the PIN's length, and F pads the block to 16 characters.
		assertEquals("06123456FFFFFFFF", Utils.formatPassStr("123456"));
	}

	@Test
	public void cardNumberShowsOnlyFirstAndLastFourDigits() {
		// The spaces go, and the middle digits become exactly four asterisks.
		assertEquals("6222****7890", Utils.formitString444("6222 0212 3456 7890"));
	}
}
