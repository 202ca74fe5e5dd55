/*
 * Shows the bill details received in the intent and, on the pay button, places the gas-fee order.
 * The bean's account number, address and amount are displayed. Its F61 data and MD5 are kept and
 * sent verbatim in an F10109 request. On a "00" reply it adds an unpaid trade record, stores the
 * account number and address in Holder for the result screen, and opens CheckoutCounter with an
 * AccountBill. Any other reply shows RSPMSG. mHandler serves both the title bar and the HTTP task.
 */
package hkrt.icardpay.activity.home_life;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.GasFeePaymentFillIntheBillingInformationBean;
import hkrt.icardpay.bean.GasTradeBean;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.swip.AccountBill;
import hkrt.icardpay.swip.CheckoutCounter;
import hkrt.icardpay.thread.AsyncTaskHttp;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.utils.WUtils;
import hkrt.icardpay.views.TitleNormal;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天燃气 最后一步 下订单 展示
 */

public class GasFeePaymentShow extends BaseActivity implements View.OnClickListener {
    TextView fire_pay_buy_money;
    TextView fire_pay_userid;
    TextView fire_pay_user_address;
    TextView fire_pay_need_pay;
    TextView fire_pay_pay_btn;
    String userNum;

    String F61DATA;
    String F61DATAMD5;

