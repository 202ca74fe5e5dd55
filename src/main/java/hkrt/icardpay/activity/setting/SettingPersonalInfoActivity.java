/*
 * Shows the user's stored profile from SharedPreferences: the name, a masked mobile number, a
 * masked ID number and the authentication status. If the `isUpload` flag is false, the status row
 * opens `SettingPersonalSetIdActivity`. A RESULT_OK from that screen switches the display to
 * "under review".
 */
package hkrt.icardpay.activity.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.views.TitleNormal;

public class SettingPersonalInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private TitleNormal managerPassTitle;
	private TextView nameTV, accountTV, idTV, statusTV;
	private ImageView statusIV;
	private LinearLayout statusLL;
	private Bitmap bitmapA, bitmapB;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_personal_info);
		initViews();
	}

	private void initViews() {
		managerPassTitle = (TitleNormal) findViewById(R.id.home_personal_infoedit_title);
		managerPassTitle.InitLayout(handler);
		managerPassTitle.EmployCenterText("个人信息");
		managerPassTitle.EmployLeftText("返回");
		nameTV = (TextView) findViewById(R.id.setting_personal_name);
		accountTV = (TextView) findViewById(R.id.setting_personal_account);
		idTV = (TextView) findViewById(R.id.setting_personal_id);
		statusTV = (TextView) findViewById(R.id.setting_personal_status_tv);
		statusIV = (ImageView) findViewById(R.id.setting_personal_status_iv);
		statusLL = (LinearLayout) findViewById(R.id.setting_personal_status);
		// The number comes from SharedPreferences with a fallback. `replace(3, 7)` masks four
		// digits, so "13800138000" becomes "138****8000".
		StringBuilder accBuilder = new StringBuilder(SharedPreferencesTool.getString(this, "mobile", "13800138000"));
		accountTV.setText(accBuilder.replace(3, 7, "****").toString());
		StringBuilder idBuilder = new StringBuilder(SharedPreferencesTool.getString(this, "id", "111111111111111111"));
		nameTV.setText(SharedPreferencesTool.getString(this, "userName", ""));
		// Only IDs of at least 18 characters are masked. Characters 10 to 16 are replaced, so the
		// default "111111111111111111" shows as "1111111111*******1". Shorter values are shown
		// unmasked.
		if(idBuilder.length()>17)
		idTV.setText(idBuilder.replace(10, 17, "*******"));
		else
			idTV.setText(idBuilder);

	
		// "认证驳回" is shown as "认证失败". Any unrecognised stored value, not only a pending one,
		// displays as "认证审核中".
		String statusStr = SharedPreferencesTool.getString(this, "isSign", "未认证");
		if("未认证".equals(statusStr)){
			statusTV.setText("未认证");
		}else if("已认证".equals(statusStr)){
			statusTV.setText("已认证");
		}else if("认证驳回".equals(statusStr)){
			statusTV.setText("认证失败");
		}else{
			statusTV.setText("认证审核中");
		}
		
		
		// When upload is recorded, the raw `isSign` value (default "已上传") overrides the text set
		// above and the row gets no click listener, so it cannot be reopened.
		boolean isUpload = SharedPreferencesTool.getBoolean(this, "isUpload", false);
		if(isUpload){
			statusTV.setText(SharedPreferencesTool.getString(this, "isSign", "已上传"));
			statusIV.setImageResource(R.drawable.result_img_01);
		}else{
			statusIV.setImageResource(R.drawable.result_image_02);
			statusLL.setOnClickListener(this);
		}
		
		
		
	}

	/**
	 * Case 160 closes this screen through `ActivitysManager`; other messages are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_personal_status:
			Intent intent = new Intent(this,SettingPersonalSetIdActivity.class);
			// Request code 10009 must match the check in `onActivityResult`.
			startActivityForResult(intent, 10009);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return updates the display; the stored preferences are not changed
		// here.
		if(requestCode == 10009 && resultCode == RESULT_OK){
			statusTV.setText("认证审核中");
			statusIV.setImageResource(R.drawable.result_img_01);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(bitmapA != null && !bitmapA.isRecycled()){
			bitmapA.recycle();
		}if(bitmapB != null && !bitmapB.isRecycled()){
			bitmapB.recycle();
		}
	}
}
