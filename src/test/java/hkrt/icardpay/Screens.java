package hkrt.icardpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.elrazo.proxy.POSProxy;
import hkrt.icardpay.activity.Home;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.swip.AbstractPosActivity02;
import hkrt.icardpay.swip.CheckoutCounter;
import hkrt.icardpay.utils.Des3Encryption;
import hkrt.icardpay.utils.SharedPreferencesTool;
import standin.Backend;
import standin.BankApi;
import standin.Store;
import standin.ZxbReader;

/** Drives the app's screens under Robolectric the way a user would; used by the tests and the start example. */
public final class Screens {

	/** The PIN of the card pay() swipes. */
	public static final String PIN = "123456";

	/**
	 * Polled after each pass of the main looper, so it may read views and fields directly.
	 */
	public interface Condition {
		boolean met();
	}

	/**
	 * Keyed by identity, so two screens never share an entry. Each entry holds the controller that
	 * lets a test drive that screen's lifecycle later.
	 */
	private static final Map<Activity, ActivityController<? extends Activity>> controllers = new IdentityHashMap<Activity, ActivityController<? extends Activity>>();

	private Screens() {
	}

	/** Starts the stand-in backend (once per JVM). */
	public static void backend() {
		try {
			Backend.start();
		} catch (Exception e) {
			// Rethrown unchecked so that callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}

	public static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent());
	}

	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// the swipe animations restart themselves when they end: with frames running, the looper never idles
		ShadowChoreographer.setPaused(true);
		// setup() takes the screen through create, start, resume and visible before it is
		// returned.
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
		controllers.put(c.get(), c);
		return c.get();
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> controller(T screen) {
		// Returns null for a screen that was not opened through start().
		return (ActivityController<T>) controllers.get(screen);
	}

