package hkrt.icardpay.activity.setting;

import static hkrt.icardpay.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import hkrt.icardpay.R;
import hkrt.icardpay.activity.Home;
import hkrt.icardpay.activity.user.InputPasswd;
import hkrt.icardpay.activity.user.Login;
import hkrt.icardpay.activity.user.LoginTest;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.utils.Des3Encryption;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	static final String MOBILE = "13911112222";

	@BeforeClass
	public static void server() {
		backend();
	}

	@Before
	public void nobody() {
		Store.reset();
	}

	@Test
	public void loginPasswordIsChangedWithTheSmsCodeAndTheNewOneLogsIn() {
		// signedIn true puts the user in the app's preferences, so launch() opens Home directly
		// and the cast holds.
		Store.User u = LoginTest.user(MOBILE, "abc123", true);
		Home home = settings();
		SettingManagerPassChange01 change = nextRunning(passwords(home, R.id.setting_modify_login_pass), SettingManagerPassChange01.class);
		type(change, R.id.setting_pass_charge_oldpass, "abc123");
		type(change, R.id.setting_pass_charge_newpass, "new789");
		// Tapping the row recorded a code in the store under the mobile plus the purpose;
		// LOGIN_PWD_MDY is the key for changing the login password.
		type(change, R.id.setting_pass_charge02_identifying, Store.smsCodes.get(MOBILE + "/LOGIN_PWD_MDY"));
		click(change, R.id.setting_pass_charge_next);
		waitRunning("the change", toastIs("密码修改成功~"));
		assertTrue(change.isFinishing());
		// Passwords are stored 3DES-encoded under the app key, so the check compares against the
		// encoded new password.
		assertEquals(des3("new789"), u.loginPwd);

		click(home, R.id.home_setting_exit);
		Login login = next(home, Login.class);
		// After logout, the login screen already holds the mobile, so next is tapped without
		// typing it.
		click(login, R.id.login_next);
		InputPasswd input = nextRunning(login, InputPasswd.class);
		type(input, R.id.input_passwd_passwd, "new789");
		click(input, R.id.input_passwd_next);
		nextRunning(input, Home.class);
	}

	@Test
	public void payPasswordChangeRefusesBadInputAWrongOldPasswordAndAWrongCode() {
		Store.User u = LoginTest.user(MOBILE, "abc123", true);
		// The pay password is set apart from the login one, so typing the login password as the
		// old one later must be refused.
		u.payPwd = des3("pay456");
		SettingManagerPassChange01 change = nextRunning(passwords(settings(), R.id.setting_modify_pay_pass), SettingManagerPassChange01.class);
		type(change, R.id.setting_pass_charge_oldpass, "pay456");
		type(change, R.id.setting_pass_charge_newpass, "12");
		click(change, R.id.setting_pass_charge_next);
		// Length and format are checked on the screen before any request, so toast() can be read
		// at once without waiting.
		assertEquals("密码必须为6-20位数字和字母组合", toast());
		type(change, R.id.setting_pass_charge_newpass, "pay789");
		click(change, R.id.setting_pass_charge_next);
		assertEquals("请输入6位数字验证码", toast());

		String sent = Store.smsCodes.get(MOBILE + "/PAY_PWD_MDY");
		type(change, R.id.setting_pass_charge02_identifying, sent);
		type(change, R.id.setting_pass_charge_oldpass, "abc123");
		click(change, R.id.setting_pass_charge_next);
		waitRunning("the server's refusal", toastIs("原密码错误"));
		type(change, R.id.setting_pass_charge_oldpass, "pay456");
		// Any six digits other than the sent code will do; choosing between two constants keeps it
		// wrong even if the sent code is 123456.
		type(change, R.id.setting_pass_charge02_identifying, sent.equals("123456") ? "654321" : "123456");
		click(change, R.id.setting_pass_charge_next);
		waitRunning("the server's refusal", toastIs("短信验证码错误"));
		// A refused change leaves the screen open and the stored pay password unchanged.
		assertFalse(change.isFinishing());
		assertEquals(des3("pay456"), u.payPwd);
	}

	@Test
	public void payPasswordIsResetWithTheIdNumberAndTheSmsCode() {
		Store.User u = LoginTest.user(MOBILE, "abc123", true);
		u.payPwd = des3("pay456");
		SettingManagerPassFind01 find = nextRunning(passwords(settings(), R.id.setting_find_pay_pass), SettingManagerPassFind01.class);
		type(find, R.id.setting_pass_find_id, u.idNo);
		type(find, R.id.setting_pass_find02_pass, "pay789");
		type(find, R.id.setting_pass_find02_identifying, Store.smsCodes.get(MOBILE + "/PAY_PWD_RET"));
		click(find, R.id.setting_pass_find_next);
		waitRunning("the reset", toastIs("密码重置成功"));
		assertTrue(find.isFinishing());
		assertEquals(des3("pay789"), u.payPwd);
	}

	private static Home settings() {
		Home home = Home.class.cast(launch());
		// Tab index 2 is the settings tab.
		tab(home, 2);
		return home;
	}

	/** From the settings tab to the password screen, where tapping a row asks the server for a code first. */
	private static Activity passwords(Home home, int row) {
		click(home, R.id.home_setting_passwd);
		SettingManagerPassActivity passwords = next(home, SettingManagerPassActivity.class);
		click(passwords, row);
		return passwords;
	}

	/**
	 * Encodes a password the way the store keeps it, so stored values can be compared directly.
	 */
	private static String des3(String password) {
		return Des3Encryption.encode(Convention.new_des_key, password);
	}
}
