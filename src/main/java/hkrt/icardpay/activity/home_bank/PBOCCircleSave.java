/*
 * Lets the user enter an amount to load onto the IC card and checks it before starting the load.
 * The cap is computed from the static amount and elecWallet that PBOCMain fills when it reads the
 * card, so this screen relies on that read having happened first. A valid entry opens PBOCQuery
 * with ServiceType CIRCLE and the amount text; an invalid one only shows an alert.
 */
package hkrt.icardpay.activity.home_bank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

public class PBOCCircleSave extends BaseActivity implements View.OnClickListener {
	
	private EditText money;
	private TextView maxCircleAmount;
	private double maxAmount;
	private String amt;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Makes this screen the target of PBOCMain's reader-unplugged dialog and its backToMain
		// call.
		PBOCMain.topActivity = this;
		
		setContentView(R.layout.activity_pboc_circle_save_money);
		initViews();
	}
	
	private void initViews() {
		TitleNormal home_app_title = (TitleNormal) findViewById(R.id.pboc_circle_save_money_title);
		home_app_title.InitLayout(mHandler);
		home_app_title.EmployLeftText("返回");
		home_app_title.EmployCenterText("金融IC卡");
		// For example, amount 500.0 and wallet 120.5 give 379.5, shown as the double's plain
		// string with no fixed decimals.
		maxAmount = PBOCMain.amount - PBOCMain.elecWallet;
		money = (EditText)findViewById(R.id.pboc_circle_save_money_input_money);
		maxCircleAmount = (TextView)findViewById(R.id.pboc_circle_save_money_can_save_money);
		maxCircleAmount.setText(maxAmount + "");
		Button commit = (Button)findViewById(R.id.pboc_circle_save_money_btn);
		commit.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.pboc_circle_save_money_btn:
			amt = money.getText().toString().trim();
			Holder.PbocAmounts = amt;
			if(amt == null || amt.equals("")) {
				AlertDialogTool.show(this, "圈存金额不能为空");
			} else if(Utils.parseDouble(amt) <= 0
					|| amt.indexOf(".") != -1 && amt.length() - amt.indexOf(".") > 3) {
				// 金额须大于0且最多两位小数
				AlertDialogTool.show(this, "圈存金额输入格式不正确");
			} else if(Utils.parseDouble(amt) > maxAmount){
				// The cap is the one computed at creation; with 379.5, "380" is rejected here,
				// while "12.345" was already rejected above because 6 - 2 = 4 > 3.
				AlertDialogTool.show(this,"圈存金额超过最大可圈存金额");
			} else {
				Intent circle = new Intent(this, PBOCQuery.class);
				circle.putExtra("ServiceType", PBOCMain.CIRCLE);
				circle.putExtra("Money", money.getText().toString().trim());
				startActivity(circle);
			}
			break;
		}
	}
	
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch(msg.what) {
			// Message 160 finishes the last activity tracked by ActivitysManager; the title bar
			// received this handler in initViews.
			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;
			}
		}

	};

}
