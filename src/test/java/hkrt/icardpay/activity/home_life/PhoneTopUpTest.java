package hkrt.icardpay.activity.home_life;

import static hkrt.icardpay.Screens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hkrt.icardpay.R;
import hkrt.icardpay.bean.AccountPaymentResponse;
import hkrt.icardpay.utils.GsonMapper;
import standin.Store;

/** Topping up a phone: the number's operator and price, paid by card or from the account balance. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTopUpTest {

	@BeforeClass
	public static void server() {
		backend();
	}

	@Before
	public void nobody() {
		Store.reset();
	}

	@After
	public void close() {
		closeReader();
	}

	@Test
	public void topUpBySwipingAndSeeTheRecord() {
		loggedIn("13900000401");
		// Face value 4 in the list costs 99.80.
		TelephoneChargeMoneyNew confirm = order("138 0013 8000", 4);
		assertEquals("99.80", text(confirm, R.id.tel_confirm_totlemoney));
		assertEquals("移动", text(confirm, R.id.tel_confirm_type));
		assertEquals("北京", text(confirm, R.id.tel_confirm_address));
		// too little in the account: straight to the card
		click(confirm, R.id.alipayout_tel_creditpament);
		TelephoneChargeResult result = pay(confirm, PIN, TelephoneChargeResult.class);
		assertEquals("交易成功", text(result, R.id.tele_msg));

		TelephoneChargeDetail detail = newestRecord(TelephoneChargeDetail.class);
		// The spaces typed in the number are gone in the record.
		assertEquals("13800138000", text(detail, R.id.telephone_charge_phone));
		assertEquals("支付成功", text(detail, R.id.telephone_charge_pay_sts));
	}

	@Test
	public void topUpFromTheAccountBalance() {
		// 20000 fen (200.00 yuan) in the account and the pay password 135790.
		Store.User u = loggedIn("13900000402", 20000, "135790");
		TelephoneChargeMoneyNew confirm = order("186 0100 1234", 3);
		assertEquals("49.85", text(confirm, R.id.tel_confirm_totlemoney));
		click(confirm, R.id.alipayout_tel_creditpament);
		TelephoneChargeResult result = payFromAccount(confirm, "135790", TelephoneChargeResult.class);
		assertEquals("交易成功", text(result, R.id.tele_msg));
		// 20000 less the 49.85 price of 4985 fen leaves 15015.
		assertEquals(15015, u.balance);
		assertEquals("支付成功", Store.ordersOf(u.userId).get(0).status);
		TelephoneChargeDetail detail = newestRecord(TelephoneChargeDetail.class);
		assertEquals("18601001234", text(detail, R.id.telephone_charge_phone));
	}

	@Test
	public void aTopUpTheAppHasNoRecordOfIsLookedUp() {
		Store.User u = loggedIn("13900000404");
		// An order put straight into the store and never placed through the app; its detail has to
		// fetch the number, so the test waits for it.
		Store.Order o = Store.addOrder(u.userId, "手机充值", "19.96");
		o.data.put("mobile_num", "13101001234");
		o.status = "支付成功";
		TelephoneChargeDetail detail = newestRecord(TelephoneChargeDetail.class);
		waitRunning("the order's detail", () -> text(detail, R.id.telephone_charge_phone).equals("13101001234"));
	}

	@Test
	public void unservedNumberAndWrongPayPassword() {
		Store.User u = loggedIn("13900000403", 20000, "135790");
		TelephoneChargeNumber number = (TelephoneChargeNumber) app(R.id.home_page2_part1_tv, R.id.home_app_one_1);
		type(number, R.id.alipayout_tel_tel_number, "170 1234 5678");
		click(number, R.id.alipayout_tel_next);
		// The 170 prefix is refused by a toast, before any order is made.
		waitRunning("the refusal", toastIs("暂不支持该号段充值"));

		TelephoneChargeMoneyNew confirm = order("138 0013 8000", 0);
		click(confirm, R.id.alipayout_tel_creditpament);
		TelephoneChargeResult result = payFromAccount(confirm, "000000", TelephoneChargeResult.class);
		assertEquals("交易失败", text(result, R.id.tele_msg));
		assertEquals("支付密码错误", text(result, R.id.tv_result_tips));
		// A wrong pay password takes nothing from the account.
		assertEquals(20000, u.balance);
	}

	@Test
	public void detailLinkAfterAnAccountPayment() {
		AccountPaymentResponse paid = GsonMapper.getInstance().fromJson("{\"rsp_code\":\"9999\",\"rsp_msg\":\"余额不足\"}",
				AccountPaymentResponse.class);
		// With no login or order, the result screen works only from the acResult extra, here a
		// refused account payment with code 9999.
		TelephoneChargeResult result = start(TelephoneChargeResult.class, new Intent().putExtra("acResult", paid));
		click(result, R.id.telephone_charge_detail);
		assertEquals("交易失败", text(result, R.id.tele_msg));
	}

	/** From Home: the number, a face value (its place in the list), the order's confirmation. */
	private static TelephoneChargeMoneyNew order(String phone, int face) {
		TelephoneChargeNumber number = (TelephoneChargeNumber) app(R.id.home_page2_part1_tv, R.id.home_app_one_1);
		pick(number, R.id.tel_nums_image, face);
		type(number, R.id.alipayout_tel_tel_number, phone);
		click(number, R.id.alipayout_tel_next);
		return nextRunning(number, TelephoneChargeMoneyNew.class);
	}
}
