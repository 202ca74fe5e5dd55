package hkrt.icardpay.activity.user;

import static hkrt.icardpay.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.view.KeyEvent;
import hkrt.icardpay.R;
import hkrt.icardpay.activity.Home;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.utils.Des3Encryption;
import hkrt.icardpay.utils.SharedPreferencesTool;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	static final String MOBILE = "13987654321";

	@BeforeClass
	public static void server() {
		backend();
	}

	@Before
	public void nobody() {
		Store.reset();
	}

	/** A registered user with this login password; signedIn also stores the user in the app as a login leaves it. */
	public static Store.User user(String mobile, String password, boolean signedIn) {
		// The password is stored 3DES-encoded under Convention.new_des_key, the form the tests
		// compare u.loginPwd against.
		Store.User u = Store.addUser(mobile, "王五", "110101199003070011", Des3Encryption.encode(Convention.new_des_key, password));
		if (signedIn) {
			SharedPreferencesTool.putString(RuntimeEnvironment.getApplication(), "userid", u.userId);
			SharedPreferencesTool.putString(RuntimeEnvironment.getApplication(), "mobile", mobile);
			SharedPreferencesTool.putBoolean(RuntimeEnvironment.getApplication(), "isReg", false);
		}
		return u;
	}

	@Test
	public void userLogsOutAndLogsInAgain() {
		Store.User u = user(MOBILE, "abc123", true);
		Home home = Home.class.cast(launch());
		tab(home, 2);
		click(home, R.id.home_setting_exit);
		// With "x" as the default, an empty result shows that logout stores an empty userid rather
		// than removing the key.
		assertEquals("", SharedPreferencesTool.getString(home, "userid", "x"));
		Login login = next(home, Login.class);
		// The remembered mobile is shown in groups of 3, 4 and 4: 13987654321 becomes "139 8765
		// 4321".
		assertEquals("139 8765 4321", text(login, R.id.login_phone));
		click(login, R.id.login_next);
		InputPasswd input = nextRunning(login, InputPasswd.class);
		type(input, R.id.input_passwd_passwd, "abc123");
		click(input, R.id.input_passwd_next);
		nextRunning(input, Home.class);
		assertEquals(u.userId, SharedPreferencesTool.getString(input, "userid", ""));
	}

	@Test
	public void homeIsTheFirstPageAfterLoggingIn() {
		user(MOBILE, "abc123", false);
		InputPasswd input = passwordScreen();
		type(input, R.id.input_passwd_passwd, "abc123");
		click(input, R.id.input_passwd_next);
		Home home = nextRunning(input, Home.class);
		Activity water = app(home, R.id.home_page2_part1_tv, R.id.home_app_one_3);
		// Back on an app screen opened from Home finishes only that screen. The password screen
		// has already finished, so it cannot be returned to.
		water.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(water.isFinishing() && input.isFinishing());
		assertFalse(home.isFinishing());
	}

	@Test
	public void passwordScreenRefusesEmptyWrongAndDisabled() {
		Store.User u = user(MOBILE, "abc123", false);
		InputPasswd input = passwordScreen();
		click(input, R.id.input_passwd_next);
		// The empty password is refused before any request, so toast() is read at once.
		assertEquals("密码不能为空", toast());
		type(input, R.id.input_passwd_passwd, "abc124");
		click(input, R.id.input_passwd_next);
		waitRunning("the server's refusal", toastIs("登录密码错误"));
		// A refused login stores no userid.
		assertEquals("", SharedPreferencesTool.getString(input, "userid", ""));

		// The flag is set on the store's user, so only the server's answer to the next attempt can
		// report it.
		u.disabled = true;
		type(input, R.id.input_passwd_passwd, "abc123");
		click(input, R.id.input_passwd_next);
		// Waits for a dialog whose text says the account is disabled; the same text must also
		// report an abnormal account state.
		waitRunning("the account-disabled dialog", new Condition() {
			public boolean met() {
				return dialog() != null && shown(input).contains("已被禁用");
			}
		});
		assertTrue(shown(input).contains("账户状态异常"));
	}

	/** From the start, the mobile typed on Login, to the password screen. */
	static InputPasswd passwordScreen() {
		Activity login = launch();
		type(login, R.id.login_phone, MOBILE);
		click(login, R.id.login_next);
		return nextRunning(login, InputPasswd.class);
	}
}
