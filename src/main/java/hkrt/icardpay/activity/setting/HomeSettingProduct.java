package hkrt.icardpay.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.views.TitleNormal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product purchase screen. It shows two prices from Umeng online config and offers a call to
 * customer service.
 */
public class HomeSettingProduct extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_home_product);
		try {
			// 价格来自友盟在线参数
			String price = MobclickAgent.getConfigParams(this, "goumaichanpin");
			Log.i("PRODUCT", price.toString());
			// If the config value is not valid JSON, priceJson stays null and InitLayout leaves
			// both price views at their layout text.
			priceJson = new JSONObject(price);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Must run after priceJson is set, because it reads that field.
		InitLayout();
	}

	private void InitLayout() {
		TitleNormal home_product_title = (TitleNormal) findViewById(R.id.home_app_title);
		home_product_title.InitLayout(mHandler);
		home_product_title.EmployLeftText("返回");
		home_product_title.EmployCenterText("购买产品");
		mRelativeLayout = (RelativeLayout) findViewById(R.id.call_for_buy);
		mRelativeLayout.setOnClickListener(this);
		TextView price_i = (TextView)findViewById(R.id.price_i);
		TextView price_s = (TextView)findViewById(R.id.price_s);  
		if (priceJson != null) {
			try {
				// Both keys share one try. A missing "i_jine" also leaves "s_jine" unset, while a
				// missing "s_jine" still keeps the first price.
				price_i.setText(priceJson.getString("i_jine"));
				price_s.setText(priceJson.getString("s_jine"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	RelativeLayout mRelativeLayout;
	private JSONObject priceJson;

	/**
	 * 消息处理
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0xa0:// 点击左上角返回~ 退出方法
				ActivitysManager.finishFinalOneActivity();
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.call_for_buy:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定要拨打客服电话吗?")
			.setCancelable(false)
			.setPositiveButton("是",
					new DialogInterface.OnClickListener() {
				public void onClick(
						DialogInterface dialog, int id) {
					// ACTION_CALL dials directly without the dialer's own confirmation, so the
					// dialog above is the only prompt. It needs the CALL_PHONE permission.
					Intent mIntentP = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:555-0100"));
					startActivity(mIntentP);
					overridePendingTransition(
							R.anim.activity_right_in,
							R.anim.activity_left_out);
				}
			}).setNegativeButton("否",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int id) {
					dialog.cancel();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
			break;

		default:
			break;
		}

	}
}
