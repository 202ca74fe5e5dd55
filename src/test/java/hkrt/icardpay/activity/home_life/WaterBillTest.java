/*
 * Pays a water bill from Home's app entry: the first city and company are picked, then a customer
 * number is entered, which leads to the bill. The bill is paid by swiping a card with a PIN at the
 * checkout counter, and the newest record is then opened to check the payment. Store is reset
 * before each test, and every test looks up customer 0100012345 expecting months still owing. The
 * reader is closed after each test, and inside a test before a second swipe.
 */
package hkrt.icardpay.activity.home_life;

import static hkrt.icardpay.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hkrt.icardpay.R;
import standin.Store;

/** Paying a water bill: the customer's unpaid months, the card payment, the record. */
@RunWith(RobolectricTestRunner.class)
public class WaterBillTest {

	@BeforeClass
	public static void server() {
		backend();
	}

	@Before
	public void nobody() {
		// Each test queries or pays the same customer, so each one starts from a reset Store.
		Store.reset();
	}

	@After
	public void close() {
		closeReader();
	}

	@Test
	public void payTheUnpaidMonthsAndSeeTheRecord() {
		loggedIn("13900000301");
		WaterFeePaymentShow show = query("0100012345");
		assertEquals("0.6元", text(show, R.id.water_pay_stop_money));
		// The amount due includes the 0.6 shown just above it.
		assertEquals("110.60", text(show, R.id.water_pay_need_pay));
		click(show, R.id.water_pay_pay_money);
		// PIN is the accepted PIN from Screens; wrongPinFails... passes 654321 instead.
		WaterFeePaymentResult result = pay(show, PIN, WaterFeePaymentResult.class);
		assertEquals("付款成功", text(result, R.id.water_result_state));

		// The record just written by this payment is the newest one.
		WaterFeePaymentDetail detail = newestRecord(WaterFeePaymentDetail.class);
		assertEquals("110.60", text(detail, R.id.water_record_pay_money));
		assertEquals("支付成功", text(detail, R.id.water_record_pay_state));
		assertEquals("北京市东城区东四十条12号", text(detail, R.id.water_record_user_address));
	}

	@Test
	public void unknownCustomerAndMonthWithoutBill() {
		loggedIn("13900000302");
		WaterFeePaymentFillIntheBillingInformation fill = fill();
		type(fill, R.id.water_step2_user_id, "0100099999");
		click(fill, R.id.water_step2_next);
		waitRunning("the refusal", () -> shown(fill).contains("用户编号不存在"));
		dialog().dismiss();
		type(fill, R.id.water_step2_user_id, "0100012345");
		// Index 11 in the month list is a month for which this customer owes nothing.
		pick(fill, R.id.water_step2_pay_month_xiala, 11);
		click(fill, R.id.water_step2_next);
		waitRunning("nothing owed that month", () -> shown(fill).contains("此用户该月份不欠费"));
	}

	@Test
	public void wrongPinFailsAndAPaidMonthIsNotPaidTwice() {
		loggedIn("13900000303");
		WaterFeePaymentShow show = query("0100012345");
		click(show, R.id.water_pay_pay_money);
		WaterFeePaymentResult result = pay(show, "654321", WaterFeePaymentResult.class);
		assertEquals("付款失败", text(result, R.id.water_result_state));
		assertEquals("密码错误", text(result, R.id.water_result_msg));
		// A failed payment offers no link to details.
		assertFalse(shown(result).contains("查看详情"));
		// Closed so that the second swipe starts from a fresh reader.
		closeReader();
		click(show, R.id.water_pay_pay_money);
		pay(show, PIN, WaterFeePaymentResult.class);
		// back on the bill, paying it again
		click(show, R.id.water_pay_pay_money);
		// The month paid just before is refused, so it cannot be paid twice.
		waitRunning("the refusal", () -> shown(show).contains("该账期已缴清，无需缴费"));
	}

	private static WaterFeePaymentFillIntheBillingInformation fill() {
		// Opens the water bill entry on Home's second page, then picks the first city and the
		// first company.
		WaterFeePaymentCityAndUnits city = (WaterFeePaymentCityAndUnits) app(R.id.home_page2_part1_tv, R.id.home_app_one_3);
		pick(city, R.id.water_step1_pay_city_xiala, 0);
		pick(city, R.id.water_step1_pay_company_xiala, 0);
		click(city, R.id.water_step1_next);
		return next(city, WaterFeePaymentFillIntheBillingInformation.class);
	}

	private static WaterFeePaymentShow query(String customer) {
		WaterFeePaymentFillIntheBillingInformation fill = fill();
		type(fill, R.id.water_step2_user_id, customer);
		click(fill, R.id.water_step2_next);
		// The bill screen comes after the server's answer to the query, so it is waited for with
		// nextRunning.
		return nextRunning(fill, WaterFeePaymentShow.class);
	}
}
