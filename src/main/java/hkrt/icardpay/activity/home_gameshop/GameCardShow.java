/*
 * Shows a chosen game card order and takes the user to payment. On creation it reads a
 * GameCardChooseNextBean and a sel_price string from the launching Intent, fills the text views,
 * and keeps the formatted order amount in balance and the serial number in mSerialNo. Tapping next
 * queries the user's account balance in the background. If the balance exceeds that amount a
 * payment-method dialog opens; otherwise, or when the query fails, the order goes to
 * CheckoutCounter as an AccountBill. Paying from the account opens AccountPayDialog, and its
 * commit opens GameCardResult with the payment response and the order number.
 */
package hkrt.icardpay.activity.home_gameshop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.AccountPaymentResponse;
import hkrt.icardpay.bean.GameCardChooseNextBean;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.UserBalanceSearchRequest;
import hkrt.icardpay.bean.UserBalanceSearchResult;
import hkrt.icardpay.bean.UserBalanceSearchTask;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.swip.AccountBill;
import hkrt.icardpay.swip.CheckoutCounter;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.AccountPayDialog;
import hkrt.icardpay.views.MyListAlertDialog;
import hkrt.icardpay.views.TitleNormal;

import java.math.BigDecimal;

/**
 * 支付点卡页面
 */
public class GameCardShow extends BaseActivity implements View.OnClickListener
{

	TitleNormal game_card_show_title;

	TextView game_card_show_game_name;
	
	TextView game_card_show_charge_money;
	
	TextView game_card_show_money;
	
	TextView game_card_show_buy_count;
	
	TextView game_card_show_need_pay;
	
	TextView game_card_show_next;
	
	/**
	 * Order details passed in by the previous screen. When the extra is absent this stays null:
	 * only the face value is filled in, and balance and mSerialNo stay null.
	 */
	GameCardChooseNextBean mChooseBean;
	
	/**
	 * Formatted order amount, set from ORDAMT in InitLayout. It is the threshold in queryBanlance
	 * and the amount on both the checkout bill and the account payment dialog.
	 */
	String balance;
	
	
	String mSerialNo;

    /**
     * Runs on the main thread and is handed to the title bar in InitLayout. Network errors are
     * shown as alert dialogs, and message 160 finishes the last activity held by ActivitysManager.
     */
    public Handler mHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 192:
                    // A 192 message without an object is dropped rather than passed on as a null
                    // string.
                    if(msg.obj != null)
                    {
                    DisposeResult((String) msg.obj);
                    }
                    break;
                case 193:
                    AlertDialogTool.show(GameCardShow.this, "网络连接失败，请检查网络！");
                    break;
                case 194:
                    AlertDialogTool.show(GameCardShow.this, "网络数据解析异常,请检查网络！");
                    break;
                case 195:
                    AlertDialogTool.show(GameCardShow.this, "链接中断！");
                    break;
                case 160:
                    ActivitysManager.finishFinalOneActivity();
                    break;

