package hkrt.icardpay.activity.account;

import static hkrt.icardpay.Screens.*;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.Home;
import standin.Store;

/** Transferring part of the balance to another registered user, by mobile. */
@RunWith(RobolectricTestRunner.class)
public class AccountTransferTest {

	@BeforeClass
	public static void server() {
		backend();
	}

	@Test
	public void transferToAnotherUser() {
		Store.User u = loggedIn("13900000073", 30000, "pay123");
		Store.User to = Store.addUser("13900000074", "赵六", "110101199003070027", "x");
		to.balance = 500;
		MyAccountTransfer03 confirm = transfer(to.mobile, "120.50");
		assertEquals("赵六", text(confirm, R.id.activity_myacount_transfer05_name));
		type(confirm, R.id.activity_myacount_transfer05_pass, "pay123");
		click(confirm, R.id.activity_myacount_transfer05_ok);
		MyAccountTransfer04 done = nextRunning(confirm, MyAccountTransfer04.class);
		assertEquals("已成功为赵六转账：", text(done, R.id.transfer_03_name));
		// 120.50 is 12050 fen, so 30000 − 12050 = 17950.
		assertEquals(17950, u.balance);
		// The receiver gets 500 + 12050 = 12550.
		assertEquals(12550, to.balance);
	}

	@Test
	public void theServerRefusesAWrongPasswordAndAnAmountAboveTheBalance() {
		Store.User u = loggedIn("13900000077", 10000, "pay123");
		Store.User to = Store.addUser("13900000078", "赵六", "110101199003070027", "x");
		// 80.00 fits the 10000 fen balance, so the form screen lets it through.
		MyAccountTransfer03 confirm = transfer(to.mobile, "80");
		type(confirm, R.id.activity_myacount_transfer05_pass, "pay124");
		click(confirm, R.id.activity_myacount_transfer05_ok);
		waitRunning("the refusal", toastIs("支付密码错误"));
		// Only the server's own check can now refuse it.
		u.balance = 5000; // spent meanwhile, after the form screen checked the balance
		type(confirm, R.id.activity_myacount_transfer05_pass, "pay123");
		click(confirm, R.id.activity_myacount_transfer05_ok);
		waitRunning("the refusal", toastIs("账户余额不足"));
		assertEquals(5000, u.balance);
		// Nothing moved on either side.
		assertEquals(0, to.balance);
	}

	/** From the account tab: the form (receiver and amount), checked and ordered, up to the password screen. */
	private static MyAccountTransfer03 transfer(String mobile, String amount) {
		Home home = AccountBalanceTest.accountTab();
		click(home, R.id.fregment_myacount_zhuanzhang_ll);
		MyAccountTransfer01 form = next(home, MyAccountTransfer01.class);
		type(form, R.id.activity_myaccount_transfer_01_account, mobile);
		type(form, R.id.activity_myaccount_transfer_01_money, amount);
		click(form, R.id.activity_myaccount_transfer_01_next);
		return nextRunning(form, MyAccountTransfer03.class);
	}
}
