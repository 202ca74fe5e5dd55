package hkrt.icardpay.activity.account;

import static hkrt.icardpay.Screens.*;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.Home;
import standin.Store;

/** Home's fourth tab, the account, and its balance screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountBalanceTest {

	@BeforeClass
	public static void server() {
		backend();
	}

	@Test
	public void viewTheBalance() {
		Store.User u = loggedIn("13900000070");
		// 12345 fen shows as ¥123.45.
		u.balance = 12345;
		Home home = accountTab();
		assertEquals("可用余额:¥123.45", text(home, R.id.fregment_myacount_banleance_tv));
		click(home, R.id.fregment_myacount_banleance);
		MyAccountBanlanceActivity balance = next(home, MyAccountBanlanceActivity.class);
		assertEquals("¥123.45", text(balance, R.id.activity_myacount_keyong));
		assertEquals("¥123.45", text(balance, R.id.activity_myacount_zong));
	}

	/** Home with the account tab chosen, once the tab's balance query has answered. */
	static Home accountTab() {
		final Home home = start(Home.class);
		// Index 3 is the fourth tab, the account.
		tab(home, 3);
		waitRunning("the balance", new Condition() {
			public boolean met() {
				// Until the query answers, the label has no decimal point.
				return text(home, R.id.fregment_myacount_banleance_tv).contains(".");
			}
		});
		return home;
	}
}
