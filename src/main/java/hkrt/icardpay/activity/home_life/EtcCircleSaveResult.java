/*
 * Shows the outcome of an ETC load, choosing the layout, texts and click targets from the RESULT
 * string in the starting intent. EtcCircleSave opens it with "充值成功" or "圈存失败". A null RESULT shows
 * the failure look, and any other text keeps the default layout with no button listeners. Buttons
 * lead to a retry screen, back to EtcMain, home, or to EtcDetail.
 */
package hkrt.icardpay.activity.home_life;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.views.TitleNormal;

/**
 * etc充值圈存的结果界面
 * **/
public class EtcCircleSaveResult extends BaseActivity implements View.OnClickListener{
	/**
	 * Compared by exact string equality in InitLayout.
	 */
	private String result;
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 193:
				AlertDialogTool
						.show(EtcCircleSaveResult.this, "网络连接失败,请检查网络");
				break;
			case 194:
				AlertDialogTool.show(EtcCircleSaveResult.this, "网络数据解析异常,请检查网络！");
				break;
			case 195:
				AlertDialogTool.show(EtcCircleSaveResult.this, "链接中断！");
				break;
			case 160:
				backHome();
				break;

			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_etc_result);
		// Takes over EtcMain.topActivity from the load screen once the result shows.
		EtcMain.topActivity=this;
		result=getIntent().getStringExtra("RESULT");
		InitLayout();
	}
	//页面初始化
	private void InitLayout(){
		// Checked first because the equals calls below would throw on null.
		if(result==null){//充值失败
			setContentView(R.layout.activity_etc_result);
			Button con = (Button) findViewById(R.id.etc_result_continue);
			Button back = (Button) findViewById(R.id.etc_result_return);
			con.setOnClickListener(this);
			back.setOnClickListener(this);
			
			ImageView image=(ImageView) findViewById(R.id.imageView1);
			image.setImageResource(R.drawable.fail);
			TextView textView=(TextView) findViewById(R.id.etc_result_tip);
			textView.setText("充值失败");
			findViewById(R.id.tips).setVisibility(View.GONE);
			
		}else if(result.equals("充值成功")){ // 圈存成功后进入
			
			setContentView(R.layout.activity_etc_result);
			Button con = (Button) findViewById(R.id.etc_result_continue);
			Button back = (Button) findViewById(R.id.etc_result_return);
			// Only this branch wires the detail link.
			TextView detail = (TextView) findViewById(R.id.etc_result_detail);
			detail.setOnClickListener(this);
			con.setOnClickListener(this);
			back.setOnClickListener(this);
			
			
		}else if(result.equals("圈存成功")){
			
			setContentView(R.layout.activity_etc_result );
			Button con = (Button) findViewById(R.id.etc_result_continue);
		Button	back = (Button) findViewById(R.id.etc_result_return);
			con.setOnClickListener(this);
			back.setOnClickListener(this);
			
			TextView textView=(TextView) findViewById(R.id.etc_result_tip);
			textView.setText("圈存成功");
			findViewById(R.id.tips).setVisibility(View.GONE);
			
		}else if(result.equals("圈存失败")){//圈存失败后进入
			
			// Only this branch switches to a different layout, and its retry button is the only
			// listener set.
			setContentView(R.layout.activity_etc_fail);
			TextView again = (TextView) findViewById(R.id.etc_fail_try_again_btn);
			again.setOnClickListener(this);
			
		}
		
		// Runs after every branch, so the id etc_result_title must exist in whichever layout was
		// set last.
		TitleNormal home_app_title = (TitleNormal) findViewById(R.id.etc_result_title);
		home_app_title.InitLayout(mHandler);
		home_app_title.EmployLeftText("返回");
		home_app_title.EmployCenterText("ETC充值");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.etc_fail_try_again_btn:
			// Retry opens EtcCircleOnly with no extras.
			Intent fail = new Intent(EtcCircleSaveResult.this,EtcCircleOnly.class);
			startActivity(fail);
			
			break;
		case R.id.etc_result_continue:
			ActivitysManager.OnlyOneActivityNoAnim();
			Intent continu = new Intent(EtcCircleSaveResult.this,EtcMain.class);
			startActivity(continu);
			
			break;
		case R.id.etc_result_return:
			backHome();
			break;
			
		case R.id.etc_result_detail:
			// No ORDERS extra is passed, so EtcDetail fills itself from Holder's fields.
			Intent detail = new Intent(EtcCircleSaveResult.this,EtcDetail.class);
			startActivity(detail);
			
			break;

		default:
			break;
		}
	}
	
	//绑定返回键监听事件 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same back handling as the load screen: the first press only, and the event is not
		// reported as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			backHome();
		}
		return false;
	}

}
