package hkrt.icardpay.activity.home_bank;

import static hkrt.icardpay.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.content.Intent;
import hkrt.icardpay.R;
import hkrt.icardpay.activity.Home;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.swip.AccountBill;
import hkrt.icardpay.swip.CheckoutCounter;
import standin.Backend;
import standin.BankApi;
import standin.Store;

/** Transfer to a bank card from Home: the payee's bank, the fee, the swipe, the result and its detail. */
@RunWith(RobolectricTestRunner.class)
public class BankTransferTest {

	private static final String PAYER = "6222021001667788";
	/**
	 * Track 2 is the card number, '=', then the rest; swipes here pass the card number and this
	 * track together.
	 */
	private static final String TRACK2 = PAYER + "=29122201234567890";

	@BeforeClass
	public static void server() {
		// One backend for the whole class. Each test logs in its own phone number, so users and
		// orders from other tests stay apart.
		backend();
	}

	@After
	public void close() {
		closeReader();
	}

	@Test
	public void transferToABankCardWithTheFeeShown() {
		loggedIn("13900000082");
		// Balances are in cents: the payee starts empty and the payer holds 5,000.00.
		BankApi.Card payee = BankApi.open("6217002001223344", "6217002001223344=28062200987654321", "654321", false, "CCB", 0);
		BankApi.Card payer = BankApi.open(PAYER, TRACK2, "123456", false, "ICBC", 500000);
		Home home = start(Home.class);
		later(500);
		click(home, R.id.home_page1_one);
		BankTransferCommit commit = order(next(home, BankTransferAdd.class), payee.no, "中国建设银行", "1000");
		assertEquals("1,000.00", text(commit, R.id.transfer_amount_show));
		// Worked numbers: a 1,000 transfer has a 5.00 fee, so 1,005.00 is paid. The rural test
		// below has 100 plus 0.50, the same 0.5%.
		assertEquals("5.00", text(commit, R.id.handling_charge));
		assertEquals("1,005.00", text(commit, R.id.money_need_pay));

		type(commit, R.id.comment, "房租");
		click(commit, R.id.have_read_agree_to_the_agreement);
		click(commit, R.id.commit);
		CheckoutCounter counter = nextRunning(commit, CheckoutCounter.class);
		swipeAndPay(counter, PAYER, TRACK2, "123456");
		BankTransferResult result = nextRunning(counter, BankTransferResult.class);
		assertEquals("支付成功", text(result, R.id.bank_card_result_success));
		// The payee gains 100000 cents, and the payer loses the amount with its fee: 500000 -
		// 100500 = 399500.
		assertEquals(100000, payee.balance);
		assertEquals(399500, payer.balance);

		click(result, R.id.bank_card_detail);
		BankCardTransferDetail detail = next(result, BankCardTransferDetail.class);
		// The detail fills in from a server reply, so the payee's name is awaited before any other
		// field is read.
		waitRunning("the transfer's detail", shows(detail, R.id.receiver_name_of_payee, "王五"));
		// This screen's transaction amount includes the fee. The trade-record detail below shows
		// the 1,000.00 transfer on its own.
		assertEquals("￥1,005.00", text(detail, R.id.transaction_amount));
		assertEquals("￥5.00", text(detail, R.id.handling_charge));
		assertEquals("房租", text(detail, R.id.comment));
	}

	@Test
	public void ruralBankCardsGoThroughTheirOwnChannel() {
		loggedIn("13900000083");
		BankApi.Card payee = BankApi.open("6233002001335566", "6233002001335566=28062200987654321", "654321", false, "BJNS", 0);
		BankApi.open(PAYER, TRACK2, "123456", false, "ICBC", 500000);
		// Marks how many server calls came before this test, so since() sees only this test's
		// calls.
		int from = Backend.calls().size();
		BankTransferCommit commit = order(start(BankTransferAdd.class), payee.no, "北京农商银行", "100");
		assertEquals("0.50", text(commit, R.id.handling_charge));
		assertEquals("100.50", text(commit, R.id.money_need_pay));
		click(commit, R.id.have_read_agree_to_the_agreement);
		click(commit, R.id.commit);
		CheckoutCounter counter = nextRunning(commit, CheckoutCounter.class);
		swipeAndPay(counter, PAYER, TRACK2, "123456");
		assertEquals("支付成功", text(nextRunning(counter, BankTransferResult.class), R.id.bank_card_result_success));
		assertEquals(10000, payee.balance);
		// A rural commercial bank's card goes through these three calls, in this order.
		assertEquals(Arrays.asList("F10270.front", "F10271.front", "F10272.front"), since(from, "F1027"));
	}

