package hkrt.icardpay.activity.home_life;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.GasFeePaymentFillIntheBillingInformationBean;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.parse.BaseParse;
import hkrt.icardpay.thread.AsyncTaskHttp;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 燃气费 选择缴费城市、缴费单位，填写用户编号并查询欠费
 */
public class GasFeePaymentCityAndUnits extends BaseActivity implements
		View.OnClickListener {

	private TitleNormal fire_step1_title;
	private TextView fire_step1_city, fire_step1_fire_company;
	private EditText fire_step2_user_id;
	private String userNum;

	/**
	 * One city and one company only. A choice only sets the text; no code is sent with the
	 * request.
	 */
	final String[] city = new String[] { "北京" };
	final String[] company = new String[] { "北京市燃气集团" };

	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160:
				backHome();
				break;
			case 192:
				DisposeResult((String) msg.obj);
				break;
			case 193:
				AlertDialogTool.show(GasFeePaymentCityAndUnits.this, "网络连接失败,请检查网络");
				break;
			case 194:
				AlertDialogTool.show(GasFeePaymentCityAndUnits.this, "网络数据解析异常,请检查网络！");
				break;
			case 195:
				AlertDialogTool.show(GasFeePaymentCityAndUnits.this, "链接中断！");
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gas_fee_payment_city_and_units);
		InitLayout();
	}

	private void InitLayout() {
		fire_step1_title = (TitleNormal) findViewById(R.id.fire_step1_title);
		fire_step1_title.InitLayout(mHandler);
		fire_step1_title.EmployLeftText("返回");
		fire_step1_title.EmployCenterText("燃气费");

		fire_step1_city = (TextView) findViewById(R.id.fire_step1_city);
		fire_step1_fire_company = (TextView) findViewById(R.id.fire_step1_fire_company);
		fire_step2_user_id = (EditText) findViewById(R.id.fire_step2_user_id);
		// getHint() must be non-null, otherwise toString() throws during layout setup.
		fire_step2_user_id.setOnFocusChangeListener(Utils.myFoucus(fire_step2_user_id.getHint().toString()));
		findViewById(R.id.ll_fire_step1_city_xiala).setOnClickListener(this);
		findViewById(R.id.fire_step1_city_xiala).setOnClickListener(this);
		findViewById(R.id.ll_fire_step1_fire_company_xiala).setOnClickListener(this);
		findViewById(R.id.fire_step1_fire_company_xiala).setOnClickListener(this);
		findViewById(R.id.fire_step1_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_fire_step1_city_xiala:
		case R.id.fire_step1_city_xiala:
			AlertDialogTool.listAlertDialog(this, "请选择缴费城市", city,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							fire_step1_city.setText(city[which]);
						}
					});
			break;
		case R.id.ll_fire_step1_fire_company_xiala:
		case R.id.fire_step1_fire_company_xiala:
			AlertDialogTool.listAlertDialog(this, "请选择缴费单位", company,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							fire_step1_fire_company.setText(company[which]);
						}
					});
			break;
		case R.id.fire_step1_next:
			nextStep();
			break;
		}
	}

	/**
	 * 燃气欠费查询
	 */
	private void nextStep() {
		// Trimmed, so input made only of spaces counts as empty.
		userNum = fire_step2_user_id.getText().toString().trim();
		// Only checks that the text is non-empty; whatever the layout sets initially counts as a
		// selection.
		if (fire_step1_city.getText().toString().equals("")
				|| fire_step1_fire_company.getText().toString().equals("")) {
			AlertDialogTool.show(this, "所选信息不能为空");
		} else if (userNum.equals("")) {
			AlertDialogTool.show(this, "用户编号不能为空");
		} else {
			String trdt = Utils.getFormatTime();
			// The MAC uses only the code, channel and time plus the key. custNo and termId are not
			// covered.
			String mac = MD5Util.getMD5String("F10108" + "00000001" + trdt + "MAC_KEY_PLACEHOLDER");
			List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
			mList.add(new BasicNameValuePair("TrCd", "F10108"));
			mList.add(new BasicNameValuePair("ChlCd", "00000001"));
			// Must be the same trdt string that went into the MAC.
			mList.add(new BasicNameValuePair("TrDt", trdt));
			mList.add(new BasicNameValuePair("userId", Convention.USERID));
			mList.add(new BasicNameValuePair("custNo", userNum));
			mList.add(new BasicNameValuePair("termId", Convention.termID));
			mList.add(new BasicNameValuePair("MAC", mac));
			// The base text "post" and the default timeout are passed here, unlike GameCardChoose,
			// which passes "GET" and 30 * 1000.
			AsyncTaskHttp mAsyncTaskHttp = new AsyncTaskHttp(this, mHandler, mList, "正在查询，请稍等。。。", "post");
			mAsyncTaskHttp.execute(new String[] { "http://pay-gateway.example/hk-frt-sys-web/F10108.front" });
		}
	}

	/**
	 * 解析欠费查询结果，进入缴费展示
	 */
	private void DisposeResult(String mStrJson) {
		GasFeePaymentFillIntheBillingInformationBean bean = (GasFeePaymentFillIntheBillingInformationBean) BaseParse
				.Parse(mStrJson, GasFeePaymentFillIntheBillingInformationBean.class);
		// A missing RSPCD is treated as unreadable data and reported as message 194.
		if (bean == null || bean.getRSPCD() == null) {
			mHandler.sendEmptyMessage(194);
			return;
		}
		if (bean.getRSPCD().trim().equals("00")) {
			// A success code with a blank amount means there is no bill, so nothing is opened.
			if (bean.getRECEVIEAMOUNT() == null || bean.getRECEVIEAMOUNT().trim().equals("")) {
				AlertDialogTool.show(this, "此用户暂无欠费");
				return;
			}
			// The reply's CUSTNO takes precedence; the typed number is used only when the reply
			// has none.
			if (bean.getCUSTNO() == null) {
				bean.setCUSTNO(userNum);
			}
			Intent mIntent = new Intent(this, GasFeePaymentShow.class);
			mIntent.putExtra("GasFeePaymentFillIntheBillingInformationBean", bean);
			startActivity(mIntent);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_left_out);
		} else if (bean.getRSPMSG() != null && !bean.getRSPMSG().equals("")) {
			AlertDialogTool.show(this, bean.getRSPMSG().trim());
		} else {
			mHandler.sendEmptyMessage(194);
		}
	}

	/**
	 * 在此页点击后退按钮，直接返回home功能页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press returns home instead of to the previous step; repeated events are
		// ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backHome();
		}
		return false;
	}
}
