package hkrt.icardpay.swip;

import static hkrt.icardpay.Screens.*;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import hkrt.icardpay.R;
import hkrt.icardpay.activity.home_bank.BankCardQueryResult;
import standin.BankApi;
import standin.ZxbReader;

/** The bank-card balance query: Home's app page, the checkout screen with the reader, and the result. */
@RunWith(RobolectricTestRunner.class)
public class BankCardQueryTest {

	private static final String CARD = "6222021001122334458";
	/**
	 * The track 2 begins with the card number, so the two must always change together.
	 */
	private static final String TRACK2 = CARD + "=29122201234567890";

	@BeforeClass
	public static void server() {
		backend();
	}

	@After
	public void close() {
		closeReader();
	}

	@Test
	public void balanceOfTheSwipedCardFromHome() {
		loggedIn("13900000021");
		// The last argument is the balance in fen: 865025 is shown as 8650.25 below.
		BankApi.open(CARD, TRACK2, "123456", false, "ICBC", 865025);
		CheckoutCounter counter = (CheckoutCounter) app(R.id.home_page2_part2_tv, R.id.home_app_two_3);
		BankCardQueryResult result = query(counter, CARD, TRACK2, "123456");
		assertEquals("8650.25", text(result, R.id.bank_card_query_balance));
		// Of the 19 digits the first and last four stay, and the 11 between become asterisks.
		assertEquals("6222 *********** 4458", text(result, R.id.bank_card_query_accno));
		assertEquals("中国工商银行", text(result, R.id.bank_name));
	}

	@Test
	public void balanceThroughTheSecondReaderModel() {
		loggedIn("13900000022");
		BankApi.open(CARD, TRACK2, "123456", false, "ICBC", 865025);
		CheckoutCounter counter = (CheckoutCounter) app(R.id.home_page2_part2_tv, R.id.home_app_two_3);
		// the first backend gets no answer from this reader, so POSProxy switches to PosManager
		swipeAndPay(counter, ZxbReader.Model.DG, CARD, TRACK2, "123456");
		assertEquals("8650.25", text(nextRunning(counter, BankCardQueryResult.class), R.id.bank_card_query_balance));
	}

	@Test
	public void theSecondReaderModelGivesTheVolumeBack() {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// Volume 3 is set before the reader is plugged in, so the assertion shows whether closing
		// the reader restores the earlier level.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		CheckoutCounter counter = counter();
		ZxbReader.plugIn(ZxbReader.Model.DG);
		waitRunning("the reader signed in", shows(counter, R.id.card_number_textview, "请刷卡"));
		closeReader();
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void theServersRefusalIsShown() {
		BankApi.open(CARD, TRACK2, "123456", false, "ICBC", 865025);
		// The card was opened with PIN 123456, so 654321 is refused.
		assertEquals("缴费失败，密码错误", text(query(counter(), CARD, TRACK2, "654321"), R.id.textView1));
		// Each query opens a new counter, so the reader is closed first, as @After does at the
		// end.
		closeReader();
		// This card is never opened in BankApi, so the server knows no such card.
		String unknown = "6222021001000000019";
		assertEquals("无效卡号", text(query(counter(), unknown, unknown + "=29122201234567890", "123456"), R.id.textView1));
		closeReader();
		// This card is opened with true, unlike the cards above, and its balance query is refused.
		BankApi.open("6255203001990012", "6255203001990012=27091010000054321", "222222", true, "CMBC", 5000000);
		BankCardQueryResult result = query(counter(), "6255203001990012", "6255203001990012=27091010000054321", "222222");
		assertEquals("不支持信用卡余额查询", text(result, R.id.textView1));
	}

	@Test
	public void unpluggingMidSwipeEndsTheWait() {
		BankApi.open(CARD, TRACK2, "123456", false, "ICBC", 865025);
		CheckoutCounter counter = counter();
		ZxbReader.plugIn();
		waitRunning("the reader signed in", shows(counter, R.id.card_number_textview, "请刷卡"));
		ZxbReader.unplug();
		waitRunning("the screen asks for the reader", shows(counter, R.id.card_number_textview, "请插入刷卡器"));
		assertEquals(View.VISIBLE, counter.findViewById(R.id.ll_switch).getVisibility());
		// plugged in again, the reader signs in anew and the next swipe is read
		ZxbReader.plugIn();
		waitRunning("the reader signed in again", shows(counter, R.id.card_number_textview, "请刷卡"));
		ZxbReader.swipe(CARD, TRACK2);
		waitRunning("the card number", shows(counter, R.id.card_number_textview, "请输入密码"));
	}

	/** The checkout screen for the balance query, as Home's button opens it. */
	private static CheckoutCounter counter() {
		// Only the fourth argument, 3, is set; the other bill fields stay null.
		return start(CheckoutCounter.class, new Intent().putExtra("bill", new AccountBill(null, null, null, 3, null)));
	}

	private static BankCardQueryResult query(CheckoutCounter counter, String card, String track2, String pin) {
		swipeAndPay(counter, card, track2, pin);
		return nextRunning(counter, BankCardQueryResult.class);
	}
}
