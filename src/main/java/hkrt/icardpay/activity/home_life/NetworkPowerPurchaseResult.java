/*
 * Shows the outcome of an electricity payment from the JSON passed in the result extra, and lets
 * the user continue, go home or query details. InitLayout checks RSPCD: on 00 it writes a success
 * record through TradeRecordDBDao, otherwise it shows a failure icon and a reason looked up by
 * CPSCOD in a bundled raw JSON table. The detail link posts an F10106 query for Holder.PRDORDNO,
 * and mHandler forwards the reply with rspcd to NetworkPowerPurchaseDetail. The back key, the
 * return button and handler message 160 all call backHome.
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
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.NetworkPowerTradeBean;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.thread.AsyncTaskHttp;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缴费结果
 * 
 */
public class NetworkPowerPurchaseResult extends BaseActivity implements View.OnClickListener {

    private TitleNormal electricity_success_title;// 标题
    private Button electricity_success_return;// 返回首页
    private Button electricity_success_continue_pay;// 继续缴费
    private TextView electricity_detail;// 查看详情
    private JSONObject result;
    private TextView desc, state;
    private LinearLayout tips;
    private ImageView logo;
    /**
     * Read once in InitLayout and later passed on to the detail screen as the state extra.
     */
    private String rspcd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If the extra is not valid JSON, the error is only logged and result stays null.
            result = new JSONObject(getIntent().getStringExtra("result"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_pay_electricity_success);
        InitLayout();
    }

    /**
     * 初始化布局
     */
    private void InitLayout() {
        electricity_success_title = (TitleNormal) findViewById(R.id.electricity_success_title);
        electricity_success_title.InitLayout(mHandler);
        electricity_success_title.EmployLeftText("返回");
        electricity_success_title.EmployCenterText("电费");

        electricity_success_continue_pay = (Button) findViewById(R.id.electricity_success_continue_pay);
        electricity_success_return = (Button) findViewById(R.id.electricity_success_return);
        electricity_detail = (TextView) findViewById(R.id.electricity_detail);

        electricity_detail.setOnClickListener(this);
        electricity_success_continue_pay.setOnClickListener(this);
        electricity_success_return.setOnClickListener(this);
        desc = (TextView) findViewById(R.id.ele_result_desc);
        logo = (ImageView) findViewById(R.id.ele_result_logo);
        state = (TextView) findViewById(R.id.ele_result_state);
        tips = (LinearLayout) findViewById(R.id.ele_result_tips);
        try {
            // A missing RSPCD leaves rspcd null, which takes the failure branch below.
            rspcd = result.getString("RSPCD");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (rspcd != null && rspcd.equals("00")) {
            // 付款成功
            try {
                // The record uses the server's SERIALNO as the order number, the date from
                // Utils.getFormatDate2, the amount and customer number held in Holder, and the
                // status 支付成功. update stores the bean, serialized by fastjson, under that order
                // number.
                NetworkPowerTradeBean bean = new NetworkPowerTradeBean(result.getString("SERIALNO"),
                        Utils.getFormatDate2(), "网络购电", Holder.NETWORKPOWERAMT, "支付成功", Holder.NETWORKPOWERCUSERID,
                        "");
                TradeRecordDBDao dao = new TradeRecordDBDao(this);
                dao.update(bean.getOrderNo(), JSON.toJSONString(bean));
                logo.setImageResource(R.drawable.success);
            } catch (JSONException es) {
                es.printStackTrace();
            }
        } else {
            logo.setImageResource(R.drawable.fail);
            // 付款失败
            state.setText("付款失败");
            try {
                // cpscod is a raw JSON object keyed by CPSCOD codes. A known code shows its text
                // and an unknown one shows a generic contact-support message. If the response
                // lacks CPSCOD, the exception is logged and desc keeps its layout text.
                JSONObject cps = new JSONObject(Utils.readStream(getResources().openRawResource(R.raw.cpscod)));
                if (cps.has(result.getString("CPSCOD"))) {
                    desc.setText(cps.getString(result.getString("CPSCOD")));
                } else {
                    desc.setText("缴费失败!具体原因请联系客服.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The tips block is hidden only for failures.
            tips.setVisibility(View.GONE);
        }
    }

    /**
     * 按钮点击
     */
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.electricity_success_continue_pay: // 继续缴费
            ActivitysManager.OnlyOneActivityNoAnim();
            Intent continue_pay = new Intent(this, NetworkPowerPurchaseAndUnitOfTheCity.class);
            startActivity(continue_pay);
            break;
        case R.id.electricity_success_return: // 返回首页
            backHome();
            break;
        case R.id.electricity_detail: // 查看详情
            nextStep();
            break;
        }
    }

    /**
     * 查看详情下一步
     */
    private void nextStep() {
        // Unlike the purchase request, this form carries no MAC. The serial number comes from
        // Holder.PRDORDNO, not from the SERIALNO in result.
        List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
        mList.add(new BasicNameValuePair("TrCd", "F10106"));
        mList.add(new BasicNameValuePair("ChlCd", "00000001"));
        mList.add(new BasicNameValuePair("TrDt", Utils.getFormatTime()));
        mList.add(new BasicNameValuePair("userId", Convention.USERID));
        mList.add(new BasicNameValuePair("serialNo", Holder.PRDORDNO));
        AsyncTaskHttp mAsyncTaskHttp = new AsyncTaskHttp(this, mHandler, mList, "正在查询，请稍等。。。", "post");
        mAsyncTaskHttp.execute(new String[] { "http://api.billpay.example/frt-sys-web/F10106.front" });
    }

    /**
     * 监控手机返回按钮
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press counts, so holding the key does not call backHome repeatedly.
        // Returning false leaves the event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            backHome();
        }
        return false;
    }

    /**
     * 160 goes home. 192 opens NetworkPowerPurchaseDetail with the reply under the detial key and
     * rspcd as state, without checking the reply's own code. 193 to 195 show connection, parsing
     * and interruption errors.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 160:
                backHome();
                break;
            case 192:
                Intent mIntent = new Intent(NetworkPowerPurchaseResult.this, NetworkPowerPurchaseDetail.class);
                mIntent.putExtra("detial", msg.obj.toString());
                mIntent.putExtra("state", rspcd);
                startActivity(mIntent);
                break;
            case 193:
                // 没网连接
                AlertDialogTool.show(NetworkPowerPurchaseResult.this, "网络连接失败,请检查网络");
                break;
            case 194:
                // 解析异常
                AlertDialogTool.show(NetworkPowerPurchaseResult.this, "网络数据解析异常,请检查网络！");
                break;
            case 195:
                // 超时连接
                AlertDialogTool.show(NetworkPowerPurchaseResult.this, "链接中断！");
                break;
            }
        }

    };

}