	/** Waits until the screen starts another one, starts that one and returns it. */
	public static Activity next(final Activity from) {
		waitFor(from.getClass().getSimpleName() + " starts a screen", new Condition() {
			public boolean met() {
				// Peeking leaves the intent queued for the next step.
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		// Taking the intent consumes it, so a second next(from) waits for a further start.
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			// The same intent is passed on, so the new screen sees its extras.
			return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** As next(from), checking which screen it is. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Activity a = next(from);
		assertEquals(expected, a.getClass());
		return expected.cast(a);
	}

	/** Runs the main looper and lets background work (HTTP, the reader) go on until the condition holds. */
	public static void waitFor(String what, Condition c) {
		// The deadline is 30 s, or 30,000,000,000 ns.
		long end = System.nanoTime() + 30000000000L;
		while (true) {
			// Runs all main-thread work that is already due, without moving the clock.
			shadowOf(Looper.getMainLooper()).idle();
			if (c.met()) {
				return;
			}
			if (System.nanoTime() > end) {
				// fail throws, which ends the loop.
				fail("waited 30 s for: " + what);
			}
			try {
				// Gives HTTP and reader threads time to post their results.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Lets the app's clock run on by that much (delayed posts, animations). */
	public static void later(long millis) {
		// Moves the looper's clock forward and runs every post that falls due within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * As waitFor, with the app's clock running on meanwhile: once a view has changed, a pending frame holds back the
	 * work other threads post to the main thread (broadcasts, handler messages) until the clock moves.
	 */
	public static void waitRunning(String what, final Condition c) {
		waitFor(what, new Condition() {
			public boolean met() {
				// Each poll moves the clock 10 ms, which frees work held behind a pending frame.
				later(10);
				return c.met();
			}
		});
	}

	/** As next(from), with the app's clock running while the screen waits for an answer (see waitRunning). */
	public static Activity nextRunning(final Activity from) {
		waitRunning(from.getClass().getSimpleName() + " starts a screen", new Condition() {
			public boolean met() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		return next(from);
	}

	public static <T extends Activity> T nextRunning(Activity from, Class<T> expected) {
		Activity a = nextRunning(from);
		assertEquals(expected, a.getClass());
		return expected.cast(a);
	}

	/** Starts the app at Welcome as its launcher does, passes the guide pages if they show, and returns the next screen. */
	public static Activity launch() {
		Activity welcome = start(hkrt.icardpay.activity.Welcome.class);
		// The same 1600 ms as in WelcomeTest, after which the guide's visibility is settled.
		later(1600);
		if (welcome.findViewById(R.id.welcome_scrollviewgroup).getVisibility() == View.VISIBLE) {
			click(welcome, R.id.welcome_text_start);
		}
		// Uses nextRunning because the next screen waits on the backend first.
		return nextRunning(welcome);
	}

	/** A registered user whose login the app remembers (the prefs InputPasswd saves). */
	public static Store.User loggedIn(String mobile) {
		Store.User u = Store.addUser(mobile, "李四", "110101199003070011", "x");
		// These two prefs are what the app reads to treat the user as logged in.
		SharedPreferencesTool.putString(RuntimeEnvironment.getApplication(), "userid", u.userId);
		SharedPreferencesTool.putString(RuntimeEnvironment.getApplication(), "mobile", u.mobile);
		return u;
	}

	/** As loggedIn(mobile), with money in the account (fen) and that pay password. */
	public static Store.User loggedIn(String mobile, long balance, String payPassword) {
		Store.User u = loggedIn(mobile);
		// The balance is in fen, so 30000 means 300.00.
		u.balance = balance;
		// The pay password is kept in encoded form, not as plain text.
		u.payPwd = Des3Encryption.encode(Convention.new_des_key, payPassword);
		return u;
	}

	/** Chooses Home's tab (0 应用, 1 记录, 2 设置) as tapping it does; Robolectric's TabHost keeps no tab views to tap. */
	public static void tab(Home home, int index) {
		later(50); // the first frame attaches the tab host, which then shows its fragments
		((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(index);
		later(50);
	}

	/** Home (its user logged in), the app page's part (life services, bank, goods: its tab), then the button's screen. */
	public static Activity app(int part, int button) {
		return app(start(Home.class), part, button);
	}

	/** As app(part, button), from a Home that is already showing. */
	public static Activity app(Home home, int part, int button) {
		later(500);
		((ViewPager) home.findViewById(R.id.home_app_viewpage)).setCurrentItem(1);
		click(home, part);
		click(home, button);
		return next(home);
	}

	/** Taps a picker and chooses an item of the list it shows, once the list has come. */
	public static void pick(Activity screen, int picker, int item) {
		click(screen, picker);
		waitRunning("the list to pick from", () -> dialog() instanceof AlertDialog && ((AlertDialog) dialog()).getListView() != null);
		ListView list = ((AlertDialog) dialog()).getListView();
		// Uses the adapter's own view for that row, with the position and id both equal to item.
		list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
		// Lets the dialog close and the picked value reach the screen.
		later(10);
	}

	/** Waits for the dialog showing that text and presses its 确定. */
	public static void confirm(Activity screen, String text) {
		// Matches through shown(), so a dialog's message counts as well.
		waitRunning("a dialog with " + text, () -> shown(screen).contains(text));
		((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** The checkout screen the order comes to: a card with money on it swiped, the PIN typed; the result. */
	public static <T extends Activity> T pay(Activity from, String pin, Class<T> result) {
		String card = "6222021001122334458", track2 = card + "=29122201234567890";
		// The card's PIN is always PIN. Passing a different pin here therefore types a wrong one.
		// The card holds 1000000 fen.
		BankApi.open(card, track2, PIN, false, "ICBC", 1000000);
		CheckoutCounter counter = nextRunning(from, CheckoutCounter.class);
		swipeAndPay(counter, card, track2, pin);
		return nextRunning(counter, result);
	}

	/** Chooses the account balance when the screen offers it, types the pay password; the result. */
	public static <T extends Activity> T payFromAccount(Activity from, String payPassword, Class<T> result) {
		waitRunning("the choice of payment", () -> shown(from).contains("账户余额支付"));
		dialog().findViewById(R.id.payinaccount).performClick();
		// Gives the dialog time to switch to its password field before the text is typed.
		later(10);
		((EditText) dialog().findViewById(R.id.passwd)).setText(payPassword);
		dialog().findViewById(R.id.bt_ok).performClick();
		return nextRunning(from, result);
	}

	/** Home's records tab: the detail screen of the newest record. */
	public static <T extends Activity> T newestRecord(Class<T> detail) {
		Home home = start(Home.class);
		// the tab lists what the app has saved; Home saves the server's records on a thread of its own
		waitRunning("the saved records", () -> new TradeRecordDBDao(home).getCount() > 0);
		tab(home, 1);
		ListView list = (ListView) home.findViewById(R.id.listview_load_list);
		// The tap goes to position 1, so at least two rows must be laid out first.
		waitRunning("the records", () -> list.getChildCount() > 1);
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		return next(home, detail);
	}

	/**
	 * At the checkout screen (CheckoutCounter): plugs the reader in, swipes the card once the reader has signed in,
	 * types the PIN on the screen's keypad and presses OK; the bill's result screen comes next.
	 */
	public static void swipeAndPay(final CheckoutCounter counter, String card, String track2, String pin) {
		swipeAndPay(counter, ZxbReader.Model.ZXB, card, track2, pin);
	}

	/** As swipeAndPay, with a reader of that model. */
	public static void swipeAndPay(final CheckoutCounter counter, ZxbReader.Model model, String card, String track2, String pin) {
		// The order matters. The reader must sign in before the swipe, and the number must show
		// before the track and the PIN.
		ZxbReader.plugIn(model);
		waitRunning("the reader signed in", shows(counter, R.id.card_number_textview, "请刷卡"));
		ZxbReader.swipe(card, track2);
		waitRunning("the card number", shows(counter, R.id.card_number_textview, "请输入密码"));
		// the encrypted track comes after the number; a PIN confirmed before it is refused
		waitRunning("the card's track", new Condition() {
			public boolean met() {
				return ReflectionHelpers.getField(counter, "track") != null;
			}
		});
		pin(counter, pin);
	}

	/** Types a PIN on a swipe screen's keypad (activity_swip) and presses OK. */
	public static void pin(Activity screen, String pin) {
		int[] digits = { R.id.swip_key_10, R.id.swip_key_01, R.id.swip_key_02, R.id.swip_key_03, R.id.swip_key_04,
				R.id.swip_key_05, R.id.swip_key_06, R.id.swip_key_07, R.id.swip_key_08, R.id.swip_key_09 };
		for (char c : pin.toCharArray()) {
			// The array index is the digit's value (key_10 types 0). A character outside 0-9
			// throws ArrayIndexOutOfBoundsException.
			click(screen, digits[c - '0']);
		}
		// Key 12 is OK.
		click(screen, R.id.swip_key_12);
	}

	/**
	 * Closes the readers the screens opened and clears the reader stand-in; call it in @After of every reader test.
	 * The readers' singletons, their recording threads and the plug state (Config.isPlugin) outlive a test.
	 */
	public static void closeReader() {
		if (AbstractPosActivity02.mDevice != null) {
			AbstractPosActivity02.mDevice.close();
			AbstractPosActivity02.mDevice = null; // closing it twice fails
		}
		// the ZXB chain the chip-card screens and the SDK console hold (POSProxy, ManagerDevice), closed as Home closes it
		POSProxy.getInstance(RuntimeEnvironment.getApplication()).close();
		ZxbReader.reset();
	}

	public static Condition shows(final Activity screen, final int id, final String text) {
		return new Condition() {
			public boolean met() {
				// Compares exactly, so leading or trailing spaces make it fail.
				return text.equals(text(screen, id));
			}
		};
	}

	public static Condition toastIs(final String text) {
		return new Condition() {
			public boolean met() {
				// Gives false while no toast has shown, because toast() is then null.
				return text.equals(toast());
			}
		};
	}

	public static void click(Activity screen, int id) {
		View v = screen.findViewById(id);
		if (v == null) {
			// Names the missing view by its resource entry, to make the failure readable.
			fail(screen.getClass().getSimpleName() + " has no view " + screen.getResources().getResourceEntryName(id));
		}
		v.performClick();
		// Runs what the click posted before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs no looper pass, so posted reactions wait for the next click, later or wait.
	 */
	public static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The latest dialog, if it is showing. */
	public static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns null once the dialog is dismissed, so an old dialog is never acted on.
		return d != null && d.isShowing() ? d : null;
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts a user sees on the screen (and on a dialog over it), in order. */
	public static String shown(Activity screen) {
		List<String> texts = new ArrayList<String>();
		collect(screen.getWindow().getDecorView(), texts);
		Dialog d = dialog();
		if (d != null && d.getWindow() != null) {
			// Marks where the dialog's texts begin within the joined string.
			texts.add("[dialog]");
			collect(d.getWindow().getDecorView(), texts);
		}
		StringBuilder sb = new StringBuilder();
		for (String t : texts) {
			// Joins the texts with " | ", with no separator before the first.
			sb.append(sb.length() == 0 ? "" : " | ").append(t);
		}
		return sb.toString();
	}

	private static void collect(View v, List<String> texts) {
		// A hidden view drops its whole subtree, including any visible children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			// An empty field shows its hint in parentheses, as a user would see it.
			if (t.length() == 0 && v instanceof EditText && ((EditText) v).getHint() != null) {
				t = "(" + ((EditText) v).getHint() + ")";
			}
			// Whitespace-only texts are left out, and the rest are trimmed.
			if (t.toString().trim().length() > 0) {
				texts.add(t.toString().trim());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), texts);
			}
		}
	}
}
