package hkrt.icardpay.views;

import static hkrt.icardpay.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import com.umeng.fb.FeedbackActivity;
import hkrt.icardpay.R;
import hkrt.icardpay.activity.FirstSettingPassword;
import hkrt.icardpay.activity.Home;
import hkrt.icardpay.activity.setting.HomeSettingProduct;
import hkrt.icardpay.activity.setting.SwipHelp;
import hkrt.icardpay.activity.user.Login;
import hkrt.icardpay.activity.user.LoginTest;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.service.UpdateService;
import hkrt.icardpay.utils.Des3Encryption;
import hkrt.icardpay.utils.SharedPreferencesTool;
import standin.AppApi;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class HomeSettingTest {

	static final String URL = AppApi.downloadUrl;

	@BeforeClass
	public static void server() {
		backend();
	}

	@Before
	public void nobody() {
		// Store is static; without the reset, users and orders from earlier tests would remain.
		Store.reset();
	}

	@After
	public void serverVersion() {
		// V1.0 is the version sameVersionSaysItIsCurrent expects the server to report.
		AppApi.latestVersion = "V1.0";
		AppApi.downloadUrl = URL;
	}

	/** Home of a logged-in user, on the settings tab. */
	static Home settings() {
		LoginTest.user("13922223333", "abc123", true);
		Home home = Home.class.cast(launch());
		tab(home, 2);
		return home;
	}

	@Test
	public void newerVersionDownloadsFromTheAddressTheServerGave() {
		Home home = settings();
		// Set after Home starts, so only the button's check, not the one at launch, sees the newer
		// version.
		AppApi.latestVersion = "V1.1";
		String url = "http://api.paygate.example/mobile-app/icardpay-1.1.apk";
		AppApi.downloadUrl = url;
		click(home, R.id.home_setting_detection_upload);
		waitRunning("the update dialog", new Condition() {
			public boolean met() {
				// The dialog shows 1.1 without the server's leading V.
				return dialog() != null && shown(home).contains("发现新版本1.1,是否更新?");
			}
		});
		assertEquals(View.VISIBLE, home.findViewById(R.id.iv_hasNewVersion).getVisibility());
		((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitRunning("the download service starts", new Condition() {
			public boolean met() {
				return shadowOf(home).peekNextStartedService() != null;
			}
		});
		Intent started = shadowOf(home).getNextStartedService();
		assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
		// Robolectric only records a started service, so it is built and started here by hand from
		// the recorded intent.
		UpdateService service = Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1).get();
		DownloadManager downloads = (DownloadManager) service.getSystemService(Context.DOWNLOAD_SERVICE);
		// The download must use the exact address the server gave.
		assertEquals(Uri.parse(url), shadowOf(shadowOf(downloads).getRequest(0)).getUri());
	}

	@Test
	public void sameVersionSaysItIsCurrent() {
		Home home = settings();
		click(home, R.id.home_setting_detection_upload);
		waitRunning("the notice", new Condition() {
			public boolean met() {
				return dialog() != null && shown(home).contains("已经是最新版本啦~");
			}
		});
		assertEquals(View.GONE, home.findViewById(R.id.iv_hasNewVersion).getVisibility());
		assertNull(shadowOf(home).getNextStartedService());
	}

	@Test
	public void anOlderVersionIsNotOfferedAsNewer() {
		// Set before launch, so the check Home makes on start sees this version too and must stay
		// silent.
		AppApi.latestVersion = "V0.9.1";
		Home home = settings();
		assertNull(dialog());
		assertEquals(View.GONE, home.findViewById(R.id.iv_hasNewVersion).getVisibility());
		click(home, R.id.home_setting_detection_upload);
		waitRunning("the notice", () -> dialog() != null && shown(home).contains("已经是最新版本啦~"));
	}

	@Test
	public void leavingTheTabDuringTheCheckStillOffersTheUpdate() {
		Home home = settings();
		AppApi.latestVersion = "V1.1";
		click(home, R.id.home_setting_detection_upload);
		((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(0);
		home.getSupportFragmentManager().executePendingTransactions();
		waitRunning("the update dialog", () -> dialog() != null && shown(home).contains("发现新版本1.1,是否更新?"));
	}

	@Test
	public void newsShowsTheProductPricesOfTheOnlineSettings() {
		Home home = settings();
		click(home, R.id.home_setting_product);
		HomeSettingProduct news = next(home, HomeSettingProduct.class);
		assertEquals("168元", text(news, R.id.price_i));
		assertEquals("298元", text(news, R.id.price_s));
	}

	@Test
	public void feedbackAndSwipeHelpOpenTheirScreens() {
		Home home = settings();
		click(home, R.id.home_setting_feedback);
		next(home, FeedbackActivity.class);
		click(home, R.id.home_setting_swip_help);
		SwipHelp help = next(home, SwipHelp.class);
		assertEquals("刷卡帮助", text(help, R.id.title_normal_content_text));
	}

	@Test
	public void logOutAfterARegistrationWithoutLoginPasswordAsksForOneFirst() {
		Store.User u = LoginTest.user("13922223333", "abc123", true);
		// An empty login password stands for a registration that set none.
		u.loginPwd = "";
		SharedPreferencesTool.putBoolean(RuntimeEnvironment.getApplication(), "isReg", true);
		SharedPreferencesTool.putString(RuntimeEnvironment.getApplication(), "id", u.idNo);
		Home home = Home.class.cast(launch());
		tab(home, 2);
		click(home, R.id.home_setting_exit);
		FirstSettingPassword first = next(home, FirstSettingPassword.class);
		type(first, R.id.dialog_exit_passwds, "first1");
		click(first, R.id.setpass_commit);
		waitRunning("the password is set", new Condition() {
			public boolean met() {
				return first.isFinishing();
			}
		});
		assertEquals("登录密码设置成功", toast());
		// The store keeps the new password DES3-encoded with the app's key, in the form the app
		// sends it.
		assertEquals(Des3Encryption.encode(Convention.new_des_key, "first1"), u.loginPwd);

		// With a password now set, the same button logs out to Login.
		click(home, R.id.home_setting_exit);
		next(home, Login.class);
		// The default x shows the value was set to empty, not removed.
		assertEquals("", SharedPreferencesTool.getString(home, "userid", "x"));
	}
}
