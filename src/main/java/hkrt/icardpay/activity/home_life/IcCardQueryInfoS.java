/*
 * Shows the account and meter readings of an IC electricity card from a query result passed in the
 * intent, and sends the user on to buy power or to rewrite the card. onCreate registers this
 * screen as IcCardBuyElec.topActivity, reads the serialized query bean and fills the views. The
 * same pass copies the user number, name, address, step price data and the two step readings into
 * static Holder fields, which IcCardWriteCard later reads when it records the paid order. Title
 * bar and network messages arrive on mHandler, and the two buttons only start the next activity.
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
import hkrt.icardpay.parse.IcCardFirstQueryPaserS;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.views.TitleNormal;

public class IcCardQueryInfoS extends BaseActivity implements View.OnClickListener {

	private final static String TAG="IcCardQueryInfoS";
	/**
	 * Set once in onCreate from the "IcCardPreQueryBeanS" extra; InitLayout dereferences it
	 * without a check, so the extra must be present.
	 */
	private IcCardFirstQueryPaserS queryBean;
	private Button bt_buy,bt_buxie;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		IcCardBuyElec.topActivity=IcCardQueryInfoS.this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iccard_query_s);
		queryBean=(IcCardFirstQueryPaserS) getIntent().getSerializableExtra("IcCardPreQueryBeanS");
		InitLayout();
	}
	private void InitLayout(){
		TitleNormal home_app_title = (TitleNormal) findViewById(R.id.home_app_title);
		home_app_title.InitLayout(mHandler);
		home_app_title.EmployLeftText("返回");
		home_app_title.EmployCenterText("IC购电");
		TextView tv_card_no = (TextView) findViewById(R.id.tv_card_no);
		tv_card_no.setText(queryBean.getUserNo()+"  ");
		TextView tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_user_name.setText(queryBean.getUserName()+"  ");
		TextView tv_user_address = (TextView) findViewById(R.id.tv_user_address);
		tv_user_address.setText(queryBean.getUserAddress()+"  ");
		TextView tv_electronic_sum = (TextView) findViewById(R.id.tv_electronic_sum);//当前电表止度
		// Fixed offsets into the step price string: characters 6 to 11 are parsed as an integer,
		// so leading zeros drop, e.g. "000123" shows as "123°". A string shorter than 12
		// characters, or a slice with non-digits, throws and stops the screen.
		int electronic_sum=Integer.parseInt(queryBean.getStepElecPriceData().substring(6, 12));
		tv_electronic_sum.setText(electronic_sum+"°  ");

		TextView tv_stepone_elec=(TextView) findViewById(R.id.tv_stepone_elec);
		//阶梯 一档止度
		int stepone_ele=Integer.parseInt(queryBean.getStepElecPriceData().substring(34, 40));
		tv_stepone_elec.setText(stepone_ele+"°  ");
		//阶梯二档止度
		int steptwo_ele= Integer.parseInt(queryBean.getStepElecPriceData().substring(56, 62));
		Holder.ic_stepinfo_one=stepone_ele;
		Holder.ic_stepinfo_two=steptwo_ele;
		//表内剩余电量
		TextView tv_last_elec=(TextView) findViewById(R.id.tv_last_elec);
		int last_elec=Integer.parseInt(queryBean.getLastNum());
		tv_last_elec.setText(last_elec+"°  ");
		//表内剩余金额
		TextView tv_last_amount = (TextView) findViewById(R.id.tv_last_amount);
		// The amount is in hundredths of a yuan: "1250" becomes 12.5 and is shown as "12.5元".
		double last_amount=Double.parseDouble(queryBean.getLastAmount())/100;
		tv_last_amount.setText(last_amount+"元"+"  ");
		TextView tv_last_time = (TextView) findViewById(R.id.tv_last_time);
		tv_last_time.setText(queryBean.getLastTime()+"  ");
		bt_buy=(Button) findViewById(R.id.iccard_buy_elec);
		bt_buy.setOnClickListener(this);
		bt_buxie=(Button) findViewById(R.id.iccard_buxie);
		bt_buxie.setOnClickListener(this);

		// These Holder values become the user fields of the trade record that IcCardWriteCard
		// updates after a successful payment.
		Holder.ic_add=queryBean.getUserAddress();
		Holder.ic_stepinfo=queryBean.getStepElecPriceData();
		Holder.ic_username=queryBean.getUserName();
		Holder.ic_userno=queryBean.getUserNo();
	}

	/**
	 * The title bar is given this handler: 160 closes this screen through ActivitysManager, and
	 * 193 to 195 show a network alert; other codes are ignored.
	 */
	public Handler mHandler=new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 160:// 返回按钮
					ActivitysManager.finishFinalOneActivity();
					break;
				case 193:// 连接服务失败
					AlertDialogTool.show(IcCardQueryInfoS.this, "网络连接失败,请检查网络");
					break;
				case 194:// 数据解析异常
					AlertDialogTool.show(IcCardQueryInfoS.this, "网络数据解析异常,请检查网络！");
					break;
				case 195:
					AlertDialogTool.show(IcCardQueryInfoS.this, "链接中断！");
					break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		// Neither intent carries extras, and this screen stays on the stack beneath the one it
		// starts.
		switch (v.getId()) {
			case R.id.iccard_buxie://补写
				Intent buxie=new Intent(IcCardQueryInfoS.this, IcCardBuxieAuto.class);
				startActivity(buxie);
				break;
			case R.id.iccard_buy_elec://购电
				Intent intent=new Intent(IcCardQueryInfoS.this, IcCardBuyS.class);
				startActivity(intent);
				break;
		}
	}

}
