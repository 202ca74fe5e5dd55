package hkrt.icardpay.activity.user;

import static hkrt.icardpay.Screens.*;
import static hkrt.icardpay.activity.user.LoginTest.MOBILE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.Home;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.utils.Des3Encryption;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

	@BeforeClass
	public static void server() {
		backend();
	}

	@Before
	public void nobody() {
		Store.reset();
	}

	@Test
	public void passwordIsResetWithTheSmsCodeAndTheNewOneWorks() {
		// signedIn false makes the flow go through Login and the password screen.
		Store.User u = LoginTest.user(MOBILE, "abc123", false);
		InputPasswd input = LoginTest.passwordScreen();
		LoginFindPass01 find = forgot(input);
		type(find, R.id.setting_pass_find_id, u.idNo);
		type(find, R.id.setting_pass_find02_pass, "new789");
		// LOGIN_PWD_RET is the purpose for a login-password reset.
		type(find, R.id.setting_pass_find02_identifying, Store.smsCodes.get(MOBILE + "/LOGIN_PWD_RET"));
		click(find, R.id.setting_pass_find_next);
		waitRunning("the reset", toastIs("密码重置成功，请重新登录"));
		assertTrue(find.isFinishing());
		assertEquals(Des3Encryption.encode(Convention.new_des_key, "new789"), u.loginPwd);

		// After the reset screen finishes, the test is back on the same password screen, and the
		// new password must log in.
		type(input, R.id.input_passwd_passwd, "new789");
		click(input, R.id.input_passwd_next);
		nextRunning(input, Home.class);
	}

	@Test
	public void resetRefusesBadInputAndACodeTheServerDidNotSend() {
		Store.User u = LoginTest.user(MOBILE, "abc123", false);
		LoginFindPass01 find = forgot(LoginTest.passwordScreen());
		// This differs from the registered id only in its last character; the screen refuses it
		// before any request.
		type(find, R.id.setting_pass_find_id, "110101199003070012");
		click(find, R.id.setting_pass_find_next);
		assertEquals("请输入有效的身份证", toast());
		type(find, R.id.setting_pass_find_id, u.idNo);
		type(find, R.id.setting_pass_find02_pass, "new789");
		click(find, R.id.setting_pass_find_next);
		assertEquals("请输入6位数字验证码", toast());

		String sent = Store.smsCodes.get(MOBILE + "/LOGIN_PWD_RET");
		// Any six digits other than the sent code; this one can never match it.
		type(find, R.id.setting_pass_find02_identifying, sent.equals("123456") ? "654321" : "123456");
		click(find, R.id.setting_pass_find_next);
		waitRunning("the server's refusal", toastIs("短信验证码错误"));
		// A refused reset keeps the screen open and the stored login password unchanged.
		assertFalse(find.isFinishing());
		assertEquals(Des3Encryption.encode(Convention.new_des_key, "abc123"), u.loginPwd);
	}

	private static LoginFindPass01 forgot(InputPasswd input) {
		click(input, R.id.input_passwd_forget);
		return nextRunning(input, LoginFindPass01.class);
	}
}
