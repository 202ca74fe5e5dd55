package hkrt.icardpay.activity.home_life;

import static hkrt.icardpay.Screens.*;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import hkrt.icardpay.R;
import hkrt.icardpay.activity.Home;
import hkrt.icardpay.activity.user.LoginTest;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.swip.CheckoutCounter;
import standin.BankApi;

/** What the bill and top-up tests do alike, as a user does it. */
final class Bills {

	static final String CARD = "6222021001122334458";
	static final String PIN = "123456";

	private Bills() {
	}

	/** Home (its user logged in), the app page's life-services tab, then the button's screen. */
	static Activity app(int button) {
		Home home = start(Home.class);
		later(500);
		((ViewPager) home.findViewById(R.id.home_app_viewpage)).setCurrentItem(1);
		click(home, R.id.home_page2_part1_tv);
		click(home, button);
		return next(home);
	}

	/** Taps a picker and chooses an item of the list it shows. */
	static void pick(Activity screen, int picker, int item) {
		click(screen, picker);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/** Waits for the dialog showing that text and presses its 确定. */
	static void confirm(Activity screen, String text) {
		waitRunning("a dialog with " + text, () -> shown(screen).contains(text));
		((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** The checkout screen the order comes to: the card (with money on it) swiped, the PIN typed; the result. */
	static <T extends Activity> T pay(Activity from, String pin, Class<T> result) {
		BankApi.open(CARD, CARD + "=29122201234567890", PIN, false, "ICBC", 1000000);
		CheckoutCounter counter = nextRunning(from, CheckoutCounter.class);
		swipeAndPay(counter, CARD, CARD + "=29122201234567890", pin);
		return nextRunning(counter, result);
	}

	/** Home's records tab: the detail screen of the newest record. */
	static <T extends Activity> T newestRecord(Class<T> detail) {
		Home home = start(Home.class);
		// the tab lists what the app has saved; Home saves the server's records on a thread of its own
		waitRunning("the saved records", () -> new TradeRecordDBDao(home).getCount() > 0);
		LoginTest.tab(home, 1);
		ListView list = (ListView) home.findViewById(R.id.listview_load_list);
		waitRunning("the records", () -> list.getChildCount() > 1);
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		return next(home, detail);
	}
}
