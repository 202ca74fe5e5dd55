package hkrt.icardpay.db;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import hkrt.icardpay.convention.Convention;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LSQLiteUtilTest {

	private LSQLiteUtil util;
	private SQLiteDatabase db;

	@Before
	public void open() {
		// queryXYKHK takes no user, and only 10001's row comes back, so the current user must be
		// set before the test runs.
		Convention.USERID = "10001";
		util = new LSQLiteUtil(RuntimeEnvironment.getApplication());
		db = util.open();
	}

	@After
	public void close() {
		// The database opened in open() is closed after each test.
		db.close();
	}

	@Test
	public void creditCardHistoryIsReadBackForTheCurrentUserOnly() {
		XYKHKHistoryItem mine = new XYKHKHistoryItem();
		mine.setBankId("ICBC");
		mine.setBankName("工商银行");
		mine.setDate("05月06日");
		mine.setAountLimit("50000");
		mine.setLimit("20000");
		mine.setCardNo("6222 0000 0000 1234");
		XYKHKHistoryItem other = new XYKHKHistoryItem();
		other.setCardNo("6222 0000 0000 9999");
		util.addXYKHK(db, Arrays.asList(mine), "10001");
		// This row belongs to another user and must not be read back.
		util.addXYKHK(db, Arrays.asList(other), "10002");

		List<XYKHKHistoryItem> list = util.queryXYKHK(db);

		assertEquals(1, list.size());
		XYKHKHistoryItem read = list.get(0);
		assertEquals("ICBC", read.getBankId());
		assertEquals("工商银行", read.getBankName());
		assertEquals("05月06日", read.getDate());
		assertEquals("50000", read.getAountLimit());
		assertEquals("20000", read.getLimit());
		assertEquals("6222 0000 0000 1234", read.getCardNo());
		// a stored item can be deleted by the id it was read back with
		util.deleteResInfo(db, read);
		assertEquals(0, util.queryXYKHK(db).size());
	}

	@Test
	public void aBoundSettlementCardIsStoredOncePerCardNumber() {
		BindCardBean card = new BindCardBean("张三", "ABC", "6228480000000000", "北京", "北京", "朝阳支行");
		util.addBindCard(db, Arrays.asList(card));
		// The second add has the same card number but other details. Only the first card's details
		// read back, so the repeat is ignored rather than applied.
		util.addBindCard(db, Arrays.asList(new BindCardBean("张三", "ABC", "6228480000000000", "河北", "保定", "x")));

		List<BindCardBean> cards = util.queryBindCard(db);

		assertEquals(1, cards.size());
		BindCardBean read = cards.get(0);
		assertEquals("张三", read.getCard_name());
		assertEquals("ABC", read.getCard_code());
		assertEquals("6228480000000000", read.getCard_no());
		assertEquals("北京", read.getProvince());
		assertEquals("北京", read.getCity());
		assertEquals("朝阳支行", read.getSub_name());
	}
}
