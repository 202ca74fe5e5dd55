package hkrt.icardpay.activity.home_gameshop;

import static hkrt.icardpay.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.widget.ListView;
import android.widget.TextView;
import hkrt.icardpay.R;
import standin.Store;

/** Game cards bought from Home: a game, a face value, how many; paid by card, their numbers and passwords come. */
@RunWith(RobolectricTestRunner.class)
public class GameCardTest {

	@BeforeClass
	public static void server() {
		backend();
	}

	@Before
	public void nobody() {
		// Empties the store so orders.get(0) is this test's order.
		Store.reset();
	}

	@After
	public void close() {
		closeReader();
	}

	@Test
	public void buyByCardAndSeeTheSecrets() {
		loggedIn("13900001501");
		GameCardChoose choose = (GameCardChoose) app(R.id.home_page2_part3_tv, R.id.home_app_three_5);
		pick(choose, R.id.ll_game_card_choose_game_name_xiala, 0);
		pick(choose, R.id.ll_game_card_choose_charge_money_xiala, 1);
		// The second count buys two 50-yuan cards, charged 96.00 in all.
		pick(choose, R.id.ll_game_card_choose_count_xiala, 1);
		assertEquals("96.00", text(choose, R.id.game_card_choose_money));
		click(choose, R.id.game_card_choose_next);
		GameCardShow show = nextRunning(choose, GameCardShow.class);
		assertEquals("魔兽世界50元点卡", text(show, R.id.game_card_show_game_name));
		click(show, R.id.game_card_show_next);
		GameCardResult result = pay(show, PIN, GameCardResult.class);
		assertEquals("支付成功", text(result, R.id.game_card_result_tip));

		ListView cards = (ListView) result.findViewById(R.id.game_card_result_lv);
		// The rows appear only once the server has issued the cards.
		waitRunning("the cards", () -> cards.getChildCount() == 2);
		String issued = Store.orders.get(0).data.get("cards");
		for (int i = 0; i < 2; i++) {
			TextView password = (TextView) cards.getChildAt(i).findViewById(R.id.lv_game_card_password);
			// Each password shown must appear under "PWD" in the issued cards' JSON text.
			assertTrue(issued.contains("\"PWD\":\"" + password.getText() + "\""));
		}
	}
}
