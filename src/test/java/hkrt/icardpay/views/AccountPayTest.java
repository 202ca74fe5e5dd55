package hkrt.icardpay.views;

import static hkrt.icardpay.Screens.*;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import hkrt.icardpay.R;
import hkrt.icardpay.activity.Home;
import hkrt.icardpay.activity.home_life.TelephoneChargeMoneyNew;
import hkrt.icardpay.activity.home_life.TelephoneChargeResult;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.utils.Des3Encryption;
import standin.Store;

/** Paying a phone top-up from the account balance instead of swiping a card. */
@RunWith(RobolectricTestRunner.class)
public class AccountPayTest {

	@BeforeClass
	public static void server() {
		backend();
	}

	@Test
	public void payAPhoneTopUpFromTheBalance() {
		Store.User u = loggedIn("13900000075");
		u.balance = 10000;
		u.payPwd = Des3Encryption.encode(Convention.new_des_key, "pay123");
		start(Home.class); // who is logged in
		// the order screen as the number screen opens it once a face value is chosen
		TelephoneChargeMoneyNew confirm = start(TelephoneChargeMoneyNew.class, new Intent().putExtra("mobile_num", "138 0013 0000")
				.putExtra("oper_id", "2").putExtra("prov_name", "北京").putExtra("oper_type", "移动").putExtra("prod_id", "11230")
				.putExtra("moneyStr", "30元").putExtra("price", "29.97"));
		click(confirm, R.id.alipayout_tel_creditpament);
		waitRunning("the choice of payment", new Condition() {
			public boolean met() {
				return dialog() instanceof MyListAlertDialog;
			}
		});
		dialog().findViewById(R.id.payinaccount).performClick();
		Dialog pay = dialog();
		((EditText) pay.findViewById(R.id.passwd)).setText("pay123");
		pay.findViewById(R.id.bt_ok).performClick();
		TelephoneChargeResult result = nextRunning(confirm, TelephoneChargeResult.class);
		assertEquals("交易成功", text(result, R.id.tele_msg));
		assertEquals(7003, u.balance);
		assertEquals("支付成功", Store.ordersOf(u.userId).get(0).status);
	}
}
