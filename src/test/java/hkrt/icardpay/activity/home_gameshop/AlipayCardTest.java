package hkrt.icardpay.activity.home_gameshop;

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

/** An Alipay recharge card bought from Home: a face value, its 1% rate, paid by card; the card number comes. */
@RunWith(RobolectricTestRunner.class)
public class AlipayCardTest {

	@BeforeClass
	public static void server() {
		backend();
	}

	@Before
	public void nobody() {
		// With the store emptied, orders.get(0) is this test's order.
		Store.reset();
	}

	@After
	public void close() {
		closeReader();
	}

	@Test
	public void buyByCardAndGetTheCard() {
		loggedIn("13900000501");
		AlipayPPCSelect select = (AlipayPPCSelect) app(R.id.home_page2_part3_tv, R.id.home_app_three_1);
		// The second face value is 100; its 1% rate makes 101.00.
		pick(select, R.id.ll_select, 1);
		click(select, R.id.alipayout_charge_number_btn);
		AlipayPPCCommit commit = next(select, AlipayPPCCommit.class);
		assertEquals("101.00", text(commit, R.id.alipayout_charge_number_totalmoney));
		click(commit, R.id.alipayout_charge_number_creditcardpayment);
		AlipayPPCResult result = pay(commit, PIN, AlipayPPCResult.class);
		assertEquals("付款成功", text(result, R.id.alicharge_state));
		Store.Order o = Store.orders.get(0);
		// The card number comes after payment, and the result screen shows a leading part of it.
		waitRunning("the card", () -> o.data.containsKey("card") && o.data.get("card").startsWith(text(result, R.id.tv_alipay_cardno)));
		assertEquals("13900000501", o.data.get("phone"));
		assertEquals("支付成功", o.status);
		click(result, R.id.alipay_charge_pay_detail);
		AlipayChargeDetail detail = next(result, AlipayChargeDetail.class);
		// The amount paid shows one decimal and the face value two.
		assertEquals("101.0元", text(detail, R.id.alipay_charge_detail_pay_money));
		assertEquals("100.00元", text(detail, R.id.alipay_charge_detail_add_money));
	}
}
