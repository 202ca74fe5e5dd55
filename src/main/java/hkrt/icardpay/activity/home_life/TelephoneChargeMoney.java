/*
 * Shows the recharge amounts offered for a phone number passed in by intent, lets the user pick
 * one, places a recharge order over HTTP and, on success, records the unpaid trade and opens the
 * checkout screen. onCreate reads the number bean and InitLayout builds the product-name list,
 * preselecting the first name containing "50". telDialog can change that choice. nextStep sends a
 * signed order through AsyncTaskHttp, whose result comes back through mHandler: message 192
 * reaches DisposeResult, which calls ActivityReturn when the order is confirmed. resBean and
 * formattedMoney are the state shared by the selection code and the order and checkout code.
 */
package hkrt.icardpay.activity.home_life;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.TelephoneChargeMoneyBean;
import hkrt.icardpay.bean.TelephoneChargeNumberBean;
import hkrt.icardpay.bean.TelephoneChargeNumberRESBean;
import hkrt.icardpay.bean.TelephoneChargeTradeBean;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.parse.BaseParse;
import hkrt.icardpay.swip.AccountBill;
import hkrt.icardpay.swip.CheckoutCounter;
import hkrt.icardpay.thread.AsyncTaskHttp;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.utils.WUtils;
import hkrt.icardpay.views.TitleNormal;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TelephoneChargeMoney extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Parsed order response, set in DisposeResult before ActivityReturn reads its order number,
	 * merchant and transaction code.
	 */
	private TelephoneChargeMoneyBean mTelephoneChargeMoneyBean;
	/**
	 * Number and product list from the previous screen; stays null when the intent lacks it, and
	 * then InitLayout disables the pay button.
	 */
	private TelephoneChargeNumberBean mTelephoneChargeNumberBean;
	private TextView alipayout_tel_tel_number;
	private Button alipayout_tel_creditpayment;
	private TextView total_money;
    private TextView tel_num;
    ImageView tel_nums_image;
    String ORDERDATE,ORDAMT,PrdOrdNo,RetTransCod,MerNo;
    /**
     * Display string of the selected price, set by InitLayout or telDialog and handed to the
     * checkout bill, the trade record and the extras.
     */
    String formattedMoney;
    /**
     * Product names in the same order as teleRESList, so an index into this list also picks the
     * matching product bean.
     */
    private List<String> money;
    private Button tel_operators;
    
    private ArrayList<TelephoneChargeNumberRESBean> teleRESList;
    /**
     * Selected product; null until a product is chosen, and nextStep refuses to order while it is
     * null.
     */
    private TelephoneChargeNumberRESBean resBean;
    String pay;
    /**
     * Assigned only when no product name contains "50", and then it holds -1.
     */
    int phone_recharge_choose;
    
	/**
	 * Code 192 carries the response JSON for DisposeResult, -1 carries a server message, 193 to
	 * 195 show network or parse alerts, and 160 finishes the top activity through
	 * ActivitysManager.
	 */
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				System.out.println("rspCd--->"+msg.obj.toString());
				AlertDialogTool.show(TelephoneChargeMoney.this, msg.obj != null ? msg.obj.toString() : "获取数据失败");
				break;
			case 193:
				AlertDialogTool.show(TelephoneChargeMoney.this, "网络连接失败，请检查网络！"); 
				
				break;
			case 195:
				AlertDialogTool.show(TelephoneChargeMoney.this, "链接中断！");
				break;
			case 194:
				AlertDialogTool.show(TelephoneChargeMoney.this, "网络数据解析异常,请检查网络！");
				
				break;
			case 192:
				DisposeResult((String) msg.obj);
				break;
			case 160:
				ActivitysManager.finishFinalOneActivity();
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_telephone_charge_money);
		// The extra is checked for null first so a missing bean leaves the field null instead of
		// failing the cast path.
		if (this.getIntent().getSerializableExtra("TelephoneChargeNumberBean")!=null) {
			mTelephoneChargeNumberBean = (TelephoneChargeNumberBean)(this.getIntent().getSerializableExtra("TelephoneChargeNumberBean"));
		}
		
		
		InitLayout();
	}
	
	private void InitLayout(){
		TitleNormal login_title = (TitleNormal) this.findViewById(R.id.tradequery_title);
		// The title bar receives this handler, so messages it sends are handled by the same switch
		// as the network results.
		login_title.InitLayout(mHandler);
		login_title.EmployCenterText("手机充值");
		login_title.EmployLeftText("返回");
		alipayout_tel_tel_number=(TextView)findViewById(R.id.alipayout_tel_tel_number);
		alipayout_tel_creditpayment=(Button)findViewById(R.id.alipayout_tel_creditpament);
		alipayout_tel_creditpayment.setOnClickListener(this);
		total_money=(TextView)findViewById(R.id.total_moneys);
		tel_num=(TextView)findViewById(R.id.tel_nums);
		tel_nums_image=(ImageView)findViewById(R.id.tel_nums_image);
		tel_operators=(Button)findViewById(R.id.tel_operators);
		tel_nums_image.setOnClickListener(this);
		
		if (mTelephoneChargeNumberBean!=null && mTelephoneChargeNumberBean.getPHONENO()!=null) {
			alipayout_tel_tel_number.setText(WUtils.formatString344(mTelephoneChargeNumberBean.getPHONENO()));
			// The carrier code from Utils.getMobileType picks the carrier logo; any code other
			// than "1", "2" or "3" falls back to the code-"1" logo.
			if(Utils.getMobileType(mTelephoneChargeNumberBean.getPHONENO().trim()).equals("1")){  //联通
	  	  		tel_operators.setBackgroundResource(R.drawable.chinaunicom);
	  	  	}else if(Utils.getMobileType(mTelephoneChargeNumberBean.getPHONENO().trim()).equals("2")){  //移动
	  	  		tel_operators.setBackgroundResource(R.drawable.chinamobile);
	  	  	}else if(Utils.getMobileType(mTelephoneChargeNumberBean.getPHONENO().trim()).equals("3")){   //电信
	  	  		tel_operators.setBackgroundResource(R.drawable.chinatelecom);
	  	  	}else{
	  	  		tel_operators.setBackgroundResource(R.drawable.chinaunicom);
	  	  	}
			// The names are added in teleRESList order, which keeps list positions aligned for
			// both the preselection and the dialog.
			money=new ArrayList<String>();
			teleRESList = mTelephoneChargeNumberBean.getREC();
			for (int i = 0; i < teleRESList.size(); i++) {
				money.add(mTelephoneChargeNumberBean.getREC().get(i).getPRONAME());
			}
			
			// Preselects the first product whose name contains "50": for names
			// ["30元","50元","100元"] index 1 is chosen and tel_num shows "50元". With no match, the
			// label is blank, the total is "0.00" and resBean stays null.
			if (sorts(money,"50")==-1) {
				tel_num.setText("");
				total_money.setText("0.00");
				phone_recharge_choose=sorts(money,"50");
			}else{
				tel_num.setText(sort(money,"50"));
				resBean = mTelephoneChargeNumberBean.getREC().get(sorts(money,"50")); 
				// SELPRICE is divided by 100 before formatting, so a price of "4980" is passed on
				// as 49.8.
				formattedMoney = LUtils.formatMoney(Double.valueOf(resBean.getSELPRICE())/100);
				total_money.setText(formattedMoney);
			}
		}else {
			// Without a number, the screen shows an unknown-account label and the pay button is
			// disabled, so nextStep cannot run.
			alipayout_tel_tel_number.setText("未知账户");
			alipayout_tel_creditpayment.setEnabled(false);
		}
		
	}
	private void nextStep(){
		if(resBean == null){
			AlertDialogTool.show(this, "请选择您要充值的金额!");
			return;
		}else {
			List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
			mList.add(new BasicNameValuePair("TrCd", "F10011"));
			mList.add(new BasicNameValuePair("ChlCd", "00000001"));
			// The same timestamp goes into TrDt and into the MAC, so both must come from this one
			// call.
			String trdt = Utils.getFormatTime();
			mList.add(new BasicNameValuePair("TrDt", trdt));
			mList.add(new BasicNameValuePair("userId", Convention.USERID));
			mList.add(new BasicNameValuePair("loginName", SharedPreferencesTool.getString(this, "mobile", "")));
			mList.add(new BasicNameValuePair("phone", mTelephoneChargeNumberBean.getPHONE()));
			mList.add(new BasicNameValuePair("commFace",resBean.getCOMMFACE()));
			mList.add(new BasicNameValuePair("prodid", resBean.getSYSPRODID()));
			
			// The MAC is an MD5 over the trade code and channel code joined, then the timestamp,
			// phone and product id, then the key. The parts must follow this order for the digest
			// to match the parameters sent.
			String mac = MD5Util.getMD5String("F1001100000001"+trdt+mTelephoneChargeNumberBean.getPHONE()+resBean.getSYSPRODID()+"YOUR_MAC_KEY");
			mList.add(new BasicNameValuePair("MAC",mac));
			// Sent as a GET with a 30-second timeout and a progress text; the outcome arrives
			// later as a message to mHandler.
			AsyncTaskHttp asyncTaskHttp = new AsyncTaskHttp(this, mHandler, mList, "正在下单，请稍等...", "get", 30000);
			asyncTaskHttp.execute("http://user.example/hk-frt-sys-web/F10011.front");
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tel_nums_image:
			telDialog();//金额选择栏的弹出框
			break;
		case R.id.alipayout_tel_creditpament:
			nextStep();
			break;
		default:
			break;
		}
	}
	/**
	 * Two checks must pass: the raw RSPCD must be "00", then the parsed bean must also report "00"
	 * with a USERID equal to Convention.USERID. A non-"00" code with RSPMSG is shown through
	 * message -1, a non-"00" code without it shows nothing, and a JSON error is only printed.
	 */
	private void DisposeResult(String mStrJson) {
		String rspCd = "";
		String rsgMsg = "";
		try {
			JSONObject object = new JSONObject(mStrJson);
			if (object.has("RSPCD")) {
				rspCd = object.getString("RSPCD");
			}
			// rspCd starts as "", so a response without RSPCD takes the failure branch.
			if (rspCd.equals("00")) {
				mTelephoneChargeMoneyBean = (TelephoneChargeMoneyBean) BaseParse.Parse(mStrJson, TelephoneChargeMoneyBean.class);
				if (mTelephoneChargeMoneyBean!=null&&mTelephoneChargeMoneyBean.getRSPCD()!=null&&mTelephoneChargeMoneyBean.getUSERID()!=null) {
					if (mTelephoneChargeMoneyBean.getRSPCD().trim().equals("00")&&mTelephoneChargeMoneyBean.getUSERID().trim().equals(Convention.USERID)) {
						ActivityReturn();
						this.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
					}else if(mTelephoneChargeMoneyBean.getRSPMSG()!=null&&!mTelephoneChargeMoneyBean.getRSPMSG().equals("")){
						AlertDialogTool.show(this, mTelephoneChargeMoneyBean.getRSPMSG().trim());
					}else {
						// A bean that fails the check and has no message falls back to the generic
						// parse-error alert.
						mHandler.sendEmptyMessage(194);
					}
				}else {
					mHandler.sendEmptyMessage(194);
				}
			}else if(object.has("RSPMSG")){ 
				rsgMsg = object.getString("RSPMSG");
				System.out.println("rspCd--->"+rspCd);
				Message message = Message.obtain();
				message.what = -1;
				message.obj = rsgMsg;
				mHandler.sendMessage(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * The unpaid trade record is written before the checkout activity starts, keyed by the
	 * server's order number.
	 */
	private void ActivityReturn() {
		AccountBill bill = new AccountBill(formattedMoney, mTelephoneChargeMoneyBean.getPRDORDNO(), mTelephoneChargeMoneyBean.getRETTRANSCOD(), AccountBill.FUN_MOBILECHARGE, mTelephoneChargeMoneyBean.getMERNO());
		Intent mIntent = new Intent();
		mIntent.setClass(this, CheckoutCounter.class);
		mIntent.putExtra("bill", bill);
		TelephoneChargeTradeBean bean = new TelephoneChargeTradeBean(mTelephoneChargeMoneyBean.getPRDORDNO(), Utils.getFormatDate2(), "手机充值", formattedMoney, "未支付", mTelephoneChargeMoneyBean.getPHONE(), Utils.getMobileType((mTelephoneChargeNumberBean.getPHONENO().trim())));
		TradeRecordDBDao dao = new TradeRecordDBDao(this);
		// The record is stored as the JSON text of the trade bean under its order number.
		dao.add(bean.getOrderNo(), JSON.toJSONString(bean));
		
		Bundle bundle = new Bundle();
		bundle.putString("COMMFACE", mTelephoneChargeMoneyBean.getCOMMFACE());
		bundle.putString("phone", mTelephoneChargeMoneyBean.getPHONE());
		bundle.putString("ISPTYPE", Utils.getMobileType((mTelephoneChargeNumberBean.getPHONENO().trim())));
		bundle.putString("time", mTelephoneChargeMoneyBean.getORDERDATE());
		bundle.putString("money", formattedMoney);
		bundle.putString("PrdOrdNo", mTelephoneChargeMoneyBean.getPRDORDNO());
		mIntent.putExtras(bundle);
		startActivity(mIntent);
	}
	// 返回第一个包含关键字的条目，没有则返回空字符串
	public String sort(List<String> money,String keyword) {
		// A null keyword skips every entry, so the result is "" just as with no match.
		String s = "";
		for (int i = 0; i < money.size(); i++) {
			if (keyword != null) {
				if (money.get(i).indexOf(keyword) >= 0) {
					s = money.get(i);
					break;
				}
			}
		}
		return s;
		}
	// 返回第一个包含关键字的条目下标，没有则返回-1
	public int sorts(List<String> money,String keyword) {
		// A null keyword skips every entry, so the result is -1 just as with no match.
		int s = -1;
		for (int i = 0; i < money.size(); i++) {
			if (keyword != null) {
				if (money.get(i).indexOf(keyword) >= 0) {
					s = i;
					break;
				}
			}
		}
		return s;
		}

	/**
	 * Returns when no number was passed, since the list is then never built. The picked index
	 * selects from both money and teleRESList and updates resBean, pay and formattedMoney.
	 */
	public void telDialog(){
		if (money == null) {
			return;
		}
		AlertDialogTool.listAlertDialog(TelephoneChargeMoney.this, "请选择充值面额", money.toArray(new String[money.size()]), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				tel_num.setText(money.toArray(new String[money.size()])[which]);
				resBean = teleRESList.get(which);
				pay=resBean.getSELPRICE();
				// The cent price is divided by 100 first, so "10000" reaches formatMoney as 100.0.
				formattedMoney = LUtils.formatMoney(Double.valueOf(pay)/100);	
				total_money.setText(formattedMoney);	
			}
		});
	}
	
}
