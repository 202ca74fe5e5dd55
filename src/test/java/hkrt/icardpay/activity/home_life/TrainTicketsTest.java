package hkrt.icardpay.activity.home_life;

import static hkrt.icardpay.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import hkrt.icardpay.R;
import hkrt.icardpay.utils.DateUtil;
import standin.Store;

/** Train tickets from Home: search the trains between two stations, add a passenger, order, pay by card or balance. */
@RunWith(RobolectricTestRunner.class)
public class TrainTicketsTest {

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
	public void buyForTheNextDayByCardAndSeeTheTickets() {
		loggedIn("13900001701");
		TrainTicketsListActivity list = search("北京南", "上海虹桥");
		// Tomorrow is taken from the date the list shows, not from the clock, so the check holds
		// whatever date the list starts on.
		String tomorrow = DateUtil.getSpecifiedDayAfter(text(list, R.id.date));
		click(list, R.id.next_day);
		waitRunning("the next day's trains", shows(list, R.id.date, tomorrow));
		TrainTicketsFirmOrder order = order(list, "张三", "110101199003070011");
		// One second-class ticket at 558.00.
		assertEquals("¥558.00", text(order, R.id.totle));
		click(order, R.id.train_ticket_firm_next);
		TrainTicketsResult result = pay(order, PIN, TrainTicketsResult.class);
		assertEquals("支付成功", text(result, R.id.train_ticket_order_result_status));

		click(result, R.id.train_ticket_order_result_detail);
		TrainTicketsDetailActivity detail = next(result, TrainTicketsDetailActivity.class);
		waitRunning("the order's detail", shows(detail, R.id.activity_train_detail_status_tv, "支付成功"));
		assertEquals("G101", text(detail, R.id.activity_train_detail_train_number_tv));
		// The name is shown with two trailing spaces, and the match is exact.
		assertEquals("张三  ", text(detail, R.id.activity_train_detail_row1_name_tv));
		assertEquals("01 车 01A号", text(detail, R.id.activity_train_detail_row1_set_tv));
		assertEquals(tomorrow + " 07:00开", text(detail, R.id.activity_train_detail_row1_starttime_tv));
	}

	@Test
	public void buyFromTheAccountBalance() {
		Store.User u = loggedIn("13900001702", 100000, "135790");
		TrainTicketsFirmOrder order = order(search("北京南", "上海虹桥"), "李四", "110101199003070011");
		click(order, R.id.train_ticket_firm_next);
		TrainTicketsResult result = payFromAccount(order, "135790", TrainTicketsResult.class);
		assertEquals("支付成功", text(result, R.id.train_ticket_order_result_status));
		// 100000 fen less the 558.00 ticket of 55800 fen leaves 44200.
		assertEquals(44200, u.balance);
	}

	@Test
	public void noTrainBetweenTheStations() {
		loggedIn("13900001703");
		TrainTicketsStart start = (TrainTicketsStart) app(R.id.home_page2_part1_tv, R.id.home_app_one_9);
		station(start, R.id.ll_train_start, "北京南");
		station(start, R.id.ll_train_terminal, "广州南");
		click(start, R.id.bt_train_query);
		// No train runs between these two stations on the day searched.
		waitRunning("the answer", toastIs("对不起，当前日期出发地与目的地间无列车"));
	}

	/** From Home: the stations typed in, today's trains listed. */
	private static TrainTicketsListActivity search(String from, String to) {
		TrainTicketsStart start = (TrainTicketsStart) app(R.id.home_page2_part1_tv, R.id.home_app_one_9);
		station(start, R.id.ll_train_start, from);
		station(start, R.id.ll_train_terminal, to);
		click(start, R.id.bt_train_query);
		return nextRunning(start, TrainTicketsListActivity.class);
	}

	private static void station(Activity start, int row, String name) {
		click(start, row);
		// The station dialog's custom view holds the EditText as its first child; the positive
		// button takes the name.
		AlertDialog d = (AlertDialog) dialog();
		((EditText) ((ViewGroup) d.findViewById(android.R.id.custom)).getChildAt(0)).setText(name);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		later(10);
	}

	/** The first train booked for a new passenger (second class, the first seat type offered); the order to confirm. */
	private static TrainTicketsFirmOrder order(TrainTicketsListActivity list, String name, String id) {
		ListView trains = (ListView) list.findViewById(R.id.train_list_listview);
		// The list fills after the query returns, so the test waits for a row before booking.
		waitRunning("the trains", () -> trains.getChildCount() > 0);
		trains.getChildAt(0).findViewById(R.id.item_trant_list_book).performClick();
		TrainTicketsInfoActivity info = nextRunning(list, TrainTicketsInfoActivity.class);
		click(info, R.id.train_ticket_info_add);
		TrainTicketsPassengerActivity passengers = next(info, TrainTicketsPassengerActivity.class);
		click(passengers, R.id.activity_train_passenger_add_btn);
		TrainTicketsPassengerAdd add = next(passengers, TrainTicketsPassengerAdd.class);
		type(add, R.id.passenger_add_name, name);
		type(add, R.id.passenger_add_id, id);
		click(add, R.id.passenger_add_btn);
		// Robolectric does not deliver results between activities by itself; the add screen's
		// result goes to the passengers list first, then that list's result to the train info,
		// innermost first.
		returned(passengers, add);
		returned(info, passengers);
		type(info, R.id.train_info_phone, "13900001799");
		click(info, R.id.train_ticket_info_next);
		return next(info, TrainTicketsFirmOrder.class);
	}

	/** What a screen started for a result sets is handed back to it, which then comes to the front again. */
	private static void returned(Activity to, Activity from) {
		ShadowActivity.IntentForResult started = shadowOf(to).getNextStartedActivityForResult();
		shadowOf(to).receiveResult(started.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		// Pause and resume so the screen runs its resume step as it would on coming back to the
		// front.
		controller(to).pause().resume();
	}
}
