package hkrt.icardpay.activity.home_gameshop;

import static hkrt.icardpay.Screens.*;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hkrt.icardpay.R;
import standin.AlipayApi;
import standin.Store;

/** An Alipay order paid from Home by its trade number and amount, with its fee, from the account balance. */
@RunWith(RobolectricTestRunner.class)
public class AlipayOrderTest {

	@BeforeClass
	public static void server() {
		backend();
	}

	@Before
	public void nobody() {
		// Empties the store so orders from other tests cannot match.
		Store.reset();
	}

	@Test
	public void payFromTheAccountBalance() {
		// The account holds 50000 cents (500.00), with 135790 as its payment password.
		Store.User u = loggedIn("13900000601", 50000, "135790");
		AlipayApi.trade("2026121221001004550", "120.00");
		AlipayOrdersShow show = show("2026121221001004550", "120");
		// A 120 order has a 2.00 fee, so 122.00 is paid.
		assertEquals("2.00元", text(show, R.id.alipayout_order__handlingcharge));
		assertEquals("122.00", text(show, R.id.alipayout_charge_number_totalmoney));
		click(show, R.id.alipayout_order_creditcardpayment);
		AlipayOrdersResult result = payFromAccount(show, "135790", AlipayOrdersResult.class);
		assertEquals("支付成功", text(result, R.id.textView1));
		// 50000 - 12200 = 37800 cents left.
		assertEquals(37800, u.balance);
		// paid once only
		AlipayOrdersNumber again = (AlipayOrdersNumber) app(R.id.home_page2_part3_tv, R.id.home_app_three_2);
		// The same trade number is refused once it has been paid.
		ask(again, "2026121221001004550", "120");
		waitRunning("the refusal", () -> shown(again).contains("该支付宝订单已支付"));
	}

	@Test
	public void unknownOrderNumber() {
		loggedIn("13900000602");
		AlipayOrdersNumber number = (AlipayOrdersNumber) app(R.id.home_page2_part3_tv, R.id.home_app_three_2);
		ask(number, "2026121221009999999", "120");
		waitRunning("the refusal", () -> shown(number).contains("支付宝订单不存在"));
	}

	private static AlipayOrdersShow show(String tradeNo, String amount) {
		AlipayOrdersNumber number = (AlipayOrdersNumber) app(R.id.home_page2_part3_tv, R.id.home_app_three_2);
		ask(number, tradeNo, amount);
		return nextRunning(number, AlipayOrdersShow.class);
	}

	private static void ask(AlipayOrdersNumber number, String tradeNo, String amount) {
		type(number, R.id.alipayout_order_number, tradeNo);
		type(number, R.id.alipayout_order_money, amount);
		click(number, R.id.alipayout_order_next);
	}
}
