package com.Zenmeza.Swipecard;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Zenmeza.Swipecard.CrashLog.Logs;

import hkrt.icardpay.R;

/**
 * Shows the stored log and offers buttons to clear or export it.
 */
public class LogActivity extends Activity implements View.OnClickListener {
	private TextView log;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipay_charge_number);
		InitLayout();
	}
	
	private void InitLayout() {
		// These views are looked up by R.array ids, and onClick switches on the same ids, so both
		// places must stay in step.
		log = (TextView)this.findViewById(R.array.UMgenderList);
		log.setText(Logs.ReadLog(this));
		Button log_clear_btn = (Button)this.findViewById(R.array.date);
		log_clear_btn.setOnClickListener(this);
		Button log_export_btn = (Button)this.findViewById(R.array.UMageList);
		log_export_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.array.date :
			// Clears the screen as well as the stored log, so the view matches the emptied log.
			log.setText("");
			Logs.ClearLog(this);
			break;
		case R.array.UMageList :
			Logs.ExportLog(this);
			break;
		default:
			break;
		}
	}
}
