package hkrt.icardpay.activity.home_gameshop;

import static hkrt.icardpay.Screens.*;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.widget.ListView;
import hkrt.icardpay.R;
import standin.JxtuanApi;
import standin.ZxbReader;

/** A Jxtuan gift card: pay the shop order placed with the user's mobile by swiping it, see its orders and balance. */
@RunWith(RobolectricTestRunner.class)
public class JxtuanGiftCardTest {

	private static final String GIFT = "8800100012345678";
	/**
	 * Track 2 is the gift card number, '=', then the rest.
	 */
	private static final String TRACK2 = GIFT + "=30122010000000000";

	@BeforeClass
	public static void server() {
		backend();
	}

	@After
	public void close() {
		closeReader();
	}

	@Test
	public void payAnOrderThenSeeTheOrdersAndTheBalance() {
		loggedIn("13900001601");
		// The card holds 50000 cents (500.00). Paying 199.00 leaves 30100, shown as ￥301.00.
		JxtuanApi.Card card = JxtuanApi.card(GIFT, TRACK2, 50000, "2027-12-31");
		JxtuanApi.Order order = JxtuanApi.order("13900001601", "进口牛排礼盒", "199.00", 1);
		JxtuanGiftCard main = (JxtuanGiftCard) app(R.id.home_page2_part3_tv, R.id.home_app_three_3);
		click(main, R.id.orderPay);
		JxtuanGiftCardOrderPay pay = nextRunning(main, JxtuanGiftCardOrderPay.class);
		// The order is found by the logged-in user's mobile, and the pay screen shows its reqId.
		assertEquals(order.reqId, text(pay, R.id.orderNo));
		JxtuanGiftCardPayResult paid = nextRunning(swipe(pay), JxtuanGiftCardPayResult.class);
		assertEquals("199.00", text(paid, R.id.orderBalance));
		assertEquals(30100, card.balance);

		click(main, R.id.orderQuery);
		JxtuanGiftCardSwip swip = next(main, JxtuanGiftCardSwip.class);
		JxtuanGiftCardQueryOrder orders = nextRunning(swipe(swip), JxtuanGiftCardQueryOrder.class);
		assertEquals(1, ((ListView) orders.findViewById(R.id.jxt_order_query_list)).getAdapter().getCount());

		click(main, R.id.balanceQuery);
		swip = next(main, JxtuanGiftCardSwip.class);
		JxtuanGiftCardBalanceQuery balance = nextRunning(swipe(swip), JxtuanGiftCardBalanceQuery.class);
		assertEquals("￥301.00", text(balance, R.id.tv_balance));
	}

	@Test
	public void noOrderToPayAndTooLittleOnTheCard() {
		loggedIn("13900001602");
		JxtuanGiftCard main = (JxtuanGiftCard) app(R.id.home_page2_part3_tv, R.id.home_app_three_3);
		click(main, R.id.orderPay);
		// No order exists yet for this mobile, so the no-order screen opens.
		nextRunning(main, JxtuanGiftCardNoOrder.class);

		// 100.00 on the card is under the 199.00 order, so the pay is refused and the balance
		// stays the same.
		JxtuanApi.Card card = JxtuanApi.card(GIFT, TRACK2, 10000, "2027-12-31");
		JxtuanApi.order("13900001602", "进口牛排礼盒", "199.00", 1);
		click(main, R.id.orderPay);
		JxtuanGiftCardOrderPay pay = nextRunning(main, JxtuanGiftCardOrderPay.class);
		JxtuanGiftCardPayResult refused = nextRunning(swipe(pay), JxtuanGiftCardPayResult.class);
		assertEquals("礼品卡余额不足", text(refused, R.id.tv_noBalane));
		assertEquals(10000, card.balance);
	}

	/** The reader plugged in, the gift card swiped once the screen asks for it. */
	private static Activity swipe(Activity screen) {
		ZxbReader.plugIn();
		// The card is swiped only once the screen prompts for it.
		waitRunning("the reader checked in", () -> shown(screen).contains("请刷卡"));
		ZxbReader.swipe(GIFT, TRACK2);
		return screen;
	}
}
