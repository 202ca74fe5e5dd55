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

/** Paying a gas bill: what the customer owes, the card payment, the payment's detail and the record. */
@RunWith(RobolectricTestRunner.class)
public class GasBillTest {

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
	public void payTheBillAndSeeItsDetail() {
		loggedIn("13900000501");
		// In the backend's data this customer owes 178.50.
		GasFeePaymentCityAndUnits city = query("2000123456");
		GasFeePaymentShow show = nextRunning(city, GasFeePaymentShow.class);
		assertEquals("178.50", text(show, R.id.fire_pay_need_pay));
		click(show, R.id.fire_pay_pay_btn);
		GasFeePaymentResult result = pay(show, PIN, GasFeePaymentResult.class);
		assertEquals("付款成功", text(result, R.id.gas_result_state));
		click(result, R.id.gas_detail);
		GasFeePaymentDetail detail = nextRunning(result, GasFeePaymentDetail.class);
		assertEquals("北京市朝阳区建国路88号", text(detail, R.id.fire_record_user_address));

		detail = newestRecord(GasFeePaymentDetail.class);
		assertEquals("2000123456", text(detail, R.id.fire_record_user_id));
		assertEquals("支付成功", text(detail, R.id.fire_record_pay_state));
	}

	@Test
	public void unknownCustomerAndNothingOwed() {
		Store.User u = loggedIn("13900000502");
		GasFeePaymentCityAndUnits city = query("2000999999");
		waitRunning("the refusal", () -> shown(city).contains("用户编号不存在"));
		// The refusal dialog has to go before the next query can be typed.
		dialog().dismiss();
		// A paid gas order for 2000123456 covering 202601 and 202602, stored for the logged-in
		// user; with it, the customer who owed 178.50 now owes nothing.
		Store.Order paid = Store.addOrder(u.userId, "燃气费", "178.50");
		paid.data.put("customer", "2000123456");
		paid.data.put("periods", "202601,202602");
		paid.status = "支付成功";
		type(city, R.id.fire_step2_user_id, "2000123456");
		click(city, R.id.fire_step1_next);
		waitRunning("nothing owed", () -> shown(city).contains("此用户暂无欠费"));
	}

	/**
	 * From Home's gas entry: the first city and company, then the customer typed and queried;
	 * callers wait for the answer themselves.
	 */
	private static GasFeePaymentCityAndUnits query(String customer) {
		GasFeePaymentCityAndUnits city = (GasFeePaymentCityAndUnits) app(R.id.home_page2_part1_tv, R.id.home_app_one_4);
		pick(city, R.id.fire_step1_city_xiala, 0);
		pick(city, R.id.fire_step1_fire_company_xiala, 0);
		type(city, R.id.fire_step2_user_id, customer);
		click(city, R.id.fire_step1_next);
		return city;
	}
}
