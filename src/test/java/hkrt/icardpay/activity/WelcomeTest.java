package hkrt.icardpay.activity;

import static hkrt.icardpay.Screens.*;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import android.view.View;
import hkrt.icardpay.R;
import hkrt.icardpay.activity.user.Login;
import hkrt.icardpay.utils.SharedPreferencesTool;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

	@BeforeClass
	public static void server() {
		backend();
	}

	@Test
	public void firstRunShowsTheGuideThenLogin() {
		// No user is stored, so this is a first run.
		Welcome welcome = start(Welcome.class);
		later(1600);
		// On a first run the guide pages are showing once the delay has passed.
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_scrollviewgroup).getVisibility());
		click(welcome, R.id.welcome_text_start);
		next(welcome, Login.class);
	}

	@Test
	public void storedUserGoesHomeWithTheServersRealNameStatus() {
		loggedIn("13900000001");
		Home home = (Home) launch();
		// The status is the one the server sends for a newly added user, saved by Home into prefs.
		assertEquals("未认证", SharedPreferencesTool.getString(home, "isSign", ""));
	}
}
