package hkrt.icardpay.swip;

import static hkrt.icardpay.Screens.*;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import hkrt.icardpay.R;
import hkrt.icardpay.activity.home_bank.BankCardQueryResult;
import standin.BankApi;
import standin.NewlandReader;

/** The bank-card balance query with the checkout screen's second reader (Newland), chosen with its switch button. */
@RunWith(RobolectricTestRunner.class)
public class NewlandBalanceQueryTest {

	private static final String CARD = "6217002001987654324";
	private static final String TRACK2 = CARD + "=28062200987654321";

	@BeforeClass
	public static void server() {
		backend();
	}

	@After
	public void close() {
		closeReader();
	}

	@Test
	public void balanceOfACardSwipedThroughTheNewlandReader() {
		loggedIn("13900000031");
		// The balance is 120000 fen, shown as 1200.00 below; the PIN is the one typed at the
		// prompt.
		BankApi.open(CARD, TRACK2, "654321", false, "CCB", 120000);
		CheckoutCounter counter = start(CheckoutCounter.class, new Intent().putExtra("bill", new AccountBill(null, null, null, 3, null)));
		// The switch comes before plugging in, so the Newland reader, not the first model, is the
		// one that signs in.
		click(counter, R.id.switchDevice);
		NewlandReader.plugIn();
		waitRunning("the reader signed in", shows(counter, R.id.card_number_textview, "请刷卡"));
		NewlandReader.swipe(CARD, TRACK2);
		waitRunning("the card number", shows(counter, R.id.card_number_textview, "请输入密码"));
		pin(counter, "654321");
		BankCardQueryResult result = nextRunning(counter, BankCardQueryResult.class);
		assertEquals("1200.00", text(result, R.id.bank_card_query_balance));
		assertEquals("中国建设银行", text(result, R.id.bank_name));
	}
}
