/*
 * Displays the result of a first card query and offers two paths: buying through IcCardBuyAuto or
 * rewriting through IcCardBuxieAuto. The parsed query result arrives as a Serializable intent
 * extra "icPreQueryAutoBean", and amounts are converted from hundredths for display. InitLayout
 * also copies the name, address, user number and a slice of the step price data into static Holder
 * fields. IcCardDetial.initData reads those fields after a purchase, so this screen has to run
 * before that detail screen shows live data.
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
import hkrt.icardpay.parse.IcCardFirstQueryPaserG;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.views.TitleNormal;

/**
 * IC卡查询细项
 */
public class IcCardQueryInfoAuto extends BaseActivity implements
		View.OnClickListener {

	private Button bt_buy; // 立即购电
	private Button bt_buxie; // 补写
	private IcCardFirstQueryPaserG queryBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers this screen as IcCardBuyElec.topActivity before super.onCreate runs.
		IcCardBuyElec.topActivity = this;
		super.onCreate(savedInstanceState);
		// The extra must be present, because InitLayout dereferences queryBean without a null
		// check.
		queryBean = (IcCardFirstQueryPaserG) this.getIntent()
				.getSerializableExtra("icPreQueryAutoBean");
		setContentView(R.layout.activity_iccard_query);
		InitLayout();
	}

	/** 初始化查询结果布局 */
	private void InitLayout() {
		TitleNormal home_app_title = (TitleNormal) findViewById(R.id.home_app_title);
		home_app_title.InitLayout(mHandler);
		home_app_title.EmployLeftText("返回");
		home_app_title.EmployCenterText("IC购电");
		// 设置用户编号
		TextView tv_user_no = (TextView) findViewById(R.id.tv_user_no);
		tv_user_no.setText(queryBean.getUserNo());
		// 设置用户姓名
		TextView tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_user_name.setText(queryBean.getCustomerName());
		// 设置用户地址
		TextView tv_user_address = (TextView) findViewById(R.id.tv_user_address);
		tv_user_address.setText(queryBean.getUserAddress());
		// 设置上次充值金额
		TextView tv_last_amount = (TextView) findViewById(R.id.tv_last_amount);
		// 获取上次充值金额
		Double last_amount = Double.parseDouble(queryBean
				.getLasttimePurchaseEletronicAmount()) / 100;
		tv_last_amount.setText(last_amount + "元");
		// 设置上次充值日期
		TextView tv_last_time = (TextView) findViewById(R.id.tv_last_time);
		tv_last_time.setText(queryBean.getLasttimePurchaseEletronicDate());
		// 设置需缴纳费用
		TextView tv_need_to_pay = (TextView) findViewById(R.id.tv_need_to_pay);
		// 获取需缴纳费用金额
		Double need_to_pay = Double.parseDouble(queryBean.getDebitMaxAmount()) / 100;
		tv_need_to_pay.setText(need_to_pay + "元");
		// 设置用户阶梯电价和非阶梯电价差额
		TextView tv_step_price_different = (TextView) findViewById(R.id.tv_step_price_different);
		// Characters 22 to 28 of the step price data are read, so that string must be at least 29
		// characters long or substring throws.
		Double def = Double
				.parseDouble(queryBean.getStepElecPriceData().substring(22, 29)) / 100;
		tv_step_price_different.setText(def + "元");
		Holder.ic_username = queryBean.getCustomerName();
		Holder.ic_add = queryBean.getUserAddress();
		Holder.ic_userno = queryBean.getUserNo();
		// The same seven-character slice is stored for IcCardDetial, which shows it directly for
		// "G" card types.
		Holder.ic_stepinfo = queryBean.getStepElecPriceData().substring(22, 29);
		bt_buy = (Button) findViewById(R.id.iccard_buy_elec);
		bt_buxie = (Button) findViewById(R.id.iccard_buxie);
		bt_buxie.setOnClickListener(this);
		bt_buy.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iccard_buxie:
			Intent buxie = new Intent(this, IcCardBuxieAuto.class);
			// The rewrite screen receives the whole query result under the key "info".
			buxie.putExtra("info", queryBean);
			this.startActivity(buxie);
			break;
		case R.id.iccard_buy_elec:
			// Only the rewrite path passes queryBean along; this intent carries no extras.
			intent = new Intent(this, IcCardBuyAuto.class);
			startActivity(intent);
			break;
		}
	}

	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;
			case 193:
				AlertDialogTool.show(IcCardQueryInfoAuto.this, "网络连接失败,请检查网络");
				break;
			case 194:
				AlertDialogTool.show(IcCardQueryInfoAuto.this, "网络数据解析异常,请检查网络！");
				break;

			case 195:
				AlertDialogTool.show(IcCardQueryInfoAuto.this, "链接中断！");
				break;
			}
		}
	};
}
