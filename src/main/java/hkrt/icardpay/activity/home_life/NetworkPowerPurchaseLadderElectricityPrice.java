/*
 * Shows the tiered electricity price breakdown from a JSON string passed in the "msg" extra.
 * onCreate binds the views first and then calls show. show fills each view from its key when the
 * key is present, adding a unit such as "度", "元/度" or "元", and sets it to empty text otherwise.
 * The purchase count comes from the static NetworkPowerPurchaseNumber.times rather than the JSON,
 * so it shows whatever that field held when this screen opened. mHandler is given to the title bar
 * and maps message codes to alerts or to closing the top activity.
 */
package hkrt.icardpay.activity.home_life;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.views.TitleNormal;

import org.json.JSONException;
import org.json.JSONObject;

//网络购电阶梯电价界面
public class NetworkPowerPurchaseLadderElectricityPrice extends BaseActivity {

	private TitleNormal electricity_cost_title;
	private TextView electricity_cost_publish_type;
	private TextView electricity_cost_buy_times;
	private TextView electricity_cost_this_buy_count;
	private TextView electricity_cost_year_buy_count;
	private TextView step_a_battery;
	private TextView step_a_price;
	private TextView step_a_charge;
	/**
	 * The fields named tep_a_ and tep_b_ are bound to the step_a_ and step_b_ remaining-indicator
	 * views; tier c has no such view.
	 */
	private TextView tep_a_surplus_indicators;
	private TextView step_b_battery;
	private TextView step_b_price;
	private TextView step_b_charge;
	private TextView tep_b_surplus_indicators;
	private TextView step_c_battery;
	private TextView step_c_price;
	private TextView step_c_charge;

	/**
	 * Holds the parsed extra; inside handleMessage the handler's own msg parameter shadows this
	 * field.
	 */
	private JSONObject msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_electricity_cost);
		InitLayout();
		show();

	}

	private void InitLayout() {
		electricity_cost_title = (TitleNormal) findViewById(R.id.electricity_cost_title);
		electricity_cost_title.InitLayout(mHandler);
		electricity_cost_title.EmployLeftText("返回");
		electricity_cost_title.EmployCenterText("电费");

		electricity_cost_publish_type = (TextView) findViewById(R.id.electricity_cost_publish_type);
		electricity_cost_buy_times = (TextView) findViewById(R.id.electricity_cost_buy_times);
		electricity_cost_this_buy_count = (TextView) findViewById(R.id.electricity_cost_this_buy_count);
		electricity_cost_year_buy_count = (TextView) findViewById(R.id.electricity_cost_year_buy_count);
		step_a_battery = (TextView) findViewById(R.id.step_a_battery);
		step_a_price = (TextView) findViewById(R.id.step_a_price);
		step_a_charge = (TextView) findViewById(R.id.step_a_charge);
		tep_a_surplus_indicators = (TextView) findViewById(R.id.step_a_surplus_indicators);
		step_b_battery = (TextView) findViewById(R.id.step_b_battery);
		step_b_price = (TextView) findViewById(R.id.step_b_price);
		step_b_charge = (TextView) findViewById(R.id.step_b_charge);
		tep_b_surplus_indicators = (TextView) findViewById(R.id.step_b_surplus_indicators);
		step_c_battery = (TextView) findViewById(R.id.step_c_battery);
		step_c_price = (TextView) findViewById(R.id.step_c_price);
		step_c_charge = (TextView) findViewById(R.id.step_c_charge);

	}

	public Handler mHandler = new Handler() {
		// Codes 193, 194 and 195 show fixed alerts and 160 closes the top activity; any other code
		// is ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 193:
				AlertDialogTool.show(
						NetworkPowerPurchaseLadderElectricityPrice.this,
						"网络连接失败,请检查网络");
				break;
			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;
			case 194:
				AlertDialogTool.show(
						NetworkPowerPurchaseLadderElectricityPrice.this,
						"网络数据解析异常,请检查网络！");
				break;
			case 195:
				AlertDialogTool.show(
						NetworkPowerPurchaseLadderElectricityPrice.this,
						"链接中断！");
				break;
			}
		};
	};

	public void show() {
		String stringExtra = getIntent().getStringExtra("msg");
		try {
			// Without the extra nothing is set, and every view keeps its layout text.
			if (stringExtra != null) {
				msg = new JSONObject(getIntent().getStringExtra("msg"));
				electricity_cost_publish_type
						.setText(msg.has("TYPE_CODE") ? msg.getString("TYPE_CODE") : "");
				electricity_cost_buy_times.setText(NetworkPowerPurchaseNumber.times);
				electricity_cost_this_buy_count
						.setText(msg.has("CURRENT") ? msg.getString("CURRENT") + "度" : "");
				electricity_cost_year_buy_count
						.setText(msg.has("YEARCURRENT") ? msg.getString("YEARCURRENT") + "度" : "");
				step_a_battery.setText(msg.has("ONE_GRADE_DEGREE") ? msg.getString("ONE_GRADE_DEGREE")
						+ "度" : "");
				// The price, amount and remaining keys are spelled GRATE while the degree keys use
				// GRADE; each key is read exactly as written.
				step_a_price.setText(msg.has("ONE_GRATE_PRICE") ? msg.getString("ONE_GRATE_PRICE") + "元/度"
						: "");
				step_a_charge.setText(msg.has("ONE_GRATE_AMOUNT") ? msg.getString("ONE_GRATE_AMOUNT")
						+ "元" : "");
				tep_a_surplus_indicators.setText(msg.has("ONE_GRATE_REMAIN") ? msg
						.getString("ONE_GRATE_REMAIN") + "度" : "");
				step_b_battery.setText(msg.has("TWO_GRADE_DEGREE") ? msg.getString("TWO_GRADE_DEGREE")
						+ "度" : "");
				step_b_price.setText(msg.has("TWO_GRATE_PRICE") ? msg.getString("TWO_GRATE_PRICE") + "元/度"
						: "");
				step_b_charge.setText(msg.has("TWO_GRATE_AMOUNT") ? msg.getString("TWO_GRATE_AMOUNT")
						+ "元" : "");
				tep_b_surplus_indicators.setText(msg.has("TWO_GRATE_REMAIN") ? msg
						.getString("TWO_GRATE_REMAIN") + "度" : "");
				step_c_battery.setText(msg.has("THREE_GRADE_DEGREE") ? msg
						.getString("THREE_GRADE_DEGREE") + "度" : "");
				step_c_price.setText(msg.has("THREE_GRATE_PRICE") ? msg.getString("THREE_GRATE_PRICE")
						+ "元/度" : "");
				step_c_charge.setText(msg.has("THREE_GRATE_AMOUNT") ? msg
						.getString("THREE_GRATE_AMOUNT") + "元" : "");

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
