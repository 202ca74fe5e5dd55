/*
 * Final screen for loading a financial IC card. The boolean "result" extra, which is false when
 * absent, selects the success or the failure layout. InitLayout must branch on the same flag
 * because each layout has its own view ids. On success it adds Holder.PbocAmounts to the static
 * PBOCMain.elecWallet and shows the new balance; on failure it turns the JSON in the "msg" extra
 * into a message. Both continue buttons trim the stack through ActivitysManager, and the failure
 * screen can dial customer service after a confirmation.
 */
package hkrt.icardpay.activity.home_bank;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import org.json.JSONObject;

public class PBOCCircleResult extends BaseActivity implements View.OnClickListener {
	private boolean result;
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160:
				backHome();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		result = getIntent().getBooleanExtra("result", false);
		setContentView(result ? R.layout.activity_pboc_circle_save_success
				: R.layout.activity_pboc_circle_save_fail);
		InitLayout();
	}

	private void InitLayout() {
		TitleNormal home_app_title = (TitleNormal) findViewById(R.id.pboc_circle_save_title);
		home_app_title.InitLayout(mHandler);
		home_app_title.EmployLeftText("返回");
		home_app_title.EmployCenterText("金融IC卡");

		if (result) {
			TextView wallet = (TextView) findViewById(R.id.wallet);
			Button query = (Button) findViewById(R.id.pboc_circle_save_success_continue);
			query.setOnClickListener(this);
			// Every success creation adds to the shared static balance. For example, with 50.00
			// stored and PbocAmounts "20", the view shows formatMoney(70.0).
			PBOCMain.elecWallet += Utils.parseDouble(Holder.PbocAmounts);
			wallet.setText(LUtils.formatMoney(PBOCMain.elecWallet));
		} else {
			Button query = (Button) findViewById(R.id.pboc_circle_save_fail_continue);
			findViewById(R.id.pboc_circle_save_fail_link_server).setOnClickListener(this);
			query.setOnClickListener(this);
			TextView msg = (TextView) findViewById(R.id.msg);
			try {
				JSONObject error = new JSONObject(getIntent()
						.getStringExtra("msg"));
				JSONObject cps = new JSONObject(Utils.readStream(getResources().openRawResource(R.raw.cpscod)));
				// An empty CPSCOD shows RSPMSG, and a CPSCOD found in the cpscod map shows its
				// mapped text. An unknown code also falls back to RSPMSG, unlike the repayment
				// result screen.
				if (error.getString("CPSCOD") == null
						|| error.getString("CPSCOD").equals("")) {
					msg.setText(error.getString("RSPMSG"));
				} else {
					if (cps.has(error.getString("CPSCOD"))) {
						msg.setText(cps.getString(error.getString("CPSCOD")));
					} else {
						msg.setText(error.getString("RSPMSG"));
					}
				}
			} catch (Exception e) {
				// org.json's getString throws when a key is absent, and JSONObject throws on a
				// null or malformed "msg", so each of these cases ends here with the timeout text.
				msg.setText("网络请求超时,请稍候再试");
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pboc_circle_save_success_continue:
		case R.id.pboc_circle_save_fail_continue:
			// Both the success and the failure continue buttons share the same stack handling.
			ActivitysManager.OnlyActivity(3, true);
			break;
		case R.id.pboc_circle_save_fail_link_server:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// setCancelable(false) forces a choice. "是" starts an ACTION_CALL to the service
			// number, which Android allows only with the call-phone permission.
			builder.setMessage("确定要拨打客服电话吗?").setCancelable(false)
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Intent mIntentP = new Intent(
									"android.intent.action.CALL", Uri
											.parse("tel:400-000-0000"));
							// 拨打客服电话
							startActivity(mIntentP);
						}
					}).setNegativeButton("否", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			builder.create().show();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// The shared Convention.icInterrupt flag is set only on the back key, not on the
			// title's back press, which goes home without it.
			Convention.icInterrupt = true;
			backHome();
		}
		return false;
	}
}
