package hkrt.icardpay.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TLVParserTest {

	@Test
	public void findsTheValueOfATwoByteTagBehindOtherTags() {
		String field55 = "9F270180" + "95050000000000" + "9F360201AE" + "9F26081122334455667788";

		// The value comes back in lower case, though field 55 is upper case.
		assertEquals("01ae", TLVParser.getTLV(field55, "9F36", TLVParser.ONLY_VALUE));
	}
}
