/*
 * Exercises the ETC card screens reached from Home: each test registers an EtcCard with EtcApi,
 * plugs in ZxbReader and inserts the card, which opens the info screen for its type. A
 * stored-value card leads to EtcInfoC, where a top-up is paid by swiping a bank card at the
 * checkout counter and then loaded onto the card. An account card leads to EtcInfoJ, where the
 * top-up lands on the account. The reader is removed and closed after each test, and inside a test
 * before each fresh read, so that every read starts again from plug-in. Amounts are in fen.
 */
package hkrt.icardpay.activity.home_life;

import static hkrt.icardpay.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hkrt.icardpay.R;
import hkrt.icardpay.swip.CheckoutCounter;
import standin.BankApi;
import standin.EtcApi;
import standin.EtcCard;
import standin.ZxbReader;

/** An ETC stored-value card: read it from Home, top it up with a bank card, load the purse; load what waits. */
@RunWith(RobolectricTestRunner.class)
public class EtcTest {

	private static final String BANK_CARD = "6222021001122339911";
	/**
	 * Begins with BANK_CARD so that the swiped track matches the account opened with BankApi.
	 */
	private static final String TRACK2 = BANK_CARD + "=29122201234567890";

	@BeforeClass
	public static void server() {
		backend();
	}

	@After
	public void close() {
		// The reader is removed before it is closed, so the next test's plug-in finds no reader
		// left over.
		ZxbReader.remove();
		closeReader();
	}

	@Test
	public void topUpAndLoadFromHome() {
		// PIN 123456, balance 100000 fen (1000.00).
		BankApi.Card bank = BankApi.open(BANK_CARD, TRACK2, "123456", false, "ICBC", 100000);
		// The third value must match the one on the card given to EtcApi;
		// aPinTheCardRefusesStopsTheRead makes them differ and the read is refused.
		EtcCard card = new EtcCard("1101130100012345", EtcCard.STORED_VALUE, "880088", 2050);
		EtcApi.open(card, "BJ0012345", "王五", "王五", "13800000001");
		EtcInfoC info = info(card);
		// 2050 fen shows with one decimal as 20.5 on a stored-value card.
		assertEquals("20.5", text(info, R.id.etc_charge_wallet_surplus));
		assertEquals("王五", text(info, R.id.etc_charge_id_name));
		click(info, R.id.etc_charge_charge_and_circle_save);
		EtcChargeC charge = next(info, EtcChargeC.class);
		type(charge, R.id.etc_input_money_charge_money, "100");
		click(charge, R.id.etc_input_money_next);
		EtcChargeCommit commit = nextRunning(charge, EtcChargeCommit.class);
		assertEquals("100.00", text(commit, R.id.etc_show_totalmoney));
		click(commit, R.id.etc_show_creditcardpayment);
		CheckoutCounter counter = next(commit, CheckoutCounter.class);
		swipeAndPay(counter, BANK_CARD, TRACK2, "123456");
		EtcPayResult paid = nextRunning(counter, EtcPayResult.class);
		// After payment, the pay result moves on to loading the purse without any further input.
		EtcCircleSave load = next(paid, EtcCircleSave.class);
		EtcCircleSaveResult result = nextRunning(load, EtcCircleSaveResult.class);
		assertEquals("充值成功", text(result, R.id.etc_result_tip));
		// 2050 plus the 100.00 top-up (10000 fen) gives 12050 on the card; the bank drops from
		// 100000 to 90000.
		assertEquals(12050, card.balance);
		assertEquals(90000, bank.balance);
		// read anew, the card shows the new balance and nothing is left to load
		ZxbReader.remove();
		closeReader();
		EtcInfoC again = info(card);
		// 12050 fen shows as 120.5, and the amount left to load shows as 0.0 because it all went
		// onto the card.
		assertEquals("120.5", text(again, R.id.etc_charge_wallet_surplus));
		assertEquals("0.0", text(again, R.id.etc_charge_can_circle_save));
	}

	@Test
	public void paidMoneyWaitsUntilLoadedOnce() {
		EtcCard card = new EtcCard("1101130100067890", EtcCard.STORED_VALUE, "112233", 0);
		// 3000 fen (30.00) is already paid but not yet on the card.
		EtcApi.open(card, "BJ0067890", "赵六", "", "").toLoad = 3000;
		EtcInfoC info = info(card);
		// with money waiting, a new top-up is refused until it is loaded
		click(info, R.id.etc_charge_charge_and_circle_save);
		assertTrue(shown(info).contains("账户中有补写或可圈存金额时,请先选择圈存!"));
		// Dismissed so that the next click reaches the screen rather than the dialog.
		dialog().dismiss();
		click(info, R.id.etc_charge_only_circle_save);
		EtcCircleOnly only = next(info, EtcCircleOnly.class);
		EtcCircleSaveResult result = nextRunning(only, EtcCircleSaveResult.class);
		assertEquals("圈存成功", text(result, R.id.etc_result_tip));
		// The card starts at 0, so loading the waiting 3000 leaves exactly 3000.
		assertEquals(3000, card.balance);
		ZxbReader.remove();
		closeReader();
		EtcInfoC again = info(card);
		click(again, R.id.etc_charge_only_circle_save);
		// A second load is refused, so the waiting money went onto the card only once.
		assertTrue(shown(again).contains("账户中无可圈存或补写金额！"));
	}

