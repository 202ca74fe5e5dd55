package hkrt.icardpay.activity.account.task;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class InfoQueryResponseTest {

	@Test
	public void provinceAndBankObjectsComeBackAsTheTextTheSettleScreensSplit() {
		// Objects under rec0 and rec1 come back as their JSON text, key order kept, for the settle
		// screens to split.
		InfoQueryResponse response = new Gson().fromJson(
				"{\"rsp_code\":\"0000\",\"rec0\":{\"北京\":[\"北京\"],\"河北\":[\"石家庄\",\"保定\"]},"
						+ "\"rec1\":{\"ICBC\":\"工商银行\"}}", InfoQueryResponse.class);

		assertEquals("0000", response.getRsp_code());
		assertEquals("{\"北京\":[\"北京\"],\"河北\":[\"石家庄\",\"保定\"]}", response.getRec0());
		assertEquals("{\"ICBC\":\"工商银行\"}", response.getRec1());
	}

	@Test
	public void listsSentAsJsonTextAreHandedOnUnquoted() {
		// Here rec1 arrives already as a JSON string, and the getter returns its content without
		// the outer quotes or escapes.
		InfoQueryResponse response = new Gson().fromJson(
				"{\"rsp_code\":\"0000\",\"rec1\":\"{\\\"ICBC\\\":\\\"工商银行\\\"}\"}", InfoQueryResponse.class);

		assertEquals("{\"ICBC\":\"工商银行\"}", response.getRec1());
	}
}
