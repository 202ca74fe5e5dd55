package hkrt.icardpay.activity.home_bank;

import static hkrt.icardpay.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.Home;
import standin.BankApi;
import standin.PbocCard;
import standin.ZxbReader;

/** A PBOC card's electronic wallet: read it from Home, query the account behind it, load the wallet from it. */
@RunWith(RobolectricTestRunner.class)
public class PbocTest {

	private static final String PAN = "6217002001987654324";
	private static final String TRACK2 = PAN + "=28062200987654321";

	@BeforeClass
	public static void server() {
		backend();
	}

	@After
	public void close() {
		// Removes the reader and closes it after every test, so the next test plugs in a fresh
		// one.
		ZxbReader.remove();
		closeReader();
	}

	@Test
	public void walletAndAccountBalanceFromHome() {
		BankApi.open(PAN, TRACK2, "654321", false, "CCB", 500025);
		// The wallet holds 12050 cents (120.50), and 100000 cents (1,000.00) is the most it may
		// hold.
		PBOCWallet wallet = wallet(new PbocCard(PAN, "01", TRACK2, 12050, 100000));
		assertEquals("120.50", text(wallet, R.id.tv_pboc_wallet));
		assertEquals("中国建设银行", text(wallet, R.id.tv_pboc_cardname));
		click(wallet, R.id.bt_pobc_balancequery);
		PBOCQuery query = next(wallet, PBOCQuery.class);
		pin(query, "654321");
		PBOCQueryResult result = nextRunning(query, PBOCQueryResult.class);
		// The account's 500025 cents shows as 5000.25. The wallet shows 120.5, with no trailing
		// zero.
		assertEquals("￥5000.25", text(result, R.id.pboc_query_balance));
		assertEquals("￥120.5", text(result, R.id.pboc_query_elecmoney));
	}

	@Test
	public void loadMovesMoneyFromTheAccountIntoTheWallet() {
		BankApi.Card account = BankApi.open(PAN, TRACK2, "654321", false, "CCB", 500025);
		PbocCard card = new PbocCard(PAN, "01", TRACK2, 12050, 100000);
		PBOCCircleResult result = load(wallet(card), "50", "654321");
		assertEquals("170.50", text(result, R.id.wallet));
		// 12050 + 5000 = 17050 in the wallet, and 500025 - 5000 = 495025 in the account.
		assertEquals(17050, card.balance);
		assertEquals(495025, account.balance);
		// the wallet read anew shows the load
		ZxbReader.remove();
		closeReader();
		assertEquals("170.50", text(wallet(card), R.id.tv_pboc_wallet));
	}

	@Test
	public void refusedLoadsLeaveWalletAndAccountAsTheyWere() {
		BankApi.Card account = BankApi.open(PAN, TRACK2, "654321", false, "CCB", 3000);
		PbocCard card = new PbocCard(PAN, "01", TRACK2, 12050, 100000);
		PBOCWallet wallet = wallet(card);
		PBOCCircleResult poor = load(wallet, "50", "654321");
		// The account holds 30.00, less than the 50 asked.
		assertEquals("余额不足", text(poor, R.id.msg));
		assertEquals("密码错", text(load(wallet, "20", "111111"), R.id.msg));
		// more than the wallet's limit leaves room for is refused on the screen
		click(wallet, R.id.bt_pboc_circlesave);
		PBOCCircleSave save = next(wallet, PBOCCircleSave.class);
		// 120.50 + 880 = 1,000.50, which is over the 1,000.00 the wallet may hold.
		type(save, R.id.pboc_circle_save_money_input_money, "880");
		click(save, R.id.pboc_circle_save_money_btn);
		assertTrue(shown(save).contains("[dialog] | 圈存金额超过最大可圈存金额"));
		assertEquals(12050, card.balance);
		assertEquals(3000, account.balance);
	}

	@Test
	public void aQueryLeavesNoSpinnerAndALoadTakesEveryCent() {
		BankApi.Card account = BankApi.open(PAN, TRACK2, "654321", false, "CCB", 500025);
		PbocCard card = new PbocCard(PAN, "01", TRACK2, 12050, 100000);
		PBOCWallet wallet = wallet(card);
		click(wallet, R.id.bt_pobc_balancequery);
		PBOCQuery query = next(wallet, PBOCQuery.class);
		pin(query, "654321");
		nextRunning(query, PBOCQueryResult.class);
		assertNull(dialog());
		load(wallet, "9.95", "654321");
		// 9.95 moves exactly 995 cents: 12050 + 995 = 13045, and 500025 - 995 = 499030.
		assertEquals(13045, card.balance);
		assertEquals(499030, account.balance);
	}

	/** Home's financial IC card entry with the reader plugged in and the card inserted, through to the wallet. */
	private static PBOCWallet wallet(PbocCard card) {
		// Each call logs in a new user, so a test may open the wallet twice.
		loggedIn("139" + System.nanoTime() % 100000000);
		Home home = start(Home.class);
		later(500);
		click(home, R.id.home_page1_three);
		PBOCMain main = next(home, PBOCMain.class);
		// The reader is plugged in and the card inserted only after the IC card screen is open.
		ZxbReader.plugIn();
		ZxbReader.insert(card);
		return nextRunning(main, PBOCWallet.class);
	}

	private static PBOCCircleResult load(PBOCWallet wallet, String yuan, String pin) {
		click(wallet, R.id.bt_pboc_circlesave);
		PBOCCircleSave save = next(wallet, PBOCCircleSave.class);
		type(save, R.id.pboc_circle_save_money_input_money, yuan);
		click(save, R.id.pboc_circle_save_money_btn);
		PBOCQuery query = next(save, PBOCQuery.class);
		pin(query, pin);
		return nextRunning(query, PBOCCircleResult.class);
	}
}
