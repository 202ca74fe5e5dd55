/*
 * Shows a failed gift card query. The message comes from the "result" extra, and the page reuses
 * the payment result layout. initDate stores that message and fixes flag to false, so InitLayout
 * always takes its failure branch: it hides the order and extra-info sections, shows the failed
 * icon and "查询失败!", and puts the message in tv_noBalane. The confirm button, message 160 on
 * mHandler and an unrepeated back key each call ActivitysManager.OnlyActivity(2, true). Messages
 * 193 to 195 only show a dialog over the page.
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
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.views.TitleNormal;

/**
 * 礼品卡查询结果页面
 */
public class JxtuanGiftCardQueryResult extends BaseActivity implements View.OnClickListener {
    private TitleNormal jxtuan_title;
    private boolean flag;
    private String msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jxt_payresult);
        initDate();
        InitLayout();
    }

    private void initDate() {
        Intent intent = getIntent();
        // The extra is shown as the failure text, unparsed, unlike the payment result page.
        msg = intent.getStringExtra("result");
        // this page only shows a failed query with the passed message
        flag = false;
    }

    private void InitLayout() {
        jxtuan_title = (TitleNormal) findViewById(R.id.jxtuan_title);
        // The title view gets mHandler, so its messages reach handleMessage below.
        jxtuan_title.InitLayout(mHandler);
        jxtuan_title.EmployLeftText("返回");
        jxtuan_title.EmployCenterText("交享卡");
        findViewById(R.id.jxt_ok).setOnClickListener(this);
        findViewById(R.id.jxt_add).setOnClickListener(this);
        // Because initDate always sets flag to false, this branch runs every time.
        if (!flag) {
            findViewById(R.id.ll_orderinfo).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.imge_isSucess)).setBackgroundResource(R.drawable.jxt_failed);
            ((TextView) findViewById(R.id.msg_isSucess)).setText("查询失败!");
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
            // 160 leaves the page like the confirm button. 193 to 195 each show a fixed dialog
            // text and keep the page open. Other codes are ignored.
            switch (msg.what) {
                case 160: {
                    ActivitysManager.OnlyActivity(2, true);
                }
                break;
                case 193: {
                    AlertDialogTool.show(JxtuanGiftCardQueryResult.this, "网络连接失败,请检查网络");
                }
                break;
                case 194: {
                    AlertDialogTool.show(JxtuanGiftCardQueryResult.this, "网络数据解析异常,请检查网络！");
                }
                break;
                case 195: {
                    AlertDialogTool.show(JxtuanGiftCardQueryResult.this, "链接中断！");
                }
                break;
                default:
                    break;
            }
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Ignoring repeats makes a held back key run the exit call once; returning false leaves
        // the event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            ActivitysManager.OnlyActivity(2, true);
        }
        return false;
    }

}