	@Test
	public void aPinTheCardRefusesStopsTheRead() {
		EtcCard card = new EtcCard("1101130100054321", EtcCard.STORED_VALUE, "445566", 0);
		// The account is opened with a copy whose third value (665544) differs from that of the
		// inserted card (445566).
		EtcApi.open(new EtcCard(card.no, card.type, "665544", 0), "BJ0054321", "钱七", "", "");
		// The number changes with every call, so each login is a user the backend has not seen.
		loggedIn("137" + System.nanoTime() % 100000000);
		EtcMain main = (EtcMain) app(R.id.home_page2_part1_tv, R.id.home_app_one_6);
		ZxbReader.plugIn();
		ZxbReader.insert(card);
		// Waited for because the refusal comes from the read that follows the insert.
		waitRunning("the refusal", () -> shown(main).contains("密码认证失败!"));
	}

	@Test
	public void aScreenLeftWhileWaitingForTheCardLetsTheNextReadRun() throws InterruptedException {
		EtcCard card = new EtcCard("1101130100036912", EtcCard.STORED_VALUE, "369121", 700);
		EtcApi.open(card, "BJ0036912", "吴九", "", "");
		loggedIn("137" + System.nanoTime() % 100000000);
		EtcMain left = (EtcMain) app(R.id.home_page2_part1_tv, R.id.home_app_one_6);
		ZxbReader.plugIn();
		// The screen is now polling for a card that will never be inserted in this screen.
		waitRunning("the wait for the card", () -> shown(left).contains("请插入IC卡"));
		left.finish();
		Thread.sleep(300); // the wait's next look at the card
		closeReader();
		// 700 fen shows as 7.0, so a later read ran in full despite the abandoned wait.
		assertEquals("7.0", text(info(card), R.id.etc_charge_wallet_surplus));
	}

	@Test
	public void aLonePointIsNoAmount() {
		EtcCard card = new EtcCard("1101130100024680", EtcCard.STORED_VALUE, "246802", 0);
		EtcApi.open(card, "BJ0024680", "孙七", "", "");
		EtcInfoC info = info(card);
		click(info, R.id.etc_charge_charge_and_circle_save);
		EtcChargeC charge = next(info, EtcChargeC.class);
		// A lone point passes as typed text but is not an amount, so the screen stays put with the
		// format message.
		type(charge, R.id.etc_input_money_charge_money, ".");
		click(charge, R.id.etc_input_money_next);
		assertTrue(shown(charge).contains("请输入正确的金额格式(0.00)"));
	}

	@Test
	public void accountCardShowsItsBalanceInYuanAndIsToppedUp() {
		BankApi.Card bank = BankApi.open(BANK_CARD, TRACK2, "123456", false, "ICBC", 100000);
		// An ACCOUNT-type card opens EtcInfoJ instead of EtcInfoC.
		EtcCard card = new EtcCard("1101130100013579", EtcCard.ACCOUNT, "135791", 0);
		EtcApi.Account account = EtcApi.open(card, "BJ0013579", "周八", "", "");
		// The balance lives on the EtcApi account, not on the card, and shows with two decimals as
		// 20.50.
		account.balance = 2050;
		loggedIn("137" + System.nanoTime() % 100000000);
		EtcMain main = (EtcMain) app(R.id.home_page2_part1_tv, R.id.home_app_one_6);
		ZxbReader.plugIn();
		ZxbReader.insert(card);
		EtcInfoJ info = nextRunning(main, EtcInfoJ.class);
		assertEquals("20.50", text(info, R.id.etc_account_charge_surplus_money));
		click(info, R.id.etc_account_charge_save_btn);
		EtcChargeC charge = next(info, EtcChargeC.class);
		type(charge, R.id.etc_account_input_money_charge_money, "100");
		click(charge, R.id.etc_account_input_money_next);
		EtcChargeCommit commit = nextRunning(charge, EtcChargeCommit.class);
		click(commit, R.id.etc_show_creditcardpayment);
		CheckoutCounter counter = next(commit, CheckoutCounter.class);
		swipeAndPay(counter, BANK_CARD, TRACK2, "123456");
		// Unlike the stored-value card, there is no purse-loading screen: the pay result leads
		// straight to the result.
		EtcCircleSaveResult result = nextRunning(nextRunning(counter, EtcPayResult.class), EtcCircleSaveResult.class);
		assertEquals("充值成功", text(result, R.id.etc_result_tip));
		// The 10000 fen top-up is added to the account, giving 12050, while the bank goes from
		// 100000 to 90000.
		assertEquals(12050, account.balance);
		assertEquals(90000, bank.balance);
	}

	/** Home's ETC entry with the reader plugged in and the card inserted, through to the stored-value card's account. */
	private static EtcInfoC info(EtcCard card) {
		// Logs in a fresh user on every call, so repeated reads within one test do not share a
		// session.
		loggedIn("137" + System.nanoTime() % 100000000);
		EtcMain main = (EtcMain) app(R.id.home_page2_part1_tv, R.id.home_app_one_6);
		ZxbReader.plugIn();
		ZxbReader.insert(card);
		return nextRunning(main, EtcInfoC.class);
	}
}
