package hkrt.icardpay.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignTest {

	@Test
	public void signIsMd5OfValuesSortedByNameFollowedByKey() {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		// The names are added out of order, so the sign matches only if the values are sorted by
		// name first; the names themselves are not hashed.
		list.add(new BasicNameValuePair("version", "1.0"));
		list.add(new BasicNameValuePair("service_type", "icardpay.app.user.qry"));
		list.add(new BasicNameValuePair("app_key", "1001001"));
		list.add(new BasicNameValuePair("mobile", "13800138000"));

		// md5("1001001" + "13800138000" + "icardpay.app.user.qry" + "1.0" + key)
		assertEquals("22ec9e2867b38903638c400b0f59b46f", Sign.signNameValue(list, "NEW_DES3_KEY_PLACEHOLDER"));
	}
}
