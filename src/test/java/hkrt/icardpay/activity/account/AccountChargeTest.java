/*
 * Drives the account top-up under Robolectric, from Home's account tab through the amount screen,
 * the checkout counter and the result screen. The backend is started once for the class, and the
 * reader is closed after each test. Each test logs a user in, opens a bank card with BankApi and
 * then runs topUp. The assertions compare the result screen's text with the balances on Store.User
 * and BankApi.Card, whose fields the tests read once the flow has finished. Balances are held in
 * fen, so 1000 shows as 10.00.
 */
package hkrt.icardpay.activity.account;

import static hkrt.icardpay.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.Home;
import hkrt.icardpay.swip.CheckoutCounter;
import standin.BankApi;
import standin.Store;

/** Topping the account up from Home's account tab with a swiped card. */
@RunWith(RobolectricTestRunner.class)
public class AccountChargeTest {

	/**
	 * The card number that the swipe presents, and under which BankApi opens the account.
	 */
	private static final String CARD = "6217002001987654324";
	/**
	 * Track-2 data in the card-number, '=', rest form; it must begin with CARD so that the swiped
	 * track and the opened account agree.
	 */
	private static final String TRACK2 = CARD + "=28062200987654321";

	@BeforeClass
	public static void server() {
		// Started once for the whole class, not per test, so every test shares one backend.
		backend();
	}

	@After
	public void close() {
		// Closed after every test so that the next test's swipe starts from a closed reader.
		closeReader();
	}

	@Test
	public void topUpBySwipingACard() {
		Store.User u = loggedIn("13900000071");
		// 1000 fen is 10.00, so topping up 200 must show 210.00 on the result screen.
		u.balance = 1000;
		// The bank accepts PIN 654321 and holds 50000 fen, which is 500.00.
		BankApi.Card card = BankApi.open(CARD, TRACK2, "654321", false, "CCB", 50000);
		MyAccountChargeResultActivity result = topUp("200", "654321");
		// Polled with waitRunning, since the new total may not be on screen yet when the result
		// screen opens.
		waitRunning("the new balance", shows(result, R.id.activity_myacount_zong, "210.00"));
		assertEquals("充值成功", text(result, R.id.chargeResult));
		// 50000 minus the 200.00 top-up (20000 fen) leaves 30000.
		assertEquals(30000, card.balance);
	}

	@Test
	public void aWrongPinIsRefused() {
		Store.User u = loggedIn("13900000076");
		BankApi.Card card = BankApi.open(CARD, TRACK2, "654321", false, "CCB", 50000);
		// PIN 123456 differs from the 654321 the card was opened with.
		MyAccountChargeResultActivity result = topUp("200", "123456");
		assertEquals("充值失败", text(result, R.id.chargeResult));
		assertEquals("密码错", text(result, R.id.tips));
		// A refused payment shows no transaction-details entry.
		assertFalse(shown(result).contains("交易详情"));
		// Neither side moves: the card keeps 50000 and the account stays at 0.
		assertEquals(50000, card.balance);
		assertEquals(0, u.balance);
	}

	/** From the account tab: the amount, the order, then the card swiped and its PIN at the checkout screen. */
	private static MyAccountChargeResultActivity topUp(String amount, String pin) {
		// Reuses AccountBalanceTest's route to Home's account tab rather than repeating it here.
		Home home = AccountBalanceTest.accountTab();
		click(home, R.id.fregment_myacount_chongzhi_ll);
		MyAccountChargeStartActivity start = next(home, MyAccountChargeStartActivity.class);
		type(start, R.id.activity_myacount_charge01_amount, amount);
		click(start, R.id.activity_myacount_charge01_next);
		CheckoutCounter counter = nextRunning(start, CheckoutCounter.class);
		// The PIN given here is what the bank checks, so a wrong one ends on a failed result
		// rather than stopping at the counter.
		swipeAndPay(counter, CARD, TRACK2, pin);
		return nextRunning(counter, MyAccountChargeResultActivity.class);
	}
}
