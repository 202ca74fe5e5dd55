package hkrt.icardpay.activity.home_life;

import static hkrt.icardpay.Screens.*;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hkrt.icardpay.R;
import standin.Store;

/** Paying a communications fee (a fixed line here): the bill in a dialog, the card payment, its detail, the record. */
@RunWith(RobolectricTestRunner.class)
public class CommunicationsFeeTest {

	@BeforeClass
	public static void server() {
		backend();
	}

	@Before
	public void nobody() {
		Store.reset();
	}

	@After
	public void close() {
		closeReader();
	}

	@Test
	public void payTheFixedLineBillAndSeeTheRecord() {
		loggedIn("13900000801");
		// Company 4 in the list, with a Beijing fixed-line number typed without its area code.
		MobilePhoneInformation info = number(4, "62345678");
		confirm(info, "账期：20260101 至 20260131\n需付款：45.60元");
		MobilePhoneResult result = pay(info, PIN, MobilePhoneResult.class);
		assertEquals("缴费金额：45.60元", text(result, R.id.state_msg_02));
		click(result, R.id.mobile_detail);
		MobilePhoneDetail detail = nextRunning(result, MobilePhoneDetail.class);
		assertEquals("吴敏", text(detail, R.id.mobile_record_user_name));

		// This reads the order back through the records list rather than the detail link, so both
		// paths are checked.
		detail = newestRecord(MobilePhoneDetail.class);
		// The record holds the typed 62345678 behind Beijing's 010 area code.
		assertEquals("01062345678", text(detail, R.id.mobile_record_user_id));
		assertEquals("支付成功", text(detail, R.id.mobile_record_pay_state));
	}

	@Test
	public void numberOfAnotherCompany() {
		loggedIn("13900000802");
		// Company 1 is given a mobile number, so the query is refused, naming 中国联通, and no bill is
		// shown.
		MobilePhoneInformation info = number(1, "13501234567");
		waitRunning("the refusal", () -> shown(info).contains("该号码不属于中国联通"));
	}

	/** From Home: Beijing, the company (its place in the list), the number typed and queried. */
	private static MobilePhoneInformation number(int company, String no) {
		MobilePhoneCitiesAndUnit city = (MobilePhoneCitiesAndUnit) app(R.id.home_page2_part1_tv, R.id.home_app_one_8);
		pick(city, R.id.mobile_phone_city, 0);
		pick(city, R.id.mobile_phone_unit, company);
		click(city, R.id.mobile_phone_city_next);
		MobilePhoneInformation info = next(city, MobilePhoneInformation.class);
		type(info, R.id.mobile_step2_user_id, no);
		click(info, R.id.pay_mobile_next);
		return info;
	}
}
