package hkrt.icardpay.activity.home_life;

import static hkrt.icardpay.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import hkrt.icardpay.R;
import hkrt.icardpay.activity.record.HomeTradeDetails;
import standin.Store;

/** Paying the heating fee: the season's bill in a dialog, the card payment, its detail and the record. */
@RunWith(RobolectricTestRunner.class)
public class HeatingFeeTest {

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
	public void payTheSeasonAndSeeTheRecord() {
		loggedIn("13900000701");
		WarmFeePaymentCityAndUnits city = query("3000123456");
		// The bill comes as a dialog on the same screen, not on a new one.
		confirm(city, "需付款：2456.00元");
		WarmFeePaymentResult result = pay(city, PIN, WarmFeePaymentResult.class);
		assertEquals("缴费成功，缴费金额：2456.00元", text(result, R.id.state_msg_01));
		assertEquals(View.VISIBLE, result.findViewById(R.id.warm_detail).getVisibility());
		click(result, R.id.warm_detail);
		// The detail opens over the result screen, so its text is awaited there rather than on a
		// next activity.
		waitRunning("the detail", () -> shown(result).contains("交易金额：2456.00元"));

		HomeTradeDetails record = newestRecord(HomeTradeDetails.class);
		assertEquals("供暖费", text(record, R.id.trade_name));
		assertEquals("3000123456", text(record, R.id.UserNo));
		assertEquals("支付成功", text(record, R.id.pay_sts));
	}

	@Test
	public void unknownCustomer() {
		loggedIn("13900000702");
		WarmFeePaymentCityAndUnits city = query("3000999999");
		waitRunning("the refusal", () -> shown(city).contains("用户编号不存在"));
		// A refused query leaves no order behind.
		assertTrue(Store.orders.isEmpty());
	}

	/**
	 * From Home's heating entry: the first city and company, then the customer typed and queried;
	 * callers wait for the answer.
	 */
	private static WarmFeePaymentCityAndUnits query(String customer) {
		WarmFeePaymentCityAndUnits city = (WarmFeePaymentCityAndUnits) app(R.id.home_page2_part1_tv, R.id.home_app_one_7);
		pick(city, R.id.warm_step1_pay_city_xiala, 0);
		pick(city, R.id.warm_step1_pay_company_xiala, 0);
		type(city, R.id.warm_step2_user_id, customer);
		click(city, R.id.warm_step1_next);
		return city;
	}
}
