/*
 * Shows the outcome of a gift card order payment. initDate parses the JSON in the "result" extra
 * into a JXT_CardPay and sets flag and msg; InitLayout then reads those fields, so it must run
 * second. On success it stores the card number and fills the order details; on failure it hides
 * them and shows the reply message instead. The confirm button, an unrepeated back key and message
 * 160 on mHandler all make the same ActivitysManager.OnlyActivity(2, true) call.
 */
package hkrt.icardpay.activity.home_gameshop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.JXT_CardPay;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.views.TitleNormal;

/**
 * 礼品卡订单支付结果
 */
public class JxtuanGiftCardPayResult extends BaseActivity implements View.OnClickListener {
    private TitleNormal jxtuan_title;
    private String msg;
    private boolean flag;
    private JXT_CardPay payResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jxt_payresult);
        initDate();
        InitLayout();
    }

    private void initDate() {
        Intent intent = getIntent();
        String result = intent.getStringExtra("result");
        try {
            payResult = new JXT_CardPay(result);
            msg = payResult.getRsp_msg().trim();
            // Success means rsp_code is exactly "0000"; a null code gives false rather than
            // throwing.
            flag = payResult.getRsp_code() != null && payResult.getRsp_code().equals("0000");
        } catch (Exception e) {
            // Any exception while parsing or reading the reply lands here, including trimming a
            // null rsp_msg, and forces the failure view with a fixed message.
            e.printStackTrace();
            flag = false;
            msg = "网络解析异常，请稍候再试";
        }
    }

    private void InitLayout() {

        jxtuan_title = (TitleNormal) findViewById(R.id.jxtuan_title);
        // The title view gets mHandler, whose case 160 leaves the page the same way as the confirm
        // button.
        jxtuan_title.InitLayout(mHandler);
        jxtuan_title.EmployLeftText("返回");
        jxtuan_title.EmployCenterText("订单支付");
        findViewById(R.id.jxt_ok).setOnClickListener(this);
        findViewById(R.id.jxt_add).setOnClickListener(this);
        // Only a successful reply saves the card number under "JXT_CARDNO" and fills the three
        // order fields. An empty ord_amount is formatted as "0.00", and on failure all three
        // fields are left blank.
        if (flag) {
            SharedPreferencesTool.putString(this, "JXT_CARDNO", payResult.getCard_no());
        }
        ((TextView) findViewById(R.id.orderNo)).setText(flag ? payResult.getReq_id() : "");
        ((TextView) findViewById(R.id.orderName)).setText(flag ? payResult.getGoods_name() : "");
        ((TextView) findViewById(R.id.orderBalance)).setText(
                flag ? LUtils.formatMoney(!payResult.getOrd_amount().equals("") ? payResult.getOrd_amount() : "0.00") : "");
        // On failure the order and extra-info sections are hidden. The icon and heading switch to
        // the failed state, and msg (the server text or the parse fallback) is shown in
        // tv_noBalane.
        if (!flag) {
            findViewById(R.id.ll_orderinfo).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.imge_isSucess)).setBackgroundResource(R.drawable.fail);
            ((TextView) findViewById(R.id.msg_isSucess)).setText("订单交易失败!");
            findViewById(R.id.tv_noBalane).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_noBalane)).setText(msg);
            findViewById(R.id.ll_moreinfo).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.jxt_ok:
                ActivitysManager.OnlyActivity(2, true);
                break;

            default:
                break;
        }
    }

    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Cases 193 to 195 only show a dialog and stay on the page; any other code is
                // ignored.
                case 160:
                    ActivitysManager.OnlyActivity(2, true);
                    break;
                case 193:
                    AlertDialogTool.show(JxtuanGiftCardPayResult.this, "网络连接失败,请检查网络");
                    break;
                case 194:
                    AlertDialogTool.show(JxtuanGiftCardPayResult.this, "网络数据解析异常,请检查网络！");
                    break;
                case 195:
                    AlertDialogTool.show(JxtuanGiftCardPayResult.this, "链接中断！");
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Checking the repeat count makes holding back fire the exit call once, not on every
        // repeat.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            ActivitysManager.OnlyActivity(2, true);
        }
        // Returns false, leaving the key event unconsumed.
        return false;
    }
}
