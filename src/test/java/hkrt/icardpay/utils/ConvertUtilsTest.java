package hkrt.icardpay.utils;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

public class ConvertUtilsTest {

	static class BaseRequest {
		private String TrCd = "F10250";
	}

	static class DetailRequest extends BaseRequest {
		static final String KEY = "not sent";
		private String PRDORDNO = "P001";
		private String MAC;
		private int pageSize = 200;
	}

	@Test
	public void requestFieldsBecomeFormFieldsByNameSkippingStaticAndNullFields() throws Exception {
		List<BasicNameValuePair> params = ConvertUtils.getRequestParams(new DetailRequest());

		// The superclass field comes first, the static KEY and the null MAC are left out, and the
		// int is sent as text.
		assertEquals("[TrCd=F10250, PRDORDNO=P001, pageSize=200]", params.toString());
	}
}
