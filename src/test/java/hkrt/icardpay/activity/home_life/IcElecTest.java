package hkrt.icardpay.activity.home_life;

import static hkrt.icardpay.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.KeyEvent;

import hkrt.icardpay.R;
import hkrt.icardpay.swip.CheckoutCounter;
import standin.BankApi;
import standin.ElecCard;
import standin.IcElecApi;
import standin.ZxbReader;

/** Electricity onto G01, S and M meter cards: buy from Home, pay with a bank card, write; re-write a failed write. */
@RunWith(RobolectricTestRunner.class)
public class IcElecTest {

	private static final String BANK_CARD = "6222021001122337755";
	private static final String TRACK2 = BANK_CARD + "=29122201234567890";

	@BeforeClass
	public static void server() {
		backend();
	}

	@After
	public void close() {
		ZxbReader.remove();
		closeReader();
	}

	@Test
	public void buyAndWriteFromHome() {
		BankApi.Card bank = BankApi.open(BANK_CARD, TRACK2, "123456", false, "ICBC", 100000);
		// A card with 3 earlier purchases; a written purchase raises purchases() to 4.
		ElecCard card = new ElecCard("3701000012345678", "0102030405", 3, 10000);
		IcElecApi.open(card, "张三", "北京市西城区百万庄大街1号");
		IcCardQueryInfoAuto info = info(card, IcCardQueryInfoAuto.class);
		assertEquals("张三", text(info, R.id.tv_user_name));
		IcCardWriteCard write = buyAndPay(info, "50");
		IcCardWriteSuccess done = nextRunning(write, IcCardWriteSuccess.class);
		assertTrue(done.findViewById(R.id.ic_result_detail) != null);
		assertEquals(4, card.purchases());
		// 100000 fen less the 50-yuan purchase of 5000 fen.
		assertEquals(95000, bank.balance);
	}

	@Test
	public void failedWriteIsReWrittenOnce() {
		BankApi.open(BANK_CARD, TRACK2, "123456", false, "ICBC", 100000);
		ElecCard card = new ElecCard("3701000012349999", "0102039999", 0, 0);
		IcElecApi.open(card, "李雷", "北京市海淀区中关村大街2号");
		IcCardWriteCard write = buyAndPay(info(card, IcCardQueryInfoAuto.class), "30");
		// The card is pulled after payment and before the write, so the write fails and the
		// purchase stays paid but unwritten.
		ZxbReader.remove();
		IcCardWriteSuccess failed = nextRunning(write, IcCardWriteSuccess.class);
		assertTrue(failed.findViewById(R.id.ic_result_rewrite) != null);
		assertEquals(0, card.purchases());
		// the card read anew may not buy before the paid purchase is written
		closeReader();
		IcCardQueryInfoAuto info = info(card, IcCardQueryInfoAuto.class);
		click(info, R.id.iccard_buy_elec);
		IcCardBuyAuto buy = next(info, IcCardBuyAuto.class);
		type(buy, R.id.money_for_elec, "20");
		click(buy, R.id.ic_buy_next);
		waitRunning("the refusal", () -> shown(buy).contains("您有已付款未写卡的购电，请先补写"));
		// re-written, the card holds the purchase; once only
		IcCardBuxieAuto rewrite = start(IcCardBuxieAuto.class);
		IcCardReWriteResult result = nextRunning(rewrite, IcCardReWriteResult.class);
		assertTrue(result.findViewById(R.id.iccard_result_continue) != null);
		assertEquals(1, card.purchases());
		// A second re-write finds nothing pending: it shows the retry screen and the count stays
		// at 1.
		IcCardBuxieAuto again = start(IcCardBuxieAuto.class);
		assertTrue(nextRunning(again, IcCardReWriteResult.class).findViewById(R.id.iccard_result_retry) != null);
		assertEquals(1, card.purchases());
	}

	@Test
	public void sCardBoughtPaidAndWritten() {
		BankApi.Card bank = BankApi.open(BANK_CARD, TRACK2, "123456", false, "ICBC", 100000);
		ElecCard card = new ElecCard("S01", "3702000012345678", "0203040506", 2, 5000);
		IcElecApi.open(card, "王五", "北京市朝阳区建国路3号");
		IcCardQueryInfoS info = info(card, IcCardQueryInfoS.class);
		assertEquals("王五", text(info, R.id.tv_user_name).trim());
		IcCardWriteSuccess done = nextRunning(buyAndPay(info, "200"), IcCardWriteSuccess.class);
		assertTrue(done.findViewById(R.id.ic_result_detail) != null);
		assertEquals(3, card.purchases());
		// 180 kWh at 0.488 yuan, 20 at 0.538
		assertEquals(100000 - 9860, bank.balance);
	}

	@Test
	public void mCardBoughtPaidAndWritten() {
		BankApi.Card bank = BankApi.open(BANK_CARD, TRACK2, "123456", false, "ICBC", 100000);
		// an M02 card: once written, its return area is cleared under the MAC of the reversal (F10183)
		ElecCard card = new ElecCard("M02", "3703000012345678", "0304050607", 1, 2000);
		IcElecApi.open(card, "赵六", "北京市东城区东长安街4号");
		IcCardQueryInfoM info = info(card, IcCardQueryInfoM.class);
		assertEquals("赵六", text(info, R.id.tv_user_name));
		IcCardWriteSuccess done = nextRunning(buyAndPay(info, "100"), IcCardWriteSuccess.class);
		assertTrue(done.findViewById(R.id.ic_result_detail) != null);
		assertEquals(2, card.purchases());
		// 100 kWh, all in the first tier at 0.488 yuan, cost 4880 fen.
		assertEquals(100000 - 4880, bank.balance);
	}

