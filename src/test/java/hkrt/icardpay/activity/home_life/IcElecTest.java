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
import standin.ElecCard;
import standin.IcElecApi;
import standin.ZxbReader;

/** Electricity onto a State Grid meter card: buy it from Home, pay with a bank card, write it; re-write a failed write. */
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
		ElecCard card = new ElecCard("3701000012345678", "0102030405", 3, 10000);
		IcElecApi.open(card, "张三", "北京市西城区百万庄大街1号");
		IcCardQueryInfoAuto info = info(card);
		assertEquals("张三", text(info, R.id.tv_user_name));
		IcCardWriteCard write = buyAndPay(info, "50");
		IcCardWriteSuccess done = nextRunning(write, IcCardWriteSuccess.class);
		assertTrue(done.findViewById(R.id.ic_result_detail) != null);
		assertEquals(4, card.purchases());
		assertEquals(95000, bank.balance);
	}

	@Test
	public void failedWriteIsReWrittenOnce() {
		BankApi.open(BANK_CARD, TRACK2, "123456", false, "ICBC", 100000);
		ElecCard card = new ElecCard("3701000012349999", "0102039999", 0, 0);
		IcElecApi.open(card, "李雷", "北京市海淀区中关村大街2号");
		IcCardWriteCard write = buyAndPay(info(card), "30");
		ZxbReader.remove();
		IcCardWriteSuccess failed = nextRunning(write, IcCardWriteSuccess.class);
		assertTrue(failed.findViewById(R.id.ic_result_rewrite) != null);
		assertEquals(0, card.purchases());
		// the card read anew may not buy before the paid purchase is written
		closeReader();
		IcCardQueryInfoAuto info = info(card);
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
		IcCardBuxieAuto again = start(IcCardBuxieAuto.class);
		assertTrue(nextRunning(again, IcCardReWriteResult.class).findViewById(R.id.iccard_result_retry) != null);
		assertEquals(1, card.purchases());
	}

	/** Home's IC electricity entry with the reader plugged in and the card inserted, through to the client's details. */
	private static IcCardQueryInfoAuto info(ElecCard card) {
		loggedIn("136" + System.nanoTime() % 100000000);
		IcCardBuyElec main = (IcCardBuyElec) app(R.id.home_page2_part1_tv, R.id.home_app_one_2);
		ZxbReader.plugIn();
		ZxbReader.insert(card);
		return nextRunning(main, IcCardQueryInfoAuto.class);
	}

	/** From the client's details: the amount, the card's authentication, the order, the checkout; the write comes next. */
	private static IcCardWriteCard buyAndPay(IcCardQueryInfoAuto info, String yuan) {
		click(info, R.id.iccard_buy_elec);
		IcCardBuyAuto buy = next(info, IcCardBuyAuto.class);
		type(buy, R.id.money_for_elec, yuan);
		click(buy, R.id.ic_buy_next);
		IcCardBuyCommitG commit = nextRunning(buy, IcCardBuyCommitG.class);
		click(commit, R.id.swip_to_buy);
		CheckoutCounter counter = nextRunning(commit, CheckoutCounter.class);
		swipeAndPay(counter, BANK_CARD, TRACK2, "123456");
		return nextRunning(counter, IcCardWriteCard.class);
	}
}