	@Test
	public void anUnpaidRuralTransferIsRecordedInYuan() throws Exception {
		loggedIn("13900000092");
		BankApi.Card payee = BankApi.open("6233002001335599", "6233002001335599=28062200987654321", "654321", false, "BJNS", 0);
		BankTransferCommit commit = order(start(BankTransferAdd.class), payee.no, "北京农商银行", "100");
		click(commit, R.id.have_read_agree_to_the_agreement);
		click(commit, R.id.commit);
		nextRunning(commit, CheckoutCounter.class);
		// The order is recorded before any swipe. Its amount reads 100.00 in yuan: the transfer,
		// not cents and not the 100.50 to pay.
		assertEquals("100.00", new TradeRecordDBDao(commit).find(1, 20).get(0).getOrderBalance());
	}

	@Test
	public void creditCardsAndAmountsPastTheLimitsAreRefused() {
		loggedIn("13900000084");
		BankApi.open("6255203001446688", "6255203001446688=27091010000012345", "111111", true, "CMBC", 0);
		final BankTransferAdd add = start(BankTransferAdd.class);
		type(add, R.id.cardnum, "6255203001446688");
		// Moving focus out of the card field makes the screen look the card up.
		add.findViewById(R.id.cardnum).requestFocus();
		add.findViewById(R.id.transferName).requestFocus();
		waitRunning("the refusal", new Condition() {
			public boolean met() {
				return dialog() != null && shown(add).contains("收款卡不支持信用卡");
			}
		});
		dialog().dismiss();
		BankApi.open("6217002001887766", "6217002001887766=28062200987654321", "654321", false, "CCB", 0);
		type(add, R.id.cardnum, "6217002001887766");
		type(add, R.id.transferName, "王五");
		// 9.99 is under the 10 minimum and 50000.01 is one cent over the 50000 maximum; both get
		// the same dialog.
		for (String amount : new String[] { "9.99", "50000.01" }) {
			type(add, R.id.transferMoney, amount);
			click(add, R.id.bank_card_transfer_add_next);
			assertTrue(shown(add), shown(add).endsWith("[dialog] | 转账金额限制为10-50000元 | 确定"));
		}
	}

	@Test
	public void aWrongPinIsShownAndNothingIsTransferred() {
		Store.User u = loggedIn("13900000085");
		// The counter is opened directly on a prepared order, so the user the order belongs to is
		// set first.
		Convention.USERID = u.userId;
		BankApi.Card payee = BankApi.open("6217002001990011", "6217002001990011=28062200987654321", "654321", false, "CCB", 0);
		BankApi.open(PAYER, TRACK2, "123456", false, "ICBC", 500000);
		// The total is 100.00 to transfer plus the 0.50 fee.
		Store.Order o = Store.addOrder(u.userId, "银行卡转账", "100.50");
		o.data.put("card", payee.no);
		o.data.put("transfer", "100.00");
		CheckoutCounter counter = start(CheckoutCounter.class,
				new Intent().putExtra("bill", new AccountBill("100.50", o.no, "YHKZZ", 2, null)));
		// The PIN is wrong, because the payer's card was opened with 123456.
		swipeAndPay(counter, PAYER, TRACK2, "111111");
		BankTransferResult result = nextRunning(counter, BankTransferResult.class);
		assertEquals("支付失败", text(result, R.id.bank_card_result_success));
		assertEquals("转账失败，密码错误", text(result, R.id.bank_card_result_wait));
		assertEquals(0, payee.balance);
	}

	@Test
	public void aTransferInTheTradeRecordsShowsTheServersDetail() {
		Store.User u = loggedIn("13900000090");
		Store.Order o = Store.addOrder(u.userId, "银行卡转账", "1005.00");
		o.status = "支付成功";
		o.data.put("card", "6217002001223344");
		o.data.put("bank", "中国建设银行");
		o.data.put("name", "王五");
		o.data.put("remark", "房租");
		o.data.put("transfer", "1000.00");
		o.data.put("fee", "5.00");
		BankCardTransferDetail detail = newestRecord(BankCardTransferDetail.class);
		waitRunning("the transfer's detail", shows(detail, R.id.receiver_name_of_payee, "王五"));
		assertEquals("支付成功", text(detail, R.id.transaction_status));
		assertEquals("￥1,000.00", text(detail, R.id.transfer_amount));
		assertEquals("￥5.00", text(detail, R.id.handling_charge));
	}

	/** The server calls made since the from-th whose route starts so, in order. */
	private static List<String> since(int from, String prefix) {
		List<String> calls = new ArrayList<String>();
		for (String c : Backend.calls().subList(from, Backend.calls().size())) {
			if (c.startsWith(prefix)) {
				calls.add(c);
			}
		}
		return calls;
	}

	/** Types the payee's card (the screen names its bank), name and amount; returns the confirmation screen. */
	static BankTransferCommit order(BankTransferAdd add, String card, String bank, String amount) {
		type(add, R.id.cardnum, card);
		add.findViewById(R.id.cardnum).requestFocus();
		add.findViewById(R.id.transferName).requestFocus();
		waitRunning("the payee's bank", shows(add, R.id.bank_text, bank));
		type(add, R.id.transferName, "王五");
		type(add, R.id.transferMoney, amount);
		click(add, R.id.bank_card_transfer_add_next);
		return nextRunning(add, BankTransferCommit.class);
	}
}
