package hkrt.icardpay.activity.home_bank;

import static hkrt.icardpay.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.ListView;
import hkrt.icardpay.R;
import hkrt.icardpay.activity.Home;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.swip.AccountBill;
import hkrt.icardpay.swip.CheckoutCounter;
import standin.BankApi;
import standin.Store;

/** Credit-card repayment from Home: the card, the amount and its fee, the swipe of a debit card, the history. */
@RunWith(RobolectricTestRunner.class)
public class CreditCardRefundTest {

	private static final String CREDIT = "6255203001778899";
	private static final String DEBIT = "6222021001554433";
	private static final String TRACK2 = DEBIT + "=29122201234567890";

	@BeforeClass
	public static void server() {
		backend();
	}

	@After
	public void close() {
		closeReader();
	}

	@Test
	public void repayACreditCardWithADebitCardAndFindItInTheHistory() {
		loggedIn("13900000081");
		// Balances are in cents. The credit card goes from 100000 to 200000, and the debit card
		// goes from 500000 to 500000 - 100500 = 399500.
		BankApi.Card credit = BankApi.open(CREDIT, CREDIT + "=27091010000012345", "111111", true, "CMBC", 100000);
		BankApi.Card debit = BankApi.open(DEBIT, TRACK2, "123456", false, "ICBC", 500000);
		Home home = start(Home.class);
		later(500);
		click(home, R.id.home_page1_two);
		CreditCardRefundNumber number = number(next(home, CreditCardRefundAdd.class));
		type(number, R.id.credit_number_amount_et, "1000");
		click(number, R.id.credit_number_btn_next);
		CreditCardRefundShow show = nextRunning(number, CreditCardRefundShow.class);
		assertEquals("1,000.00元", text(show, R.id.credit_show_acount));
		// A 1,000.00 repayment has a 5.00 fee, which is 0.5%.
		assertEquals("5.00元", text(show, R.id.credit_show_fee));
		assertEquals("1,005.00", text(show, R.id.credit_show_total));

		click(show, R.id.credit_show_next);
		CheckoutCounter counter = nextRunning(show, CheckoutCounter.class);
		swipeAndPay(counter, DEBIT, TRACK2, "123456");
		CreditCardRefundResult result = nextRunning(counter, CreditCardRefundResult.class);
		assertEquals("付款成功", text(result, R.id.message));
		assertEquals(200000, credit.balance);
		assertEquals(399500, debit.balance);

		// the repaid card is offered next time
		click(result, R.id.credit_continue);
		CreditCardRefundList list = next(result, CreditCardRefundList.class);
		ListView rows = (ListView) list.findViewById(R.id.listView1);
		// The first row is the card repaid above, and choosing it fills the card screen with that
		// card.
		rows.performItemClick(rows.getChildAt(0), 0, rows.getItemIdAtPosition(0));
		CreditCardRefundAdd again = next(list, CreditCardRefundAdd.class);
		// The card number is shown in groups of four.
		assertEquals("6255 2030 0177 8899", text(again, R.id.editText1));
	}

	@Test
	public void theServersLimitsBoundTheAmount() {
		loggedIn("13900000086");
		BankApi.open(CREDIT, CREDIT + "=27091010000012345", "111111", true, "CMBC", 100000);
		CreditCardRefundList list = start(CreditCardRefundList.class);
		// Waits until CREDIT_MAX_LIMITE is nonzero, so the amount checks below run against the
		// server's limits.
		waitRunning("the limits", new Condition() {
			public boolean met() {
				return Convention.CREDIT_MAX_LIMITE != 0;
			}
		});
		click(list, R.id.button1);
		CreditCardRefundNumber number = number(next(list, CreditCardRefundAdd.class));
		// 9.99 is one cent below the 10.0 minimum, and 49965.01 is one cent over the 49965.0
		// ceiling for unverified users.
		String[][] refusals = { { "9.99", "单笔还款金额不得少于10.0元！" }, { "49965.01", "未认证用户转账金额上限为49965.0元" } };
		for (String[] r : refusals) {
			type(number, R.id.credit_number_amount_et, r[0]);
			click(number, R.id.credit_number_btn_next);
			assertTrue(shown(number), shown(number).endsWith("[dialog] | " + r[1] + " | 确定"));
		}
	}

