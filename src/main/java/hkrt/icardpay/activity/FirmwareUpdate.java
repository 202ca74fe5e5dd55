package hkrt.icardpay.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import hkrt.icardpay.R;

/**
 * 刷卡器固件版本过低时的升级说明，刷卡器升级前不能继续交易，离开本页即返回主界面
 */
public class FirmwareUpdate extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_firmware_update);
		findViewById(R.id.commit_to_update).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit_to_update:
			backHome();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Back leaves to the home screen instead of the base class's single-screen close.
			backHome();
		}
		// Returns false for every key, so other keys also skip the default handling.
		return false;
	}
}
