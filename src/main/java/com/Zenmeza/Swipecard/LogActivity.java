/*
 * Shows the text returned by Logs.ReadLog and offers two buttons: clear empties the view and calls
 * Logs.ClearLog, and export calls Logs.ExportLog.
 */
package com.Zenmeza.Swipecard;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Zenmeza.Swipecard.CrashLog.Logs;

import hkrt.icardpay.R;

public class LogActivity extends Activity implements View.OnClickListener {
	private TextView log;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_swipecard_log);
		InitLayout();
	}
	
	private void InitLayout() {
		log = (TextView)this.findViewById(R.id.log);
		// Read once when the screen is built, so entries logged later appear only when the
		// activity is created again.
		log.setText(Logs.ReadLog(this));
		Button log_clear_btn = (Button)this.findViewById(R.id.log_clear_btn);
		log_clear_btn.setOnClickListener(this);
		Button log_export_btn = (Button)this.findViewById(R.id.log_export_btn);
		log_export_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.log_clear_btn :
			log.setText("");
			Logs.ClearLog(this);
			break;
		case R.id.log_export_btn :
			Logs.ExportLog(this);
			break;
		default:
			break;
		}
	}
}