    private TitleNormal fire_pay_title;
    GasFeePaymentFillIntheBillingInformationBean mInformationBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("ts", "show creating...");
        setContentView(R.layout.activity_gas_fee_payment_show);
        InitLayout();
    }

    private void InitLayout() {
        fire_pay_title = (TitleNormal) findViewById(R.id.fire_pay_title);
        fire_pay_title.InitLayout(mHandler);
        fire_pay_title.EmployLeftText("返回");
        fire_pay_title.EmployCenterText("燃气费");
        //----------------------------------------------------------------------
        fire_pay_userid = (TextView) findViewById(R.id.fire_pay_userid);
        fire_pay_user_address = (TextView) findViewById(R.id.fire_pay_user_address);
        fire_pay_buy_money = (TextView) findViewById(R.id.fire_pay_buy_money);
        fire_pay_need_pay = (TextView) findViewById(R.id.fire_pay_need_pay);
        fire_pay_pay_btn = (TextView) findViewById(R.id.fire_pay_pay_btn);
        //----------------------------------------------------------------------
        fire_pay_pay_btn.setOnClickListener(this);
        //----------------------------------------------------------------------
        Log.i("ts", "InitLayout and before getIntent...");
        // If the extra is absent, the fields stay null and a later order request carries null
        // custNo and F61 values.
        mInformationBean = (GasFeePaymentFillIntheBillingInformationBean) getIntent().getSerializableExtra("GasFeePaymentFillIntheBillingInformationBean");
        if (null != mInformationBean) {
            userNum = mInformationBean.getCUSTNO();
            fire_pay_userid.setText(userNum);
            fire_pay_user_address.setText(mInformationBean.getUSERADDRESS());
            // RECEVIEAMOUNT is parsed with Double.valueOf, so a null or non-numeric amount throws
            // here. The same formatted string fills both the due and the purchase fields.
            String own_money = WUtils.formateDouble(Double.valueOf(mInformationBean.getRECEVIEAMOUNT()));
            fire_pay_need_pay.setText(own_money);
            fire_pay_buy_money.setText(own_money);
            //----------------------------------------------------------------------
            F61DATA = mInformationBean.getF61DATA();
            F61DATAMD5 = mInformationBean.getF61DATAMD5();
        }
    }

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 160:
                    // Code 160 here finishes the current activity through ActivitysManager instead
                    // of going home as the result screen does.
                    ActivitysManager.finishFinalOneActivity();
                    break;
                case 192:
                    // A 192 message with a null obj is ignored.
                    if (null != msg.obj) {
                        DisposeResult((String) (msg.obj));
                    }
                    break;
                case 193:
                    AlertDialogTool.show(GasFeePaymentShow.this, "网络连接失败，请检查网络！");
                    break;
                case 194:
                    AlertDialogTool.show(GasFeePaymentShow.this, "网络数据解析异常,请检查网络！");
                    break;
                case 195:
                    AlertDialogTool.show(GasFeePaymentShow.this, "链接中断！");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fire_pay_pay_btn:
                nextStep();
                break;
            default:
                break;
        }

    }

    /**
     * 下一步操作，去生成订单
     */
    private void nextStep() {
        String trdt = Utils.getFormatTime();//格式化的时间
        Log.i("ts", "格式化的时间:" + trdt);
        //-----------------------------------------------------------------------
        String F10109 = "F10109";
        String ChlCd = "00000001";
        // The MAC uses the same scheme as the F10110 query, but with this transaction code. The
        // userId, custNo, termId and F61 fields are not part of it.
        String mac = MD5Util.getMD5String(F10109 + ChlCd + trdt + "MAC_KEY_PLACEHOLDER");
        //-----------------------------------------------------------------------
        List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
        mList.add(new BasicNameValuePair("TrCd", F10109));
        mList.add(new BasicNameValuePair("ChlCd", ChlCd));
        mList.add(new BasicNameValuePair("TrDt", trdt));
        mList.add(new BasicNameValuePair("userId", Convention.USERID));// 用户id
        mList.add(new BasicNameValuePair("custNo", userNum));// 缴费户号
        mList.add(new BasicNameValuePair("termId", Convention.termID));// 终端ID
        //-----------------------------------------------------------------------
        mList.add(new BasicNameValuePair("f61Data", F61DATA));// f61Data
        mList.add(new BasicNameValuePair("F61DataMD5", F61DATAMD5));// f61DataMD5
        mList.add(new BasicNameValuePair("MAC", mac));
        //-----------------------------------------------------------------------
        AsyncTaskHttp mAsyncTaskHttp = new AsyncTaskHttp(GasFeePaymentShow.this, mHandler, mList, "正在下单，请稍等。。。", "post");
        mAsyncTaskHttp.execute(new String[]{"http://pay-gateway.example/hk-frt-sys-web/F10109.front"});
    }

    /**
     * 处理交易结果
     *
     * @param mStr 传入json数据
     */
    protected void DisposeResult(String mStr) {
        try {
            JSONObject json = new JSONObject(mStr);
            // If RSPCD, SERIALNO, CTXNAT or RETTRANSCOD is missing, getString throws a
            // JSONException. That is only logged, so the user sees no dialog.
            if ("00".equals(json.getString("RSPCD"))) {//交易成功
                //保存交易记录到缓存
                GasTradeBean bean = new GasTradeBean(json.getString("SERIALNO"), Utils.getFormatDate2(), "燃气费", json.getString("CTXNAT"), "未支付", userNum, mInformationBean.getUSERADDRESS());
                TradeRecordDBDao dao = new TradeRecordDBDao(this);
                // add creates the record under the order number; the result screen later calls
                // update with that same key.
                dao.add(bean.getOrderNo(), JSON.toJSONString(bean));
                //保存户号和地址
                Holder.GAS_NO = userNum;
                Holder.GAS_ADDR = mInformationBean.getUSERADDRESS();

                Intent intent = new Intent();
                intent.setClass(this, CheckoutCounter.class);

                // The bill carries the reply's CTXNAT, SERIALNO and RETTRANSCOD, tagged
                // FUN_GASBILL, with null for the last argument.
                AccountBill bill = new AccountBill(json.getString("CTXNAT"), json.getString("SERIALNO"), json.getString("RETTRANSCOD"), AccountBill.FUN_GASBILL, null);
                intent.putExtra("bill", bill);
                startActivity(intent);
            } else {
                // A non-"00" reply shows RSPMSG as returned, without trimming or an empty check.
                AlertDialogTool.show(this, json.getString("RSPMSG"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
