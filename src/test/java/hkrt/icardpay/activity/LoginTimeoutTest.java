package hkrt.icardpay.activity;

import static hkrt.icardpay.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.user.InputPasswd;
import hkrt.icardpay.activity.user.LoginTest;
import hkrt.icardpay.utils.SharedPreferencesTool;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class LoginTimeoutTest {

	@BeforeClass
	public static void server() {
		backend();
	}

	@Before
	public void nobody() {
		Store.reset();
	}

	@Test
	public void homeAsksForThePasswordAfterThirtyMinutesAway() {
		Store.User u = LoginTest.user("13911112222", "abc123", true);
		Home home = Home.class.cast(launch());
		// After 29 minutes away, Home stays where it is.
		away(home, 29);
		assertNull(shadowOf(home).peekNextStartedActivity());

		// This is measured from the time noted on the second leave. At 31 minutes the password
		// screen comes, so the limit lies between the two.
		away(home, 31);
		InputPasswd input = next(home, InputPasswd.class);
		assertEquals("YES", input.getIntent().getStringExtra("isTimeOut"));
		assertEquals(u.mobile, input.getIntent().getStringExtra("mobile"));
		type(input, R.id.input_passwd_passwd, "abc123");
		click(input, R.id.input_passwd_next);
		waitRunning("the password screen closes", new Condition() {
			public boolean met() {
				return input.isFinishing();
			}
		});
		// After the password is accepted, the remembered login still belongs to the same user.
		assertEquals(u.userId, SharedPreferencesTool.getString(home, "userid", ""));
	}

	/**
	 * The user leaves the app (Home goes to the background) and comes back that many minutes later. The wall clock the
	 * app reads does not move under Robolectric, so the time Home noted on leaving is moved back instead.
	 */
	private static void away(Home home, int minutes) {
		later(50); // a frame first: the user saw Home
		// Stopping is what makes Home note the time it was left, so it must happen before that
		// time is read.
		controller(home).pause().stop();
		long left = SharedPreferencesTool.getLong(home, "now_time", 0);
		// For example, 31 minutes is 31 × 60 × 1000 = 1,860,000 ms earlier.
		SharedPreferencesTool.putLong(home, "now_time", left - minutes * 60 * 1000L);
		// Coming back runs Home's check against the moved time.
		controller(home).restart().start().resume();
	}
}
