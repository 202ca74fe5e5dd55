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

/** Buying electricity online: the customer, what an amount buys under the ladder tariff, the payment, the record. */
@RunWith(RobolectricTestRunner.class)
public class PowerPurchaseTest {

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
	public void buyAcrossTwoTiersAndSeeTheRecord() {
		loggedIn("13900000601");
		NetworkPowerPurchaseNumber number = customer("0101234567");
		// The customer's arrears, which any purchase pays first.
		assertEquals("20.00元", text(number, R.id.electricity_buy_surplus_money));
		type(number, R.id.electricity_buy_buy_money, "200");
		click(number, R.id.electricity_buy_buy_electricity);
		NetworkPowerPurchaseShow show = nextRunning(number, NetworkPowerPurchaseShow.class);
		// 20.00 of arrears first; 180 kWh fill the first tier (2700 of 2880 used), the rest buys 171.11 kWh at 0.5383
		click(show, R.id.tiered_pricing_for_electricity);
		NetworkPowerPurchaseLadderElectricityPrice ladder = next(show, NetworkPowerPurchaseLadderElectricityPrice.class);
		assertEquals("180度", text(ladder, R.id.step_a_battery));
		assertEquals("171.11度", text(ladder, R.id.step_b_battery));
		// 2700 kWh bought earlier this year, plus 180 and 171.11, make 3051.11.
		assertEquals("3051.11度", text(ladder, R.id.electricity_cost_year_buy_count));

		click(show, R.id.alipayout_charge_number_creditcardpayment);
		NetworkPowerPurchaseResult result = pay(show, PIN, NetworkPowerPurchaseResult.class);
		assertEquals("付款成功", text(result, R.id.ele_result_state));
		click(result, R.id.electricity_detail);
		NetworkPowerPurchaseDetail detail = nextRunning(result, NetworkPowerPurchaseDetail.class);
		// The full 200.00 is paid, arrears included.
		assertEquals("￥ 200.00", text(detail, R.id.electricity_record_pay_money));

		detail = newestRecord(NetworkPowerPurchaseDetail.class);
		assertEquals("￥ 200.00", text(detail, R.id.electricity_record_pay_money));
		assertEquals("支付成功", text(detail, R.id.electricity_record_pay_state));
	}

	@Test
	public void amountOverTheLimitOrNotAboveTheArrears() {
		loggedIn("13900000602");
		NetworkPowerPurchaseNumber number = customer("0101234567");
		// One fen over the 5000.00 single-payment limit.
		type(number, R.id.electricity_buy_buy_money, "5000.01");
		click(number, R.id.electricity_buy_buy_electricity);
		waitRunning("over the limit", () -> shown(number).contains("购电金额超过单笔限额5000.00元"));
		dialog().dismiss();
		// Exactly the 20.00 arrears: the amount must be greater, so equal is refused.
		type(number, R.id.electricity_buy_buy_money, "20");
		click(number, R.id.electricity_buy_buy_electricity);
		waitRunning("not above the arrears", () -> shown(number).contains("购电金额须大于欠费金额20.00元"));
	}

	/**
	 * From Home's online-electricity entry: the first city and company, then the customer queried,
	 * through to the amount screen.
	 */
	private static NetworkPowerPurchaseNumber customer(String no) {
		NetworkPowerPurchaseAndUnitOfTheCity city = (NetworkPowerPurchaseAndUnitOfTheCity) app(R.id.home_page2_part1_tv, R.id.home_app_one_5);
		pick(city, R.id.electricity_step1_pay_city_xiala, 0);
		pick(city, R.id.electricity_step1_pay_company_xiala, 0);
		click(city, R.id.electricity_step1__next);
		NetworkPowerPurchaseInformation info = next(city, NetworkPowerPurchaseInformation.class);
		type(info, R.id.electricity_step2_user_id, no);
		click(info, R.id.pay_electricity_next);
		return nextRunning(info, NetworkPowerPurchaseNumber.class);
	}
}
