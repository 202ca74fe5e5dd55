package hkrt.icardpay.activity.home_gameshop;

import static hkrt.icardpay.Screens.*;
import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import hkrt.icardpay.R;
import hkrt.icardpay.activity.Home;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.swip.CheckoutCounter;
import hkrt.icardpay.utils.Des3Encryption;
import standin.BankApi;
import standin.Store;

/** What the goods tests do alike, as a user does it. */
final class Goods {

	static final String CARD = "6222021001122334458";
	static final String TRACK2 = CARD + "=29122201234567890";

	private Goods() {
	}

	/** A logged-in user with money in the account (fen) and the pay password 135790. */
	static Store.User user(String mobile, long balance) {
		Store.User u = loggedIn(mobile);
		u.balance = balance;
		u.payPwd = Des3Encryption.encode(Convention.new_des_key, "135790");
		return u;
	}

	/** Home (its user logged in), the app page's goods tab, then the button's screen. */
	static Activity app(int button) {
		Home home = start(Home.class);
		later(500);
		((ViewPager) home.findViewById(R.id.home_app_viewpage)).setCurrentItem(1);
		click(home, R.id.home_page2_part3_tv);
		click(home, button);
		return next(home);
	}

	/** Taps a picker and chooses an item of the list it shows, once the list has come. */
	static void pick(Activity screen, int picker, int item) {
		click(screen, picker);
		waitRunning("the list to pick from", () -> dialog() instanceof AlertDialog && ((AlertDialog) dialog()).getListView() != null);
		ListView list = ((AlertDialog) dialog()).getListView();
		list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
		later(10);
	}

	/** The checkout screen the order comes to: a card with money on it swiped, its PIN typed; the result. */
	static <T extends Activity> T pay(Activity from, Class<T> result) {
		BankApi.open(CARD, TRACK2, "123456", false, "ICBC", 1000000);
		CheckoutCounter counter = nextRunning(from, CheckoutCounter.class);
		swipeAndPay(counter, CARD, TRACK2, "123456");
		return nextRunning(counter, result);
	}

	/** Chooses the balance when the screen offers it, types the pay password; the result. */
	static <T extends Activity> T payFromAccount(Activity from, Class<T> result) {
		waitRunning("the choice of payment", () -> shown(from).contains("账户余额支付"));
		dialog().findViewById(R.id.payinaccount).performClick();
		later(10);
		((EditText) dialog().findViewById(R.id.passwd)).setText("135790");
		dialog().findViewById(R.id.bt_ok).performClick();
		return nextRunning(from, result);
	}
}
