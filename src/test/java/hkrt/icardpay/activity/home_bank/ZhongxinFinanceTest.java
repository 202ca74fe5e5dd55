package hkrt.icardpay.activity.home_bank;

import static hkrt.icardpay.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.view.View;
import android.widget.TextView;
import hkrt.icardpay.R;
import hkrt.icardpay.activity.Home;
import hkrt.icardpay.views.pulltorefresh.PullAndLoadListView;
import standin.ZhongxinApi;

/** Zhongxin finance from Home: its introduction, then its project list, a page at a time. */
@RunWith(RobolectricTestRunner.class)
public class ZhongxinFinanceTest {

	@BeforeClass
	public static void server() {
		backend();
	}

	@Test
	public void openZhongxinFinanceAndPageItsProjects() {
		loggedIn("13900000089");
		// The device id is set before the screen opens; the check below shows it reached the
		// Zhongxin server.
		phone().setDeviceId("866012030045678");
		Home home = start(Home.class);
		later(500);
		click(home, R.id.home_iv_dynamic_zhongxin_finance);
		ZhongxinFinanceIntroduceActivity intro = next(home, ZhongxinFinanceIntroduceActivity.class);
		click(intro, R.id.btn_open_zx_finance);
		ZhongxinFinanceActivity zx = next(intro, ZhongxinFinanceActivity.class);
		// The first page holds 10 projects.
		rows(zx, 10);
		// the third project is open for a day more
		View open = list(zx).getAdapter().getView(3, null, list(zx));
		assertEquals(ZhongxinApi.projects.get(2).get("bidname"), text(open, R.id.tv_invest_bidname));
		assertEquals("投标中", text(open, R.id.tv_invest_state));
		assertEquals("1天0时0分0秒", text(open, R.id.tv_invest_lastday_content));
		assertTrue(ZhongxinApi.devices.contains("866012030045678"));
		scrollToTheEnd(list(zx));
		rows(zx, 20);
		scrollToTheEnd(list(zx));
		// The last page holds whatever is left, not a full 10.
		rows(zx, ZhongxinApi.projects.size());
	}

	@Test
	public void aPhoneWithoutADeviceIdIsNotServed() {
		phone().setDeviceId(null);
		final ZhongxinFinanceActivity zx = start(ZhongxinFinanceActivity.class);
		waitRunning("the refusal", toastIs("无法识别设备"));
		// Counts the wrapped adapter, so header and footer rows are not counted.
		assertEquals(0, ((HeaderViewListAdapter) list(zx).getAdapter()).getWrappedAdapter().getCount());
		assertNull(dialog());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static PullAndLoadListView list(ZhongxinFinanceActivity zx) {
		return (PullAndLoadListView) zx.findViewById(R.id.lv_zx_finance_invest);
	}

	private static ShadowTelephonyManager phone() {
		return shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
	}

	/** Waits until the list holds that many projects. */
	private static void rows(final ZhongxinFinanceActivity zx, final int n) {
		waitRunning(n + " projects", new Condition() {
			public boolean met() {
				return list(zx) != null && ((HeaderViewListAdapter) list(zx).getAdapter()).getWrappedAdapter().getCount() == n;
			}
		});
	}

	/** The user drags the list to its last row. */
	private static void scrollToTheEnd(PullAndLoadListView list) {
		// A touch scroll comes first, then a scroll that shows the last three rows. Together they
		// count as the user reaching the end, which loads the next page.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		list.onScroll(list, list.getCount() - 3, 3, list.getCount());
	}
}
