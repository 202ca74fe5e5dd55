package hkrt.icardpay.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PBOCUtilsTest {

	@Test
	public void loadScriptIsApprovalFlagThenIssuerAuthenticationAndScriptsWithoutTheLengthPrefix() {
		String issuerAuth = "910AFE5577EFA8FE58E73030";
		String script72 = "7211860F04DA9F790A0000000500005D473EEC";
		// The response code is left out of the expected output, along with the length prefix.
		String responseCode = "8A023030";
		// "035": 35 bytes of TLV data follow, in the same form the app sends field 55
		String retICData = "303335" + issuerAuth + script72 + responseCode;

		// 12 + 19 + 4 bytes make the 35; the result starts with 00, then the issuer authentication
		// and script, without the response code.
		assertEquals(("00" + issuerAuth + script72).toLowerCase(), Utils.bytes2Hex(PBOCUtils.circleScript(retICData)));
	}
}
