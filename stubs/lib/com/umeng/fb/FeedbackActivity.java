/*
 * Stand-in for the Umeng feedback SDK's feedback screen (the SDK is not served anywhere reachable). There is no
 * feedback server: what the user sends is only kept on the phone (preferences "umeng_fb", key "sent", one entry a
 * line); nothing is delivered and no reply comes. Its layout and ids are the app's umeng_fb_* resources.
 */
package com.umeng.fb;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class FeedbackActivity extends Activity implements View.OnClickListener {

	private EditText content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(res("layout", "umeng_fb_send_feedback"));
		content = (EditText) findViewById(res("id", "umeng_fb_content"));
		findViewById(res("id", "umeng_fb_submit")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String text = content.getText().toString().trim();
		if (text.length() == 0) {
			return;
		}
		SharedPreferences kept = getSharedPreferences("umeng_fb", MODE_PRIVATE);
		kept.edit().putString("sent", kept.getString("sent", "") + text + "\n").commit();
		Toast.makeText(this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
		finish();
	}

	private int res(String type, String name) {
		return getResources().getIdentifier(name, type, getPackageName());
	}
}
