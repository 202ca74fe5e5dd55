package hkrt.icardpay;

import static hkrt.icardpay.Screens.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.View;
import hkrt.icardpay.activity.Welcome;

/**
 * The start (README): the app started as its host starts it, under Robolectric, against the stand-in backend.
 * Launches Welcome, lets its clock run, and prints what each screen that comes up shows. An example, not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void run() {
		backend();
		Activity screen = start(Welcome.class);
		print(screen);
		// Lets Welcome's delayed work run, after which the guide pages are either showing or not.
		later(1600);
		print(screen);
		// The start button exists only when the guide pages show. Otherwise Welcome moves on by
		// itself.
		if (screen.findViewById(R.id.welcome_scrollviewgroup).getVisibility() == View.VISIBLE) {
			click(screen, R.id.welcome_text_start);
		}
		// Follows whatever screen Welcome started, carrying its intent along.
		screen = next(screen);
		print(screen);
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName() + ": " + shown(screen));
	}
}
