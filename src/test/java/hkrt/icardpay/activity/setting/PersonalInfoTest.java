package hkrt.icardpay.activity.setting;

import static hkrt.icardpay.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import hkrt.icardpay.R;
import hkrt.icardpay.activity.Home;
import hkrt.icardpay.activity.user.InputPasswd;
import hkrt.icardpay.activity.user.LoginTest;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

	@BeforeClass
	public static void server() {
		backend();
	}

	@Before
	public void nobody() {
		Store.reset();
	}

	/** Logs the user in through the login screens and opens the settings tab. */
	static Home settings(String mobile, String password) {
		Activity login = launch();
		type(login, R.id.login_phone, mobile);
		click(login, R.id.login_next);
		InputPasswd input = nextRunning(login, InputPasswd.class);
		type(input, R.id.input_passwd_passwd, password);
		click(input, R.id.input_passwd_next);
		Home home = nextRunning(input, Home.class);
		tab(home, 2);
		return home;
	}

	@Test
	public void personalInfoShowsTheUserMasked() {
		LoginTest.user("13922223333", "abc123", false);
		Home home = settings("13922223333", "abc123");
		click(home, R.id.home_setting_personal_infoedit);
		SettingPersonalInfoActivity info = next(home, SettingPersonalInfoActivity.class);
		assertEquals("王五", text(info, R.id.setting_personal_name));
		// The mobile keeps its first three and last four digits: 13922223333 becomes 139****3333.
		assertEquals("139****3333", text(info, R.id.setting_personal_account));
		// The id keeps its first ten characters and last one; the seven in between become stars,
		// giving 18 characters in all.
		assertEquals("1101011990*******1", text(info, R.id.setting_personal_id));
		assertEquals("未认证", text(info, R.id.setting_personal_status_tv));
	}

	@Test
	public void bothIdPhotosAreUploadedAndHomeShowsTheNewStatus() throws Exception {
		Store.User u = LoginTest.user("13922223333", "abc123", false);
		Home home = settings("13922223333", "abc123");
		tab(home, 0);
		// A user who has not uploaded ID photos gets icon3; after the upload, the same logo must
		// become icon1.
		assertEquals(R.drawable.home_page1_user_icon3, logo(home));
		tab(home, 2);
		click(home, R.id.home_setting_personal_infoedit);
		SettingPersonalInfoActivity info = next(home, SettingPersonalInfoActivity.class);
		click(info, R.id.setting_personal_status);
		SettingPersonalSetIdActivity setId = next(info, SettingPersonalSetIdActivity.class);

		click(setId, R.id.setting_info_next);
		// Each photo is checked on the screen, front first, before any upload.
		assertEquals("请选择身份证正面照片", toast());
		pick(setId, R.id.image_a, 400, 300);
		click(setId, R.id.setting_info_next);
		assertEquals("请选择身份证背面照片", toast());
		pick(setId, R.id.image_b, 300, 400);
		click(setId, R.id.setting_info_next);
		// The screen finishes itself once the upload is answered, so isFinishing is how the test
		// knows the server replied.
		waitRunning("the upload", new Condition() {
			public boolean met() {
				return setId.isFinishing();
			}
		});
		assertEquals("上传成功，请2-3个工作日后查询审核结果！", toast());
		// Status 1 is what the info screen then shows as under review.
		assertEquals(1, u.credStatus);
		assertTrue(u.credImgA.length() > 0 && u.credImgB.length() > 0);

		// Robolectric does not pass a finished screen's result back by itself, so setId's result
		// code is handed to info here, as the system would do.
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, shadowOf(setId).getResultCode(), null);
		assertEquals("认证审核中", text(info, R.id.setting_personal_status_tv));
		tab(home, 0);
		assertEquals(R.drawable.home_page1_user_icon1, logo(home));
	}

	/** Chooses "from the album" for the photo view and hands the screen a picture of that size, as a gallery would. */
	private static void pick(final SettingPersonalSetIdActivity setId, int view, int width, int height) throws Exception {
		click(setId, view);
		// Item 1 of the chooser dialog is the album, which must start a GET_CONTENT pick.
		shadowOf((AlertDialog) dialog()).clickOnItem(1);
		Intent picker = shadowOf(setId).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		// A real PNG of the given size is written so the screen has a picture to decode from the
		// uri; it is deleted when the JVM exits.
		File photo = File.createTempFile("idphoto", ".png");
		photo.deleteOnExit();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", photo);
		final ImageView image = (ImageView) setId.findViewById(view);
		// The drawable before the result is kept so the wait ends only once the screen has set a
		// different one.
		final Object before = image.getDrawable();
		shadowOf(setId).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		waitRunning("the photo is shown", new Condition() {
			public boolean met() {
				return image.getDrawable() != before;
			}
		});
	}

	private static int logo(Home home) {
		// Drawables are compared by the resource id they were created from, not by identity.
		return shadowOf(((ImageView) home.findViewById(R.id.home_page1_name_logo_tv)).getDrawable()).getCreatedFromResId();
	}
}
