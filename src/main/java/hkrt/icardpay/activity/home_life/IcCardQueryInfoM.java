/*
 * Displays the result of a first card query for purchases through IcCardBuyM, reading an
 * IcCardFirstQueryPaserM from the intent extra "IcCardPreQueryBeanM". Counts are parsed as
 * integers and shown with a degree sign, and the last purchase amount is converted from
 * hundredths. InitLayout copies the full step price string, name, address and user number into
 * Holder. For non-"G" card types, IcCardDetial.initData later splits that step string on
 * semicolons. The buttons lead to IcCardBuyM or IcCardBuxieAuto.
 */
package hkrt.icardpay.activity.home_life;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.parse.IcCardFirstQueryPaserM;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.views.TitleNormal;

public class IcCardQueryInfoM extends BaseActivity implements View.OnClickListener {

	private Button bt_buy;
	private Button bt_buxie;
	private IcCardFirstQueryPaserM queryBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen as topActivity after super.onCreate, unlike the Auto screen, which
		// does it before.
		IcCardBuyElec.topActivity = this;
		setContentView(R.layout.activity_iccard_query_s);
		// queryBean is read before InitLayout, which dereferences it without a null check, so the
		// extra must be present.
		queryBean = (IcCardFirstQueryPaserM) this.getIntent()
				.getSerializableExtra("IcCardPreQueryBeanM");
		InitLayout();
	}

	/** 初始化查询结果布局 */
	private void InitLayout() {
		TitleNormal home_app_title = (TitleNormal) findViewById(R.id.home_app_title);
		home_app_title.InitLayout(mHandler);
		home_app_title.EmployLeftText("返回");
		home_app_title.EmployCenterText("IC购电");
		// 设置卡表号
		TextView tv_card_no = (TextView) findViewById(R.id.tv_card_no);
		tv_card_no.setText(queryBean.getUserNo());
		// 设置用户姓名
		TextView tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_user_name.setText(queryBean.getCustomerName());
		// 设置用户地址
		TextView tv_user_address = (TextView) findViewById(R.id.tv_user_address);
		tv_user_address.setText(queryBean.getUserAddress());
		// 设置累计购电量
		TextView tv_electronic_sum = (TextView) findViewById(R.id.tv_electronic_sum);
		// 获取累计购电量
		int electronic_sum = Integer.parseInt(queryBean
				.getPurchaseElectronicSum());
		tv_electronic_sum.setText(electronic_sum + "°");
		/** M01卡型隐藏档位信息 */
		if (IcCardBuyElec.cardType.equals("M01"))
			findViewById(R.id.ll_stepOne).setVisibility(View.GONE);
		// 设置上次电量
		TextView tv_last_elec = (TextView) findViewById(R.id.tv_last_elec);
		// 获取上次购电量
		int last_elec = Integer.parseInt(queryBean
				.getLasttimePurchaseEletronicCount());
		tv_last_elec.setText(last_elec + "°");
		// 设置上次充值金额
		TextView tv_last_amount = (TextView) findViewById(R.id.tv_last_amount);
		// 获取上次充值金额
		double last_amount = Double.parseDouble(queryBean
				.getLasttimePurchaseEletronicAmount()) / 100;
		tv_last_amount.setText(last_amount + "元");
		// 设置上次充值日期
		TextView tv_last_time = (TextView) findViewById(R.id.tv_last_time);
		tv_last_time.setText(queryBean.getLasttimePurchaseEletronicDate());
		bt_buy = (Button) findViewById(R.id.iccard_buy_elec);
		bt_buxie = (Button) findViewById(R.id.iccard_buxie);
		bt_buxie.setOnClickListener(this);
		bt_buy.setOnClickListener(this);

		// The whole step price string is stored, not a slice as on the Auto screen, so
		// IcCardDetial can split it into its four fields.
		Holder.ic_add = queryBean.getUserAddress();
		Holder.ic_stepinfo = queryBean.getStepElecPriceData();
		Holder.ic_username = queryBean.getCustomerName();
		Holder.ic_userno = queryBean.getUserNo();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iccard_buxie:
			// This intent carries no extras, while the Auto screen passes its query result under
			// "info".
			Intent buxie = new Intent(this, IcCardBuxieAuto.class);
			startActivity(buxie);
			break;
		case R.id.iccard_buy_elec:
			intent = new Intent(this, IcCardBuyM.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Handles the same codes as the other screens: 160 finishes the final activity, and 193 to 195
	 * show network alert texts.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;

			case 193:
				AlertDialogTool.show(IcCardQueryInfoM.this, "网络连接失败,请检查网络");
				break;

			case 194:
				AlertDialogTool.show(IcCardQueryInfoM.this, "网络数据解析异常,请检查网络！");
				break;

			case 195:
				AlertDialogTool.show(IcCardQueryInfoM.this, "链接中断！");
				break;

			}
		}
	};
}
