package hkrt.icardpay.activity.account;

import static hkrt.icardpay.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.database.sqlite.SQLiteDatabase;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import hkrt.icardpay.R;
import hkrt.icardpay.activity.Home;
import hkrt.icardpay.db.BindCardBean;
import hkrt.icardpay.db.LSQLiteUtil;
import hkrt.icardpay.utils.SharedPreferencesTool;
import standin.Store;

/** Binding a settlement card and withdrawing the balance to it. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettleTest {

	private static final String CARD = "6222021001122334458";

	@BeforeClass
	public static void server() {
		backend();
	}

	@Test
	public void bindACardAndWithdrawToIt() {
		Store.User u = user("13900000072");
		Home home = AccountBalanceTest.accountTab();
		click(home, R.id.fregment_myacount_tixian_ll);
		MyAccountSettle01 bind = next(home, MyAccountSettle01.class);
		click(bind, R.id.settle_bankinfo_city_ll);
		MyAccountSettleList list = nextRunning(bind, MyAccountSettleList.class);
		ExpandableListView cities = (ExpandableListView) list.findViewById(R.id.settle_citylist_list);
		cities.expandGroup(2);
		// Chooses child 1 of group 2, which the next assertion shows as the city chosen.
		cities.performItemClick(null, cities.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 1)), 0);
		// Hands the list's result back to the binding screen, which Robolectric does not do by
		// itself.
		shadowOf(bind).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("河北 唐山", text(bind, R.id.settle_bankinfo_city_tv));
		// Item 0 is the bank the last assertion finds stored with the card.
		pick(bind, R.id.settle_bankinfo_bank_ll, 0);
		type(bind, R.id.settle_bankinfo_bank_zhihang, "唐山路北支行");
		type(bind, R.id.settle_bankinfo_bank_cardno, CARD);
		click(bind, R.id.settle_bankinfo_bank_btn);
		MyAccountSettle03 amount = nextRunning(bind, MyAccountSettle03.class);
		type(amount, R.id.activity_myacount_settle03_settle, "100");
		click(amount, R.id.activity_myacount_settle03_next);
		MyAccountSettle04 confirm = next(amount, MyAccountSettle04.class);
		// Of 100.00 withdrawn, 98.00 arrives.
		assertEquals("¥98.00", text(confirm, R.id.activity_myacount_settle04_daozhangjine));
		type(confirm, R.id.activity_myacount_settle04_pass, "pay123");
		click(confirm, R.id.activity_myacount_charge04_ok);
		MyAccountSettle05 done = nextRunning(confirm, MyAccountSettle05.class);
		// The remaining balance is 500.00 − 100.00 = 400.00, which is 40000 fen.
		assertEquals("¥400.00", text(done, R.id.activity_myacount_settle05_money));
		assertEquals(40000, u.balance);
		assertEquals("ICBC", u.settleCards.get(CARD));
	}

	@Test
	public void refusalsAtTheBoundCard() {
		Store.User u = user("13900000079");
		// The server already knows the card as bound to this user.
		u.settleCards.put(CARD, "ICBC");
		Home home = AccountBalanceTest.accountTab();
		// the card the app keeps once bound (in the user's own database: after Home has named the user)
		LSQLiteUtil db = new LSQLiteUtil(home);
		SQLiteDatabase d = db.open();
		db.addBindCard(d, Arrays.asList(new BindCardBean(u.realName, "ICBC", CARD, "河北", "唐山", "唐山路北支行")));
		d.close();
		click(home, R.id.fregment_myacount_tixian_ll);
		MyAccountSettle02 cards = next(home, MyAccountSettle02.class);
		ListView list = (ListView) cards.findViewById(R.id.activity_myacount_settle02_list);
		list.performItemClick(null, 0, 0);
		MyAccountSettle03 amount = next(cards, MyAccountSettle03.class);
		// Two yuan is refused, because the amount must be above it.
		type(amount, R.id.activity_myacount_settle03_settle, "2");
		click(amount, R.id.activity_myacount_settle03_next);
		assertTrue(shown(amount).contains("提现金额必须大于两元"));
		type(amount, R.id.activity_myacount_settle03_settle, "100");
		click(amount, R.id.activity_myacount_settle03_next);
		MyAccountSettle04 confirm = next(amount, MyAccountSettle04.class);
		type(confirm, R.id.activity_myacount_settle04_pass, "pay124");
		click(confirm, R.id.activity_myacount_charge04_ok);
		waitRunning("the refusal", toastIs("支付密码错误"));
		// Neither refusal touches the balance.
		assertEquals(50000, u.balance);
	}

	@Test
	public void aLongCardListScrollsDownToTheAddRowAndBack() {
		Store.User u = user("13900000080");
		Home home = AccountBalanceTest.accountTab();
		LSQLiteUtil db = new LSQLiteUtil(home);
		SQLiteDatabase d = db.open();
		// Binds 30 cards, with numbers from CARD + "10" to CARD + "39".
		for (int i = 10; i < 40; i++) {
			db.addBindCard(d, Arrays.asList(new BindCardBean(u.realName, "ICBC", CARD + i, "河北", "唐山", "唐山路北支行")));
		}
		d.close();
		click(home, R.id.fregment_myacount_tixian_ll);
		MyAccountSettle02 cards = next(home, MyAccountSettle02.class);
		ListView list = (ListView) cards.findViewById(R.id.activity_myacount_settle02_list);
		// A frame first, so that the list lays out its rows.
		later(50);
		for (int i = 0; i < 60; i++) {
			// 60 × 100 = 6000 px, enough to reach the end of the list.
			list.scrollListBy(100);
		}
		// The last row has no name view, which makes it the add row.
		assertNull(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.item_myaccount_list_name));
		for (int i = 0; i < 60; i++) {
			list.scrollListBy(-100);
		}
		// The first card is CARD + "10", which ends in 5810. The name is loggedIn's.
		assertEquals("尾号：5810  李四", ((TextView) list.getChildAt(0).findViewById(R.id.item_myaccount_list_name)).getText().toString());
	}

	private static Store.User user(String mobile) {
		Store.User u = loggedIn(mobile, 50000, "pay123");
		// The rows show the name saved under this pref.
		SharedPreferencesTool.putString(RuntimeEnvironment.getApplication(), "userName", u.realName);
		return u;
	}
}