	@Test
	public void cardsTheRepaymentDoesNotTakeAreRefused() {
		loggedIn("13900000087");
		// This card's bank is refused at the card screen, before any amount is asked.
		BankApi.open("6233002001557799", "6233002001557799=27091010000012345", "111111", true, "NXY", 0);
		final CreditCardRefundAdd add = start(CreditCardRefundAdd.class);
		type(add, R.id.editText1, "6233002001557799");
		type(add, R.id.editText2, "6233002001557799");
		click(add, R.id.have_read_agree_to_the_agreement);
		click(add, R.id.button1);
		waitRunning("the refusal", new Condition() {
			public boolean met() {
				return shown(add).endsWith("[dialog] | 不支持该信用卡还款！ | 确定");
			}
		});
		// a debit card at a bank that takes repayments is refused by the quote
		dialog().dismiss();
		// A debit card at CMBC passes the card screen but is refused when the amount is quoted.
		BankApi.open(DEBIT, TRACK2, "123456", false, "CMBC", 0);
		type(add, R.id.editText1, DEBIT);
		type(add, R.id.editText2, DEBIT);
		click(add, R.id.button1);
		final CreditCardRefundNumber number = nextRunning(add, CreditCardRefundNumber.class);
		type(number, R.id.credit_number_amount_et, "100");
		click(number, R.id.credit_number_btn_next);
		waitRunning("the quote's refusal", new Condition() {
			public boolean met() {
				return shown(number).endsWith("[dialog] | 不是有效的信用卡号 | 确定");
			}
		});
	}

	@Test
	public void payingWithACreditCardIsRefused() {
		Store.User u = loggedIn("13900000088");
		Convention.USERID = u.userId;
		BankApi.Card credit = BankApi.open(CREDIT, CREDIT + "=27091010000012345", "111111", true, "CMBC", 100000);
		Store.Order o = Store.addOrder(u.userId, "信用卡还款", "100.50");
		o.data.put("card", CREDIT);
		o.data.put("repayment", "100.00");
		CheckoutCounter counter = start(CheckoutCounter.class,
				new Intent().putExtra("bill", new AccountBill("100.50", o.no, "XYKHKCMBC", 1, null)));
		// The card swiped is a different credit card, so the counter refuses it and the repaid
		// card's balance stays the same.
		swipeAndPay(counter, "6255203001556678", "6255203001556678=27091010000012345", "111111");
		CreditCardRefundResult result = nextRunning(counter, CreditCardRefundResult.class);
		assertEquals("付款失败", text(result, R.id.message));
		assertEquals("本次交易不支持信用卡", text(result, R.id.msg_detail));
		assertEquals(100000, credit.balance);
	}

	@Test
	public void aRepaymentInTheTradeRecordsShowsTheServersDetail() {
		Store.User u = loggedIn("13900000091");
		Store.Order o = Store.addOrder(u.userId, "信用卡还款", "1005.00");
		o.status = "支付成功";
		o.data.put("card", CREDIT);
		o.data.put("bank", "中国民生银行");
		o.data.put("repayment", "1000.00");
		o.data.put("fee", "5.00");
		CreditCardRefundDetail detail = newestRecord(CreditCardRefundDetail.class);
		waitRunning("the repayment's detail", shows(detail, R.id.credit_card_payment_bank, "中国民生银行"));
		// The detail masks the middle eight digits and keeps the first four and the last four.
		assertEquals("6255 ******** 8899", text(detail, R.id.credit_card_number));
		assertEquals("￥5.00", text(detail, R.id.credit_card_payment_charge));
		assertEquals("￥1,000.00", text(detail, R.id.credit_card_paid_amount));
	}

	/** Types the card twice and agrees; returns the amount screen. */
	private static CreditCardRefundNumber number(CreditCardRefundAdd add) {
		type(add, R.id.editText1, CREDIT);
		type(add, R.id.editText2, CREDIT);
		click(add, R.id.have_read_agree_to_the_agreement);
		click(add, R.id.button1);
		return nextRunning(add, CreditCardRefundNumber.class);
	}
}