                default:
                    break;
            }
        }
    };
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_card_show);
		InitLayout();
	}
	

    
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
            case R.id.game_card_show_next:
                nextStep();
                break;
            default:
                break;
        }
       
    }


	private void InitLayout()
	{
		game_card_show_title = (TitleNormal) findViewById(R.id.game_card_show_title);
	    game_card_show_title.InitLayout(mHandler);
		game_card_show_title.EmployCenterText("游戏点卡");
		game_card_show_title.EmployLeftText("返回");
		

		game_card_show_game_name = (TextView) findViewById(R.id.game_card_show_game_name);
		
		game_card_show_charge_money = (TextView) findViewById(R.id.game_card_show_charge_money);
		
		game_card_show_money = (TextView) findViewById(R.id.game_card_show_money);
		
		game_card_show_buy_count = (TextView) findViewById(R.id.game_card_show_buy_count);
		
		game_card_show_need_pay = (TextView) findViewById(R.id.game_card_show_need_pay);
		
		game_card_show_next = (TextView) findViewById(R.id.game_card_show_next);
		game_card_show_next.setOnClickListener(this);
		

        Intent intent = getIntent();
        mChooseBean = (GameCardChooseNextBean) intent
                .getSerializableExtra("GameCardChooseNextBean");
        
        // Filled before the null check on the bean, so the face value shows even when no bean was
        // passed.
        game_card_show_money.setText(Utils.parseDouble(intent.getStringExtra("sel_price"))+"");
        
		if(mChooseBean!=null)
		{
		   game_card_show_game_name.setText(mChooseBean.getPRDNAME());

		   
       // ORDAMT is an integer amount in hundredths. For "1050", parseInt gives 1050 and dividing
       // by 100.0 gives 10.5 before formatting.
       balance = LUtils.formatMoney(Utils.parseInt(mChooseBean.getORDAMT()) / 100.0);
		   	
					// The charge amount is sel_price minus one, computed with BigDecimal so it
					// keeps the input's scale: "50" shows 49 and "50.00" shows 49.00. A null or
					// non-numeric sel_price throws here.
					BigDecimal bd  =   new   BigDecimal(intent.getStringExtra("sel_price"));
					BigDecimal bd2  =   new   BigDecimal(1);
					
		   game_card_show_charge_money.setText(bd.subtract(bd2)+"");
				   
		   game_card_show_buy_count.setText(mChooseBean.getNUM());
		   
		   // The amount to pay comes from ORDERAMOUNT, scaled the same way as ORDAMT, so it can
		   // differ from balance.
		   game_card_show_need_pay.setText(LUtils.formatMoney(Utils.parseInt(mChooseBean.getORDERAMOUNT()) / 100.0));
		   
		   mSerialNo= mChooseBean.getSERIALNO();
		   
		   
		   
		}
		
		
	}
	
	
	private void nextStep()
	{
		
		queryBanlance(balance);

		
	}


	protected void DisposeResult(String mStr)
	{
		
	}
	

	/**
	 * Asks the server for the user's account balance, sending the mobile number from Holder,
	 * device details from Convention and the literal text gps. Only the 0000 branch and the
	 * failure callback dismiss the progress dialog.
	 */
	private void queryBanlance(final String orderAmount)
	{

		UserBalanceSearchRequest request = new UserBalanceSearchRequest();
		request.mobile = Holder.mobile;
		request.imei = Convention.zxb_imei;
		request.phone_info = Convention.zxb_phone_info;
		request.gps = "gps";
		UserBalanceSearchTask task = new UserBalanceSearchTask();
		task.execute(new AsyncTaskHandler<Object, Void, UserBalanceSearchResult>()
		{

			@Override
			public void onTaskStart()
			{
			}

			@Override
			public void onTaskProgress(Void... value)
			{
			}

			@Override
			public void onTaskFinish(UserBalanceSearchResult result)
			{
				if (result != null)
				{
					// Only "0000" counts as success; any other code just shows the server message,
					// and a null result shows nothing.
					if ("0000".equals(result.getRsp_code()))
					{
						dismissProgressDialog();
						String banlance = result.getBalance();
						// Both sides go through Utils.parseDouble and the test is strict. With a
						// balance of 10.50 and an order of 10.50 the user goes to the checkout
						// counter, not the dialog.
						if (Utils.parseDouble(banlance) > Utils.parseDouble(orderAmount))
						{
							// 余额足够，可选择支付方式
							choosePayType();
						}
						else
						{
							// 余额不足，跳转收银台
							
							jumpToCheckCounter();
							
							
						}
					}
					else
					{
						Tips.tipShort(getApplicationContext(), result.getRsp_msg());
					}

				}
			}

			@Override
			public void onTaskFailed(UserBalanceSearchResult result, Exception exception)
			{
				// A failed query does not stop payment; it falls through to the checkout counter
				// just as an insufficient balance does.
				dismissProgressDialog();
				jumpToCheckCounter();
			}

		}, request);
	}
	/**
	 * Builds an AccountBill of type FUN_GAMECARD from the order amount, serial number, RETURL and
	 * MERNO, and opens CheckoutCounter with it under the key bill. It reads mChooseBean directly,
	 * so the bean must have come with the Intent.
	 */
	public void jumpToCheckCounter()
	{
		AccountBill bill = new AccountBill(balance, mSerialNo,mChooseBean.getRETURL(),AccountBill.FUN_GAMECARD, mChooseBean.getMERNO());
		Intent mIntent = new Intent();
		mIntent.setClass(GameCardShow.this,
				CheckoutCounter.class);
		mIntent.putExtra("bill", bill);
		startActivity(mIntent);
		 
	}
	
	

	/**
	 * Lets the user pick how to pay. The swipe option goes to the checkout counter without
	 * dismissing the dialog; the account option dismisses it and opens showPayDialog.
	 */
	protected void choosePayType()
	{
		final MyListAlertDialog dialog = new MyListAlertDialog(this, R.style.dialog);
		dialog.setListener(new MyListAlertDialog.Listener()
		{

			@Override
			public void onPayInSwip(View v)
			{
				jumpToCheckCounter();
			}

			@Override
			public void onPayInPboc(View v)
			{
			}

			@Override
			public void onPayInAccount(View v)
			{
				dialog.dismiss();
				showPayDialog();
			}
		});
		dialog.show();
	}

	
	/**
	 * Sets up an account payment dialog with the same amount, serial number and MERNO as the
	 * checkout bill, with RETURL as the transaction code. On commit it closes and passes the
	 * response as acResult and the serial number as orderNo to GameCardResult.
	 */
	protected void showPayDialog()
	{
		

		final AccountPayDialog payDialog = new AccountPayDialog(GameCardShow.this, R.style.dialog);
		payDialog.setBalance(balance);
		payDialog.setReq_id(mSerialNo);
		payDialog.setTansCode(mChooseBean.getRETURL());
		payDialog.setMerno(mChooseBean.getMERNO());
		payDialog.setListener(new hkrt.icardpay.views.AccountPayDialog.Listener()
		{

			@Override
			public void onCommit(View v, AccountPaymentResponse payResult)
			{
				payDialog.dismiss();
				Intent intent = new Intent(GameCardShow.this,
						GameCardResult.class);
				intent.putExtra("acResult", payResult);
				intent.putExtra("orderNo", mSerialNo);
				startActivity(intent);

			}
		});
		payDialog.setOwnerActivity(GameCardShow.this);
		payDialog.show();
	
	}
	
	

}
