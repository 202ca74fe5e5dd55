package hkrt.icardpay.activity.home_life;

import static hkrt.icardpay.Screens.*;
import static hkrt.icardpay.activity.home_life.Bills.*;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.widget.EditText;
import hkrt.icardpay.R;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.utils.Des3Encryption;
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
		TelephoneChargeMoneyNew confirm = order("138 0013 8000", 4);
		assertEquals("99.80", text(confirm, R.id.tel_confirm_totlemoney));
		assertEquals("移动", text(confirm, R.id.tel_confirm_type));
		assertEquals("北京", text(confirm, R.id.tel_confirm_address));
		// too little in the account: straight to the card
		click(confirm, R.id.alipayout_tel_creditpament);
		TelephoneChargeResult result = pay(confirm, PIN, TelephoneChargeResult.class);
		assertEquals("交易成功", text(result, R.id.tele_msg));

		TelephoneChargeDetail detail = newestRecord(TelephoneChargeDetail.class);
		assertEquals("13800138000", text(detail, R.id.telephone_charge_phone));
		assertEquals("支付成功", text(detail, R.id.telephone_charge_pay_sts));
	}

	@Test
	public void topUpFromTheAccountBalance() {
		Store.User u = user("13900000402", 20000);
		TelephoneChargeMoneyNew confirm = order("186 0100 1234", 3);
		assertEquals("49.85", text(confirm, R.id.tel_confirm_totlemoney));
		TelephoneChargeResult result = payFromAccount(confirm, "135790");
		assertEquals("交易成功", text(result, R.id.tele_msg));
		assertEquals(15015, u.balance);
	}

	@Test
	public void aTopUpTheAppHasNoRecordOfIsLookedUp() {
		Store.User u = loggedIn("13900000404");
		Store.Order o = Store.addOrder(u.userId, "手机充值", "19.96");
		o.data.put("mobile_num", "13101001234");
		o.status = "支付成功";
		TelephoneChargeDetail detail = newestRecord(TelephoneChargeDetail.class);
		waitRunning("the order's detail", () -> text(detail, R.id.telephone_charge_phone).equals("13101001234"));
	}

	@Test
	public void unservedNumberAndWrongPayPassword() {
		Store.User u = user("13900000403", 20000);
		TelephoneChargeNumber number = (TelephoneChargeNumber) app(R.id.home_app_one_1);
		type(number, R.id.alipayout_tel_tel_number, "170 1234 5678");
		click(number, R.id.alipayout_tel_next);
		waitRunning("the refusal", () -> "暂不支持该号段充值".equals(toast()));

		TelephoneChargeResult result = payFromAccount(order("138 0013 8000", 0), "000000");
		assertEquals("交易失败", text(result, R.id.tele_msg));
		assertEquals("支付密码错误", text(result, R.id.tv_result_tips));
		assertEquals(20000, u.balance);
	}

	/** A logged-in user with money in the account (fen) and the pay password 135790. */
	private static Store.User user(String mobile, long balance) {
		Store.User u = loggedIn(mobile);
		u.balance = balance;
		u.payPwd = Des3Encryption.encode(Convention.new_des_key, "135790");
		return u;
	}

	/** From Home: the number, a face value (its place in the list), the order's confirmation. */
	private static TelephoneChargeMoneyNew order(String phone, int face) {
		TelephoneChargeNumber number = (TelephoneChargeNumber) app(R.id.home_app_one_1);
		pick(number, R.id.tel_nums_image, face);
		type(number, R.id.alipayout_tel_tel_number, phone);
		click(number, R.id.alipayout_tel_next);
		return nextRunning(number, TelephoneChargeMoneyNew.class);
	}

	private static TelephoneChargeResult payFromAccount(TelephoneChargeMoneyNew confirm, String password) {
		click(confirm, R.id.alipayout_tel_creditpament);
		waitRunning("the choice of payment", () -> shown(confirm).contains("账户余额支付"));
		dialog().findViewById(R.id.payinaccount).performClick();
		later(10);
		((EditText) dialog().findViewById(R.id.passwd)).setText(password);
		dialog().findViewById(R.id.bt_ok).performClick();
		return nextRunning(confirm, TelephoneChargeResult.class);
	}
}
