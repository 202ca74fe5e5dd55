/*
 * Collects an electricity customer number, checks its length and sends a signed query through
 * AsyncTaskHttp. The reply comes back as a message to mHandler, which hands it to DisposeResult.
 * On a "00" response code, DisposeResult opens NetworkPowerPurchaseNumber with the parsed bean and
 * the typed number. The user_num field links the two halves: nextStep stores it before the request
 * and DisposeResult reads it when the reply arrives, so it must not change in between.
 */
package hkrt.icardpay.activity.home_life;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.NetworkPowerPurchaseInformationBean;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.thread.AsyncTaskHttp;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

//网络购电填写信息
public class NetworkPowerPurchaseInformation extends BaseActivity implements  View.OnClickListener{
	private TitleNormal electricity_step2_title;
	EditText electricity_step2_user_id;
	Button pay_electricity_next;
	
	String user_num;
	
	private NetworkPowerPurchaseInformationBean mNetworkPowerPurchaseInformationBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_electricity_step2);
		InitLayout();
		
	}
	private void InitLayout()
	{
		electricity_step2_title = (TitleNormal) findViewById(R.id.electricity_step2_title);
		electricity_step2_title.InitLayout(mHandler);
		electricity_step2_title.EmployLeftText("返回");
		electricity_step2_title.EmployCenterText("电费");
		
		electricity_step2_user_id = (EditText) findViewById(R.id.electricity_step2_user_id);
		electricity_step2_user_id.setOnFocusChangeListener(Utils.myFoucus(electricity_step2_user_id.getHint().toString()));
		pay_electricity_next = (Button) findViewById(R.id.pay_electricity_next);
		pay_electricity_next.setOnClickListener(this);

	}
	
	public void onClick(View arg0) {
		int id =arg0.getId();
		switch (id) {
		case R.id.pay_electricity_next:
			nextStep();
			break;

		default:
			break;
		}
	}
	private void nextStep()
	{
		user_num = electricity_step2_user_id.getText().toString().trim();
		System.out.println("用户号--------"+user_num.length());
		if (user_num.equals("")) {
			AlertDialogTool.show(this,"用户编号不能为空");
		} else {
			// Only the trimmed length is checked, not the characters: "1234567890" (10 characters)
			// passes, and an 11-character entry is rejected.
			if (user_num.length() == 10 || user_num.length() == 12) {
				String trdt = Utils.getFormatTime();

				// The MAC is MD5 over the transaction code and channel code joined ("F10103" +
				// "00000001"), then trdt, then a fixed key string. The same trdt is also sent as
				// TrDt, so both must come from this one call.
				String mac = MD5Util.getMD5String("F1010300000001"+trdt+"MAC_KEY_PLACEHOLDER");
				
				
				List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();			
				mList.add(new BasicNameValuePair("TrCd", "F10103"));
				mList.add(new BasicNameValuePair("ChlCd", "00000001"));
				mList.add(new BasicNameValuePair("TrDt", trdt));

				
				mList.add(new BasicNameValuePair("userId", Convention.USERID) );
				mList.add(new BasicNameValuePair("CUST_NO", user_num));
				mList.add(new BasicNameValuePair("netMeterVersion", "2"));
				mList.add(new BasicNameValuePair("MAC", mac));
			
				
				// The outcome arrives at mHandler as a message; the text argument is shown while
				// the query runs, and the request is sent as a GET.
				AsyncTaskHttp mAsyncTaskHttp = new AsyncTaskHttp(NetworkPowerPurchaseInformation.this, mHandler, mList, "正在查询，请稍等。。。", "get", 30000);
				mAsyncTaskHttp.execute("http://pay-server.example/frt-sys-web/F10103.front");
			} else {
				AlertDialogTool.show(NetworkPowerPurchaseInformation.this,"用户编号仅支持10或12 位数字");
			}
		}
	}
	public Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			case 193:
				AlertDialogTool.show(NetworkPowerPurchaseInformation.this, "网络连接失败,请检查网络");
				break;
			// Only code 192 carries data, with msg.obj holding the response text.
			case 192:
				DisposeResult((String)msg.obj);
				break;
			case 194:
				AlertDialogTool.show(NetworkPowerPurchaseInformation.this, "网络数据解析异常,请检查网络！");
				break;
			case 195:
				AlertDialogTool.show(NetworkPowerPurchaseInformation.this, "链接中断！");
				break;
			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;
			default:
				break;
			}
		};
	};
	private void DisposeResult(String mStrJson)
	{
		mNetworkPowerPurchaseInformationBean =  new NetworkPowerPurchaseInformationBean(mStrJson);
		if (mNetworkPowerPurchaseInformationBean!=null&&mNetworkPowerPurchaseInformationBean.getRSPCD()!=null)
		{
			// The response code is trimmed before comparing, so "00 " also counts as success.
			if (mNetworkPowerPurchaseInformationBean.getRSPCD().trim().equals("00"))
			{
				Intent mIntent = new Intent();
				mIntent.setClass(this, NetworkPowerPurchaseNumber.class);
				mIntent.putExtra("NetworkPowerPurchaseInformationBean", mNetworkPowerPurchaseInformationBean);
				mIntent.putExtra("user_num", user_num);
				startActivity(mIntent);
				overridePendingTransition(R.anim.activity_right_in,
						R.anim.activity_left_out);	
				
			} else
			{
				// A non-empty server message is shown trimmed; otherwise the reply is treated as
				// unparseable and the 194 alert appears.
				if (mNetworkPowerPurchaseInformationBean.getRSPMSG()!=null&&!mNetworkPowerPurchaseInformationBean.getRSPMSG().equals(""))
				{
					AlertDialogTool.show(this, mNetworkPowerPurchaseInformationBean.getRSPMSG().trim());
				}
				else
				{
					mHandler.sendEmptyMessage(194);
				}
			} 
		} else
		{
			// A reply with no response code also falls back to the 194 alert.
			mHandler.sendEmptyMessage(194);
		}
	
	}
}
