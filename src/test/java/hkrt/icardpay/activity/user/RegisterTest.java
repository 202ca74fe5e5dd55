package hkrt.icardpay.activity.user;

import static hkrt.icardpay.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import hkrt.icardpay.utils.SharedPreferencesTool;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	static final String MOBILE = "13812345678";
	static final String ID = "110105198505120024";

	@BeforeClass
	public static void server() {
		backend();
	}

	@Before
	public void nobody() {
		Store.reset();
	}

	@Test
	public void newMobileRegistersAndLandsOnHome() {
		// "SMS" means type the code the store recorded for registration; any other string is typed
		// as it stands.
		RegistSetPassActivity setPass = fillRegister(Login.class.cast(launch()), "SMS");
		type(setPass, R.id.regist_setpass_loginpass, "abc123");
		type(setPass, R.id.regist_setpass_paypass, "pay456");
		click(setPass, R.id.regist_setpass_btn);
		RegistCompleteActivity complete = nextRunning(setPass, RegistCompleteActivity.class);
		click(complete, R.id.regist_complete_btn);
		nextRunning(complete, Home.class);

		Store.User u = Store.user(MOBILE);
		// The login password is stored 3DES-encoded, and the name from the register screen is
		// kept.
		assertEquals(Des3Encryption.encode(Convention.new_des_key, "abc123"), u.loginPwd);
		assertEquals("李四", u.realName);
		assertEquals(u.userId, SharedPreferencesTool.getString(complete, "userid", ""));
	}

	@Test
	public void serverRefusesACodeItDidNotSend() {
		RegistSetPassActivity setPass = fillRegister(Login.class.cast(launch()), "000000");
		type(setPass, R.id.regist_setpass_loginpass, "abc123");
		type(setPass, R.id.regist_setpass_paypass, "pay456");
		click(setPass, R.id.regist_setpass_btn);
		waitRunning("the refusal", toastIs("短信验证码错误"));
		// A refused code creates no user.
		assertNull(Store.user(MOBILE));
	}

	@Test
	public void screensRefuseMissingInputAndUnacceptedTerms() {
		Login login = Login.class.cast(launch());
		type(login, R.id.login_phone, MOBILE);
		// The terms start accepted; one tap unaccepts them, and the second tap below accepts them
		// again before registering.
		click(login, R.id.login_checkbox);
		click(login, R.id.login_next);
		assertTrue(shown(login).contains("对不起，您尚未同意本条款！"));
		// The refusal is a dialog, so it is dismissed before the screen is used again.
		dialog().dismiss();
		click(login, R.id.login_checkbox);

		RegistSetPassActivity setPass = fillRegister(login, "SMS");
		click(setPass, R.id.regist_setpass_btn);
		assertEquals("登录密码不能为空", toast());
		type(setPass, R.id.regist_setpass_loginpass, "abc123");
		click(setPass, R.id.regist_setpass_btn);
		assertEquals("支付密码不能为空", toast());
		// A pay password equal to the login password is refused, even though it is not empty.
		type(setPass, R.id.regist_setpass_paypass, "abc123");
		click(setPass, R.id.regist_setpass_btn);
		assertEquals("支付密码与登录密码不能相同", toast());
	}

	/** From Login with the new mobile to the password screen; code "SMS" types the code the server sent. */
	private static RegistSetPassActivity fillRegister(Login login, String code) {
		type(login, R.id.login_phone, MOBILE);
		click(login, R.id.login_next);
		Register register = nextRunning(login, Register.class);
		type(register, R.id.user_name, "李四");
		type(register, R.id.register_id, ID);
		click(register, R.id.login_next);
		// Tapping next with no code typed must only prompt for one, not move on.
		assertEquals("请输入短信验证码", toast());
		type(register, R.id.register_identifying, code.equals("SMS") ? Store.smsCodes.get(MOBILE + "/USER_REG") : code);
		click(register, R.id.login_next);
		return next(register, RegistSetPassActivity.class);
	}
}
