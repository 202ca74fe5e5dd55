/*
 * Shows the details of one electricity account passed in by the previous screen and submits a
 * purchase request for the amount typed in. onCreate reads the NetworkPowerPurchaseInformationBean
 * and the user number from the Intent, and InitLayout fills the labels from them. Tapping the
 * confirm button runs nextStep, which validates the amount and posts a signed F10104 form through
 * AsyncTaskHttp. The shared mHandler later receives the outcome, and DisposeResult either opens
 * NetworkPowerPurchaseShow with the raw response or shows the server's message.
 */
package hkrt.icardpay.activity.home_life;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.NetworkPowerPurchaseInformationBean;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.thread.AsyncTaskHttp;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络缴费
 * 
 */
public class NetworkPowerPurchaseNumber extends BaseActivity implements View.OnClickListener {

    private TitleNormal electricity_buy_title;// 标题
    private TextView electricity_buy_user_id;// 用户编号
    private TextView electricity_buy_user_name;// 用户姓名
    private TextView electricity_buy_user_address;// 用户地址
    private TextView electricity_buy_limit_money;// 限额
    private TextView electricity_buy_surplus_money;// 代缴余额
    private EditText electricity_buy_buy_money;// 购买金额
    private Button electricity_buy_buy_electricity;// 确认
    private String electricity_buy_money;// 购买金额
    private String user_num;// 输入的用户号
    /**
     * Set from the bean in InitLayout; it stays null when no bean was passed, and nextStep then
     * sends an empty type_code.
     */
    private String TYPE_CODE;// 类型编码
    /**
     * Public and static, so other classes can read the TIMES value; it is overwritten each time
     * onCreate runs.
     */
    public static String times;
    private NetworkPowerPurchaseInformationBean mNetworkPowerPurchaseInformationBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_electricity_buy);
        Intent mIntent = getIntent();
        // The bean extra is optional here; without it the field stays null and InitLayout leaves
        // the name, address and amount labels unset.
        if (mIntent.getSerializableExtra("NetworkPowerPurchaseInformationBean") != null) {
            mNetworkPowerPurchaseInformationBean = (NetworkPowerPurchaseInformationBean) getIntent()
                    .getSerializableExtra("NetworkPowerPurchaseInformationBean");
        }
        times = mNetworkPowerPurchaseInformationBean.getTIMES();
        if (mIntent.getStringExtra("user_num") != null) {
            user_num = mIntent.getStringExtra("user_num");
        }
        InitLayout();
    }

    /**
     * 初始化布局
     */
    private void InitLayout() {
        electricity_buy_title = (TitleNormal) findViewById(R.id.electricity_buy_title);
        // The title bar gets mHandler, so its events arrive in the same handler that also receives
        // the HTTP results.
        electricity_buy_title.InitLayout(mHandler);
        electricity_buy_title.EmployLeftText("返回");
        electricity_buy_title.EmployCenterText("电费");
        electricity_buy_user_id = (TextView) findViewById(R.id.electricity_buy_user_id);
        electricity_buy_user_name = (TextView) findViewById(R.id.electricity_buy_user_name);
        electricity_buy_user_address = (TextView) findViewById(R.id.electricity_buy_user_address);
        electricity_buy_limit_money = (TextView) findViewById(R.id.electricity_buy_limit_money);
        electricity_buy_surplus_money = (TextView) findViewById(R.id.electricity_buy_surplus_money);
        electricity_buy_buy_money = (EditText) findViewById(R.id.electricity_buy_buy_money);
        // 设置输入框的焦点事件
        electricity_buy_buy_money.setOnFocusChangeListener(Utils.myFoucus(electricity_buy_buy_money.getHint()
                .toString()));
        electricity_buy_buy_electricity = (Button) findViewById(R.id.electricity_buy_buy_electricity);
        electricity_buy_buy_electricity.setOnClickListener(this);

        // Shows the number typed on the earlier screen, or a blank when that extra was absent.
        electricity_buy_user_id.setText(user_num != null ? user_num : "");
        if (mNetworkPowerPurchaseInformationBean != null) {
            String TXN_AMT = mNetworkPowerPurchaseInformationBean.getTXN_AMT();
            TYPE_CODE = mNetworkPowerPurchaseInformationBean.getTYPE_CODE();
            String CUST_NAME = mNetworkPowerPurchaseInformationBean.getCUST_NAME();
            String CUST_ADDR = mNetworkPowerPurchaseInformationBean.getCUST_ADDR();
            String DUE_AMT = mNetworkPowerPurchaseInformationBean.getDUE_AMT();

            electricity_buy_user_name.setText(CUST_NAME == null ? "" : CUST_NAME);
            electricity_buy_user_address.setText(CUST_ADDR == null ? "" : CUST_ADDR);
            // A missing limit shows as 0.00元, while a missing due amount shows only the 元 suffix;
            // present values go through LUtils.formatMoney first.
            electricity_buy_limit_money.setText((TXN_AMT == null ? "0.00" : LUtils.formatMoney(TXN_AMT)) + "元");
            electricity_buy_surplus_money.setText((DUE_AMT == null ? "" : LUtils.formatMoney(DUE_AMT)) + "元");
        }
    }

    /**
     * 点击事件
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.electricity_buy_buy_electricity: // 购电
                nextStep();

                break;

        }
    }

    /**
     * Shared by the title bar and the HTTP task: 160 closes the top activity through
     * ActivitysManager, 192 carries the response body as a String, and 193 to 195 show connection,
     * parsing and interruption errors.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 160:
                ActivitysManager.finishFinalOneActivity();
                break;
            case 192:
                DisposeResult(((String) msg.obj));
                break;
            case 193:
                // 没网连接
                AlertDialogTool.show(NetworkPowerPurchaseNumber.this, "网络连接失败,请检查网络");
                break;
            case 194:
                // 解析异常
                AlertDialogTool.show(NetworkPowerPurchaseNumber.this, "网络数据解析异常,请检查网络！");
                break;
            case 195:
                // 超时连接
                AlertDialogTool.show(NetworkPowerPurchaseNumber.this, "链接中断！");
                break;
            }
        }

    };

    /**
     * A case-insensitive RSPCD of 00 means success and forwards the unparsed response under the
     * RESULT extra. Any other or missing code shows RSPMSG, or 查询失败 when RSPMSG is absent or
     * empty. Malformed JSON is only logged, so the user sees no dialog.
     */
    protected void DisposeResult(String obj) {
        try {
            JSONObject jsonObject = new JSONObject(obj);
            String RSPCD = "";
            if (jsonObject.has("RSPCD")) {
                RSPCD = jsonObject.getString("RSPCD");
            }
            if (RSPCD.equalsIgnoreCase("00")) {
                Intent buy_electricity = new Intent(this, NetworkPowerPurchaseShow.class);
                buy_electricity.putExtra("RESULT", obj);
                startActivity(buy_electricity);
                overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
            } else {
                String RSPMSG = "";
                if (jsonObject.has("RSPMSG")) {
                    RSPMSG = jsonObject.getString("RSPMSG");
                }
                if (RSPMSG.equalsIgnoreCase("")) {
                    RSPMSG = "查询失败";
                }
                AlertDialogTool.show(this, RSPMSG);
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

    /**
     * Validates the typed amount in order: bad decimal format, then empty input, then a value
     * below 0.01. Only input that passes all three checks is sent.
     */
    private void nextStep() {
        electricity_buy_money = electricity_buy_buy_money.getText().toString();
        // Counts the point plus the digits after it. For example, 12.345 gives 6 - 2 = 4 and is
        // rejected, while 12.34 gives 3 and passes. Without a point the value is length + 1, but
        // the check below then ignores it.
        int pointAndDecimals = (electricity_buy_money.length() - electricity_buy_money.indexOf("."));
        // Rejects a leading point, such as .5, and more than two decimal places. Empty input falls
        // through to the next branch.
        if (electricity_buy_buy_money != null && !electricity_buy_money.equals("")
                && (electricity_buy_money.indexOf(".") == 0 || (electricity_buy_money.indexOf(".") != -1 && pointAndDecimals > 3))) {
            AlertDialogTool.show(this, "购电金额不符合要求");
        } else if (electricity_buy_buy_money == null || electricity_buy_money.equals("")) {
            AlertDialogTool.show(this, "请输入购电金额");
        } else if (Double.valueOf(electricity_buy_money) < 0.01) {
            AlertDialogTool.show(this, "购电金额不符合要求");
        } else {
            String TrDt = Utils.getFormatTime();
            // The MAC is the MD5 of the TrCd and ChlCd values sent below joined together, then
            // TrDt, then the key string. Changing either code or the timestamp in the form without
            // changing this line would make the signature disagree with the form.
            String mac = MD5Util.getMD5String("F1010400000001" + TrDt + "MAC_KEY_PLACEHOLDER");
            List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
            mList.add(new BasicNameValuePair("TrCd", "F10104"));
            mList.add(new BasicNameValuePair("ChlCd", "00000001"));
            mList.add(new BasicNameValuePair("TrDt", TrDt));
            mList.add(new BasicNameValuePair("userId", Convention.USERID));
            mList.add(new BasicNameValuePair("termId", "TERMINAL_ID_PLACEHOLDER"));
            // user_num stays null if the extra was absent, and is sent as is.
            mList.add(new BasicNameValuePair("cust_no", user_num));
            mList.add(new BasicNameValuePair("type_code", TYPE_CODE != null ? TYPE_CODE : ""));
            mList.add(new BasicNameValuePair("elec_amount", electricity_buy_money));
            mList.add(new BasicNameValuePair("MAC", mac));
            // The reply or failure comes back to mHandler, where code 192 hands the body to
            // DisposeResult.
            AsyncTaskHttp mAsyncTaskHttp = new AsyncTaskHttp(this, mHandler, mList, "正在查询，请稍等。。。", "post", 30000);
            mAsyncTaskHttp.execute(new String[] { "http://api.billpay.example/frt-sys-web/F10104.front" });
        }
    }

}
