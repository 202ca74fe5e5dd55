package com.Zenmeza.Swipecard;

import static hkrt.icardpay.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import hkrt.icardpay.R;
import standin.BankApi;
import standin.ElecCard;
import standin.PbocCard;
import standin.ZxbReader;

/** The reader SDK's test console: each button's command through the reader stand-in, its reply and its time. */
@RunWith(RobolectricTestRunner.class)
public class ConsoleTest {

	private static final String CARD = "6222021001122334458";
	private static final String TRACK2 = CARD + "=29122201234567890";

	@BeforeClass
	public static void server() {
		backend();
	}

	/** Closes the console's manager (a singleton the app's screens share) and the plug state. */
	@After
	public void close() {
		closeReader();
	}

	@Test
	public void deviceCommands() {
		MainActivity console = start(MainActivity.class);
		assertEquals("1.1.1.7", text(console, R.id.SDK_version));
		plugIn();
		click(console, R.id.detect_btn);
		waitRunning("the device info", shows(console, R.id.devId, ZxbReader.DEVICE_ID));
		assertEquals("ZFT-ZXB-S-10001", text(console, R.id.DevType));
		assertTimed(console, R.id.DeviceInfo_time);

		click(console, R.id.dev_Ver_btn);
		waitRunning("the device id", shows(console, R.id.dev_Ver, ZxbReader.DEVICE_ID + " 设备类型:ZFT-ZXB-S-10001"));
		assertTimed(console, R.id.dev_Ver_time);

		click(console, R.id.up_btn);
		waitRunning("upgrade mode", shows(console, R.id.up_model, "操作成功！"));
		assertTimed(console, R.id.up_time);

		type(console, R.id.common_edit, "01");
		click(console, R.id.common_btn);
		String reply = reply(console, R.id.common_data);
		// status, supply voltage 3700 mV, battery 80, then the device type
		assertTrue(reply, reply.startsWith("900e7450" + "5a46542d5a58422d532d3130303031"));
		assertTimed(console, R.id.common_data_time);
	}

	@Test
	public void signInSwipeAndBalanceThenTheLog() {
		BankApi.open(CARD, TRACK2, "123456", false, "ICBC", 865025);
		MainActivity console = start(MainActivity.class);
		plugIn();
		click(console, R.id.init_btn);
		waitRunning("the sign-in", timed(console, R.id.Swiper_time));
		assertTrue(text(console, R.id.gain_data), text(console, R.id.gain_data).contains("\"RSPCD\":\"00\""));
		ZxbReader.swipe(CARD, TRACK2);
		waitRunning("the card number", shows(console, R.id.ic_num, CARD));
		type(console, R.id.passwd, "123456");
		click(console, R.id.query_btn);
		waitRunning("the balance", shows(console, R.id.query_count, "1"));
		assertTrue(text(console, R.id.gain_data), text(console, R.id.gain_data).contains("\"BALANCE\":\"8650.25\""));
		assertTimed(console, R.id.query_time);

		click(console, R.id.log_btn);
		LogActivity log = next(console, LogActivity.class);
		assertTrue(text(log, R.id.log), text(log, R.id.log).contains(" 签到\n"));
		assertTrue(text(log, R.id.log), text(log, R.id.log).contains("8650.25"));
		click(log, R.id.log_clear_btn);
		assertEquals("", text(start(LogActivity.class), R.id.log));
	}

	@Test
	public void queryNeedsASwipedCardAndASixDigitPin() {
		MainActivity console = start(MainActivity.class);
		click(console, R.id.query_btn);
		assertEquals("请刷卡。。。", toast());
		type(console, R.id.ic_num, CARD);
		type(console, R.id.passwd, "12345");
		again(console, R.id.query_btn);
		assertEquals("请输入密码。。。", toast());
		type(console, R.id.passwd, "123456");
		again(console, R.id.query_btn);
		assertEquals("未获取到卡磁", toast());
	}

	@Test
	public void aSwipeWithoutSignInIsRefusedByTheServer() {
		BankApi.open(CARD, TRACK2, "123456", false, "ICBC", 865025);
		MainActivity console = start(MainActivity.class);
		plugIn();
		click(console, R.id.sw_btn);
		waitRunning("the swipe request", timed(console, R.id.Swiper_time));
		ZxbReader.swipe(CARD, TRACK2);
		waitRunning("the card number", shows(console, R.id.ic_num, CARD));
		type(console, R.id.passwd, "123456");
		click(console, R.id.query_btn);
		waitRunning("the answer", shows(console, R.id.query_count, "1"));
		assertTrue(text(console, R.id.gain_data), text(console, R.id.gain_data).contains("\"RSPCD\":\"A0\""));
	}

	@Test
	public void chipCardCommands() {
		MainActivity console = start(MainActivity.class);
		plugIn();
		ZxbReader.insert(new ElecCard("1122334455667788", "0102030405", 3, 10000));
		click(console, R.id.ic_exist_btn);
		assertTrue(ShadowToast.showedToast("5003"));
		click(console, R.id.ic_btn);
		assertEquals("电卡类型G01电卡序列号1122334455667788", reply(console, R.id.ic_init));
		assertTimed(console, R.id.ic_time);

		ZxbReader.insert(new PbocCard("6217002001987654324", "01", "6217002001987654324=28062200987654321", 12345, 100000));
		click(console, R.id.bal_btn);
		assertEquals("000000012345", reply(console, R.id.bal_init));
		assertTimed(console, R.id.bal_time);
	}

	@Test
	public void anEmptySlotIsReported() {
		ZxbReader.remove();
		MainActivity console = start(MainActivity.class);
		plugIn();
		click(console, R.id.ic_exist_btn);
		assertTrue(ShadowToast.showedToast("5000"));
		click(console, R.id.ic_reset_btn);
		assertEquals("10108", reply(console, R.id.ic_reset));
		type(console, R.id.edit, "00A404000E325041592E5359532E444446303100");
		click(console, R.id.data_btn);
		assertEquals("6f07", reply(console, R.id.data));
	}

	/** Plugs the reader in and waits until the console has seen it. */
	private static void plugIn() {
		ZxbReader.plugIn();
		waitRunning("the console sees the reader", new Condition() {
			public boolean met() {
				return ShadowToast.showedToast("检测到刷卡器");
			}
		});
	}

	/** Taps a button again once its 1 s debounce (on the real clock) has passed. */
	private static void again(MainActivity console, int id) {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		click(console, id);
	}

	/** Waits for the reply a command shows in that view. */
	private static String reply(final MainActivity console, final int id) {
		waitRunning("a reply in " + console.getResources().getResourceEntryName(id), new Condition() {
			public boolean met() {
				return text(console, id).length() > 0;
			}
		});
		return text(console, id);
	}

	private static void assertTimed(MainActivity console, int id) {
		assertTrue(text(console, id), timed(console, id).met());
	}

	private static Condition timed(final MainActivity console, final int id) {
		return new Condition() {
			public boolean met() {
				return text(console, id).matches("\\d+毫秒");
			}
		};
	}
}
