/*
 * Shows the outcome of a gas-bill payment from a JSON string passed in the "result" extra. When
 * RSPCD is "00" it rewrites the cached trade record for the returned SERIALNO as paid. The amount,
 * account number and address for that record come from the static Holder fields. Any other code
 * shows the failure logo and a message looked up by CPSCOD in a raw JSON table. The detail view
 * posts an F10110 query for the same serial number, and mHandler routes the reply to
 * DisposeResult. The back key, the title bar and the return button lead home.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.GasFeePaymentDetailBean;
import hkrt.icardpay.bean.GasTradeBean;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.parse.BaseParse;
import hkrt.icardpay.thread.AsyncTaskHttp;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 燃气费结果页面
 */
public class GasFeePaymentResult extends BaseActivity implements View.OnClickListener {

    private TitleNormal gas_result_title;
    private TextView gas_detail;
    private Button gas_success_continue_pay, gas_success_return;
    private TextView gas_result_state;
    private JSONObject info;
    private String result, rspcd;
    private ImageView logo;
    private TextView msg;
    private LinearLayout tips;
    private GasFeePaymentDetailBean mGasFeePaymentDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_fee_payment_result);

        // A JSONException is only logged, so info stays null when the extra is missing or is not
        // valid JSON. InitLayout reads info right after this, so the parse must come first.
        result = getIntent().getStringExtra("result");
        try {
            info = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InitLayout();
    }

    private void InitLayout() {
        gas_result_title = (TitleNormal) findViewById(R.id.gas_result_title);
        // The title bar is given mHandler, the same handler whose case 160 calls backHome.
        gas_result_title.InitLayout(mHandler);
        gas_result_title.EmployLeftText("返回");
        gas_result_title.EmployCenterText("燃气费");
        //View
        gas_detail = (TextView) findViewById(R.id.gas_detail);
        gas_success_continue_pay = (Button) findViewById(R.id.gas_success_continue_pay);
        gas_success_return = (Button) findViewById(R.id.gas_success_return);
        //OnClick
        gas_detail.setOnClickListener(this);
        gas_success_continue_pay.setOnClickListener(this);
        gas_success_return.setOnClickListener(this);

        gas_result_state = (TextView) findViewById(R.id.gas_result_state);
        logo = (ImageView) findViewById(R.id.gas_result_logo);
        msg = (TextView) findViewById(R.id.gas_result_msg);
        tips = (LinearLayout) findViewById(R.id.gas_result_tips);

        try {
            // If RSPCD is absent, the exception is only logged and rspcd stays null, which sends
            // the page into the failure branch below.
            rspcd = info.getString("RSPCD");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the exact string "00" counts as success. Null, a padded value such as " 00", or any
        // other code shows the failure layout.
        if (rspcd != null && rspcd.equals("00")) {

            //保存交易记录到缓存
            try {
                // GAS_NO and GAS_ADDR are the static values that GasFeePaymentShow stores when the
                // order is placed, so this record repeats that screen's account number and
                // address.
                GasTradeBean bean = new GasTradeBean(info.getString("SERIALNO"), Utils.getFormatDate2(), "燃气费", Holder.BALANCE, "支付成功", Holder.GAS_NO, Holder.GAS_ADDR);
                TradeRecordDBDao dao = new TradeRecordDBDao(this);
                // update rather than add: GasFeePaymentShow has already added a record under this
                // order number with status "未支付". This call overwrites it with the paid status
                // under the same key.
                dao.update(bean.getOrderNo(), JSON.toJSONString(bean));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // On success only the logo changes; the state text and the tips block keep whatever
            // the layout defines.
            logo.setImageResource(R.drawable.success);

        } else {
            logo.setImageResource(R.drawable.fail);
            gas_result_state.setText("付款失败");
            JSONObject cps;
            try {
                // The raw cpscod resource is parsed as a JSON object keyed by CPSCOD values. Its
                // text is used only when the response has a CPSCOD and the table has that key;
                // otherwise a generic message is shown. A read or parse error is only logged, and
                // msg then keeps its layout text.
                cps = new JSONObject(Utils.readStream(getResources().openRawResource(R.raw.cpscod)));
                if (info.has("CPSCOD") && cps.has(info.getString("CPSCOD"))) {
                    msg.setText(cps.getString(info.getString("CPSCOD")));
                } else {
                    msg.setText("缴费失败!请联系客服热线.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The tips block is hidden only in the failure case.
            tips.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gas_detail:
                nextStep();
                break;
            case R.id.gas_success_continue_pay:
                ActivitysManager.OnlyOneActivityNoAnim();
                // "Continue paying" starts a new payment at GasFeePaymentCityAndUnits.
                Intent intent = new Intent(this, GasFeePaymentCityAndUnits.class);
                this.startActivity(intent);
                break;
            case R.id.gas_success_return:
                backHome();
                break;
            default:
                break;
        }
    }


    /**
     * Handles several message codes. 160 returns home, 192 carries a response string in obj for
     * DisposeResult, and 193 to 195 each show a fixed network-error dialog.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 160:
                    backHome();
                    break;
                case 192:
                    DisposeResult((String) (msg.obj));
                    break;
                case 193:
                    AlertDialogTool.show(GasFeePaymentResult.this, "网络连接失败,请检查网络");
                    break;
                case 194:
                    AlertDialogTool.show(GasFeePaymentResult.this, "网络数据解析异常,请检查网络！");
                    break;
                case 195:
                    AlertDialogTool.show(GasFeePaymentResult.this, "链接中断！");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press goes home; auto-repeats are ignored. The method
        // returns false in every case.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            backHome();
        }
        return false;
    }

    private void nextStep() {
        String trdt = Utils.getFormatTime();
        //-----------------------------------------------------------------------
        String F10110 = "F10110";
        String ChlCd = "00000001";
        // The MAC is the MD5 of the transaction code, the channel code, the timestamp and a fixed
        // key joined together. The same trdt value also goes into TrDt, so it is computed once.
        String mac = MD5Util.getMD5String(F10110 + ChlCd + trdt + "MAC_KEY_PLACEHOLDER");
        //-----------------------------------------------------------------------
        List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
        mList.add(new BasicNameValuePair("TrCd", F10110));
        mList.add(new BasicNameValuePair("ChlCd", ChlCd));
        mList.add(new BasicNameValuePair("TrDt", trdt));
        try {
            // If SERIALNO is missing, the exception is only logged and the request is sent without
            // a serialNo field.
            mList.add(new BasicNameValuePair("serialNo", info.getString("SERIALNO")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mList.add(new BasicNameValuePair("MAC", mac));
        //-----------------------------------------------------------------------
        AsyncTaskHttp mAsyncTaskHttp = new AsyncTaskHttp(GasFeePaymentResult.this, mHandler, mList, "正在查询，请稍等。。。", "post");
        mAsyncTaskHttp.execute(new String[]{"http://pay-gateway.example/hk-frt-sys-web/F10110.front"});
    }

    private void DisposeResult(String mStrJson) {
        // BaseParse may return null. A null bean or a null RSPCD shows the 194 parse-error dialog.
        mGasFeePaymentDetailBean = (GasFeePaymentDetailBean) BaseParse.Parse(mStrJson, GasFeePaymentDetailBean.class);
        if (null != mGasFeePaymentDetailBean && null != mGasFeePaymentDetailBean.getRSPCD()) {
            // RSPCD is trimmed before the comparison here, so " 00" succeeds, unlike the check in
            // InitLayout.
            if (mGasFeePaymentDetailBean.getRSPCD().trim().equals("00")) {
                Intent mIntent = new Intent();
                mIntent.setClass(this, GasFeePaymentDetail.class);
                // The whole parsed bean travels to GasFeePaymentDetail in the intent, under the
                // key "GasFeePaymentDetailBean".
                mIntent.putExtra("GasFeePaymentDetailBean", mGasFeePaymentDetailBean);
                startActivity(mIntent);
            } else {
                // A non-empty RSPMSG is shown trimmed; an empty or null one falls through to the
                // 194 dialog.
                if (null != mGasFeePaymentDetailBean.getRSPMSG() && !mGasFeePaymentDetailBean.getRSPMSG().equals("")) {
                    AlertDialogTool.show(GasFeePaymentResult.this, mGasFeePaymentDetailBean.getRSPMSG().trim());
                } else {
                    if (null != mGasFeePaymentDetailBean.getRSPMSG() && !mGasFeePaymentDetailBean.getRSPMSG().equals("")) {
                        AlertDialogTool.show(GasFeePaymentResult.this, mGasFeePaymentDetailBean.getRSPMSG().trim());
                    } else {
                        mHandler.sendEmptyMessage(194);
                    }
                }
            }
        } else {
            mHandler.sendEmptyMessage(194);
        }
    }

}