	@Test
	public void failedSAndMWritesAreReWrittenOnce() {
		reWrittenOnce(new ElecCard("S01", "3702000012349999", "0203049999", 0, 0), IcCardQueryInfoS.class);
		// Between the S and the M card the reader is emptied and closed, so the M card is read
		// fresh.
		ZxbReader.remove();
		closeReader();
		reWrittenOnce(new ElecCard("M01", "3703000012349999", "0304059999", 0, 0), IcCardQueryInfoM.class);
	}

	/** Bought and paid, the card pulled out before the write, put back: re-written from the failure screen, once. */
	private static void reWrittenOnce(ElecCard card, Class<? extends Activity> info) {
		BankApi.open(BANK_CARD, TRACK2, "123456", false, "ICBC", 100000);
		IcElecApi.open(card, "韩梅梅", "北京市海淀区中关村大街5号");
		IcCardWriteCard write = buyAndPay(info(card, info), "10");
		ZxbReader.remove();
		IcCardWriteSuccess failed = nextRunning(write, IcCardWriteSuccess.class);
		assertEquals(0, card.purchases());
		// The card goes back in before the re-write, which writes to it.
		ZxbReader.insert(card);
		click(failed, R.id.ic_result_rewrite);
		IcCardReWriteResult result = nextRunning(next(failed, IcCardBuxieAuto.class), IcCardReWriteResult.class);
		assertTrue(result.findViewById(R.id.iccard_result_continue) != null);
		assertEquals(1, card.purchases());
		IcCardBuxieAuto again = start(IcCardBuxieAuto.class);
		assertTrue(nextRunning(again, IcCardReWriteResult.class).findViewById(R.id.iccard_result_retry) != null);
		assertEquals(1, card.purchases());
	}

	@Test
	public void buyAfterBackIsWritten() {
		boughtAfterBack(new ElecCard("S01", "3702000012347777", "0203047777", 0, 0), IcCardQueryInfoS.class);
		ZxbReader.remove();
		closeReader();
		boughtAfterBack(new ElecCard("M01", "3703000012347777", "0304057777", 0, 0), IcCardQueryInfoM.class);
	}

	/** Back from the order to the amount and on again: the card authenticated anew, bought, paid and written. */
	private static void boughtAfterBack(ElecCard card, Class<? extends Activity> info) {
		BankApi.open(BANK_CARD, TRACK2, "123456", false, "ICBC", 100000);
		IcElecApi.open(card, "韩梅梅", "北京市海淀区中关村大街5号");
		Activity query = info(card, info);
		click(query, R.id.iccard_buy_elec);
		Activity buy = next(query);
		// S cards take kWh in degree_for_elec; the others take the amount in money_for_elec.
		type(buy, buy instanceof IcCardBuyS ? R.id.degree_for_elec : R.id.money_for_elec, "10");
		click(buy, R.id.ic_buy_next);
		// This goes back from the order to the amount screen; the next click must authenticate the
		// card again before a new order comes.
		nextRunning(buy).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(buy, R.id.ic_buy_next);
		IcCardWriteSuccess done = nextRunning(payOrder(nextRunning(buy)), IcCardWriteSuccess.class);
		assertTrue(done.findViewById(R.id.ic_result_detail) != null);
		// The abandoned first order writes nothing, so only one purchase reaches the card.
		assertEquals(1, card.purchases());
	}

	/** Home's IC electricity entry with the reader plugged in and the card inserted, through to the client's details. */
	private static <T extends Activity> T info(ElecCard card, Class<T> screen) {
		// A new login number for each read, as this class resets no store.
		loggedIn("136" + System.nanoTime() % 100000000);
		IcCardBuyElec main = (IcCardBuyElec) app(R.id.home_page2_part1_tv, R.id.home_app_one_2);
		ZxbReader.plugIn();
		ZxbReader.insert(card);
		return nextRunning(main, screen);
	}

	/**
	 * From the client's details: the amount (yuan, or kWh for S and M cards), the card's authentication, the order, the
	 * checkout; the write comes next.
	 */
	private static IcCardWriteCard buyAndPay(Activity info, String amount) {
		click(info, R.id.iccard_buy_elec);
		Activity buy = next(info);
		type(buy, buy instanceof IcCardBuyS ? R.id.degree_for_elec : R.id.money_for_elec, amount);
		click(buy, R.id.ic_buy_next);
		return payOrder(nextRunning(buy));
	}

	/** From the order: the checkout, paid with the bank card; the write comes next. */
	private static IcCardWriteCard payOrder(Activity commit) {
		click(commit, R.id.swip_to_buy);
		CheckoutCounter counter = nextRunning(commit, CheckoutCounter.class);
		swipeAndPay(counter, BANK_CARD, TRACK2, "123456");
		return nextRunning(counter, IcCardWriteCard.class);
	}
}
