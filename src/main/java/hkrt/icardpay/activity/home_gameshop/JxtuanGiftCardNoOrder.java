/*
 * Tells the user that a gift card has no orders, and offers a confirm button and a help link.
 * Confirm, the back key and handler message 160 all call ActivitysManager.OnlyActivity with 2 and
 * true. The help link opens JxtuanGiftCardHelp.
 */
package hkrt.icardpay.activity.home_gameshop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.views.TitleNormal;

public class JxtuanGiftCardNoOrder extends BaseActivity implements View.OnClickListener
{
    private TitleNormal jxtuan_title;

    /**
     * Handles only the error messages and 160; any other message, including 192, is dropped.
     */
    public Handler mHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 193:// 网络链接失败
                    AlertDialogTool.show(JxtuanGiftCardNoOrder.this, "网络连接失败,请检查网络");
                    break;
                case 194:// 服务器解析错误
                    AlertDialogTool.show(JxtuanGiftCardNoOrder.this, "网络数据解析异常,请检查网络！");
                    break;
                case 195:
                    AlertDialogTool.show(JxtuanGiftCardNoOrder.this, "链接中断！");
                    break;
                case 160:
                    ActivitysManager.OnlyActivity(2, true);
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
        setContentView(R.layout.activity_jxt_noorder);
        InitLayout();
    }

    private void InitLayout()
    {
        jxtuan_title = (TitleNormal) findViewById(R.id.jxtuan_title);
        jxtuan_title.InitLayout(mHandler);
        jxtuan_title.EmployLeftText("返回");
        jxtuan_title.EmployCenterText("交享团礼品卡");

        findViewById(R.id.jxt_ok).setOnClickListener(this);
        findViewById(R.id.jxt_add).setOnClickListener(this);
        // Three buttons share this activity as their listener, and onClick tells them apart by
        // view id.
        findViewById(R.id.howToMakeOrder).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.jxt_ok:
                // 确定
                ActivitysManager.OnlyActivity(2, true);
                break;
            case R.id.howToMakeOrder:
                // 如何下单
                startActivity(new Intent(JxtuanGiftCardNoOrder.this, JxtuanGiftCardHelp.class));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first back press is handled, and false is returned without calling the
        // superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            ActivitysManager.OnlyActivity(2, true);
        }
        return false;
    }
}
