/*
 * Covers Home's trade records tab: orders that Store holds for the logged-in user are copied by
 * Home into the local TradeRecordDBDao and listed on tab 1. A row opens its detail screen, a long
 * list grows when scrolled to its end, and a pull to refresh shows the server's current status.
 * Store is reset before each test, so only the orders a test adds exist.
 */
package hkrt.icardpay.views;

import static hkrt.icardpay.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import hkrt.icardpay.R;
import hkrt.icardpay.activity.Home;
import hkrt.icardpay.activity.home_life.WaterFeePaymentDetail;
import hkrt.icardpay.activity.user.LoginTest;
import hkrt.icardpay.adapter.ListViewCenter;
import hkrt.icardpay.db.TradeRecordDBDao;
import standin.Backend;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class TradeRecordTest {

	@BeforeClass
	public static void server() {
		backend();
	}

	@Before
	public void nobody() {
		Store.reset();
	}

	@Test
	public void recordsTabListsTheUsersTradesAndARowOpensItsDetail() {
		Store.User u = LoginTest.user("13933334444", "abc123", true);
		Store.Order water = Store.addOrder(u.userId, "水费", "35.00");
		water.status = "支付成功";
		// An order of another user, which must stay out of this user's local records.
		Store.Order other = Store.addOrder(Store.addUser("13955556666", "赵六", "", "").userId, "水费", "99.00");
		final Home home = Home.class.cast(launch());
		// Home stores the records in the background, so the test polls the database until the
		// order appears.
		waitRunning("Home keeps the server's trade records", new Condition() {
			public boolean met() {
				return new TradeRecordDBDao(home).find(water.no);
			}
		});
		assertFalse(new TradeRecordDBDao(home).find(other.no));

		tab(home, 1);
		// Turns the first eight characters of the order time into the four, two and two digit
		// parts joined by points, which is the form the row shows.
		String day = water.time.substring(0, 4) + "." + water.time.substring(4, 6) + "." + water.time.substring(6, 8);
		// The screen text is passed as the failure message, so a miss shows what the tab listed
		// instead.
		assertTrue(shown(home), shown(home).contains("￥35.00 | 支付成功 | " + day + " | 水费"));
		ListView list = (ListView) home.findViewById(R.id.listview_load_list);
		// Clicks as a tap would, passing the row's view, its position and its id.
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		WaterFeePaymentDetail detail = next(home, WaterFeePaymentDetail.class);
		assertEquals(water.no, text(detail, R.id.water_record_pay_id));
		assertEquals("35.00", text(detail, R.id.water_record_pay_money));
		assertEquals("支付成功", text(detail, R.id.water_record_pay_state));
	}

	@Test
	public void aLongListShowsItsLastRowsWhenScrolledToTheEnd() {
		Store.User u = LoginTest.user("13933335555", "abc123", true);
		for (int i = 0; i < 25; i++) {
			Store.addOrder(u.userId, "水费", "1.00").status = "支付成功";
		}
		final Home home = Home.class.cast(launch());
		// All 25 orders must be stored locally before the tab can list them.
		waitRunning("Home keeps the server's trade records", () -> new TradeRecordDBDao(home).getCount() == 25);
		tab(home, 1);
		ListViewCenter list = (ListViewCenter) home.findViewById(R.id.listview_load_list);
		// A touch scroll first, then a scroll whose first visible row is count minus 5 with 5
		// visible, so the list's last row is on screen.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		list.onScroll(list, list.getCount() - 5, 5, list.getCount());
		// The wrapped adapter, not the header-wrapped one, holds all 25 orders once the end of the
		// list has been reached.
		assertEquals(25, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
	}

	@Test
	public void aRefreshShowsTheServersStateAndAnAnswerAfterLeavingIsDropped() {
		Store.User u = LoginTest.user("13933336666", "abc123", true);
		final Store.Order water = Store.addOrder(u.userId, "水费", "35.00");
		final Home home = Home.class.cast(launch());
		waitRunning("Home keeps the server's trade records", () -> new TradeRecordDBDao(home).find(water.no));
		tab(home, 1);
		// Status was never set, so the row shows the order as unpaid.
		assertTrue(shown(home), shown(home).contains("￥35.00 | 未支付"));
		water.status = "支付成功";
		// The records tab, tab 1, is the fragment tagged tab2.
		HomeTradeRecord records = (HomeTradeRecord) home.getSupportFragmentManager().findFragmentByTag("tab2");
		records.onRefresh();
		waitRunning("the paid state", () -> shown(home).contains("￥35.00 | 支付成功"));
		// pulled again and left at once: the answer comes to a list that is gone
		final int calls = Backend.calls().size();
		records.onRefresh();
		// Home is destroyed straight after the refresh, before its answer can arrive.
		controller(home).pause().stop().destroy();
		waitRunning("the query", () -> Backend.calls().size() > calls);
		// The answer then gets one more second (1000000000 ns) to reach the list that is gone.
		final long answered = System.nanoTime() + 1000000000L;
		waitRunning("the answer", () -> System.nanoTime() > answered);
	}
}
