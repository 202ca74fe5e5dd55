/*
 * Shows the outcome of a mobile top-up, arriving by one of two intent paths. With a "result"
 * string extra, CommitParser0003 reads the response; with an "acResult" extra, the
 * AccountPaymentResponse and "orderNo" extras are used. On success, either path writes a trade
 * record as JSON into TradeRecordDBDao, keyed by order number. On failure it shows the failure
 * image and the response message. The buttons restart the number-entry screen, go home, or open
 * details.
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
import hkrt.icardpay.bean.AccountPaymentResponse;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.TelephoneChargeTradeBean;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.swip.CommitParser0003;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

public class TelephoneChargeResult extends BaseActivity implements View.OnClickListener {
    private TextView telephone_message;//成功或失败提示
    private Button alipayout_tel_continue, alipayout_tel_return;
    private TextView telephone_charge_detail;//查看详情
    /**
     * Parsed from the "result" extra; null when the screen was opened through the "acResult" path.
     */
    private CommitParser0003 commitParser;
    private Bundle bundle;
    private ImageView telephone_success_image;
    private TextView tips;
    private AccountPaymentResponse acResult;
    private String orderNo;
    private LinearLayout ll_result_tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telephone_charge_result);
        InitLayout();
        // Only the "result" path sets bundle and commitParser. The detail click reads both, so on
        // the other path it does nothing.
        if (getIntent().getStringExtra("result") != null) {
            bundle = getIntent().getExtras();
            commitParser = new CommitParser0003(getIntent().getStringExtra("result"));
            initData();
        }
        // Second entry path; both paths are checked independently, so an intent carrying both
        // extras runs both setup methods.
        if (getIntent().getSerializableExtra("acResult") != null) {
            acResult = (AccountPaymentResponse) getIntent().getSerializableExtra("acResult");
            orderNo = getIntent().getStringExtra("orderNo");
            initDate(acResult);
        }
    }

    /**
     * Given to the title bar in InitLayout; 193 to 195 show network error dialogs and 160 goes
     * home.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 195://连接中断
                    AlertDialogTool.show(TelephoneChargeResult.this, "链接中断！");
                    break;
                case 193:
                    AlertDialogTool.show(TelephoneChargeResult.this, "网络连接失败，请检查网络！");
                    break;
                case 194:
                    AlertDialogTool.show(TelephoneChargeResult.this, "网络数据解析异常,请检查网络！");
                    break;
                case 160:
                    backHome();
                    break;
                default:
                    break;
            }
        }
    };

    private void InitLayout() {
        TitleNormal login_title = (TitleNormal) findViewById(R.id.home_app_title);
        login_title.InitLayout(mHandler);
        login_title.EmployCenterText("手机充值");
        login_title.EmployLeftText("返回");

        telephone_message = (TextView) findViewById(R.id.tele_msg);
        alipayout_tel_continue = (Button) findViewById(R.id.alipayout_tel_continue);
        alipayout_tel_return = (Button) findViewById(R.id.alipayout_tel_return);
        telephone_charge_detail = (TextView) findViewById(R.id.telephone_charge_detail);
        telephone_success_image = (ImageView) findViewById(R.id.tele_iamge);
        tips = (TextView) findViewById(R.id.tv_result_tips);

        alipayout_tel_continue.setOnClickListener(this);
        alipayout_tel_return.setOnClickListener(this);
        telephone_charge_detail.setOnClickListener(this);
        ll_result_tips = (LinearLayout) findViewById(R.id.ll_result_tips);

    }

    private void initDate(AccountPaymentResponse result) {
        // "0000" marks success on this path, while the parser path uses "00".
        if (result.getRsp_code().equals("0000")) {
            telephone_success_image.setImageResource(R.drawable.success);
            telephone_message.setText("交易成功");
            // Balance and mobile come from the response, and the type label comes from
            // Utils.getMobileType on the trimmed mobile.
            TelephoneChargeTradeBean bean = new TelephoneChargeTradeBean(orderNo, Utils.getFormatDate2(), "手机充值", acResult.getBalance(), "支付成功", acResult.getMobile(),
                    Utils.getMobileType(acResult.getMobile().trim()));
            TradeRecordDBDao dao = new TradeRecordDBDao(this);
            // Stores the bean's JSON text under its order number.
            dao.update(bean.getOrderNo(), JSON.toJSONString(bean));
        } else {
            telephone_success_image.setImageResource(R.drawable.fail);
            telephone_message.setText("交易失败");
            tips.setText(result.getRsp_msg());
            // Failure hides the tips row after its text has been set.
            ll_result_tips.setVisibility(View.GONE);
        }
    }

    private void initData() {
        if (commitParser != null) {
            String msg = commitParser.getRSPMSG().trim();
            // Compared case-insensitively against "00"; any other code is a failure.
            if (commitParser.getRSPCD().equalsIgnoreCase("00")) {
                telephone_success_image.setImageResource(R.drawable.success);
                telephone_message.setText("交易成功");
                TelephoneChargeTradeBean bean = new TelephoneChargeTradeBean(commitParser.getPRDORDNO(), Utils.getFormatDate2(), "手机充值", Holder.BALANCE, "支付成功", bundle.getString("phone"),
                        bundle.getString("ISPTYPE"));
                TradeRecordDBDao dao = new TradeRecordDBDao(this);
                dao.update(bean.getOrderNo(), JSON.toJSONString(bean));
            } else {
                // Only this exact server text is replaced with the longer wording.
                if (msg.equals("密码错")) {
                    msg = "密码错误";
                }
                telephone_success_image.setImageResource(R.drawable.fail);
                telephone_message.setText("交易失败");
                tips.setText(msg);
                ll_result_tips.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.alipayout_tel_continue:
                // Trims the activity stack before opening a fresh number-entry screen.
                ActivitysManager.OnlyOneActivityNoAnim();
                Intent intent = new Intent(this, TelephoneChargeNumber.class);
                startActivity(intent);
                break;
            case R.id.alipayout_tel_return:
                backHome();
                break;
            case R.id.telephone_charge_detail:
                // On the "acResult" path both are null, so the detail link does nothing.
                if (commitParser == null || bundle == null) {
                    break;
                }
                Intent detailIntent = new Intent(this, TelephoneChargeDetail.class);
                detailIntent.putExtra("RESULT", commitParser);
                // Adds "state" to the incoming extras bundle before it is copied onto the detail
                // intent.
                bundle.putString("state", commitParser.getRSPCOD());
                detailIntent.putExtras(bundle);
                startActivity(detailIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes home instead of returning to the previous screen, and only the first press
        // counts.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            backHome();
        }
        return false;
    }
}
